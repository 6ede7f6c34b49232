/*
 * Lists one mentor's courses of a given type as a vertical, paged list with pull-to-refresh and
 * load-more. loadData reads the filters from the hosting CourseAbleDetilActivity and then fires
 * the first request. Each later gesture sets page and isLoadMore before calling loadCourses again.
 * Replies reach onSuccess2 under request id 20026, where non-empty pages are merged into
 * courseList and an empty first page shows the no-data view. A failed load-more steps page back,
 * so the same page is asked for next time.
 */
package com.drametra.langbor.fragment.wisdom;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.activity.wisdom.CourseAbleDetilActivity;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.love.CourseListBean;
import com.drametra.langbor.databinding.FragmentTeacgingListBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.CourseListAdapter;

import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.image.ApiClient;
import app.image.ResponseListener;

import api.ApiUrls;

import org.json.JSONObject;

public class TeachingFragment extends BaseNewFragment<FragmentTeacgingListBinding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {

    public CourseListAdapter adapter;

    private int page = 1;
    /**
     * Copied from the host in loadData; until then courseType is 0 and mentorId is null.
     */
    public int courseType = 0;
    public List<CourseListBean> courseList = new ArrayList<>();
    private boolean isLoadMore = false;
    public int pageSize = 10;

    public String mentorId;

    @Override
    protected void loadData() {
        // The cast throws if any other activity hosts this fragment; with no host attached, no
        // request is made.
        CourseAbleDetilActivity activity = (CourseAbleDetilActivity) getActivity();
        if (activity != null) {
            courseType = activity.courseType;
            mentorId = activity.mentorId;
            loadCourses();
        }
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        binding.videoRv.setLayoutManager(linearLayoutManager);
        binding.videoRv.setHasFixedSize(true);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);

        // The adapter is bound to the field list that appendCourses mutates in place.
        adapter = new CourseListAdapter(getContext(), courseList);
        binding.videoRv.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isLoadMore = false;
        page = 1;
        loadCourses();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page rises before the request; both failure paths below undo this step.
        page++;
        loadCourses();
    }

    public void loadCourses() {
        Map<String, Object> map = ApiClient.userParams();
        map.put("courseType", String.valueOf(courseType));
        map.put("size", String.valueOf(pageSize));
        map.put("page", String.valueOf(page));
        // mentorId goes in as it is, possibly null, while the numeric values are turned into
        // strings.
        map.put("mentorId", mentorId);
        ApiClient.postRequest(ApiUrls.mentorCourseUrl, map, 20026, this);
    }

    @Override
    public void onSuccess2(JSONObject object, int id, ApiResult result) {
        if (object != null && result != null && !EmptyUtil.isEmptyString(result.getCode())) {
            if ("1".equals(result.getCode())) {
                switch (id) {
                    case 20026:
                        // This local list shadows the field of the same name and holds only this
                        // reply's page; the field changes only through appendCourses.
                        List<CourseListBean> courseList = JsonParser.parseCourseList(object);
                        if (!EmptyUtil.isEmptyList(courseList)) {
                            binding.noDataView.setVisibility(View.GONE);
                            appendCourses(courseList);
                        } else {
                            // Only an empty first page shows the no-data view; an empty later page
                            // leaves the list as it is.
                            if (page == 1) {
                                binding.noDataView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            } else {
                // A server error during load-more steps the page back. A failed request for page 3
                // leaves page at 2, so the next load-more asks for 3 again; the check keeps page
                // at 1 or above.
                if (isLoadMore && page > 1) {
                    page--;
                }
                ToastUtil.showToastMessage(result.getMsg());
            }
        }
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onError2(Exception e) {
        // The same rollback applies when the request fails with an exception.
        if (isLoadMore && page > 1) {
            page--;
        }
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onFinish2() {
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    private void appendCourses(List<CourseListBean> courses) {
        // Refresh and first load replace the rows; load-more appends them.
        if (!isLoadMore) {
            courseList.clear();
        }
        courseList.addAll(courses);
        adapter.setCourses(courseList);
    }
}
