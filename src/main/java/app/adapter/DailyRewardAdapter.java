/*
 * Lists authors from RandomAuthorListBean items as rows with an avatar, a nickname and an "ID:"
 * line built from t_idcard. Tapping a row's container opens that author's PersonInfoActivity page
 * through its start helper, using the Activity passed to the constructor.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import api.MineMenu;
import app.util.EmptyUtil;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.bean.RandomAuthorListBean;

import java.util.List;

public class DailyRewardAdapter extends BaseItemAdapter {

    private List<RandomAuthorListBean> authors;
    private Activity activity;

    public DailyRewardAdapter(Activity context, List<RandomAuthorListBean> items) {
        super(context, items);
        authors = items;
        this.activity = context;
    }

    @Override
    public void bindItem(CommonViewHolder binder, int position) {
        RandomAuthorListBean author = authors.get(position);
        // With an empty image path, no load is started and the layout's default head is shown.
        if (!EmptyUtil.isEmptyString(author.getHandImg())) {
            MineMenu.loadImage(binder.findAvatarImage(R.id.iv_handImg), author.getHandImg());
        } else {
            // Setting the default image in this branch also clears an avatar left behind by a
            // recycled row.
            binder.findAvatarImage(R.id.iv_handImg).setImageResource(R.drawable.default_head);
        }
        binder.findTextView(R.id.tv_nickName).setText(author.getNickName());
        // The label is always prefixed with "ID:", so an author with t_idcard 1024 reads
        // "ID:1024".
        binder.findTextView(R.id.tv_gold).setText("ID:" + author.t_idcard);
        binder.findLinearLayout(R.id.ll_flop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoActivity.start(activity, author.getId());
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_daily_reward;
    }
}
