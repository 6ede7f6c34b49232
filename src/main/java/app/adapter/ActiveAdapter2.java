/*
 * Binds each post to a feed row and wires its clicks. Taps open the comment screen, chat, profile,
 * or a bottom dialog with report and cancel actions. Taps can also post like, follow or unfollow
 * requests. Each request sends the current userId from AppManager plus one id, packed by
 * RequestParams into a single "param" form field. The row's views also serve as state: the like
 * handler is gated on the heart icon's selected flag, and the follow handler picks follow or
 * unfollow by reading the follow label's text. Both are set in bindItem and updated in the success
 * callbacks.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.ActiveCommentActivity;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.activity.ReportActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ActiveBean;
import com.drametra.langbor.dialog.PayVideoDialog;
import com.drametra.langbor.view.ExpandTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import api.ApiUrls2;
import app.chat2.JsonCallback;
import app.image.ChatLauncher;
import app.util.RequestParams;
import app.util.TimeUtils;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feed of posts with author, time, place, like and comment counts, follow state, expandable text
 * and a media grid. Like, follow and unfollow update the row's views directly on success instead
 * of reloading data; follow and unfollow also set isFollow on that author's beans.
 */
public class ActiveAdapter2 extends BaseItemAdapter {

    private Activity activity;
    /**
     * Read at bind time by position, and scanned by setAuthorFollow. setActives replaces this
     * reference.
     */
    private List<ActiveBean> actives;

    public ActiveAdapter2(Activity activity, List<ActiveBean> actives) {
        super(activity, actives);
        this.activity = activity;
        this.actives = actives;
    }

