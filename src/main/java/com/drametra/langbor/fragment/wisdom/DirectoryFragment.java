/*
 * Loads the lesson directory for the host TeachingActivity's course and shows it as a horizontal
 * chapter strip above a vertical section list. loadData picks one of three requests by courseType,
 * and onSuccess2 routes the reply by request type. A 20002 reply gives one OneBean, shown alone
 * with the strip hidden; a 20029 reply gives a chapter list, and its first chapter is shown. The
 * playing position starts from the activity's TeachingViewModel and is then kept current by
 * IntPairHolder events. EventBus registration runs from initView to onDestroy.
 */
package com.drametra.langbor.fragment.wisdom;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.activity.wisdom.TeachingActivity;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.DirectoryBean;
import com.drametra.langbor.bean.love.CourseAbleBean;
import com.drametra.langbor.bean.love.OneBean;
import com.drametra.langbor.databinding.FragmentDirectoryBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;

import app.adapter.SectionAdapter;
import app.adapter.SeasonTabAdapter;

import app.callback.OneBeanCallback;

import app.image.ApiClient;
import app.image.ResponseListener;

import app.model.IntPairHolder;

import app.update.TeachingViewModel;

import app.util.EmptyUtil;
import app.util.JsonParser;
import app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DirectoryFragment extends BaseNewFragment<FragmentDirectoryBinding> implements ResponseListener {

    /**
     * Playing section and unit indexes, passed to every new SectionAdapter so a rebuilt list still
     * highlights the current item.
     */
    public int sectionIndex;
    public int unitIndex;

    public SectionAdapter sectionAdapter;
    public OneBean oneBean;
    public SeasonTabAdapter chapterAdapter;
    public CourseAbleBean courseBean;
    /**
     * Static, so the last callback given to newInstance is shared by every instance.
     */
    public static OneBeanCallback listener;
    /**
     * Replaced wholesale by each 20029 reply; showSection indexes into it.
     */
    public List<DirectoryBean> directoryItems = new ArrayList<>();


    public static Fragment newInstance(OneBeanCallback l) {
        listener = l;
        return new DirectoryFragment();
    }


    private void loadCourseDirectory() {
        showProgressDialog(getActivity(), false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("courseId", courseBean.id);
        // Shares request type 20029 with loadSectionDirectory, so both replies are parsed as a
        // chapter list.
        ApiClient.postRequest(ApiUrls.specialColumnUrl, params, 20029, this);
    }

    private void loadChapterDirectory() {
        showProgressDialog(getActivity(), false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("courseId", courseBean.id);
        // A 20002 reply is parsed as a single OneBean and shown without chapters.
        ApiClient.postRequest(ApiUrls.oneCourseInfoUrl, params, 20002, this);
    }

    private void loadSectionDirectory() {
        showProgressDialog(getActivity(), false);
        Map<String, Object> params = ApiClient.userParams();
        params.put("courseId", courseBean.id);
        ApiClient.postRequest(ApiUrls.seriesCourseUrl, params, 20029, this);
    }

    /**
     * The one course is wrapped in a one-element list for SectionAdapter, and the chapter strip is
     * hidden because there is nothing to choose between.
     */
    private void showSingleSection() {
        binding.recyclerview.setVisibility(View.GONE);
        List<OneBean> list = new ArrayList<>();
        list.add(oneBean);
        sectionAdapter = new SectionAdapter(this, list, sectionIndex, unitIndex);
        binding.rvList.setAdapter(sectionAdapter);
    }

    private void setupDirectoryList() {
        chapterAdapter = new SeasonTabAdapter(getContext(), directoryItems);
        binding.recyclerview.setAdapter(chapterAdapter);
        // A tap marks the chapter selected, redraws the strip to move the highlight, then swaps
        // the section list to that chapter.
        chapterAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chapterAdapter.setSelectedIndex(position);
                chapterAdapter.notifyDataSetChanged();
                showSection(position);
            }
        });
        // Index 0 exists here because setupDirectoryList runs only after a non-empty list was
        // checked.
        showSection(0);
    }

    public void showSection(int p) {
        // A new adapter is built on each call, carrying the current playing indexes; p must be a
        // valid index into directoryItems.
        sectionAdapter = new SectionAdapter(this, directoryItems.get(p).courseSectionInfo, sectionIndex, unitIndex);
        binding.rvList.setAdapter(sectionAdapter);
    }


    @Override
    protected void initView() {
        // Registration has no guard, so a second initView before onDestroy would make EventBus
        // throw.
        EventBus.getDefault().register(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());//创建布局管理
        // Horizontal for the chapter strip; the section list below is vertical.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerview.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());//创建布局管理
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rvList.setLayoutManager(layoutManager1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntPairHolder data) {
        // first is the section and second the unit; they are stored even when no adapter exists
        // yet, so the next adapter starts with them.
        sectionIndex = data.first;
        unitIndex = data.second;
        if (sectionAdapter != null) {
            sectionAdapter.setPlayingSection(data.first, data.second);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {

        TeachingActivity parentActivity = (TeachingActivity) getActivity();
        if (parentActivity != null) {
            courseBean = parentActivity.courseAbleBean;
            TeachingViewModel viewModel = parentActivity.teachingViewModel;
            sectionIndex = viewModel.currentId;
            unitIndex = viewModel.playState;
            // A courseType other than 1, 2 or 3 sends no request and leaves the directory empty.
            switch (courseBean.courseType) {
                case 1:
                    loadChapterDirectory();
                    break;
                case 2:
                    loadCourseDirectory();
                    break;
                case 3:
                    loadSectionDirectory();
                    break;
            }
        }


    }

    @Override
    public void onError2(Exception error) {
        dismissProgressDialogDelayed();
    }

    @Override
    public void onSuccess2(JSONObject response, int requestType, ApiResult apiResult) {
        // Only code "1" is parsed; any other code shows the server message, and the dialog is
        // dismissed on every path, including a null response.
        if (response != null && apiResult != null && !EmptyUtil.isEmptyString(apiResult.getCode())) {
            if ("1".equals(apiResult.getCode())) {
                switch (requestType) {
                    case 20002:
                        oneBean = JsonParser.parseOne(response);
                        if (!EmptyUtil.isEmpty(oneBean)) {
                            showSingleSection();
                        }
                        break;
                    case 20029:
                        directoryItems = JsonParser.parseDirectoryList(response);
                        if (!EmptyUtil.isEmptyList(directoryItems)) {
                            setupDirectoryList();
                        }
                        break;
                }
            } else {
                ToastUtil.showToastMessage(apiResult.getMessage());
            }
        }
        dismissProgressDialogDelayed();
    }

    @Override
    public void onFinish2() {
        dismissProgressDialogDelayed();
    }

    @Override
    public void onClick(View v) {

    }
}
