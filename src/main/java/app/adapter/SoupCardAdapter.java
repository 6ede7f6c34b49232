/*
 * Feeds RainBean texts to a swipe-card view as item_card_list cards, each with copy and next
 * buttons. Copy puts the card's shown text on the clipboard and shows a toast. Next moves the
 * activity's swipCardsView to the following card and wraps to the first after the last. Next casts
 * activity.binding to ActivitySoupBinding, so that binding must be of that type.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.SoupActivity;
import com.drametra.langbor.bean.love.RainBean;
import com.drametra.langbor.databinding.ActivitySoupBinding;

import app.card.ViewBinder;
import app.util.ClipboardHelper;
import app.util.ToastUtil;

import java.util.List;

/**
 * 鸡汤卡片
 */
public class SoupCardAdapter extends ViewBinder {

    private List<RainBean> soupList;
    private SoupActivity activity;

    public SoupCardAdapter(List<RainBean> list, SoupActivity act) {
        this.soupList = list;
        activity = act;
    }

    @Override
    public void bindView(final int position, View view) {
        final TextView textDesc = (TextView) view.findViewById(R.id.text_desc);
        TextView textCopy = (TextView) view.findViewById(R.id.text_copy);
        TextView textNext = (TextView) view.findViewById(R.id.text_next);
        textDesc.setText(soupList.get(position).rainbows);

        // 复制
        textCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies from textDesc rather than from the list, so the clipboard gets exactly
                // what the card shows.
                ClipboardHelper.copyText(textDesc.getText().toString());
                ToastUtil.showToastMessage("复制成功");
            }
        });

        // 下一条，到末尾时回到第一条
        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 5 cards, next on position 3 goes to 4; on position 4 the index 5
                // is not below size 5, so it goes back to 0.
                int index = position + 1;
                if (soupList.size() > index) {
                    ((ActivitySoupBinding) activity.binding).swipCardsView.setCurrentCard(index);
                } else {
                    ((ActivitySoupBinding) activity.binding).swipCardsView.setCurrentCard(0);
                }
            }
        });
    }

    @Override
    public int getViewType() {
        return R.layout.item_card_list;
    }

    @Override
    public int getCount() {
        return soupList.size();
    }

    @Override
    public int getSpanSize() {
        return super.getSpanSize();
    }
}
