/*
 * Shows the speech lines of one category, each marked with an icon chosen by its sex value, and
 * copies a line's text to the clipboard with a confirmation toast when its copy view is tapped.
 * WisListAdapter creates one of these for each of its rows.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.WisBean;

import app.util.ClipboardHelper;
import app.util.ToastUtil;

import java.util.List;

public class WisChatAdapter extends BaseItemAdapter {


    List<WisBean.SpeechcraftDetailListDTO> beans;
    private Context context;

    public WisChatAdapter(Context context, List<WisBean.SpeechcraftDetailListDTO> beans) {
        super(context, beans);
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_wis_chat;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        final WisBean.SpeechcraftDetailListDTO detail = beans.get(position);
        holder.findTextView(R.id.text_msg).setText(detail.speechcraftContent);
        // Only 1 gets the male icon; 0 or any other value gets the female icon. The icon sits at
        // the left, with no top, right or bottom drawable.
        if (detail.speechcraftSex == 1) {
            holder.findTextView(R.id.text_msg).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sex_male, 0, 0, 0);

        } else {
            holder.findTextView(R.id.text_msg).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sex_female, 0, 0, 0);
        }
        holder.findTextView(R.id.img_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardHelper.copyText(detail.speechcraftContent);
                ToastUtil.showToastMessage("复制成功");
            }
        });
    }

}
