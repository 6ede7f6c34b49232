/*
 * Wraps one String, which the constructor stores into the public field text.
 */
package app.model;

public class StringHolder {
    public StringHolder(String value){
        this.text = value;
    }
    public String text;
}
