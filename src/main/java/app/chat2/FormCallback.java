package app.chat2;

import com.drametra.langbor.base.BaseNewActivity2;
import com.drametra.langbor.base.BaseResponse;

import app.util.ToastUtil;
import okhttp3.Call;

/**
 * The answer to a form a screen sent: the server's message shows, and success closes the screen;
 * no answer shows the screen's failure text. The screen's progress dialog closes either way.
 */
public class FormCallback extends JsonCallback<BaseResponse> {

    private final BaseNewActivity2<?> screen;
    private final int failText;

    public FormCallback(BaseNewActivity2<?> screen, int failText) {
        this.screen = screen;
        this.failText = failText;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        screen.stopProgressDialog();
        ToastUtil.showToast(failText);
    }

    @Override
    public void onResponse(BaseResponse response, int id) {
        screen.stopProgressDialog();
        if (response == null) {
            ToastUtil.showToast(failText);
            return;
        }
        ToastUtil.showToastMessage(response.m_strMessage);
        if (response.m_istatus == 1) {
            screen.finish();
        }
    }
}
