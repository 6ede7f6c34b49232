/*
 * Lists comments on a post, one row each, with avatar, nickname, gender icon, text, relative time
 * and a delete button. setComments replaces the list and redraws all rows. A delete tap goes to
 * the CommentDeleteListener registered through setOnDeleteListener, which receives the comment id
 * as a string. The click handler reads the listener field at tap time, so the listener can be
 * registered before or after rows are bound.
 */
package app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;
import app.util.TimeUtils;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.ActiveCommentBean;

import java.util.ArrayList;
import java.util.List;

public class ActiveCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ActiveCommentBean> comments = new ArrayList<>();

    private CommentDeleteListener listener;

    private Activity activity;

    public ActiveCommentAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setComments(List<ActiveCommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemHolder = LayoutInflater.from(activity).inflate(R.layout.item_active_comment_recycler_layout, parent, false);
        CommentViewHolder viewHolder = new CommentViewHolder(itemHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null entry returns early and leaves the recycled row's old content in place.
        final ActiveCommentBean bean = comments.get(position);
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        if (bean == null) {
            return;
        }

        //头像加载
        final String headImg = bean.t_handImg;
        // A non-empty URL is loaded at a size of 40dp by 40dp, converted to pixels for this
        // screen; an empty URL shows default_head_img.
        if (!TextUtils.isEmpty(headImg)) {
            int width = ScreenUtils.dpToPx(activity, 40.0F);
            int height = ScreenUtils.dpToPx(activity, 40.0F);
            GlideImageLoader.loadSized(headImg, viewHolder.headImage, width, height);
        } else {
            viewHolder.headImage.setImageResource(R.drawable.default_head_img);
        }

        //昵称
        final String nickName = bean.t_nickName;
        // An empty nickname or comment text leaves whatever a recycled row showed before, because
        // the view is not cleared.
        if (!TextUtils.isEmpty(nickName)) {
            viewHolder.nickText.setText(nickName);
        }

        //性别
        int sex = bean.t_sex;
        // 0 shows the women icon and 1 the man icon; any other value leaves the image unchanged.
        if (sex == 0) {
            viewHolder.sexImage.setImageResource(R.drawable.active_sex_women);
        } else if (sex == 1) {
            viewHolder.sexImage.setImageResource(R.drawable.active_sex_man);
        }

        //评论内容
        final String content = bean.t_comment;
        if (!TextUtils.isEmpty(content)) {
            viewHolder.contentText.setText(content);
        }

        //时间
        long time = bean.t_create_time;
        // A positive timestamp is shown as friendly relative text; zero or a negative value hides
        // the time view entirely.
        if (time > 0) {
            viewHolder.timeText.setText(TimeUtils.formatFriendlyTime(time));
            viewHolder.timeText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timeText.setVisibility(View.GONE);
        }


        int type = bean.comType;
        // Only comType 1 shows the delete button; every other value hides it.
        if (type == 1) {
            viewHolder.deleteText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteText.setVisibility(View.GONE);
        }

        // Each bind installs a new listener, which replaces the one from the row's previous item,
        // so a tap always refers to the bean bound now. Nothing is sent when no listener is set or
        // comId is zero or negative.
        viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && bean.comId > 0) {
                    listener.onDelete(String.valueOf(bean.comId));
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;

        TextView nickText;

        ImageView sexImage;

        TextView contentText;

        TextView timeText;

        TextView deleteText;


        CommentViewHolder(View view) {
            super(view);

            headImage = view.findViewById(R.id.head_iv);
            nickText = view.findViewById(R.id.nick_tv);
            sexImage = view.findViewById(R.id.sex_iv);
            contentText = view.findViewById(R.id.content_tv);
            timeText = view.findViewById(R.id.time_tv);
            deleteText = view.findViewById(R.id.delete_tv);

        }
    }

    /**
     * Passing null turns off delete callbacks.
     */
    public void setOnDeleteListener(CommentDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the comment id as decimal text, e.g. comId 42 arrives as "42".
     */
    public interface CommentDeleteListener {

        void onDelete(String commentId);

    }

}
