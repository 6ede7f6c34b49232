/*
 * Binds each ActiveBean post into a feed row: author avatar, name, time, address, praise and
 * comment counts, follow label, expandable text and a media grid. bindItem sets the views and
 * attaches click handlers that start other activities or call praise, follow and cancelFollow.
 * Those network helpers post their parameters as one "param" value built by RequestParams. When
 * the response status is 1, they change both the row's views and the ActiveBean objects in items3.
 * Later binds read the beans, so the bean updates are what keep a recycled row showing the new
 * praise or follow state.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

public class ActiveAdapter extends BaseItemAdapter {

    /**
     * Host activity, used as the Glide context, the source of strings for label comparisons, the
     * dialog owner and the launcher for every started activity.
     */
    private Activity activity;
    /**
     * List that bindItem indexes by position and setAuthorFollow scans; it starts as the list
     * given to the constructor and replaceItems swaps it.
     */
    private List<ActiveBean> items3 ;

    public ActiveAdapter(Activity activity, List<ActiveBean> activeBeans) {
        super(activity, activeBeans);
        this.activity = activity;
        items3=activeBeans;
    }

    /**
     * Sends the praise request for one post. On status 1 it selects the heart image, adds one to
     * the number shown in tv, sets isPraise to 1 and raises praiseCount by one, then calls
     * notifyDataSetChanged so bindItem redraws from the bean; for example a count of 5 shows 6. A
     * null response or any other status leaves the views and the bean unchanged.
     */
    private void praise(final TextView tv, final ImageView iv, final ActiveBean activeBean) {
        Map<String, String> params = new HashMap<>();

        // The current user's id and the post id are the only two keys; buildRequestParams folds
        // them into the single "param" form field.
        params.put("userId", AppManager.getInstance().getUserIdString());
        params.put("dynamicId", String.valueOf(activeBean.dynamicId));
        String url = ApiUrls2.praiseUrl;
        OkHttpUtils.post().url(url).addParams(
                "param", RequestParams.buildRequestParams(params)
        ).build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        iv.setSelected(true);
                        // This parses the visible text rather than the bean, so it relies on
                        // heart_tv holding the plain integer that bindItem wrote from praiseCount.
                        tv.setText(String.valueOf(Integer.parseInt(tv.getText().toString().trim()) + 1));
                        activeBean.isPraise = 1;
                        activeBean.praiseCount += 1;
                        ToastUtil.showToast(R.string.heart_success);
                        // The rebind is what turns the heart red, since bindItem derives the heart
                        // color from isPraise and not from the selected state set above.
                        ActiveAdapter.this.notifyDataSetChanged();

                    }
                }
            };

        });



    }

    /** Sets isFollow on every loaded post of the author, so rebinding shows the new state. */
    private void setAuthorFollow(int userId, int isFollow) {
        for (ActiveBean bean : items3) {
            if (bean.t_id == userId) {
                bean.isFollow = isFollow;
            }
        }
    }

    /**
     * The label, selected state and the author's isFollow change here. The focus_tv click in
     * bindItem reads this label to choose follow or cancel next time.
     */
    private void cancelFollow(int coverFollowUserId, final TextView followTv) {
        // The request carries the current user's id and the author's id under the key coverFollow.
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserIdString());
        params.put("coverFollow", String.valueOf(coverFollowUserId));
        String url = ApiUrls2.cancelFollowUrl;
        OkHttpUtils.post().url(url).addParams(
                "param", RequestParams.buildRequestParams(params)
        ).build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        ToastUtil.showToast(R.string.cancel_focus_success);
                        // Updating the beans before the label keeps other rows by the same author
                        // in step when they are next bound.
                        setAuthorFollow(coverFollowUserId, 0);
                        followTv.setText(R.string.focus);
                        followTv.setSelected(false);
                    }
                }
            }

        });
    }

    /**
     * Counterpart of cancelFollow: posts the author's id under coverFollowUserId and, on status 1,
     * marks every loaded post of that author as followed, then switches followTv to the have_focus
     * label and selected state, which sends the next tap on it down the cancelFollow branch.
     */
    private void follow(int coverFollowUserId, final TextView followTv) {

        Map<String, String> params = new HashMap<>();
        params.put("userId", AppManager.getInstance().getUserIdString());
        params.put("coverFollowUserId", String.valueOf(coverFollowUserId));
        String url = ApiUrls2.followUrl;
        OkHttpUtils.post().url(url).addParams(
                "param", RequestParams.buildRequestParams(params)
        ).build().execute(new JsonCallback<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                if (response != null) {
                    if (response.m_istatus == 1) {
                        ToastUtil.showToast(R.string.focus_success);
                        setAuthorFollow(coverFollowUserId, 1);
                        followTv.setText(R.string.have_focus);
                        followTv.setSelected(true);

                    }
                }
            }


        });

    }

    /**
     * Shows text_content_ll only when t_content is non-empty and hides it otherwise, so a recycled
     * row never keeps the previous post's text block. The see_more_tv label is the only record of
     * whether the text is expanded: the ExpandTextView callbacks set it to see_all or collapse, or
     * hide it when the text fits, and the click handler compares it against see_all to decide
     * which way to switch.
     */
    private void bindTextContent(CommonViewHolder holder,ActiveBean activeBean) {
        String content = activeBean.t_content;
        if (!TextUtils.isEmpty(content)) {
            holder.findLinearLayout(R.id.text_content_ll).setVisibility(View.VISIBLE);
            holder.findExpandTextView(R.id.expand_tv).setText(content, false, new ExpandTextView.ExpandStateListener() {
                @Override
                public void onCollapsed() {
                    holder.findTextView(R.id.see_more_tv).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.see_more_tv).setText(activity.getResources().getString(R.string.see_all));
                }

                @Override
                public void onExpanded() {
                    holder.findTextView(R.id.see_more_tv).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.see_more_tv).setText(activity.getResources().getString(R.string.collapse));
                }

                @Override
                public void onNotOverflow() {
                    holder.findTextView(R.id.see_more_tv).setVisibility(View.GONE);
                }
            });

            holder.findTextView(R.id.see_more_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any label other than see_all, including collapse, leads to collapsing, so
                    // the two states alternate on each tap.
                    if (holder.findTextView(R.id.see_more_tv).getText().toString().trim().equals(activity.getResources().getString(R.string.see_all))) {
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
    }

    /**
     * Builds a bottom sheet for the author coverId with cancel and report actions.
     */
    private void showMoreDialog(final int coverId) {
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_active_more_layout, null);
        bindDialogActions(view, dialog, coverId);
        dialog.setContentView(view);
        // The window width is set to the display width, so the sheet spans the screen; BOTTOM
        // gravity and the animation style make it rise from the bottom edge.
        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().width = outSize.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(true);
        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // dialog is only shown while the activity is not finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
    /**
     * Cancel only dismisses; report starts ReportActivity with coverId as the "actor_id" extra and
     * then dismisses the sheet.
     */
    private void bindDialogActions(View view,final Dialog dialog, final int coverId) {
        TextView cancel_tv = view.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView report_tv = view.findViewById(R.id.report_tv);
        report_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,ReportActivity.class);
                intent.putExtra("actor_id", coverId);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    /**
     * Runs on every bind, including recycled rows, so each view's state is set in both branches
     * and every click listener is set again; setOnClickListener replaces the previous one, so
     * handlers capture the current item and holder.
     */
    @Override
    public void bindItem(final CommonViewHolder holder, int position) {


        final ActiveBean item = items3.get(position);
        RequestBuilder requestBuilder=Glide.with(activity).load(item.t_handImg).placeholder(R.drawable.default_head);
        requestBuilder.into(holder.findCircleImage(R.id.head_iv));
        holder.findTextView(R.id.nick_tv).setText(item.t_nickName);
        // A non-positive t_create_time hides time_tv instead of formatting it.
        if (item.t_create_time > 0) {
            String time = TimeUtils.formatFriendlyTime(item.t_create_time);
            holder.findTextView(R.id.time_tv).setText(time);
            holder.findTextView(R.id.time_tv).setVisibility(View.VISIBLE);
        } else {
            holder.findTextView(R.id.time_tv).setVisibility(View.GONE);
        }


        holder.findTextView(R.id.position_tv).setText(item.t_address);
        // The address view is hidden when t_address is null or empty.
        holder.findTextView(R.id.position_tv).setVisibility(!TextUtils.isEmpty(item.t_address) ? View.VISIBLE : View.GONE);
        holder.findTextView(R.id.heart_tv).setText(String.valueOf(item.praiseCount));
        // The heart color comes only from isPraise: 1 draws it red, and any other value applies a
        // transparent filter, which clears the red a recycled row may carry.
        if (item.isPraise == 1) {
            holder.findImageView(R.id.heart_iv).setColorFilter(Color.RED);
        } else {
            holder.findImageView(R.id.heart_iv).setColorFilter(Color.TRANSPARENT);
        }
        holder.findTextView(R.id.comment_tv).setText(String.valueOf(item.commentCount));
        // focus_tv text and selected state come from isFollow; the click handler below reads this
        // text back.
        holder.findTextView(R.id.focus_tv).setText(item.isFollow == 1 ? R.string.have_focus : R.string.focus);
        holder.findTextView(R.id.focus_tv).setSelected(item.isFollow == 1 ? true : false);
        bindTextContent(holder,item);
        final List files = item.dynamicFiles;
        // One file shows in a single-column video adapter, and two or more in a three-column image
        // grid. Both open through checkAndOpen with the author id and the tapped position. A null
        // or empty list clears the adapter here.
        if (files != null && files.size() > 0) {
            if(files.size()==1){
                RecyclerView videoRecyclerView = holder.findRecyclerView(R.id.recyclerView1);
                videoRecyclerView.setLayoutManager(new GridLayoutManager(activity,1));
                BaseItemAdapter activeVideoAdapter = new ActiveVideoAdapter(activity, files, item.t_id);
                videoRecyclerView.setAdapter(activeVideoAdapter);
                activeVideoAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        PayVideoDialog.checkAndOpen(activity,files,item.t_id,position);

                    }
                });


            }else{
                RecyclerView videoRecyclerView = holder.findRecyclerView(R.id.recyclerView1);

                videoRecyclerView.setLayoutManager(new GridLayoutManager(activity,3));
                BaseItemAdapter activeVideoAdapter = new ActiveImageAdapter(activity, files, item.t_id);
                videoRecyclerView.setAdapter(activeVideoAdapter);
                activeVideoAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        PayVideoDialog.checkAndOpen(activity,files,item.t_id,position);
                    }
                });

            }
        } else {
            holder.findRecyclerView(R.id.recyclerView1).setAdapter(null);
        }


        // The comment screen opens only for a positive dynamicId, passing the post id, the author
        // id and the current comment count as extras.
        holder.findLinearLayout(R.id.comment_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.dynamicId > 0) {
                    Intent intent = new Intent(activity, ActiveCommentActivity.class);
                    intent.putExtra("active_id", item.dynamicId);
                    intent.putExtra("actor_id", item.t_id);
                    intent.putExtra("comment_number", item.commentCount);
                    activity.startActivity(intent);
                }
            }
        });
        holder.findLinearLayout(R.id.heart_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isPraise 0 sends praise; otherwise a toast message is shown and no request
                // is sent from this row.
                if (item.isPraise == 0) {
                    praise(holder.findTextView(R.id.heart_tv), holder.findImageView(R.id.heart_iv), item);
                } else {
                    ToastUtil.showToastMessage("不能重复点赞");
                }
            }
        });

        // Chat starts only for a positive author id, using the post's nickname, t_idcard and
        // avatar.
        holder.findImageView(R.id.text_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = item.t_id;
                if (userId > 0) {
                    ChatLauncher.startChat(activity, item.t_nickName, userId, item.t_idcard, item.t_handImg);
                }
            }
        });
        // Only a positive author id is acted on. A label equal to the focus string sends follow,
        // and any other label, such as have_focus, sends cancelFollow; the TextView passed in is
        // the one whose label the callback rewrites.
        holder.findTextView(R.id.focus_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int coverId = item.t_id;
                if (coverId > 0) {
                    if (holder.findTextView(R.id.focus_tv).getText().toString().trim().equals(activity.getResources().getString(R.string.focus))) {
                        follow(coverId, holder.findTextView(R.id.focus_tv));
                    } else {
                        cancelFollow(coverId, holder.findTextView(R.id.focus_tv));
                    }
                }
            }
        });
        // The avatar tap opens the author's profile with no id check, unlike the other handlers.
        holder.findCircleImage(R.id.head_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoActivity.start(activity, item.t_id);
            }
        });
        // The more menu opens only for a positive author id, which the dialog passes on to the
        // report screen.
        holder.findLinearLayout(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int coverId = item.t_id;
                if (coverId > 0) {
                    showMoreDialog(coverId);
                }
            }
        });
    }
    /**
     * Swaps the list that bindItem reads and rebinds every row; the reference is stored as given.
     */
    public void replaceItems(List<ActiveBean> items) {

        items3 = items;
        notifyDataSetChanged();
    }

    /**
     * Every view type uses the same row layout.
     */
    @Override
    public int getLayoutRes(int type) {
        return R.layout.item_active_recycler_layout;
    }

}
