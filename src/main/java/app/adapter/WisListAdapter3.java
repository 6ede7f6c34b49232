/*
 * Binds a numbered list of speech-script entries to rows of item_wis_blg. Each row has a copy
 * button that puts the entry's text on the clipboard and confirms with a toast.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.WisListActivity;
import com.drametra.langbor.bean.love.WistListBean;

import java.util.List;

import app.util.ClipboardHelper;
import app.util.ToastUtil;

public class WisListAdapter3 extends BaseItemAdapter {

    List<WistListBean> items13;
    private WisListActivity activity;

    public WisListAdapter3(WisListActivity activity, List<WistListBean> items) {
        super(activity, items);
        items13 = items;
        this.activity = activity;
    }

    @Override
    public void bindItem(CommonViewHolder holder, final int position) {
        WistListBean item = items13.get(position);
        holder.findTextView(R.id.text_msg).setText(item.speechcraftContent);
        holder.findTextView(R.id.text_msg).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.findTextView(R.id.img_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyText(item.speechcraftContent);
                ToastUtil.showToastMessage("复制成功");
            }
        });
        // Numbering is position + 1, so row 0 reads "1. ". Rows 0 to 2 are colored orange and the
        // rest grey.
        holder.findTextView(R.id.text_number).setText(String.valueOf(position + 1) + ". ");
        if (position < 3) {
            holder.findTextView(R.id.text_number).setTextColor(Color.parseColor("#FA8A22"));
        } else {
            holder.findTextView(R.id.text_number).setTextColor(Color.parseColor("#989898"));
        }
    }

    /**
     * Replaces only items13 and redraws; the list handed to the base class in the constructor is
     * not changed here.
     */
    public void setItems(List<WistListBean> items12) {
        this.items13 = items12;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_wis_blg;
    }
}
