package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityShareBinding;
import com.drametra.langbor.view.recycle.ItemAdapter;
import com.drametra.langbor.view.recycle.ItemViewHolder;
import com.drametra.langbor.view.recycle.OnItemClickListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.Arrays;

import app.util.ClipboardHelper;
import app.util.ToastUtil;

/**
 * Share sheet for one piece of content (title, summary, picture and link): to a WeChat chat, to the
 * WeChat timeline, or the link copied. Tapping outside the sheet closes it.
 */
public class ShareActivity extends BaseNewActivity<ActivityShareBinding> {

    private static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private ShareParams params;

    /**
     * type says what is shared ("1": a user's profile); it is kept with the request.
     */
    public static void start(Activity activity, ShareParams params, String type) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("share_params", params);
        intent.putExtra("share_type", type);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        params = (ShareParams) getIntent().getSerializableExtra("share_params");
        if (params == null) {
            finish();
            return;
        }
        binding.getRoot().setOnClickListener(this);
        binding.imgClose.setOnClickListener(this);
        binding.contentRv.setLayoutManager(new GridLayoutManager(this, 4));
        ItemAdapter adapter = new ItemAdapter(new ItemAdapter.ViewTypeItem(R.layout.item_share, Target.class)) {
            @Override
            public void bindItem(ItemViewHolder holder, Object item) {
                TextView label = holder.getView(R.id.share_tv);
                label.setText(((Target) item).label);
                label.setCompoundDrawablesWithIntrinsicBounds(0, ((Target) item).iconRes, 0, 0);
            }
        };
        binding.contentRv.setAdapter(adapter);
        adapter.setItems(Arrays.asList(
                new Target(R.drawable.share_we_chat, getString(R.string.wx_friends), SendMessageToWX.Req.WXSceneSession),
                new Target(R.drawable.share_we_circle, getString(R.string.wx_friends_quan), SendMessageToWX.Req.WXSceneTimeline),
                new Target(R.drawable.share_copy, getString(R.string.wx_friends_copy), -1)));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                share((Target) item);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close || v == binding.getRoot()) {
            finish();
        }
    }

    private void share(Target target) {
        if (target.scene < 0) {
            ClipboardHelper.copyText(params.contentUrl);
            ToastUtil.showToast(R.string.copy_success);
            finish();
            return;
        }
        final IWXAPI weChatApi = WXAPIFactory.createWXAPI(this, WE_CHAT_APP_ID, true);
        weChatApi.registerApp(WE_CHAT_APP_ID);
        if (!weChatApi.isWXAppInstalled()) {
            ToastUtil.showToast(R.string.not_install_we_chat);
            return;
        }
        final WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = params.contentUrl;
        final WXMediaMessage message = new WXMediaMessage(webPage);
        message.title = params.title;
        message.description = params.summary;
        if (TextUtils.isEmpty(params.imageUrl)) {
            send(weChatApi, message, target.scene);
            return;
        }
        // The picture goes with the link as a small thumbnail; without it the link is still sent.
        Glide.with(this).asBitmap().load(params.imageUrl).override(150, 150).centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        message.setThumbImage(bitmap);
                        send(weChatApi, message, target.scene);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        send(weChatApi, message, target.scene);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private void send(IWXAPI weChatApi, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = scene;
        req.message = message;
        req.transaction = String.valueOf(System.currentTimeMillis());
        if (weChatApi.sendReq(req)) {
            finish();
        }
    }

    /** One share target of the sheet; scene -1 copies the link. */
    static class Target {
        final int iconRes;
        final String label;
        final int scene;

        Target(int iconRes, String label, int scene) {
            this.iconRes = iconRes;
            this.label = label;
            this.scene = scene;
        }
    }

    /**
     * What is shared. Built in a chain: new ShareParams().typeTextImage().setTitle(..)...
     */
    public static class ShareParams implements Serializable {
        /** A link shown with a title, a summary and a picture. */
        public static final int TYPE_TEXT_IMAGE = 1;

        public int type;
        public String imageUrl;
        public String title;
        public String summary;
        public String contentUrl;

        public ShareParams typeTextImage() {
            type = TYPE_TEXT_IMAGE;
            return this;
        }

        public ShareParams setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareParams setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public ShareParams setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }
    }
}
