/*
 * Glide-backed image loader that the Matisse picker calls to draw grid thumbnails and full
 * previews. Each load method first returns without loading when the context reports isRestricted.
 * Otherwise it builds one Glide request from the Uri and sends it straight into the given
 * ImageView. No state is kept between calls, so one instance can serve every cell.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * {@link ImageEngine} implementation using Glide.
 */

public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder,
                              ImageView imageView, Uri uri) {
        if (context.isRestricted()) {
            return;
        }
        // Thumbnails are made square: override(resize, resize) followed by centerCrop fills the
        // cell and trims the longer side. For example, a 400x200 source in a 100 cell is scaled to
        // 200x100 and then cut to 100x100.
        RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder))
                .override(resize, resize);
        ((RequestBuilder) requestBuilder.centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder,
                                 ImageView imageView, Uri uri) {
        if (context.isRestricted()) {
            return;
        }
        // asBitmap decodes the GIF as a single still frame, so grid cells for animated files look
        // the same as those from loadThumbnail.
        RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeholder))
                .override(resize, resize);
        ((RequestBuilder) requestBuilder.centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY,
                          ImageView imageView, Uri uri) {
        if (context.isRestricted()) {
            return;
        }
        // Full previews use fitCenter within resizeX by resizeY, which keeps the whole image
        // visible. They also get HIGH priority, which ranks them above the default-priority
        // thumbnail requests.
        RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY))
                .priority(Priority.HIGH);
        ((RequestBuilder) requestBuilder.fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY,
                             ImageView imageView, Uri uri) {
        if (context.isRestricted()) {
            return;
        }

        // Unlike loadImage, the request goes to into without passing through fitCenter.
        RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(context)
                .asGif()
                .load(uri)
                .override(resizeX, resizeY))
                .priority(Priority.HIGH);
        requestBuilder.into(imageView);
    }

    /**
     * Reports that animated GIF loading is supported, which is backed by the asGif request in
     * loadGifImage.
     */
    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
