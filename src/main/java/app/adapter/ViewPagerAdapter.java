/*
 * Pages through a fixed list of prebuilt views, adding a page's view to the container when it is
 * created and removing it when it is destroyed. The view itself serves as the page key, which
 * isViewFromObject checks by identity.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends  PagerAdapter {
    // 界面列表
    List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    // 销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // Removes the same view instance that instantiateItem added for this position.
        container.removeView(views.get(position));
    }
    // 获得当前界面数
    @Override
    public int getCount() {
        return views.size();
    }

    // 初始化position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // Returns the view as the page key, so the identity check in isViewFromObject matches it.
        return views.get(position);
    }

    // 判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }


}
