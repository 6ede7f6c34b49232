// Stand-in for JVerification (cn.jiguang.verifysdk): a generic result callback.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
