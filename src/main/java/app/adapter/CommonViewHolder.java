/*
 * Wraps an inflated item view and caches lookups of its child views by resource id. from stores
 * one holder in the view's tag and returns that same holder on later calls. findViewById looks
 * each id up only once and keeps the result in a SparseArray. The typed find methods only fix the
 * generic return type for the caller.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.nex3z.flowlayout.FlowLayout;
import com.drametra.langbor.view.BoldTextView;
import com.drametra.langbor.view.ExpandTextView;
import com.drametra.langbor.view.FullScreenVideoView;
import com.drametra.langbor.view.RoundImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 自定义通用ViewHolder
 */

public class CommonViewHolder {
    private View itemView;
    /**
     * Keyed by view resource id; entries are filled lazily by findViewById.
     */
    private SparseArray<View> views;

    private CommonViewHolder(View itemView) {
        this.itemView = itemView;
        this.views = new SparseArray<>();

        // Only from reaches this private constructor, and from replaces this tag with the holder
        // itself straight afterwards.
        itemView.setTag(views);
    }

    /**
     * 返回Holder对象
     */
    public static CommonViewHolder from(View itemView) {
        // The tag must be null or a holder, since any other tag object makes this cast throw
        // ClassCastException.
        CommonViewHolder holder = (CommonViewHolder) itemView.getTag();

        if (holder == null) {
            holder = new CommonViewHolder(itemView);
            itemView.setTag(holder);
        }

        return holder;
    }

    public <T extends View> T findViewById(int resId) {
        View view = views.get(resId);
        // A missing id stores null, so that id is searched again on every later call.
        if (view == null) {
            view = itemView.findViewById(resId);
            views.put(resId, view);
        }

        // The cast is unchecked: asking for the wrong type compiles but throws ClassCastException
        // where the caller uses the result.
        return (T) view;
    }


    /**
     * These helpers differ only in the inferred type. findCircleImage and findAvatarImage return
     * the same kind of view.
     */
    public RecyclerView findRecyclerView(int resId) {
        return findViewById(resId);
    }

    public AppCompatButton findButton(int resId) {
        return findViewById(resId);
    }

    public BoldTextView findBoldTextView(int resId) {
        return findViewById(resId);
    }

    public CircleImageView findCircleImage(int resId) {
        return findViewById(resId);
    }

    public FullScreenVideoView findVideoView(int resId) {
        return findViewById(resId);
    }

    public ExpandTextView findExpandTextView(int resId) {
        return findViewById(resId);
    }

    public ImageView findImageView(int resId) {
        return findViewById(resId);
    }

    public LinearLayout findLinearLayout(int resId) {
        return findViewById(resId);
    }

    public RelativeLayout findRelativeLayout(int resId) {
        return findViewById(resId);
    }

    public CircleImageView findAvatarImage(int resId) {
        return findViewById(resId);
    }

    public RoundImageView findRoundImageView(int resId) {
        return findViewById(resId);
    }

    public FlowLayout findFlowLayout(int resId) {
        return findViewById(resId);
    }

    public ShadowLayout findShadowLayout(int resId) {
        return findViewById(resId);
    }

    public TextView findTextView(int resId) {
        return findViewById(resId);
    }

    public View findAnyView(int resId) {
        return findViewById(resId);
    }

}
