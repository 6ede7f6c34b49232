package app.callback;

/**
 * Hands back the text the user picked, e.g. a greeting from the chat-setting dialog.
 */
public interface TextCallback {

    void deliverText(String text);
}
