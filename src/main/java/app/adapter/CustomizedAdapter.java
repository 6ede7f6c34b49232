/*
 * Shows selectable channel chips from PoisonousBean items and keeps the picked ones in
 * selectedChannels, keyed by channel name with the channel id as the value. A tap flips the bean's
 * own isChoose flag and adds or removes the map entry. It then updates the host
 * CustomizedActivity's delete and confirm buttons and rebinds every row, so the colours follow the
 * flag.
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

public class CustomizedAdapter extends BaseItemAdapter {
    /**
     * LinkedHashMap keeps names in the order they were picked. Two channels with the same name
     * share one entry, so a later pick overwrites the id and deselecting either one removes it.
     */
    public Map<String, String> selectedChannels;
    private List<PoisonousBean> channels;
    private CustomizedActivity activity;

    public CustomizedAdapter(CustomizedActivity context, List<PoisonousBean> items) {
        super(context, items);
        channels = items;
        this.activity = context;
        selectedChannels = new LinkedHashMap<>();
    }

    @Override
    public void bindItem(CommonViewHolder binder, int position) {
        PoisonousBean channel = channels.get(position);
        binder.findTextView(R.id.text_word).setText(channel.channelName);
        // Selection state lives on the bean, so it survives recycling, and bind reads it from
        // there rather than from the map.
        if (channel.isChoose) {
            binder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#FF9d82"));
            binder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.corner_purple_7948fb);
        } else {
            binder.findTextView(R.id.text_word).setTextColor(Color.parseColor("#333333"));
            binder.findTextView(R.id.text_word).setBackgroundResource(R.drawable.corner_gray_f2f3f7);
        }
        // Each bind with nothing selected shows both buttons again. This is how the confirm button
        // returns after the last chip is deselected and the click's notifyDataSetChanged rebinds
        // the rows.
        if (selectedChannels.size() == 0) {
            ((ActivityCustomizedBinding) activity.binding).textDelete.setVisibility(View.VISIBLE);
            ((ActivityCustomizedBinding) activity.binding).textConfirm.setVisibility(View.VISIBLE);
        }
        binder.findTextView(R.id.text_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channel.isChoose) {
                    selectedChannels.remove(channel.channelName);
                    channel.isChoose = false;
                } else {
                    selectedChannels.put(channel.channelName, channel.id);
                    channel.isChoose = true;
                }
                if (selectedChannels.size() > 0) {
                    ((ActivityCustomizedBinding) activity.binding).textDelete.setVisibility(View.VISIBLE);
                    ((ActivityCustomizedBinding) activity.binding).textConfirm.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_customized_user;
    }

}
