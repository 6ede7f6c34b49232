/*
 * Supplies cards of rainbow text to the swipe card view in RainbowActivity. Each card shows one
 * RainBean's text, can copy it to the clipboard, and can move the card view on to the next card.
 * getCount gives the number of cards and getViewType returns the card layout id.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.RainbowActivity;
import com.drametra.langbor.bean.love.RainBean;
import com.drametra.langbor.databinding.ActivityRainbowBinding;

import app.card.ViewBinder;
import app.util.ClipboardHelper;
import app.util.ToastUtil;

import java.util.List;

public class RainbowCardAdapter extends ViewBinder {
    private List<RainBean> rainbows;
    private RainbowActivity activity;

    public RainbowCardAdapter(List<RainBean>rainbows,RainbowActivity context){
        this.rainbows=rainbows;
        this.activity=context;
    }

    @Override
    public void bindView(final int position, View view) {
        final TextView textDesc=view.findViewById(R.id.text_desc);
        TextView textCopy=view.findViewById(R.id.text_copy);
        TextView textNext=view.findViewById(R.id.text_next);
        textDesc.setText(rainbows.get(position).rainbows);
        textCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view0) {
                // Copies the text currently shown in the view, which is the rainbows value bound
                // for this position, then confirms with a toast.
                ClipboardHelper.copyText(textDesc.getText().toString());
                ToastUtil.showToastMessage("复制成功");
            }
        });
        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view0) {
                // The index wraps around: with 3 cards, position 2 gives 3, which is not below 3,
                // so card 0 is shown.
                int indIndex=position+1;
                if (indIndex<rainbows.size()){
                    //下一个数据
                    ((ActivityRainbowBinding) activity.binding).swipCardsView.setCurrentCard(indIndex);
                }else {
                    //返回第1个
                    ((ActivityRainbowBinding) activity.binding).swipCardsView.setCurrentCard(0);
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
        return rainbows.size();
    }

    @Override
    public int getSpanSize() {
        // Defers to ViewBinder's default span size.
        return super.getSpanSize();
    }
}
