package com.drametra.langbor.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;
import com.drametra.langbor.bean.ErWeiBean;
import com.drametra.langbor.bean.PosterBean;

import app.callback.DataCallback;
import app.image.ShareUrlLoader;
import app.share.WeChatImageShareAction;
import app.util.QrCodeUtil;
import app.util.ScreenUtils;

/**
 * The invite poster (the share sheet's "poster" item): the server's poster background with my
 * invite code and a QR code of my share link; the poster is shared to WeChat as a picture.
 */
public class PromotionPosterActivity extends BaseActivity1 {

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_promotion_poster);
    }

    @Override
    protected void onContentAdded() {
        setTitle(R.string.wx_friends_book);
        ((TextView) findViewById(R.id.code_tv)).setText(getString(R.string.invite_code_label) + "：" + getUserId_2());
        findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WeChatImageShareAction(findViewById(R.id.poster_fl)).share(PromotionPosterActivity.this);
            }
        });
        ShareUrlLoader.loadShareUrl(new DataCallback<ErWeiBean<PosterBean>>() {
            @Override
            public void execute(ErWeiBean<PosterBean> poster) {
                if (isFinishing()) {
                    return;
                }
                int size = ScreenUtils.dpToPx(PromotionPosterActivity.this, 140);
                Bitmap code = QrCodeUtil.createQrCode(poster.shareUrl, size, size);
                ((ImageView) findViewById(R.id.qr_iv)).setImageBitmap(code);
                if (poster.backgroundPath != null && !poster.backgroundPath.isEmpty()) {
                    Glide.with(PromotionPosterActivity.this).load(poster.backgroundPath.get(0).t_img_path)
                            .into((ImageView) findViewById(R.id.poster_iv));
                }
            }
        });
    }
}
