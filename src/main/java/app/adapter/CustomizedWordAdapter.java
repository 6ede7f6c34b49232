/*
 * Renders word chips that toggle on tap, keeps the chosen ones in selectedWords, and switches the
 * host activity's delete and confirm buttons. Each tap flips the bean's isChoose and adds or
 * removes its channelName in the map. It then calls notifyDataSetChanged, so bindItem repaints
 * every chip from isChoose.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.CustomizedActivity;
import com.drametra.langbor.bean.love.PoisonousBean;
import com.drametra.langbor.databinding.ActivityCustomizedBinding;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomizedWordAdapter extends BaseItemAdapter {
    private List<PoisonousBean> words;
    private CustomizedActivity activity;
    /**
     * Maps each chosen channel name to its id, in tap order. Two beans with the same channelName
     * share one entry, so deselecting either one removes it.
     */
    public Map<String, String> selectedWords;

    public CustomizedWordAdapter(CustomizedActivity activity, List<PoisonousBean> words) {
        super(activity, words);
        this.words = words;
        this.activity = activity;
        selectedWords = new LinkedHashMap<>();
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        PoisonousBean item = words.get(position);
        holder.findTextView(R.id.text_word).setText(item.channelName);
        if (item.isChoose) {
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#FF9d82"));
            holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.corner_purple_7948fb);
        } else {
            holder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#333333"));
            holder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.corner_gray_f2f3f7);
        }
        // This runs on every bind. After the last chip is deselected, the rebind from
        // notifyDataSetChanged shows both buttons again, because the click handler only handles
        // the non-empty case.
        if (selectedWords.size() == 0) {
            ((ActivityCustomizedBinding) activity.binding).textDelete.setVisibility(View.VISIBLE);
            ((ActivityCustomizedBinding) activity.binding).textConfirm.setVisibility(View.VISIBLE);
        }
        holder.findTextView(R.id.text_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isChoose) {
                    selectedWords.remove(item.channelName);
                    item.isChoose = false;
                } else {
                    selectedWords.put(item.channelName, item.id);
                    item.isChoose = true;
                }
                if (selectedWords.size() > 0) {
                    ((ActivityCustomizedBinding) activity.binding).textDelete.setVisibility(View.GONE);
                    ((ActivityCustomizedBinding) activity.binding).textConfirm.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_customized;
    }

    /**
     * Swaps only this field's list and sends no notify, so rows change only on the next refresh.
     */
    public void setWords(List<PoisonousBean> words) {
        this.words = words;
    }
}
