/*
 * Holds two ints, first and second, both public and writable after construction.
 */
package app.model;

public class IntPairHolder {
    public IntPairHolder(int first,int second){
        this.first = first;
        this.second = second;
    }
    public int first;
    public int second;
}
