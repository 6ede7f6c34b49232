/*
 * Mutable wrapper holding one int code, set in the constructor and publicly writable.
 */
package app.model;

public class CodeHolder {
    public CodeHolder(int value){
        this.value = value;
    }

    public int value;
}
