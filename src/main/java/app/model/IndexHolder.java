/*
 * Wraps a single int index in a public field that stays writable after construction.
 */
package app.model;

public class IndexHolder {
    public IndexHolder(int value){
        this.value= value;
    }
    public int value;
}
