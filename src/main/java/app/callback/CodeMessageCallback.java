package app.callback;

/**
 * Answers a picker dialog: the picker type as code and the chosen text as message.
 */
public interface CodeMessageCallback {

    void onCodeMessage(int code, String message);
}
