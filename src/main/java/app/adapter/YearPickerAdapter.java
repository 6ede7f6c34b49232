/*
 * Shows a list of year strings, one text per row, with every row given a width of half the screen.
 * updateData swaps the list and rebinds all rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class YearPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Empty until updateData; a null list gives a count of zero.
     */
    private List<String> years = new ArrayList<>();

    public YearPickerAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<String> years) {
        this.years = years;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        String year = years.get(i);
        YearHolder holder = (YearHolder) viewHolder;
        // The cast would throw rather than give null for a wrong type, so this check only guards
        // against a null viewHolder.
        if (holder != null) {
            holder.contentText.setText(year);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_year_picker_recycler_layout, viewGroup, false);
        return new YearHolder(view);
    }

    @Override
    public int getItemCount() {
        return years != null ? years.size() : 0;
    }

    class YearHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        TextView contentText;

        YearHolder(View view) {
            super(view);
            // The width is computed once per holder when it is created; for example a screen width
            // of 1080 gives rows 540 wide.
            contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
            // each item takes half of the screen width
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.setLayoutParams(params);
            contentText = (TextView) view.findViewById(R.id.content_tv);
        }
    }
}