    /**
     * 点赞
     */
    private void likeActive(final TextView heartTextView, final ImageView heartIcon, int dynamicId) {
        // The request identifies the viewer by userId and the post by dynamicId.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserIdString());
        params.put("dynamicId", String.valueOf(dynamicId));

        OkHttpUtils.post().url(ApiUrls2.likeUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                // Only status 1 counts as success; any other response, or null, leaves the row
                // untouched and shows nothing.
                if (response != null && response.m_istatus == 1) {
                    heartIcon.setSelected(true);

                    // The new count is derived from the number currently shown, not from the bean.
                    // For example, "12" becomes "13". The bean's praiseCount and isPraise are left
                    // as loaded, so a later rebind shows the loaded values again.
                    String countStr = heartTextView.getText().toString().trim();
                    int count = Integer.parseInt(countStr);
                    String countC = String.valueOf(count + 1);
                    heartTextView.setText(countC);

                    ToastUtil.showToast(R.string.heart_success);
                }
            }
        });
    }

    /** Sets isFollow on every loaded post of the author, so rebinding shows the new state. */
    private void setAuthorFollow(int userId, int isFollow) {
        // Matches on t_id, the author id, so every loaded post by the same author gets the new
        // value, not just the tapped one.
        for (ActiveBean bean : actives) {
            if (bean.t_id == userId) {
                bean.isFollow = isFollow;
            }
        }
    }

    /**
     * 关注
     */
    private void follow(int userId, final TextView followTextView) {
        // The followed user is sent as coverFollowUserId here, while cancelFollow sends the same
        // id as coverFollow.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserIdString());
        params.put("coverFollowUserId", String.valueOf(userId));

        OkHttpUtils.post().url(ApiUrls2.followUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToast(R.string.focus_success);
                    // Beans of all the author's posts are updated, but only the tapped row's label
                    // changes now. Other visible rows by that author change when they are next
                    // bound.
                    setAuthorFollow(userId, 1);

                    // Changing the label text also switches what the next click does, because the
                    // focus_tv listener compares this text with R.string.focus.
                    followTextView.setText(R.string.have_focus);
                    followTextView.setSelected(true);
                }
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancelFollow(int userId, final TextView followTextView) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserIdString());
        params.put("coverFollow", String.valueOf(userId));

        OkHttpUtils.post().url(ApiUrls2.cancelFollowUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToast(R.string.cancel_focus_success);
                    // Resetting the label to R.string.focus makes the next click on this row send
                    // a follow request again.
                    setAuthorFollow(userId, 0);
                    followTextView.setText(R.string.focus);
                    followTextView.setSelected(false);
                }
            }
        });
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        // Every listener set below captures this bean, so each click acts on the post bound at
        // that moment.
        final ActiveBean active = actives.get(position);

        String handString = active.t_handImg;
        Glide.with(activity).load(handString).placeholder(R.drawable.default_head).into(holder.findCircleImage(R.id.head_iv));
        holder.findTextView(R.id.nick_tv).setText(active.t_nickName);

        // A time of 0 or less hides the time view instead of formatting it.
        if (active.t_create_time > 0) {
            holder.findTextView(R.id.time_tv).setText(TimeUtils.formatFriendlyTime(active.t_create_time));
            holder.findTextView(R.id.time_tv).setVisibility(View.VISIBLE);
        } else {
            holder.findTextView(R.id.time_tv).setVisibility(View.GONE);
        }

        holder.findTextView(R.id.position_tv).setText(active.t_address);
        // The place view is hidden when the address is null or empty.
        holder.findTextView(R.id.position_tv).setVisibility(!TextUtils.isEmpty(active.t_address) ? View.VISIBLE : View.GONE);
        holder.findTextView(R.id.heart_tv).setText(String.valueOf(active.praiseCount));

        // isPraise equal to 1 selects both heart views. The icon's selected flag is then what
        // blocks further like requests for this row.
        holder.findTextView(R.id.heart_tv).setSelected(active.isPraise == 1);
        holder.findImageView(R.id.heart_iv).setSelected(active.isPraise == 1);

        holder.findTextView(R.id.comment_tv).setText(String.valueOf(active.commentCount));

        // Only isFollow equal to 1 shows the followed label in the selected state; any other value
        // shows the follow label.
        holder.findTextView(R.id.focus_tv).setText(active.isFollow == 1 ? R.string.have_focus : R.string.focus);
        holder.findTextView(R.id.focus_tv).setSelected(active.isFollow == 1);

        bindContent(holder, active);

        holder.findLinearLayout(R.id.comment_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts without a positive dynamicId do not open comments. The post id, author id
                // and current comment count are passed as extras.
                if (active.dynamicId > 0) {
                    Intent intent = new Intent(activity, ActiveCommentActivity.class);
                    intent.putExtra("active_id", active.dynamicId);
                    intent.putExtra("actor_id", active.t_id);
                    intent.putExtra("comment_number", active.commentCount);
                    activity.startActivity(intent);
                }
            }
        });

        holder.findLinearLayout(R.id.heart_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no unlike path: once the icon is selected, whether from isPraise or
                // from a successful like, taps do nothing.
                if (active.dynamicId > 0
                        && !holder.findImageView(R.id.heart_iv).isSelected()) {
                    likeActive(holder.findTextView(R.id.heart_tv), holder.findImageView(R.id.heart_iv), active.dynamicId);
                }
            }
        });

        holder.findTextView(R.id.text_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (active.t_id > 0){

                    ChatLauncher.startChat(activity, active.t_nickName, active.t_id, active.t_idcard, active.t_handImg);
                }
            }
        });

        holder.findTextView(R.id.focus_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (active.t_id > 0) {
                    // The label text is the state. Only an exact match with R.string.focus sends a
                    // follow request, and any other text, such as the followed label, sends an
                    // unfollow.
                    String focus = holder.findTextView(R.id.focus_tv).getText().toString().trim();
                    if (focus.equals(activity.getResources().getString(R.string.focus))) {
                        follow(active.t_id, holder.findTextView(R.id.focus_tv));
                    } else {
                        cancelFollow(active.t_id, holder.findTextView(R.id.focus_tv));
                    }
                }
            }
        });

        holder.findCircleImage(R.id.head_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other handlers, this opens the profile without checking that t_id is
                // positive.
                PersonInfoActivity.start(activity, active.t_id);
            }
        });

        holder.findTextView(R.id.more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (active.t_id > 0) {
                    showMoreDialog(active.t_id);
                }
            }
        });
    }

    /**
     * Fills the collapsible text block and the media grid for one post. Empty or null text hides
     * the whole text container.
     */
    private void bindContent(final CommonViewHolder holder, final ActiveBean active) {
        String contentText = active.t_content;
        if (!TextUtils.isEmpty(contentText)) {
            holder.findLinearLayout(R.id.text_content_ll).setVisibility(View.VISIBLE);

            // The listener only drives the see_more_tv button. Text that fits hides the button;
            // otherwise the button is shown with the label chosen by the callback.
            holder.findExpandTextView(R.id.expand_tv).setContent(contentText, false, new ExpandTextView.OnExpandStateListener() {
                @Override
                public void onExpanded() {
                    holder.findTextView(R.id.see_more_tv).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.see_more_tv).setText(activity.getResources().getString(R.string.see_all));
                }

                @Override
                public void onNoOverflow() {
                    holder.findTextView(R.id.see_more_tv).setVisibility(View.GONE);
                }

                @Override
                public void onCollapsed() {
                    holder.findTextView(R.id.see_more_tv).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.see_more_tv).setText(activity.getResources().getString(R.string.collapse));
                }
            });

            holder.findTextView(R.id.see_more_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button toggles by reading its own label. R.string.see_all calls
                    // setChanged(true) and switches the label to R.string.collapse. Anything else
                    // calls setChanged(false) and restores R.string.see_all.
                    String buttonText = holder.findTextView(R.id.see_more_tv).getText().toString().trim();
                    if (buttonText.equals(activity.getResources().getString(R.string.see_all))) {
                        holder.findExpandTextView(R.id.expand_tv).setChanged(true);
                        holder.findTextView(R.id.see_more_tv).setText(activity.getResources().getString(R.string.collapse));
                    } else {
                        holder.findExpandTextView(R.id.expand_tv).setChanged(false);
                        holder.findTextView(R.id.see_more_tv).setText(activity.getResources().getString(R.string.see_all));
                    }
                }
            });
        } else {
            holder.findLinearLayout(R.id.text_content_ll).setVisibility(View.GONE);
        }

        // A single file gets a one-column grid, and two or more get three columns. A new layout
        // manager and adapter are set on every bind, and a post without files clears the adapter,
        // since the row may be recycled from another post.
        final List filePaths = active.dynamicFiles;
        if (filePaths != null && filePaths.size() > 0) {
             int spanCount = 3;
            if (filePaths.size() == 1) {
                spanCount = 1;
            }
            RecyclerView recyclerView = holder.findRecyclerView(R.id.recyclerView);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);

            // The author id travels with the file list into ActiveImageAdapter.
            BaseItemAdapter adapter = new ActiveImageAdapter(activity, filePaths, active.t_id);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The whole file list, the author id and the tapped index are handed to
                    // PayVideoDialog.checkAndOpen, which decides what opens.
                    PayVideoDialog.checkAndOpen(activity, filePaths, active.t_id, position);
                }
            });
        } else {
            holder.findRecyclerView(R.id.recyclerView).setAdapter(null);
        }
    }

    /**
     * Builds a bottom-anchored, screen-wide dialog offering report and cancel for the given
     * author.
     */
    private void showMoreDialog(int actorId) {
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_active_more_layout, null);

        bindDialogActions(contentView, dialog, actorId);

        dialog.setContentView(contentView);
        Point point = new Point();
        // The display size is measured so the dialog window's width can be set to the full screen
        // width in pixels.
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is not shown if the activity is already finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private void bindDialogActions(View contentView, final Dialog dialog, final int actorId) {
        contentView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.report_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen receives the author id; the dialog is dismissed after the
                // screen is started.
                Intent intent = new Intent(activity, ReportActivity.class);
                intent.putExtra("actor_id", actorId);
                activity.startActivity(intent);

                dialog.dismiss();
            }
        });
    }

    /**
     * Swaps in a new list and rebinds every row; bound listeners keep the beans they captured
     * until rebound.
     */
    public void setActives(List<ActiveBean> actives) {
        this.actives = actives;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes(int pos) {
        // Every position uses the same row layout.
        return R.layout.item_active_recycler_layout1;
    }
}
