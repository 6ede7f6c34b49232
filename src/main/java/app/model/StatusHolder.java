/*
 * Holds one int status value in a public field that can be changed after construction.
 */
package app.model;

public class StatusHolder {
    public StatusHolder (int value){
        this.value = value;
    }
    public int value;
}
