/*
 * Asks the user to confirm paying to view a private video or photo, posts the payment and reports
 * the result through a Boolean callback. Static entry points build the request parameters, target
 * URL and price message, then show the dialog; the constructor adds the current user's id to those
 * parameters. Confirming posts the request and closes the dialog at once, so the result arrives
 * later in responseCallback. That callback maps the status code to success, the charge screen or a
 * toast. Files that are not private skip the dialog and are treated as paid.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.ActorVideoPlayActivity;
import com.drametra.langbor.activity.PhotoViewActivity;
import com.drametra.langbor.activity.wisdom.VipListActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ActiveFileBean;
import com.drametra.langbor.bean.AlbumBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls2;

import app.callback.ValueCallback;
import app.chat2.JsonCallback;
import app.image.ChargeNavigator;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.ToastUtil;

import okhttp3.Call;

public class PayVideoDialog extends Dialog
{

    private Activity activity;
    /**
     * Gets true only when the server returns status 1 or 2, and false for other statuses, null
     * bodies and request errors; the cancel and VIP buttons never call it.
     */
    private ValueCallback<Boolean> callback;
    private SpannableString message;
    private String url;
    /**
     * Supplied by the caller and written to here, so each dialog should receive its own map.
     */
    private Map<String, Object> params;


    private PayVideoDialog(Activity context, Map<String, Object> params, String url, SpannableString message, ValueCallback<Boolean> callback)
    {
        super(context);
        this.activity = context;
        this.params = params;
        // Needs a logged-in user, since getUserInfo() is dereferenced directly.
        this.params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        this.url = url;
        this.message = message;
        this.callback = callback;
    }

    /**
     * Pays for an album item. Type 1 is a video and any other type a photo, and the type picks
     * both the URL and the id key. A null album does nothing.
     */
    public static void showAlbumPayDialog(final Activity context, final AlbumBean albumBean, int userId, final ValueCallback<Boolean> callback)
    {
        if (albumBean != null)
        {
            ValueCallback<Boolean> valueCallback = new ValueCallback<Boolean>()
            {
                @Override
                public void execute(Boolean value)
                {
                    // Records on the bean itself that the item is now viewable, before the
                    // caller's callback runs.
                    if (value)
                    {
                        albumBean.is_see = 1;
                    }
                    if (callback != null)
                    {
                        callback.execute(value);
                    }
                }
            };
            String url = albumBean.t_file_type == 1 ? ApiUrls2.videoPayUrl : ApiUrls2.photoPayUrl;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(albumBean.t_file_type == 1 ? "videoId" : "photoId", albumBean.t_id);
            params.put("coverConsumeUserId", userId);
            PayVideoDialog payVideoDialog = new PayVideoDialog(context, params, url,
                    buildPayMessage(albumBean.t_file_type == 1, albumBean.t_money), valueCallback);
            payVideoDialog.show();
        }
    }

    /**
     * Builds the price text with the amount coloured. idx is taken before formatting, so it points
     * at where the number lands; for amount 30 the span runs from idx to idx+2, covering exactly
     * "30".
     */
    private static SpannableString buildPayMessage(boolean isVideo, int amount)
    {
        String msg = isVideo ? "查看本视频需要支付 %s元宝 哦!" : "查看本图片需要支付 %s元宝 哦!";
        int idx = msg.indexOf("%s");
        msg = String.format(msg, amount);
        SpannableString ss = new SpannableString(msg);
        ss.setSpan(new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.main)), idx, idx + String.valueOf(amount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }


    /**
     * Same as checkConsume with no callback, so a paid or free file is opened directly.
     */
    public static void checkAndOpen(final Activity context, final List<ActiveFileBean> files, final
    int hostId, final int index)
    {
        checkConsume(context, files, hostId, index, null);
    }

    /**
     * @param callback    null话表示成功后打开图片视频,否则交给callback处理
     */
    public static void checkConsume(final Activity activity, final List<ActiveFileBean> activeFiles, final
    int contactId, final int index, ValueCallback<ActiveFileBean> callback)
    {
        // Returns for a null list, or for an empty list when index is not negative.
        if (null == activeFiles || (activeFiles.size() == 0 && index >= activeFiles.size()))
        {
            return;
        }
        final ActiveFileBean activeFileBean = activeFiles.get(index);
        // Runs after payment; bypassPay lets the free path reach the opening branch without a
        // request.
        PayResultCallback valueCallback = new PayResultCallback()
        {
            @Override
            public void execute(Boolean value)
            {
                // Skips everything, including marking the file consumed, if the activity is
                // closing when the result arrives.
                if (activity.isFinishing())
                {
                    return;
                }
                if (value)
                {
                    activeFileBean.isConsume = 1;
                }

                // With a callback, only a successful payment is reported and nothing is opened.
                // Without one, type 1 opens in the video player and every other type opens in the
                // photo viewer at this index.
                if (callback != null)
                {
                    if (value)
                    {
                        callback.execute(activeFileBean);
                    }
                }
                else
                {
                    if (this.bypassPay || value)
                    {
                        if (activeFileBean.t_file_type == 1)
                        {
                            ActorVideoPlayActivity.start(activity, contactId, activeFileBean.t_file_url);
                        }
                        else
                        {
                            PhotoViewActivity.start(activity, activeFiles, index, contactId);
                        }
                    }
                }

            }
        };
        // Only files private to this contact need payment; the price comes from t_gold, whereas
        // albums use t_money.
        boolean isPrivate = activeFileBean.judgePrivate(contactId);
        if (isPrivate)
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("fileId", activeFileBean.t_id);
            PayVideoDialog payVideoDialog = new PayVideoDialog(activity, params, ApiUrls2.fileConsumeUrl,
                    buildPayMessage(activeFileBean.t_file_type == 1, activeFileBean.t_gold), valueCallback);
            payVideoDialog.show();
        }
        else
        {
            // A non-private file runs the callback at once with true, so isConsume is set and the
            // file opens with no dialog or request.
            valueCallback.bypassPay = true;
            valueCallback.execute(true);
        }
    }

    /**
     * Shared by both entry points. It runs after the dialog has already been dismissed, so it
     * checks the activity before showing anything.
     */
    private JsonCallback<BaseResponse> responseCallback = new JsonCallback<BaseResponse>()
    {
        @Override
        public void onError(Call call, Exception e, int responseId)
        {
            if (activity == null || activity.isFinishing())
            {
                return;
            }
            super.onError(call, e, responseId);
            callback.execute(false);
            ToastUtil.showToast(R.string.system_error);
        }

        private void notifyCallback(boolean isSuccess)
        {
            if (callback != null)
            {
                callback.execute(isSuccess);
            }
        }

        @Override
        public void onResponse(BaseResponse response, int id)
        {
            LogUtils.logMessage("response=" + response);
            if (activity == null || activity.isFinishing())
            {
                return;
            }
            boolean notifySuccess = false;
            if (response != null)
            {
                // Statuses 1 and 2 both count as success, and 2 also shows a toast that no payment
                // is needed. Status -1 opens the charge screen and any other status shows the
                // server's message; both of these report false.
                if (response.m_istatus == 1 || response.m_istatus == 2)
                {
                    notifySuccess = true;
                    if (response.m_istatus == 2)
                    {
                        ToastUtil.showToastMessage("无需支付");
                    }
                }
                else if (response.m_istatus == -1)
                {
                    ChargeNavigator.launchCharge(activity);
                }
                else
                {
                    ToastUtil.showToastMessage(response.m_strMessage);
                }
            }
            else
            {
                // A null body is shown as a system error and reported as failure.
                ToastUtil.showToast(R.string.system_error);
            }
            notifyCallback(notifySuccess);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_pay_video_layout);
        // Without a window there is nothing to style, so the buttons stay unbound.
        if (getWindow() == null)
        {
            return;
        }
        getWindow().setGravity(Gravity.CENTER);
        TextView desTv = (TextView) findViewById(R.id.des_tv);
        desTv.setText(message);
        // Opens the VIP list and closes without calling callback, so the pending action gets no
        // result.
        findViewById(R.id.vip_btn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), VipListActivity.class);
                activity.startActivity(intent);
                PayVideoDialog.this.dismiss();
            }
        });

        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // All parameters are serialized into one "param" field. The dialog closes right
                // away, so only responseCallback handles the outcome.
                OkHttpUtils.post().url(url)
                        .addParams("param", RequestParams.buildRequestParams(params))
                        .build().execute(responseCallback);
                dismiss();
            }
        });
    }

    /**
     * The flag sits on the callback instance, so checkConsume can mark the free path before
     * calling execute.
     */
    private abstract static class PayResultCallback implements ValueCallback<Boolean>
    {
        boolean bypassPay;
    }
}
