package com.drametra.langbor.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity1;
import com.drametra.langbor.bean.ApiResult;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.AppConfig;
import app.adapter.BaseItemAdapter;
import app.adapter.CommonViewHolder;
import app.image.ApiClient;
import app.image.ResponseListener;

/**
 * My invites (from the share-and-earn page): how many people registered with my link, the gold
 * their reward steps earned me, and who they are; the rules page, and the reward steps to claim.
 */
public class InviteEarnActivity extends BaseActivity1 implements ResponseListener {
    private static final String INVITE_EARN_URL = AppConfig.getBaseUrl() + "app/invite/getInviteEarn.html";

    TextView mEarnGoldTv;
    TextView mInviteManTv;
    TextView mRuleTv;
    ViewPager mContentVp;
    TabLayout mTabLayout;

    private final List<String> invitees = new ArrayList<>();
    private RecyclerView inviteeRv;

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_invite_earn);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        inviteeRv = new RecyclerView(this);
        inviteeRv.setLayoutManager(new LinearLayoutManager(this));
        inviteeRv.setAdapter(new BaseItemAdapter(this, invitees) {
            @Override
            public void bindItem(CommonViewHolder binder, int position) {
                binder.findTextView(R.id.nick_tv).setText(invitees.get(position));
            }

            @Override
            public int getLayoutRes(int viewType) {
                return R.layout.item_invite_man;
            }
        });
        mContentVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.invite_people);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(inviteeRv);
                return inviteeRv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        mTabLayout.setupWithViewPager(mContentVp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.postRequest(INVITE_EARN_URL, ApiClient.userParams(), 1, this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.back_black_iv) {
            finish();
        } else if (v.getId() == R.id.rule_tv) {
            startActivity(new Intent(this, ActivityFragmentActivity.class)
                    .putExtra("layout", R.layout.layout_invite_rule).putExtra("title", getString(R.string.invite_rule)));
        } else if (v.getId() == R.id.earn_tv) {
            startActivity(new Intent(this, InviteMoneryActivity.class));
        }
    }

    @Override
    public void onSuccess2(JSONObject response, int requestId, ApiResult result) {
        JSONObject earn = response == null || isFinishing() ? null : response.optJSONObject("m_object");
        if (earn == null) {
            return;
        }
        mInviteManTv.setText(String.valueOf(earn.optInt("inviteCount")));
        mEarnGoldTv.setText(String.valueOf(earn.optInt("earnGold")));
        invitees.clear();
        JSONArray list = earn.optJSONArray("inviteList");
        for (int i = 0; list != null && i < list.length(); i++) {
            invitees.add(list.optJSONObject(i).optString("t_nickName"));
        }
        inviteeRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError2(Exception error) {
    }

    @Override
    public void onFinish2() {
    }
}
