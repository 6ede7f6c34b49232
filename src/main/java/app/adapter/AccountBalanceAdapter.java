/*
 * Shows balance-change records in a RecyclerView, one row per bean, with a title, a time, a signed
 * amount and an avatar. setBeans swaps in a whole list and redraws. onCreateViewHolder inflates
 * one row layout and wraps it in AccountBalanceViewHolder, whose cached views onBindViewHolder
 * fills from the bean at that position. The bean's t_change_category code decides both how the
 * amount is signed and coloured and whether the avatar is a fixed drawable or an image loaded from
 * a URL.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.AccountBalanceBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AccountBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before setBeans is called; setBeans may later
     * store null, which getItemCount counts as zero rows.
     */
    private List<AccountBalanceBean> beans = new ArrayList<>();

    private Activity activity;

    public AccountBalanceAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list show
     * only after another notify call.
     */
    public void setBeans(List<AccountBalanceBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHolder = LayoutInflater.from(activity).inflate(R.layout.item_account_balance_recycler_layout, parent, false);
        AccountBalanceViewHolder viewHolder = new AccountBalanceViewHolder(itemHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null entry returns before any view is set, so a recycled row keeps the content of the
        // item it showed before.
        final AccountBalanceBean bean = beans.get(position);
        AccountBalanceViewHolder viewHolder = (AccountBalanceViewHolder) holder;
        if (bean == null) {
            return;
        }

        // Every space is removed from detail before display, e.g. "Gift  sent" shows as
        // "Giftsent"; detail must be non-null here.
        viewHolder.titleText.setText(bean.detail.replaceAll(" ", ""));
        // An empty time clears whatever text a recycled row showed before.
        if (!TextUtils.isEmpty(bean.tTime)) {
            viewHolder.timeText.setText(bean.tTime);
        } else {
            viewHolder.timeText.setText("");
        }

        //收益 支出 金额
        int profitAndPay = bean.profitAndPay;
        int amount = bean.t_value;
        //按照类型展示
        int type = bean.t_change_category;
        // Category 8 is checked first and overrides profitAndPay: it shows the sub string, the
        // amount and the rmb_des suffix in dark text, e.g. amount 30 shows sub + "30" + rmb_des.
        // Otherwise profitAndPay 1 shows the add string and the amount in red, and any other value
        // shows the sub string and the amount in dark gray.
        if (type == 8) {
            viewHolder.goldText.setText(activity.getResources().getString(R.string.sub)
                    + amount + activity.getResources().getString(R.string.rmb_des));
            viewHolder.goldText.setTextColor(activity.getResources().getColor(R.color.black_3f3b48));
        } else if (profitAndPay == 1) {
            viewHolder.goldText.setText(activity.getResources().getString(R.string.add)
                    + amount);
            viewHolder.goldText.setTextColor(activity.getResources().getColor(R.color.red_fe2947));
        } else {
            viewHolder.goldText.setText(activity.getResources().getString(R.string.sub)
                    +  amount);
            viewHolder.goldText.setTextColor(activity.getResources().getColor(R.color.black33));
        }

        //头像加载
        final String headImg = bean.t_handImg;
        // Categories 0, 8 and 13 ignore t_handImg: 8 gets vip_account, while 0 and 13 get
        // system_account. Every other category loads the URL as a small rounded image, or falls
        // back to default_head_img when it is empty. That fallback also replaces the avatar a
        // recycled row showed before.
        if (type == 0 || type == 8 || type == 13) {
            if (type == 8) {
                viewHolder.headImage.setImageResource(R.drawable.vip_account);
            } else {
                viewHolder.headImage.setImageResource(R.drawable.system_account);
            }
        } else {
            if (!TextUtils.isEmpty(headImg)) {
                GlideImageLoader.loadRoundedSmall(headImg, viewHolder.headImage);
            } else {
                viewHolder.headImage.setImageResource(R.drawable.default_head_img);
            }
        }


    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return beans != null ? beans.size() : 0;
    }


    /**
     * Looks up the four row views once per inflated row, so binding does not repeat findViewById.
     */
    class AccountBalanceViewHolder extends RecyclerView.ViewHolder {

        CircleImageView headImage;

        TextView titleText;

        TextView goldText;

        TextView timeText;

        AccountBalanceViewHolder(View view) {

            super(view);
            headImage = view.findViewById(R.id.head_iv);

            goldText = view.findViewById(R.id.gold_tv);
            titleText = view.findViewById(R.id.title_tv);
            timeText = view.findViewById(R.id.time_tv);

        }

    }

}
