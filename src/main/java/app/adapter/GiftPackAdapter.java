/*
 * Lists gift pack entries as rows showing an image, a name and a count label, with text taken from
 * the hosting Activity's resources. setPacks replaces the list and redraws it. onCreateViewHolder
 * inflates each row, GiftPackViewHolder finds its three views once, and onBindViewHolder writes
 * every field on each bind, even when the data is empty. Rows have no click handling.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.GiftPackBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, pixel conversion and string resources.
     */
    private Activity activity;
    /**
     * Held by reference without copying. A null list is accepted and gives zero rows.
     */
    private List<GiftPackBean> packs = new ArrayList<>();

    public GiftPackAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPacks(List<GiftPackBean> packs) {
        this.packs = packs;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final GiftPackBean pack = packs.get(i);
        final GiftPackViewHolder holder = (GiftPackViewHolder)viewHolder;
        if (pack != null) {
            String imageUrl = pack.t_gift_still_url;
            // With an empty URL the image view is cleared.
            if (!TextUtils.isEmpty(imageUrl)) {
                // Pack images are requested at 65 dp square, converted to pixels for the current
                // screen density.
                int width = ScreenUtils.dpToPx(activity, 65.0F);
                int height = ScreenUtils.dpToPx(activity, 65.0F);
                GlideImageLoader.loadSized(imageUrl, holder.giftImage, width, height);
            } else {
                holder.giftImage.setImageDrawable(null);
            }
            // An empty name clears the text.
            if (!TextUtils.isEmpty(pack.t_gift_name)){
                holder.nameText.setText(pack.t_gift_name);
            } else {
                holder.nameText.setText("");
            }
            int number = pack.totalCount;
            // The count label is the multi string resource followed by totalCount. Example: a
            // totalCount of 3 appends "3" to that prefix, and 0 appends "0".
            String title = activity.getResources().getString(R.string.multi) + number;
            holder.numberText.setText(title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_gift_pack_recycler_layout, parent, false);
        return new GiftPackViewHolder(view);
    }

    /**
     * Caches the image, name and count views of one inflated row.
     */
    class GiftPackViewHolder extends RecyclerView.ViewHolder {

        private ImageView giftImage;
        private TextView nameText;
        private TextView numberText;

        GiftPackViewHolder(View v) {
            super(v);
            giftImage  = (ImageView)v.findViewById(R.id.gift_iv);
            nameText   = (TextView)v.findViewById(R.id.name_tv);
            numberText = (TextView)v.findViewById(R.id.number_tv);
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe count, because setPacks accepts null.
        return packs != null ? packs.size() : 0;
    }
}
