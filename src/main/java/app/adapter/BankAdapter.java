/*
 * Shows a list of bank names, one row per BankBean, in a RecyclerView. setBanks swaps in a whole
 * new list and asks for a full rebind. Each created row holder widens its content layout to the
 * screen width before any data is bound, so every row spans the screen whatever the inflated
 * layout says.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtils;

public class BankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so the adapter reports zero rows before setBanks is called.
     */
    private List<BankBean> items = new ArrayList<>();

    private Activity activity;

    public BankAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setBanks(List<BankBean> banks) {
        // Keeps the caller's list reference as it is, and null is accepted because getItemCount
        // treats it as zero rows.
        this.items = banks;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BankBean bankBean = items.get(position);
        // This cast works only because onCreateViewHolder returns nothing but BankViewHolder
        // instances.
        BankViewHolder iViewHolder = (BankViewHolder) holder;
        // A null entry leaves whatever text the recycled row showed before.
        if (bankBean != null) {
            iViewHolder.contentText.setText(bankBean.bankName);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_set_charge_recycler_layout, parent, false);
        return new BankViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class BankViewHolder extends RecyclerView.ViewHolder {


        LinearLayout contentLayout;
        TextView contentText;

        BankViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.content_ll);
            // Width is the value ScreenUtils gives for the activity's screen, and height wraps
            // content. These params replace the layout's own, so they must be LinearLayout params
            // to suit the parent they are set on.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(activity), LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(layoutParams);
            contentText =  itemView.findViewById(R.id.content_tv);
        }

    }


}
