/*
 * Builds a recommendation screen from four server feeds (course categories, recommended mentors,
 * recommended courses and banners) and fills a five-column category grid, a horizontal mentor
 * strip, a two-column course grid and a banner. initData fires all four requests at once, and each
 * reply comes back through onSuccess2 tagged with the integer id given to postRequest, which picks
 * the parser and the target view. Pull-to-refresh reloads mentors and courses from page 1, while
 * load-more only advances the course page. So page and isLoadMore are state shared between those
 * gestures and the course reply handler.
 */
package com.drametra.langbor.fragment.wisdom;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.CourseAbleActivity;
import com.drametra.langbor.activity.wisdom.CourseAbleListActivity;
import com.drametra.langbor.activity.wisdom.CourseListActivity;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.BannerBean;
import com.drametra.langbor.bean.CouserBean;
import com.drametra.langbor.bean.love.CourseListBean;
import com.drametra.langbor.bean.love.RecommendBean;
import com.drametra.langbor.databinding.FragmentRecommendListBinding;
import com.drametra.langbor.view.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.RecommendAdapter;
import app.adapter.CourseCoverAdapter;
import app.adapter.RecommendAdapter2;

import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import app.update.BannerViewModel;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.image.ApiClient;
import app.image.ResponseListener;

import api.ApiUrls;
import api.ApiUrls2;

import org.json.JSONObject;

/**
 * The class acts as its own refresh, load-more, click and network callback, so every request id
 * funnels into the single onSuccess2 below.
 */
public class RecommendFragment extends BaseNewActivity<FragmentRecommendListBinding> implements OnRefreshListener, OnLoadMoreListener, ResponseListener {

    /**
     * Stays null until initView runs, yet the banner branch of onSuccess2 dereferences it.
     */
    public BannerViewModel viewModel;
    /**
     * Sent by all three paged requests, raised only by onLoadMore and reset only by onRefresh.
     * Mentors and banners are only requested while it is 1; only courses see higher pages.
     */
    private int page = 1;
    /**
     * Tells appendCourses whether to keep the shown course rows (load-more) or clear them first
     * (first load and refresh).
     */
    private boolean isLoadMore = false;
    public int pageSize = 10;
    /**
     * Reassigned as a new list by each non-empty-or-empty mentor reply, which is why
     * setupRecommendAdapter builds a new adapter each time.
     */
    public List<RecommendBean> recommendList = new ArrayList<>();
    /**
     * The same list object is handed to CourseCoverAdapter in initView; appendCourses mutates it
     * in place and passes it back.
     */
    public List<CourseListBean> courseList = new ArrayList<>();
    public RecommendAdapter recommendAdapter;

    public CourseCoverAdapter videoAdapter;
    /**
     * The category click handler reads this list by position, so it must match what listAdapter
     * was built with.
     */
    public List<CouserBean> couserList = new ArrayList<>();

    public RecommendAdapter2 listAdapter;

    @Override
    public void initData() {
        loadCategories();
        loadList();
        loadCourses();
        loadBanners();
    }

    @Override
    public void initView() {
        viewModel = new ViewModelProvider(this).get(BannerViewModel.class);
        viewModel.setFragment(RecommendFragment.this);
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.textNameHot.setOnClickListener(this);
        binding.textDescMore.setOnClickListener(this);
        binding.textDesc.setOnClickListener(this);
        binding.include.titleTextTv.setText("情感导师");
        binding.include.titleLeftBtn.setOnClickListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        binding.videoRv.addItemDecoration(new GridSpaceItemDecoration(2, 10, 10));
        binding.videoRv.setLayoutManager(gridLayoutManager);
        binding.videoRv.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 5);
        binding.rvList.setLayoutManager(gridLayoutManager2);
        binding.rvList.addItemDecoration(new GridSpaceItemDecoration(5, 10, 15));

        // The mentor strip gets its adapter only in setupRecommendAdapter, once a non-empty mentor
        // reply arrives.
        LinearLayoutManager recommandManager = new LinearLayoutManager(this);
        recommandManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerview.setLayoutManager(recommandManager);
        binding.recyclerview.setHasFixedSize(true);

        // Only the course grid gets an adapter up front, bound to the shared empty list, so
        // appendCourses can refresh it later; the category grid also waits for its first non-empty
        // reply.
        videoAdapter = new CourseCoverAdapter(this, courseList);
        binding.videoRv.setAdapter(videoAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isLoadMore = false;
        page = 1;
        loadList();
        loadCourses();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page rises before the request, e.g. from 1 to 2, so the course call sends page=2;
        // the mentor strip is left as it is.
        page++;
        loadCourses();
    }

