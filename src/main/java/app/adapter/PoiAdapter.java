/*
 * Shows the name and address of each POI from the list given at construction, in the
 * item_choose_adress layout, through BaseItemAdapter.
 */
package app.adapter;

import com.baidu.location.Poi;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.BaiDuiListActivity;

import java.util.List;

public class PoiAdapter extends BaseItemAdapter {
    List<Poi> pois;
    private BaiDuiListActivity activity;

    public PoiAdapter(BaiDuiListActivity context, List<Poi> pois) {
        super(context, pois);
        this.pois = pois;
        this.activity = context;
    }

    @Override
    public int getLayoutRes(int pos) {
        return R.layout.item_choose_adress;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int pos) {
        // Reads the item at pos from the list passed to the constructor.
        Poi poi = pois.get(pos);

        holder.findTextView(R.id.text_name).setText(poi.getName());
        holder.findTextView(R.id.text_adress).setText(poi.getAddr());
    }
}
