/*
 * Shows the current user's album as a three-column grid with pull-to-refresh and paged loading,
 * with each request sent as a POST whose parameters are packed into one 'param' field.
 * onContentAdded calls initTitleBar, which reads the intent extras, sets up the camera button that
 * opens UploadActivity, and then calls initListAndRefresh to wire the refresh listeners and the
 * adapter. Fetching goes through loadAlbums, which fills the shared albumList and keeps pageNumber
 * up to date. onResume, a refresh, a successful delete and a successful cover change each call it
 * for page 1. The adapter's delete and set-cover actions come back to deletePhoto and
 * setAlbumCover.
 */
package com.drametra.langbor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;
import com.drametra.langbor.base.BaseResponse;
import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.bean.AlbumResponseBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.AlbumAdapter3;

import api.ApiUrls2;

import app.util.ScreenUtils;
import app.util.LogUtils;
import app.util.RequestParams;
import app.util.ToastUtil;

import app.chat2.JsonCallback;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Call;
import okhttp3.Request;

public class UserAlbumListActivity extends BaseActivity1 {
    @BindView(R.id.content_rv)
    RecyclerView mContentRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Last page that loaded successfully. It resets to 1 on refresh and goes up only after a
     * load-more succeeds, so a failed load-more asks for the same page again.
     */
    private int pageNumber = 1;
    /**
     * Backing list passed to the adapter after each load. A refresh replaces its contents and a
     * load-more appends to it.
     */
    private List<AlbumBean> albumList = new ArrayList<>();
    private AlbumAdapter3 adapter;
    /**
     * Default -1 means no filter, because loadAlbums sends 'type' only when this is 0 or more. The
     * 'type' intent extra overwrites it, and it is forwarded to UploadActivity.
     */
    private int albumType = -1;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_user_album_list_layout);
    }

    @Override
    protected void onContentAdded() {
        initTitleBar();
    }

    private void initTitleBar() {
        // Keeps -1 when the launching intent has no 'type' extra.
        albumType = getIntent().getIntExtra("type", albumType);
        // Falls back to the generic album title when the 'title' extra is missing or empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {

            LogUtils.logMessage(getIntent().getStringExtra("title"));
            setTitle(getIntent().getStringExtra("title"));
        } else {
            setTitle(getString(R.string.album));
        }
        mTitleRightView.setBackgroundResource(R.drawable.active_camera);
        mTitleRightView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                mTitleRightView.getLayoutParams();
        // Converts 15 dp to pixels, so the camera button's right margin scales with screen
        // density.
        layoutParams.rightMargin = ScreenUtils.dpToPx(getApplicationContext(),
                15.0F);
        mTitleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UploadActivity.class);
                intent.putExtra("type", albumType);
                startActivity(intent);
            }
        });
        // The listeners and adapter are set here, before onResume starts the first loadAlbums that
        // calls adapter.setAlbums.
        initListAndRefresh();
    }

    private void initListAndRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadAlbums(refreshLayout, true, 1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last successful one. For example, after pages 1 and
                // 2 have loaded, pageNumber is 2 and this requests page 3.
                loadAlbums(refreshLayout, false, pageNumber + 1);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mContentRv.setLayoutManager(gridLayoutManager);
        // Anonymous adapter that sends its delete and set-cover actions to this activity's network
        // calls.
        adapter = new AlbumAdapter3(this) {
            @Override
            protected void deleteAlbum(AlbumBean albumBean) {
                deletePhoto(albumBean);
            }

            @Override
            protected void setVideoCover(AlbumBean albumBean) {
                setAlbumCover(albumBean);
            }
        };
        mContentRv.setAdapter(adapter);
    }

    /**
     * Posts the user id and the album's t_id to make that item the cover. A loading dialog shows
     * from onBefore until onAfter.
     */
    private void setAlbumCover(AlbumBean albumBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("albumId", albumBean.t_id);
        OkHttpUtils.post().url(ApiUrls2.SET_ALBUM_COVER)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        // Success needs status 1 and a message that contains the localized success
                        // string. Only then is the message shown and page 1 reloaded. Status 1
                        // with any other message shows nothing.
                        if (response != null && response.m_istatus == 1) {
                            String message = response.m_strMessage;
                            if (!TextUtils.isEmpty(message) && message.contains(getResources()
                                    .getString(R.string.success_str))) {
                                ToastUtil.showToastMessage(message);
                                loadAlbums(mRefreshLayout, true, 1);
                            }
                        } else {
                            // Any status other than 1, or a null response, shows a fixed failure
                            // text.
                            ToastUtil.showToastMessage("设置失败");
                        }
                    }
                });

    }

    /**
     * Uses the same request pattern as setAlbumCover, but sends t_id as a string under 'photoId'.
     * On success it reloads the grid from page 1 instead of removing the item locally.
     */
    private void deletePhoto(AlbumBean albumBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("photoId", String.valueOf(albumBean.t_id));
        OkHttpUtils.post().url(ApiUrls2.DELETE_ALBUM_PHOTO)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse>() {
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.showToast(R.string.system_error);
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            String message = response.m_strMessage;
                            if (!TextUtils.isEmpty(message) && message.contains(getResources()
                                    .getString(R.string.success_str))) {
                                ToastUtil.showToastMessage(message);
                                loadAlbums(mRefreshLayout, true, 1);
                            }
                        } else {
                            ToastUtil.showToast(R.string.delete_fail);
                        }
                    }
                });
    }

    /**
     * Fetches one page. With refresh true it replaces the list and resets pageNumber; with false
     * it appends. The refreshLayout passed in is the one whose spinner gets finished.
     */
    private void loadAlbums(RefreshLayout refreshLayout, boolean refresh, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("page", page);
        if (albumType >= 0) {
            params.put("type", albumType);
        }

        OkHttpUtils.post().url(ApiUrls2.USER_ALBUM_LIST)
                .addParams("param", RequestParams.buildRequestParams(params)).build()
                .execute(new JsonCallback<BaseResponse<AlbumResponseBean<AlbumBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A callback can arrive after the activity has started finishing.
                        // Returning early skips the toast and keeps the code from touching views.
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(R.string.system_error);
                        if (refresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse<AlbumResponseBean<AlbumBean>> response,
                                           int id) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.m_istatus == 1) {
                            AlbumResponseBean<AlbumBean> data = response.m_object;
                            if (data != null) {
                                List<AlbumBean> albumBeans = data.data;
                                if (albumBeans != null) {
                                    // A page of 10 or more items counts as full, meaning more may
                                    // follow.
                                    int count = albumBeans.size();

                                    if (refresh) {
                                        pageNumber = 1;
                                        albumList.clear();
                                        albumList.addAll(albumBeans);
                                        adapter.setAlbums(albumList);


                                        // Load-more is switched on whenever the refreshed list is
                                        // not empty, even for a short page. The count check
                                        // further down then marks it as having no more data.
                                        if (albumList.size() > 0) {
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }
                                        refreshLayout.finishRefresh();

                                        if (count >= 10) {// full page, more may follow
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    } else {
                                        // pageNumber moves forward only here, after an append has
                                        // succeeded.
                                        pageNumber++;
                                        albumList.addAll(albumBeans);
                                        adapter.setAlbums(albumList);
                                        if (count >= 10) {// full page, more may follow
                                            refreshLayout.finishLoadMore();
                                        }
                                    }

                                    // Runs in both modes. A load-more that returns 7 items skips
                                    // finishLoadMore and ends here as no more data. A refresh that
                                    // returns 7 items first enables load-more and is then marked
                                    // as having no more data.
                                    if (count < 10) {// short page, no more data
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }

                                }
                            } else {
                                // A success status with no data object is treated as a failure,
                                // and the spinner for the current mode is stopped.
                                ToastUtil.showToast(R.string.system_error);
                                if (refresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }

                        } else {
                            // A failed status or a null response stops the spinner for the current
                            // mode, so it does not keep spinning.
                            ToastUtil.showToast(R.string.system_error);
                            if (refresh) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    /**
     * Launch helper. The 'type' value goes straight into albumType, so a negative value means the
     * list is not filtered.
     */
    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, UserAlbumListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on each resume. This covers the first display and coming back from
        // UploadActivity after an upload.
        loadAlbums(mRefreshLayout, true, 1);
    }
}
