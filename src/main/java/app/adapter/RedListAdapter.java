/*
 * Shows reward tiers, each with a gold amount and a status badge whose text and background depend
 * on qualify_status.
 */
package app.adapter;

import android.content.Context;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.RedList;

import java.util.List;

public class RedListAdapter extends BaseItemAdapter {
    List<RedList.ResultListDTO> items2 ;
    private Context context3;

    public RedListAdapter(Context context, List<RedList.ResultListDTO> items) {
        super(context, items);
        items2=items;
        context3=context;

    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {

        RedList.ResultListDTO item=items2.get(position);
        // Status 0 shows a message built around qualify_differ, the remaining count; status 1
        // shows a pending label; every other value gets the claimed background and label.
        if (item.qualify_status==0){
            holder.findTextView(R.id.text_num).setBackgroundResource(R.drawable.red_shape_bg);
            holder.findTextView(R.id.text_num).setText("还差"+item.qualify_differ+"人");
        }else if (item.qualify_status==1){
            holder.findTextView(R.id.text_num).setBackgroundResource(R.drawable.red_shape_yuan1);
            holder.findTextView(R.id.text_num).setText("待领取");
        }else {
            holder.findTextView(R.id.text_num).setBackgroundResource(R.drawable.shape_un_red);
            holder.findTextView(R.id.text_num).setText("已领取");
        }
        // Prefixing an empty string turns reward_gold into text for setText.
        holder.findTextView(R.id.text_number).setText(""+item.reward_gold);
    }


    @Override
    public int getLayoutRes(int type) {
        return R.layout.item_all_red;
    }

}