    private void loadList() {
        // Both loadList and loadCourses show the dialog, and every callback calls
        // stopProgressDialog, whichever reply comes first.
        showProgressDialog(this, false);
        Map<String, Object> map = ApiClient.userParams();

        map.put("size", String.valueOf(pageSize));
        map.put("page", String.valueOf(page));
        ApiClient.postRequest(ApiUrls.recommendMentorUrl, map, 20021, this);
    }


    private void loadCategories() {
        Map<String, Object> map = ApiClient.userParams();
        ApiClient.postRequest(ApiUrls.courseSubjectUrl, map, 20019, this);
    }

    private void loadCourses() {
        showProgressDialog(this, false);
        Map<String, Object> map = ApiClient.userParams();
        map.put("size", String.valueOf(pageSize));
        map.put("page", String.valueOf(page));
        ApiClient.postRequest(ApiUrls.recommendCourseUrl, map, 20022, this);
    }

    private void loadBanners() {
        Map<String, Object> map = ApiClient.userParams();
        map.put("size", String.valueOf(pageSize));
        map.put("page", String.valueOf(page));
        ApiClient.postRequest(ApiUrls2.bannerUrl, map, 10007, this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button and the two description labels have cases; any other registered
        // view falls through with no action.
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.text_desc:
                startActivity(new Intent(this, CourseAbleActivity.class));
                break;
            case R.id.text_desc_more:
                startActivity(new Intent(this, CourseListActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject object, int id, ApiResult result) {
        // A reply with a null body, a null result or an empty code changes nothing, but the dialog
        // and refresh indicators are still closed at the end.
        if (object != null && result != null && !EmptyUtil.isEmptyString(result.getCode())) {
            // Only code "1" counts as success; any other code shows the server message as a toast
            // and leaves every list as it was.
            if ("1".equals(result.getCode())) {
                switch (id) {
                    case 10007:
                        List<BannerBean> beans = JsonParser.parseMentorList(object);
                        if (!EmptyUtil.isEmptyList(beans)) {
                            viewModel.setupBanner(beans);
                        }
                        break;
                    case 20022:
                        // A non-empty page goes to appendCourses. An empty page after two
                        // load-mores (page 3) tells the footer there is no more data, while an
                        // empty page 1 leaves the shown rows untouched.
                        List<CourseListBean> list = JsonParser.parseCourseList(object);
                        if (!EmptyUtil.isEmptyList(list)) {
                            appendCourses(list);
                        } else {
                            if (page > 1) {
                                binding.refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        break;
                    case 20019:
                        couserList = JsonParser.parseCouserList(object);

                        // The grid and its click handler are built only for a non-empty category
                        // list.
                        if (!EmptyUtil.isEmptyList(couserList)) {
                            setupListAdapter();
                        }
                        break;
                    case 20021:
                        // Mentor results replace the list rather than append.
                        recommendList = JsonParser.parseRecommendList(object);
                        if (!EmptyUtil.isEmptyList(recommendList)) {
                            setupRecommendAdapter();
                        }
                        break;
                }
            } else {
                ToastUtil.showToastMessage(result.getMsg());
            }
        }
        // Runs for every reply, matched id or not, so any pull or load-more gesture is always
        // ended.
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    public void setupRecommendAdapter() {
        // A fresh adapter is made rather than notifying the old one, because recommendList is a
        // new object after each mentor reply.
        recommendAdapter = new RecommendAdapter(this, recommendList);
        binding.recyclerview.setAdapter(recommendAdapter);
    }

    @Override
    public void onError2(Exception e) {
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onFinish2() {
        // Repeats the same cleanup, so it does not matter which callback ends a request.
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Banner auto-play is paused while the screen is hidden and started again in onResume.
        if (binding.myBanner != null) {
            binding.myBanner.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (binding.myBanner != null) {
            binding.myBanner.start();
        }
    }

    private void appendCourses(List<CourseListBean> beans) {
        // On first load or refresh with, say, 10 rows shown, the 10 are cleared before the new
        // ones are added; on load-more, the new rows follow them.
        if (!isLoadMore) {
            courseList.clear();
        }
        courseList.addAll(beans);
        videoAdapter.setCourses(courseList);
    }

    private void setupListAdapter() {
        listAdapter = new RecommendAdapter2(this, couserList);
        binding.rvList.setAdapter(listAdapter);
        // A new listener is attached on each rebuild. It reads couserList at tap time by the
        // tapped position.
        listAdapter.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                Intent intent = new Intent(RecommendFragment.this, CourseAbleListActivity.class);
                // The tapped category is passed under key "couserBean", so CouserBean has to be a
                // type Intent extras accept.
                intent.putExtra("couserBean", couserList.get(position));
                startActivity(intent);
            }
        });
    }
}
