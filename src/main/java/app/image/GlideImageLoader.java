package app.image;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.base.AppManager;

import anim.TransitionFactory;
import blur.BlurTransform;
import transform.ContextTransformation;
import transform.RoundTransformation;

//图片加载
public class GlideImageLoader {

    /**
     * Blur radius 100 plus rounding radius 2, shown with a transition of duration 1000.
     */
    public static void loadRounded(String imageUrl, ImageView imageView) {
        int roundRadius = 2;
        int blurRadius = 100;
        Glide.OooOo0(AppManager.getInstance()).OooOo0O(imageUrl).o0000Ooo(TransitionFactory.withDuration(1000))
                .ooOO(new com.bumptech.glide.load.resource.bitmap.OooOo00_2(), new BlurTransform(blurRadius,2), new RoundTransformation(roundRadius))
                .o0OO00O(imageView);
    }
    /**
     * Same blur and transition as loadRounded, but no RoundTransformation.
     */
    public static void loadRoundedCorners(String imageUrl, ImageView imageView) {
        int blurRadius = 100;
        Glide.OooOo0(AppManager.getInstance()).OooOo0O(imageUrl).o0000Ooo(TransitionFactory.withDuration(1000))
                .ooOO(new com.bumptech.glide.load.resource.bitmap.OooOo00_2(), new BlurTransform(blurRadius,2))
                .o0OO00O(imageView);
    }
    /**
     * Rounding radius 6, with no blur and no transition.
     */
    public static void loadRoundedSmall(String imageUrl, ImageView imageView) {
        int roundRadius = 6;
        Glide.OooOo0(AppManager.getInstance()).OooOo0O(imageUrl)
                .ooOO(new com.bumptech.glide.load.resource.bitmap.OooOo00_2(),  new RoundTransformation(roundRadius))
                .o0OO00O(imageView);
    }

    /**
     * Same as loadRoundedSmall with radius 5.
     */
    public static void loadRoundedTiny(String imageUrl, ImageView imageView) {
        int roundRadius = 5;
        Glide.OooOo0(AppManager.getInstance()).OooOo0O(imageUrl)
                .ooOO(new com.bumptech.glide.load.resource.bitmap.OooOo00_2(), new RoundTransformation(roundRadius))
                .o0OO00O(imageView);
    }

    /**
     * No size, transformation or transition.
     */
    public static void loadPlain(String imageUrl, ImageView imageView) {
        Glide.OooOo0(AppManager.getInstance()).OooOo0O(imageUrl).o0OO00O(imageView);
    }

    /**
     * Requests imgWidth x imgHeight, then applies ContextTransformation.
     */
    public static void loadSized(String imageUrl, ImageView imageView, int imgWidth, int imgHeight) {
        Glide.OooOo0(AppManager.getInstance()).OooOo0O(imageUrl).OoooOOO(imgWidth, imgHeight)
                .Ooooooo(new ContextTransformation(AppManager.getInstance())).o0OO00O(imageView);
    }

    public static void loadRoundedSized(String imageUrl, ImageView imageView, int roundRadius, int imgWidth, int imgHeight) {
        Glide.OooOo0(AppManager.getInstance()).OooOo0O(imageUrl).OoooOOO(imgWidth, imgHeight).ooOO(new com.bumptech.glide.load.resource.bitmap.OooOo00_2(), new RoundTransformation(roundRadius))
                .o0OO00O(imageView);
    }

    /**
     * ContextTransformation alone, without a requested size.
     */
    public static void loadCircle(String imageUrl, ImageView imageView) {
        Glide.OooOo0(AppManager.getInstance()).OooOo0O(imageUrl).Ooooooo(new ContextTransformation(AppManager.getInstance())).o0OO00O(imageView);
    }

    /**
     * Same steps as loadSized, but the source is a Uri.
     */
    public static void loadUriCircle(Uri uri, ImageView imageView,int width,int height) {
        Glide.OooOo0(AppManager.getInstance()).OooOOoo(uri).OoooOOO(width,height).Ooooooo(new ContextTransformation(AppManager.getInstance())).o0OO00O(imageView);
    }

    /**
     * Requested size plus one extra step, with no transformation.
     */
    public static void loadSizedFade(String imageUrl, ImageView imageView,int width,int height) {
        Glide.OooOo0(AppManager.getInstance()).OooOo0O(imageUrl).OoooOOO(width,height).OooO0OO().o0OO00O(imageView);
    }
    /**
     * Uri source; otherwise the same as loadSizedFade.
     */
    public static void loadUriFade(Uri imageUrl, ImageView imageView,int width,int height) {
        Glide.OooOo0(AppManager.getInstance()).OooOOoo(imageUrl).OoooOOO(width,height).OooO0OO().o0OO00O(imageView);
    }
}
