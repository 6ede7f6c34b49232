package app.pager;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.view.tab.TabHolder;
import com.drametra.langbor.view.tab.TabPagerLayout3;

/**
 * A text tab of the home screen's TabPagerLayout3 strip: the title, larger, bold and dark while its
 * page shows, plain and grey otherwise.
 */
public class TabItemListener extends TabHolder {

    public TabItemListener(TabPagerLayout3 tabLayout) {
        super(new TextView(tabLayout.getContext()));
        TextView titleView = (TextView) view;
        titleView.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * tabLayout.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, 0, padding, 0);
        deselect();
    }

    @Override
    public void bind(Object data) {
        ((TextView) view).setText(data == null ? null : data.toString());
    }

    @Override
    public void select() {
        TextView titleView = (TextView) view;
        titleView.setSelected(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(view.getResources().getColor(R.color.black33));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void deselect() {
        TextView titleView = (TextView) view;
        titleView.setSelected(false);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(view.getResources().getColor(R.color.text_gray));
        titleView.setTypeface(Typeface.DEFAULT);
    }
}
