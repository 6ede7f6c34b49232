// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAImageView, not served), a view that plays
// SVGA vector animations: a plain ImageView that holds its SVGADrawable and plays nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
    }
}
