/*
 * Static helpers that start Glide requests loading a URL or Uri into an ImageView, each with a
 * fixed mix of sizing, cropping, blurring, rounding or a ContextTransformation. Every request is
 * built from the AppManager instance rather than from the view's own screen. Transformations
 * passed together to transform() run in the order listed, so centre-cropping always happens before
 * any blur or rounding.
 */
package app.image;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.drametra.langbor.base.AppManager;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import blur.BlurTransform;
import transform.ContextTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

//图片加载
public class GlideImageLoader {

    /**
     * Crops, then applies BlurTransform(100, 2), then 2 px RoundedCorners to the blurred bitmap,
     * cross-fading in over 1000 ms.
     */
    public static void loadRounded(String imageUrl, ImageView imageView) {
        int roundRadius = 2;
        int blurRadius = 100;
        Glide.with(AppManager.getInstance()).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade(1000))
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new BlurTransform(blurRadius,2), new RoundedCorners(roundRadius))
                .into(imageView);
    }
    /**
     * Same crop, blur and 1000 ms cross-fade as loadRounded but with no RoundedCorners step, so
     * corners stay square.
     */
    public static void loadRoundedCorners(String imageUrl, ImageView imageView) {
        int blurRadius = 100;
        Glide.with(AppManager.getInstance()).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade(1000))
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new BlurTransform(blurRadius,2))
                .into(imageView);
    }
    /**
     * Crop, then 6 px corners, shown without a cross-fade.
     */
    public static void loadRoundedSmall(String imageUrl, ImageView imageView) {
        int roundRadius = 6;
        Glide.with(AppManager.getInstance()).load(imageUrl)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),  new RoundedCorners(roundRadius))
                .into(imageView);
    }

    /**
     * Same as loadRoundedSmall with a 5 px radius.
     */
    public static void loadRoundedTiny(String imageUrl, ImageView imageView) {
        int roundRadius = 5;
        Glide.with(AppManager.getInstance()).load(imageUrl)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(roundRadius))
                .into(imageView);
    }

    public static void loadPlain(String imageUrl, ImageView imageView) {
        Glide.with(AppManager.getInstance()).load(imageUrl).into(imageView);
    }

    /**
     * override() fixes the decoded size to imgWidth by imgHeight before ContextTransformation runs
     * on it.
     */
    public static void loadSized(String imageUrl, ImageView imageView, int imgWidth, int imgHeight) {
        Glide.with(AppManager.getInstance()).load(imageUrl).override(imgWidth, imgHeight)
                .transform(new ContextTransformation(AppManager.getInstance())).into(imageView);
    }

    /**
     * A radius of 0 (the random match's covers) only crops: RoundedCorners refuses 0.
     */
    public static void loadRoundedSized(String imageUrl, ImageView imageView, int roundRadius, int imgWidth, int imgHeight) {
        // Negative radii also take the crop-only branch; a radius of 8, for example, yields
        // MultiTransformation(crop, RoundedCorners(8)), cropping first.
        com.bumptech.glide.load.resource.bitmap.CenterCrop crop = new com.bumptech.glide.load.resource.bitmap.CenterCrop();
        Glide.with(AppManager.getInstance()).load(imageUrl).override(imgWidth, imgHeight)
                .transform(roundRadius > 0 ? new MultiTransformation<>(crop, new RoundedCorners(roundRadius)) : crop)
                .into(imageView);
    }

    public static void loadCircle(String imageUrl, ImageView imageView) {
        Glide.with(AppManager.getInstance()).load(imageUrl).transform(new ContextTransformation(AppManager.getInstance())).into(imageView);
    }

    public static void loadUriCircle(Uri uri, ImageView imageView,int width,int height) {
        Glide.with(AppManager.getInstance()).load(uri).override(width,height).transform(new ContextTransformation(AppManager.getInstance())).into(imageView);
    }

    /**
     * Scales to the given size with Glide's centerCrop(); no transition option is set.
     */
    public static void loadSizedFade(String imageUrl, ImageView imageView,int width,int height) {
        Glide.with(AppManager.getInstance()).load(imageUrl).override(width,height).centerCrop().into(imageView);
    }
    /**
     * Uri counterpart of loadSizedFade with identical sizing and cropping.
     */
    public static void loadUriFade(Uri imageUrl, ImageView imageView,int width,int height) {
        Glide.with(AppManager.getInstance()).load(imageUrl).override(width,height).centerCrop().into(imageView);
    }
}
