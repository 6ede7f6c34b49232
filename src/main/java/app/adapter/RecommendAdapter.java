/*
 * Binds mentor recommendations. Each row gets the mentor's avatar through Glide, the nickname, the
 * introduction and a help count. Tapping a row opens CourseAbleDetilActivity with the
 * RecommendBean as the "recommendBean" extra.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.CourseAbleDetilActivity;
import com.drametra.langbor.bean.love.RecommendBean;

import java.util.List;

public class RecommendAdapter extends BaseItemAdapter {

    List<RecommendBean> recommends;
    private android.content.Context context6;

    public RecommendAdapter(android.content.Context context, List<RecommendBean> items) {
        super(context, items);
        this.recommends = items;
        this.context6 = context;
    }

    @Override
    public void bindItem(CommonViewHolder binder, int position) {
        RecommendBean recommend = recommends.get(position);
        Glide.with(context6).load(recommend.mentorHandImg).into(binder.findRoundImageView(R.id.iv_avatar));
        //模拟数量显示格式
        int number = (int) (Math.random() * 900 + 100);;
        binder.findTextView(R.id.text_number).setText("帮助人数" + number + "人");
        binder.findTextView(R.id.text_name).setText(recommend.mentorNickName);
        binder.findTextView(R.id.text_desc).setText(recommend.mentorIntroduce);
        // The listener captures this bind's bean, so a recycled row opens the mentor it currently
        // shows.
        binder.findRelativeLayout(R.id.ll_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context6, CourseAbleDetilActivity.class);
                intent.putExtra("recommendBean", recommend);
                context6.startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_course_lable;
    }
}
