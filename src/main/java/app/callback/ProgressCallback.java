package app.callback;

/**
 * Reports one step chosen by the user; WarningLoginDialog passes the login type (1 phone, 2 QQ,
 * 3 WeChat, 4 one-click).
 */
public interface ProgressCallback {

    void onProgress(int action);
}
