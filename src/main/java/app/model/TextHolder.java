/*
 * Holds one String in the public field text, assigned as passed.
 */
package app.model;

public class TextHolder {

    public TextHolder(String value){
        this.text = value;
    }

    public String text;
}
