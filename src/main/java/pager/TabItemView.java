package pager;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drametra.langbor.R;
import com.drametra.langbor.view.tab.TabHolder;
import com.drametra.langbor.view.tab.TabPagerLayout5;

/**
 * A text tab of a TabPagerLayout5 strip: the title, bold and dark while its page shows, plain and
 * grey otherwise. The tabs share the strip's width equally.
 */
public class TabItemView extends TabHolder {

    public TabItemView(TabPagerLayout5 tabLayout) {
        super(newTitleView(tabLayout));
        deselect();
    }

    private static TextView newTitleView(TabPagerLayout5 tabLayout) {
        TextView titleView = new TextView(tabLayout.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = Math.round(10 * tabLayout.getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return titleView;
    }

    @Override
    public void bind(Object data) {
        ((TextView) view).setText(data == null ? null : data.toString());
    }

    @Override
    public void select() {
        ((TextView) view).setTextColor(view.getResources().getColor(R.color.black33));
        ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void deselect() {
        ((TextView) view).setTextColor(view.getResources().getColor(R.color.text_gray));
        ((TextView) view).setTypeface(Typeface.DEFAULT);
    }
}
