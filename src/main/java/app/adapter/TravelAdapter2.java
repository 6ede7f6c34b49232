/*
 * Shows travel commodities through BaseItemAdapter, with every row using the same layout. A row
 * shows the title, the price per person, the "want to go" count and a cover image with its top
 * corners rounded. Tapping a row opens TravelDetilActivity with the commodity and the screen's
 * current title. bindItem reads the commodities field, so setCommodities changes what the rows
 * show.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.TravelActivity;
import com.drametra.langbor.activity.wisdom.TravelDetilActivity;
import com.drametra.langbor.bean.love.CommodityListDTO;
import com.drametra.langbor.databinding.ActivityTravelBinding;

import app.util.EmptyUtil;
import transform.RoundedCornersTransformation;

import java.util.List;

public class TravelAdapter2 extends BaseItemAdapter {

    /**
     * Typed as TravelActivity rather than Context, because the click handler reads its binding and
     * starts activities from it.
     */
    private TravelActivity activity;
    List<CommodityListDTO> commodities;

    public TravelAdapter2(TravelActivity activity, List<CommodityListDTO> mList) {
        super(activity, mList);
        commodities = mList;
        this.activity = activity;
    }

    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_travel_all;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        final CommodityListDTO commodity = commodities.get(position);
        holder.findTextView(R.id.text_name).setText(commodity.commodityTitle);
        // For example, a price of 199 shows as "¥199/人".
        holder.findTextView(R.id.text_price).setText("¥" + commodity.commodityCurrentPrice + "/人");
        holder.findTextView(R.id.text_count).setText(commodity.commodityHeat + "人想去");
        // With no image string, no load is started and the image view is left as it is.
        if (!EmptyUtil.isEmptyString(commodity.commodityImg)) {
            // The first of the comma-separated images is the cover
            String[] imgs = commodity.commodityImg.split(",");
            // For "a.jpg,b.jpg", only "a.jpg" is loaded. It is centre-cropped first, and then only
            // the top two corners are rounded with the value 5.
            Glide.with(activity).load(imgs[0]).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(activity, 5, RoundedCornersTransformation.CornerType.TOP_LEFT_TOP_RIGHT)).into(holder.findImageView(R.id.image_round));
        }

        holder.findLinearLayout(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TravelDetilActivity.class);
                // Passing the commodity as an extra compiles only because CommodityListDTO is
                // Serializable or Parcelable.
                intent.putExtra("commodityListDTO",commodity);
                // The title is read when the row is tapped, so it reflects the screen's title at
                // that moment. This cast needs the activity's binding to be an
                // ActivityTravelBinding.
                intent.putExtra("name",((ActivityTravelBinding) activity.binding).include.titleTextTv.getText().toString());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void setCommodities(List<CommodityListDTO> commodities) {
        this.commodities = commodities;
        notifyDataSetChanged();
    }
}
