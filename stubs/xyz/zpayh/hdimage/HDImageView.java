// Stand-in for HDImageView (xyz.zpayh.hdimage.HDImageView, not served), a zoomable viewer for
// large images: a plain ImageView that shows the image at the given URI, loaded through Glide,
// without zooming.
package xyz.zpayh.hdimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class HDImageView extends ImageView {

    public HDImageView(Context context) {
        super(context);
    }

    public HDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HDImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageURI(String uri) {
        Glide.with(this).load(uri).into(this);
    }
}
