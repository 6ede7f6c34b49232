/*
 * Lists city names in a RecyclerView, with each row taking half the screen width. setData swaps in
 * a new list and redraws every row. Views are inflated from this adapter's own context in
 * onCreateViewHolder and filled in onBindViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CityPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> cities = new ArrayList<>();
    private Context context;

    public CityPickerAdapter(Context c) {
        context = c;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * only after another notify call.
     */
    public void setData(List<String> data) {
        cities = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int i) {
        String str = cities.get(i);
        CityViewHolder holder = (CityViewHolder)h;
        // onCreateViewHolder only ever returns a CityViewHolder, so this cast matches every holder
        // the adapter makes.
        if (holder != null) {
            holder.contentText.setText(str);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup v, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_picker_recycler_layout, v, false);
        return new CityViewHolder(view);
    }



    @Override
    public int getItemCount() {
        // A null list set through setData counts as zero rows instead of failing here.
        return cities != null ? cities.size() : 0;
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        TextView contentText;

        CityViewHolder(@NonNull View v) {
            super(v);
            contentLayout = v.findViewById(R.id.content_ll);
            // Half the screen width per row, e.g. 360 px on a 720 px screen, so two rows fit side
            // by side when the layout manager places items in a row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context)/2, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(params);
            contentText = v.findViewById(R.id.content_tv);
        }
    }
}
