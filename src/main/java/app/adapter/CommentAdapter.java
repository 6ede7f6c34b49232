/*
 * Lists comments, each with an avatar, a nickname and up to three label tags. setComments replaces
 * the list and rebinds all rows. In onBindViewHolder, the comma-separated t_label_name is cut down
 * to at most its first three entries and handed to addTags. addTags rebuilds the row's tag strip,
 * with one inflated text view per tag on a randomly chosen background.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.CommentBean;

import app.util.ScreenUtils;
import app.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Empty by default so the adapter reports zero items before data arrives.
     */
    private List<CommentBean> comments = new ArrayList<>();

    public CommentAdapter(Activity activity) {
        this.context = activity;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentBean comment = comments.get(position);
        CommentViewHolder viewHolder = (CommentViewHolder) holder;

        if (comment != null) {
            String headImg = comment.t_user_hand;
            if (!TextUtils.isEmpty(headImg)) {
                // The avatar is requested at 40dp by 40dp in pixels, the size it is shown at.
                int width = ScreenUtils.dpToPx(context, 40); // 40 实际因该显示的宽度
                int height = ScreenUtils.dpToPx(context, 40);
                GlideImageLoader.loadSized(headImg, viewHolder.headImage, width, height);
            } else {
                // Without an avatar URL, the recycled image is cleared and the default head
                // drawable is set as the background instead.
                viewHolder.headImage.setImageDrawable(null);
                viewHolder.headImage.setBackgroundResource(R.drawable.default_head_img);
            }

            String nickName = comment.t_user_nick;
            if (!TextUtils.isEmpty(nickName)) {
                viewHolder.nickText.setText(nickName);
            } else {
                // An empty string overwrites any nickname left over from a recycled row.
                viewHolder.nickText.setText("");
            }

            String tagsStr = comment.t_label_name;
            if (!TextUtils.isEmpty(tagsStr)) {
                // Labels are capped at three. "a,b,c,d" shows a, b and c, and "a" alone becomes a
                // single tag. String.split drops trailing empties, so "a,b," gives two tags.
                if (tagsStr.contains(",")) {
                    String[] tagArray = tagsStr.split(",");
                    if (tagArray.length <= 3) {
                        addTags(tagArray, viewHolder.tagLayout);
                    } else {
                        String[] tags = {tagArray[0], tagArray[1], tagArray[2]};
                        addTags(tags, viewHolder.tagLayout);
                    }
                } else {
                    String[] tags = {tagsStr};
                    addTags(tags, viewHolder.tagLayout);
                }
            } else {
                // No labels clears the strip, so a recycled row does not keep another comment's
                // tags.
                viewHolder.tagLayout.removeAllViews();
            }
        }
    }

    private void addTags(String[] tags, LinearLayout tagLayout) {
        // Existing tags are removed first so rebinding does not stack tags from earlier binds.
        tagLayout.removeAllViews();

        int[] tagDraws = {R.drawable.shape_tag_one, R.drawable.shape_tag_two, R.drawable.shape_tag_three};

        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                View tagLayoutView = LayoutInflater.from(context).inflate(R.layout.item_tag_user_info_layout, null);
                TextView tagTextView = (TextView) tagLayoutView.findViewById(R.id.content_tv);
                tagTextView.setText(tags[i]);
                // A new random pick among the three shapes is made per tag on every bind, so the
                // same comment's colours can change when it is rebound.
                tagTextView.setBackgroundResource(tagDraws[new Random().nextInt(3)]);

                // Every tag after the first gets a 20 pixel left margin to space it from the
                // previous one.
                if (i != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 20;
                    tagTextView.setLayoutParams(params);
                }
                tagLayout.addView(tagTextView);
            }

            // The strip is made visible once at least one tag was added.
            if (tagLayout.getChildCount() > 0) {
                tagLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_comment_recycler_layout, parent, false);
        return new CommentViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nickText;
        LinearLayout tagLayout;

        CommentViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            nickText = (TextView) itemView.findViewById(R.id.nick_tv);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.tag_ll);
        }
    }
}
