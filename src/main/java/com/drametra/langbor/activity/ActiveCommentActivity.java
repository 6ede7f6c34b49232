/*
 * Shows the paged comment list of one community post and lets the user delete a comment or post a
 * new one. onContentAdded calls readIntent, which reads the post id, author id and starting count
 * from the Intent and may start the first page-1 load. initListeners then wires the refresh layout
 * and creates the adapter that the load callbacks fill. loadComments posts to the comment-list
 * endpoint and merges each returned page into the shared comments list and page counter. The
 * refresh listener and deleteComment reload page 1, while load-more asks for page + 1. sendComment
 * posts the typed text and closes the screen on success.
 */
package com.drametra.langbor.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.ActiveCommentBean;
import com.drametra.langbor.bean.PageBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

import app.adapter.ActiveCommentAdapter;

import app.chat2.JsonCallback;

import app.util.RequestParams;
import app.util.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.Call;

/**
 * 社区评论列表
 */
public class ActiveCommentActivity extends BaseActivity1 {

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.number_tv)
    TextView mNumberTv;

    @BindView(R.id.comment_et)
    EditText mCommentEt;

    /**
     * Post id from the "active_id" extra, sent as dynamicId in list and send requests; 0, the
     * value when the extra is missing, skips the first load.
     */
    private int activeId;
    /**
     * Id from the "actor_id" extra, sent as coverUserId when a comment is posted.
     */
    private int actorId;

    /**
     * Last page merged into comments: a refresh response sets it to 1 and each load-more response
     * raises it by one, so load-more requests page + 1.
     */
    private int page = 1;

    private ActiveCommentAdapter adapter;

    /**
     * Rows of every page loaded so far; cleared on refresh and handed whole to the adapter after
     * each merge.
     */
    private List<ActiveCommentBean> comments = new ArrayList<>();

    /**
     * Count shown in mNumberTv, seeded from the "comment_number" extra and lowered by one per
     * successful delete without going below 0.
     */
    private int commentCount;

    /**
     * Closes the soft keyboard only when the field has focus and the input method is active; any
     * exception is printed and swallowed, so the caller carries on either way.
     */
    private void hideKeyboard(EditText editText) {
        try {
            if (editText != null && editText.hasFocus()) {
                InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null && inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(
                            editText.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of comments. isRefresh decides whether the result replaces or extends
     * comments, and whether finishRefresh or finishLoadMore ends the indicator. The page argument
     * only goes into the request; the field page changes in the response handler.
     */
    private void loadComments(final RefreshLayout refreshLayout, final boolean isRefresh, final int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("dynamicId", String.valueOf(activeId));
        params.put("page", String.valueOf(page));

        // All parameters are packed into the single "param" form field by
        // RequestParams.buildRequestParams rather than sent one by one.
        OkHttpUtils.post()
                .url(ApiUrls.commentListUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse<PageBean<ActiveCommentBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                        // Ends whichever indicator this request started, so the layout can accept
                        // the next pull after a network failure.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse<PageBean<ActiveCommentBean>> response, int id) {
                        // An m_istatus of 1 marks success; any other status, or a null response,
                        // shows the system error toast.
                        if (response != null && response.m_istatus == 1) {
                            PageBean<ActiveCommentBean> pageBean = response.m_object;
                            // A null page object or null data list skips the list update and falls
                            // through to end the indicator below, with no toast.
                            if (pageBean != null) {
                                List<ActiveCommentBean> commentList = pageBean.data;
                                if (commentList != null) {
                                    int size = commentList.size();
                                    if (isRefresh) {
                                        // Resetting the counter to 1 makes the next load-more ask
                                        // for page 2.
                                        ActiveCommentActivity.this.page = 1;
                                        comments.clear();
                                        comments.addAll(commentList);
                                        adapter.setComments(comments);
                                        refreshLayout.finishRefresh();
                                        // A full first page of at least 10 rows enables load-more;
                                        // a shorter one leaves the setting as it was and is marked
                                        // no-more-data below.
                                        if (size >= 10) {
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else {
                                        // Advances by one per successful load-more instead of
                                        // copying the requested number, e.g. when page 3 arrives,
                                        // page goes from 2 to 3.
                                        ActiveCommentActivity.this.page++;
                                        comments.addAll(commentList);
                                        adapter.setComments(comments);
                                        // Only a full page ends load-more normally; a short one is
                                        // ended by finishLoadMoreWithNoMoreData instead.
                                        if (size >= 10) {
                                            refreshLayout.finishLoadMore();
                                        }
                                    }
                                    // Fewer than 10 rows is taken as the last page, e.g. 7 rows on
                                    // page 2 stop further load-more; an empty refresh lands here
                                    // too.
                                    if (size < 10) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    // Returning here keeps the fall-through below, which handles a
                                    // missing page or list, from ending the indicator a second
                                    // time.
                                    return;
                                }
                            }
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {
                            ToastUtil.showToast(R.string.system_error);
                            if (isRefresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Deletes one comment by id. On success it lowers the shown count and reloads from page 1 so
     * the list matches the server; on a non-success status it shows the delete failure toast.
     */
    private void deleteComment(final String commentId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("commentId", commentId);

        OkHttpUtils.post()
                .url(ApiUrls.deleteCommentUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToast(R.string.delete_success);
                            // The guard keeps the displayed count from going negative when the
                            // starting extra was 0.
                            if (commentCount > 0) {
                                commentCount--;
                                mNumberTv.setText(String.valueOf(commentCount));
                            }
                            // Passes mRefreshLayout because no pull gesture supplied a layout; the
                            // refresh branch then replaces the whole list.
                            loadComments(mRefreshLayout, true, 1);
                        } else {
                            ToastUtil.showToast(R.string.delete_fail);
                        }
                    }
                });
    }

    /**
     * Pull-to-refresh reloads page 1 and load-more asks for the page after the field page. It also
     * creates the adapter that loadComments' callback fills and routes its delete events to
     * deleteComment.
     */
    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadComments(refreshlayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadComments(refreshlayout, false, page + 1);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(layoutManager);
        adapter = new ActiveCommentAdapter(this);
        mContentRv.setAdapter(adapter);
        adapter.setOnDeleteListener(new ActiveCommentAdapter.CommentDeleteListener() {
            @Override
            public void onDelete(String commentId) {
                deleteComment(commentId);
            }
        });
    }

    /**
     * Each extra defaults to 0; the count is shown right away, and the first page is requested
     * only for a positive post id.
     */
    private void readIntent(){
        activeId = getIntent().getIntExtra("active_id",0);
        actorId = getIntent().getIntExtra("actor_id",0);
        commentCount = getIntent().getIntExtra("comment_number",0);
        mNumberTv.setText(""+commentCount);
        if(activeId>0) {
            loadComments(mRefreshLayout, true, 1);
        }
    }

    /**
     * Posts the trimmed text for the post and its author; empty or whitespace-only input shows a
     * prompt and sends nothing. On success the keyboard is hidden and the screen finishes rather
     * than reloading the list. On error or a non-success status the failure toast is shown and the
     * typed text stays.
     */
    private void sendComment(){
        String commentImpl = mCommentEt.getText().toString().trim();
        if(TextUtils.isEmpty(commentImpl)){
            ToastUtil.showToast(R.string.please_input_comment);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserId_2());
        params.put("coverUserId", String.valueOf(actorId));
        params.put("comment", commentImpl);
        params.put("dynamicId", String.valueOf(activeId));

        OkHttpUtils.post()
                .url(ApiUrls.sendCommentUrl)
                .addParams("param", RequestParams.buildRequestParams(params))
                .build()
                .execute(new JsonCallback<BaseResponse>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.comment_fail_one);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            ToastUtil.showToast(R.string.comment_success_one);
                            hideKeyboard(mCommentEt);
                            finish();
                        } else {
                            ToastUtil.showToast(R.string.comment_fail_one);
                        }
                    }
                });
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        readIntent();
        initListeners();
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_active_comment_layout);
    }

    /**
     * top_v closes the screen and send_iv posts the comment; ActiveCommentActivity_ViewBinding
     * routes both views' clicks here.
     */
    @OnClick({R.id.top_v, R.id.send_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_v: {
                finish();
                break;
            }
            case R.id.send_iv: {
                sendComment();
                break;
            }
        }
    }
}
