/*
 * Lets the user name and create a multi-party room inside a given mansion, choosing video or audio
 * with a radio button. Confirm takes the trimmed name, or the nickname-based default, and posts it
 * with the mansion id and chat type. On success it dismisses, requests a room token through
 * ChatCaller and opens MultipleVideoActivity with the filled MultipleChatInfo. Cancel, or any
 * other view wired to onClick, just dismisses, and every dismiss also hides the soft keyboard.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.MultipleVideoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.MultipleChatInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls2;
import app.callback.ValueCallback;
import app.chat2.ChatCaller;
import app.chat2.JsonCallback;
import app.util.JsonUtils;
import app.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Request;

public class CreateRoomDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept as an Activity so the response handlers can check isFinishing and launch the room
     * screen from it.
     */
    Activity activity;
    private int mansionId;

    public CreateRoomDialog(Activity context, int mansionId) {
        super(context);
        this.activity = context;
        this.mansionId = mansionId;
    }

    private void createRoom(String roomName) {
        TextView confirmBtn = findViewById(R.id.confirm_btn);
        // Captured before the request so onAfter can put back the label that is replaced while the
        // call is in flight.
        String confirmLabel = confirmBtn.getText().toString();
        // Built now, completed later with the room id and the token, then passed whole to the room
        // activity.
        MultipleChatInfo info = new MultipleChatInfo();
        info.mansionId = mansionId;
        // 1 = video room, 2 = audio room
        info.chatType = isVideoChecked() ? 1 : 2;
        info.roomName = roomName;
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AppManager.getInstance().getUserInfo().t_id);
        map.put("roomName", roomName);
        map.put("t_mansion_house_id", mansionId);
        map.put("chatType", info.chatType);
        OkHttpUtils.post()
                .url(ApiUrls2.CREATE_ROOM)
                .addParams("param", JsonUtils.toJson(map))
                .build()
                .execute(new JsonCallback<BaseResponse<Integer>>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // Disabling the button during the request stops repeated taps from
                        // creating several rooms; the isShowing checks skip the view changes once
                        // the dialog has closed.
                        if (isShowing()) {
                            confirmBtn.setClickable(false);
                            confirmBtn.setText("请稍候");
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        if (isShowing()) {
                            confirmBtn.setClickable(true);
                            confirmBtn.setText(confirmLabel);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToastMessage("创建失败");
                    }

                    @Override
                    public void onResponse(BaseResponse<Integer> response, int id) {
                        // Stops once the host activity is finishing, since there is no screen left
                        // to start the room from.
                        if (activity == null || activity.isFinishing()) return;
                        if (response == null) return;
                        if (response.m_istatus == 1) {
                            // Dismissed before the token request, so a token failure is reported
                            // only by a toast with the dialog already closed.
                            dismiss();
                            // m_object is taken as the id of the newly created room.
                            info.mansionRoomId = response.m_object;

                            ChatCaller.requestRoomToken(info.mansionRoomId, new ValueCallback<String>() {
                                @Override
                                public void execute(String data) {
                                    // An empty token means the room screen is not started.
                                    if (TextUtils.isEmpty(data)) {
                                        ToastUtil.showToastMessage("创建失败，请重试");
                                    } else {
                                        if (activity == null || activity.isFinishing()) {
                                            return;
                                        } else {
                                            info.sign = data;
                                            MultipleVideoActivity.start(activity, info, true);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Any status other than 1 shows the server's message text.
                            ToastUtil.showToastMessage(response.m_strMessage);
                        }
                    }
                });
    }

    private boolean isVideoChecked() {
        RadioButton radioButton = findViewById(R.id.video_rb);
        return radioButton.isChecked();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the focused view's window token, so this step is skipped
        // when nothing in the window has focus.
        if (getWindow() != null && getWindow().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getWindow().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_btn) {
            EditText editText = findViewById(R.id.name_tv);
            String roomName = editText.getText().toString().trim();
            // A blank or whitespace-only name falls back to the same default that prefills the
            // field in onCreate.
            if (TextUtils.isEmpty(roomName)) roomName = defaultRoomName();
            createRoom(roomName);
        } else {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_multiple_room);

        Window window = this.getWindow();
        // Stretches the window to full width and makes the window background transparent so the
        // layout's own background shows.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View confirmBtn = findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);

        EditText editText = findViewById(R.id.name_tv);
        editText.setText(defaultRoomName());
    }

    private String defaultRoomName() {
        // The room_invite string is appended to "%s" to form the pattern, so the user's nickname
        // fills the leading placeholder and comes first.
        return String.format("%s" + getContext().getString(R.string.room_invite), AppManager.getInstance().getUserInfo().t_nickName);
    }


}
