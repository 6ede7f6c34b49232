/*
 * Binds CommodityListDTO entries to item_travel_lisy rows showing title, a per-person price, an
 * interest count, and the first of the entry's images.
 */
package app.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.drametra.langbor.R;
import com.drametra.langbor.bean.love.CommodityListDTO;

import transform.RoundedCornersTransformation;
import app.util.EmptyUtil;

import java.util.List;

public class TravelListAdapter extends BaseItemAdapter{

    /**
     * Declared here, this field hides the inherited items field, so bindItem reads the list given
     * to this constructor.
     */
    List<CommodityListDTO> items;
    private Context context;

    public TravelListAdapter(Context context, List<CommodityListDTO> items){
        super(context,items);
        this.items = items;
        this.context = context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        CommodityListDTO travel = items.get(position);
        holder.findTextView(R.id.text_name).setText(travel.commodityTitle);
        // A price of 299 reads "¥299/人".
        holder.findTextView(R.id.text_price).setText("¥"+travel.commodityCurrentPrice+"/人");
        holder.findTextView(R.id.text_count).setText(travel.commodityHeat+"人想去");
        if (!EmptyUtil.isEmptyString(travel.commodityImg)){
            // commodityImg holds comma-separated URLs and only the first is loaded: "a.jpg,b.jpg"
            // loads "a.jpg", and a string without commas is used whole.
            String [] images = travel.commodityImg.split(",");
            // Center-crop runs first, so the corners are rounded on the cropped image. Only the
            // top two corners get the radius of 5.
            Glide.with(context).load(images[0])
                    .transform(new CenterCrop(), new RoundedCornersTransformation(context, 5, RoundedCornersTransformation.CornerType.TOP_LEFT_TOP_RIGHT))
                    .into(holder.findImageView(R.id.image_round));
        }
    }

    @Override
    public int getLayoutRes(int resId) {
        return R.layout.item_travel_lisy;
    }
}
