/*
 * Callbacks for banner paging start, page selection and page view binding.
 */
package com.drametra.langbor.view.recycle;

import android.view.View;

public interface BannerListener {

    void onPageStart();

    void onPageSelected(int position, boolean fromUser);

    void onPageBound(View view);
}
