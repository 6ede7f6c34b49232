/*
 * Shows a notice whose text depends on the logged-in user's sex, with a confirm button that closes
 * it. onCreate sizes the window to its content, centers it and makes its background transparent.
 * It allows closing by back press or an outside tap. The dialog is its own click listener.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.AppManager;

public class SexWarningDialog extends Dialog implements View.OnClickListener
{
    public SexWarningDialog(Activity context)
    {
        super(context);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);
        Window window=getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        layoutParams.width= ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        TextView infoTv=(TextView)findViewById(R.id.info_tv);
        // Needs user info to be loaded, since isSexMan() is called on it directly.
        boolean isMan= AppManager.getInstance().getUserInfo().isSexMan();
        if(isMan){
            SpannableString ss = new SpannableString("男神你好，本平台是绿色交友平台，倡导文明健康的聊天内容,如你在使用过程中发现有人利用本平台对你发送违规信息，请向客服投诉.\n特别提醒:任何以【可线下约会见面】为由要求打赏礼物或者添加微信、QQ等第三方工具发红包的均是骗子.\n严禁未成年人使用本平台，如果你还未满十八周岁，请主动卸载本软件.");
            // Only the first 49 characters of this text turn red. The offsets are fixed, so
            // editing the text means rechecking this range.
            ss.setSpan(new ForegroundColorSpan(Color.RED),0,49,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
            infoTv.setText(ss);
        }else{
            // This text is set plain, with no styling.
            infoTv.setText("女神您好,欢迎加入语邻.请不要使用过外挂脚本对男用户实行轰炸式拨打视频和发消息,这样会让男用户对您造成反感,而不但不接听您的视频还会把您加入黑名单!\n请规范的手动发一些正规的招呼和情感话题以此来吸引男用户,效果会更好哦!\n请不要频繁的发送露骨的招呼,语邻平台祝您月入万元以上!");
        }
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }
    
    /**
     * confirm_tv is the only view registered, so any click here closes the dialog.
     */
    @Override
    public void onClick(View v)
    {
        this.dismiss();
    }
}
