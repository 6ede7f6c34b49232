/*
 * Shows payment options as a single-choice list and tells an OnPayOptionSelectListener which
 * option is selected. The selection lives in each PayOptionBean's isSelected flag. A tap sets the
 * flag on the tapped item, clears it on all others and redraws, and it is the redraw's bind of the
 * selected row that calls the listener. Because the listener fires on every bind of a selected
 * row, it can be called repeatedly for the same option, for example while scrolling or after
 * setOptions.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.PayOptionBean;

import app.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PayOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<PayOptionBean> options = new ArrayList<>();
    /**
     * Set this before setOptions so that the first bind of a preselected option reaches it.
     */
    private OnPayOptionSelectListener listener;

    public PayOptionAdapter(Activity activity){
        this.activity = activity;
    }

    public void setOptions(List<PayOptionBean> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.item_pay_option_layout,parent,false);
        return new PayOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PayOptionBean option = options.get(position);
        final PayOptionViewHolder optionViewHolder = (PayOptionViewHolder)holder;
        if (option!=null){
            GlideImageLoader.loadPlain(option.payIcon,optionViewHolder.iconImage);
            optionViewHolder.nameText.setText(option.payName);
            if (option.isSelected){
                optionViewHolder.checkImage.setSelected(true);
                if (listener!=null){
                    listener.onOptionSelected(option);
                }
            }else {
                optionViewHolder.checkImage.setSelected(false);
            }
            optionViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the option that is already selected does nothing, so there is no
                    // redraw and no extra listener call.
                    if (option.isSelected){
                        return;
                    }
                    // For example, with options A, B and C and A selected, tapping C at position 2
                    // sets A and B false and C true. The redraw then binds C as selected and
                    // passes it to the listener.
                    for (int i=0;i<options.size();i++){
                        PayOptionBean pay = options.get(i);
                        // position is the index captured when this row was bound.
                        if (i==position){
                            pay.isSelected = true;
                        }else {
                            pay.isSelected = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setListener(OnPayOptionSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return options!=null?options.size():0;
    }

    class PayOptionViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout contentLayout;
        ImageView iconImage;
        TextView nameText;
        ImageView checkImage;
        PayOptionViewHolder(View view){
            super(view);
            contentLayout = (RelativeLayout)view.findViewById(R.id.content_rl);
            iconImage = (ImageView)view.findViewById(R.id.icon_iv);
            nameText = (TextView)view.findViewById(R.id.name_tv);
            checkImage = (ImageView)view.findViewById(R.id.check_iv);
        }
    }

    public interface OnPayOptionSelectListener{
        void onOptionSelected(PayOptionBean option);
    }
}
