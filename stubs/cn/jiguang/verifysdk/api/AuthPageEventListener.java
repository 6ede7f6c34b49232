// Stand-in for JVerification (cn.jiguang.verifysdk): events of the auth page (none is shown here).
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
