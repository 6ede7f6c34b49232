package com.drametra.langbor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.bean.BannerBean;

import app.holder.ViewBinder;

/**
 * One page of the course banner: the banner's image, filling the page.
 */
public class BannerHolder implements ViewBinder<BannerBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void bind(Context context, int pos, BannerBean item) {
        Glide.with(context).load(item.t_img_url).into(imageView);
    }
}
