/*
 * Holds one int counter value in a public field that callers may overwrite.
 */
package app.model;

public class CounterHolder {

    public CounterHolder(int value){
        this.value = value;
    }

    public int value;

}
