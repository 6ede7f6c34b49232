package com.drametra.langbor.activity;

import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity;
import com.drametra.langbor.fragment.RankGroupFragment;

/**
 * The rankings on a screen of their own (a home banner's "Rank" link): the same page as the home
 * tab's, under a title.
 */
public class RankActivity extends BaseActivity {

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_rank);
    }

    @Override
    protected void onContentAdded() {
        setTitle(getString(R.string.rank_title));
        getSupportFragmentManager().beginTransaction().replace(R.id.rank_fl, new RankGroupFragment()).commit();
    }
}
