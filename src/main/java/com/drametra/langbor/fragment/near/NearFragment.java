/*
 * Hosts the nearby section behind a location-permission gate. Each onResume checks fine and coarse
 * location access. With neither granted, a cover is shown whose button asks the system for both.
 * Once either is granted, the cover is hidden and the pager is built, at most once per fragment
 * instance. A two-tab bar (distance and map) and the pager keep each other in sync through
 * selectTab, but the pager holds only the distance page.
 */
package com.drametra.langbor.fragment.near;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.FragmentListAdapter;

public class NearFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 封面布局（未授予定位权限时显示）
     */
    private FrameLayout coverLayout;
    /**
     * 内容布局
     */
    private LinearLayout contentLayout;

    /**
     * 内容分页
     */
    private ViewPager contentPager;
    /**
     * Tab constants double as pager positions and as indices into the fragment list.
     */
    private final int TAB_DISTANCE = 0;
    private final int TAB_MAP = 1;
    /**
     * icon
     */
    private ImageView distanceIcon;
    private ImageView mapIcon;
    /**
     * 文字
     */
    private TextView distanceText;
    private TextView mapText;

    /**
     * 分页是否已初始化
     */
    private boolean permissionRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_near_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
        coverLayout = (FrameLayout) view.findViewById(R.id.cover_fl);
        contentPager = (ViewPager) view.findViewById(R.id.content_vp);
        //tabbar
        View distance = view.findViewById(R.id.distance_fl);
        distanceIcon = (ImageView) view.findViewById(R.id.distance_iv);
        distanceText = (TextView) view.findViewById(R.id.distance_tv);
        View map = view.findViewById(R.id.map_fl);
        mapIcon = (ImageView) view.findViewById(R.id.map_iv);
        mapText = (TextView) view.findViewById(R.id.map_tv);
        TextView openTv = (TextView) view.findViewById(R.id.open_tv);

        openTv.setOnClickListener(this);
        distance.setOnClickListener(this);
        map.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Marks the distance tab selected at startup; passing fromPage false also moves the pager
        // to position 0.
        selectTab(TAB_DISTANCE, false);
    }


    /**
     * 设置pager
     */
    private void setupPager() {
        coverLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        List<Fragment> fragmentList = new ArrayList<>();
        // Only the distance page is added, so the adapter has a single page at position 0.
        fragmentList.add(TAB_DISTANCE, new DistanceFragment());
        FragmentListAdapter windAdapter = new FragmentListAdapter(getChildFragmentManager());
        contentPager.setAdapter(windAdapter);
        windAdapter.setFragments(fragmentList);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Passing true stops selectTab from setting the current item again, because the
                // pager already moved itself.
                selectTab(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        contentPager.setOffscreenPageLimit(2);
    }

    /**
     * 检测定位权限是否开启
     */
    private void checkLocationPermission() {
        // The cover appears only when both location permissions are missing; either one is enough
        // to show content.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            coverLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            if (!permissionRequested) {
                permissionRequested = true;
                setupPager();
            }
        }
    }

    /**
     * 选中tab
     *
     * @param position
     */
    private void selectTab(final int position, boolean fromPage) {
        try {
            if (position == TAB_DISTANCE) {
                // Returning early when the tab is already selected skips a redundant
                // setCurrentItem, and with it the onPageSelected callback that would call back
                // into this method.
                if (distanceIcon.isSelected() || distanceText.isSelected()) {
                    return;
                }
                if (!fromPage) {
                    contentPager.setCurrentItem(TAB_DISTANCE);
                }
                distanceIcon.setSelected(true);
                distanceText.setSelected(true);
                mapIcon.setSelected(false);
                mapText.setSelected(false);
            } else if (position == TAB_MAP) {
                if (mapIcon.isSelected() || mapText.isSelected()) {
                    return;
                }
                if (!fromPage) {
                    contentPager.setCurrentItem(TAB_MAP);
                }
                mapIcon.setSelected(true);
                mapText.setSelected(true);
                distanceIcon.setSelected(false);
                distanceText.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void requestLocationPermission() {
        try {
            // Runtime requests exist only from API 23; on older versions the permissions are
            // granted at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissions1 = new ArrayList<>();
                permissions1.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions1.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permissions1.size() != 0) {
                    // The answer is reported to the activity under request code 100. The onResume
                    // check is what replaces the cover with the pager once access is granted.
                    ActivityCompat.requestPermissions(getActivity(), permissions1.toArray(new String[0]), 100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_tv:
                requestLocationPermission();
                break;
            case R.id.distance_fl:
                selectTab(TAB_DISTANCE, false);
                break;
            case R.id.map_fl:
                selectTab(TAB_MAP, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks permission on every resume, because the user can grant or revoke it in system
        // settings while the fragment is in the background.
        checkLocationPermission();
    }
}
