package app.callback;

/**
 * Hands on a piece of text as it arrives, e.g. each chunk of an AI chat answer.
 */
public interface StringCallback2 {

    void deliverString(String text);
}
