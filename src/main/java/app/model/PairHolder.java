/*
 * Holds two Strings, first and second, stored as passed and publicly writable.
 */
package app.model;

public class PairHolder {

    public PairHolder(String first,String second){
        this.first = first;
        this.second = second;
    }
    public String first;
    public String second;
}
