/*
 * Shows two pages in a ViewPager, the notes put in and the notes drawn, under two tab labels whose
 * highlight follows the selected page. Tab clicks and swipes both go through selectTab, which sets
 * the highlight and the pager position, so the labels and the pager stay in step.
 */
package com.drametra.langbor.activity.wisdom;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityPaperBinding;
import com.drametra.langbor.fragment.wisdom.DrawFragment;
import com.drametra.langbor.fragment.wisdom.PutFragment;

import java.util.ArrayList;

import app.adapter.FragmentTabPagerAdapter;

/**
 * 我的纸条
 */
public class PaperActivity extends BaseNewActivity<ActivityPaperBinding> {

    private FragmentTabPagerAdapter pagerAdapter;
    /**
     * Order matters here: index 0 is PutFragment and index 1 is DrawFragment, matching titles and
     * the tab numbers that selectTab and onClick use.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"我放入的纸条", "我抽到的纸条"};

    /**
     * Any value other than 0 highlights the second tab, and the same value is passed to the pager
     * as the page index.
     */
    public void selectTab(int page) {
        if (page == 0){
            ((ActivityPaperBinding) B).textPut.setBackgroundResource(R.drawable.rectangle3031);
            ((ActivityPaperBinding) B).textDraw.setBackgroundResource(0);
        } else {
            ((ActivityPaperBinding) B).textPut.setBackgroundResource(0);
            ((ActivityPaperBinding) B).textDraw.setBackgroundResource(R.drawable.rectangle3031);
        }
        ((ActivityPaperBinding) B).viewPager.setCurrentItem(page);
    }

    @Override
    public void initData() {
        fragments.add(new PutFragment());
        fragments.add(new DrawFragment());

        pagerAdapter = new FragmentTabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        ((ActivityPaperBinding) B).viewPager.setAdapter(pagerAdapter);
        ((ActivityPaperBinding) B).viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reuse selectTab, so the highlight moves with the page just as it does on
                // a click.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView() {
        ((ActivityPaperBinding) B).titleLeftBtn.setOnClickListener(this);
        ((ActivityPaperBinding) B).textDraw.setOnClickListener(this);
        ((ActivityPaperBinding) B).textPut.setOnClickListener(this);
        ((ActivityPaperBinding) B).titleTextTv.setText("我的纸条");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_btn) {
            finish();
        } else if (id == R.id.text_put) {
            selectTab(0);
        } else if (id == R.id.text_draw) {
            selectTab(1);
        }
    }
}
