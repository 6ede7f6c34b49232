package com.drametra.langbor.activity;

import android.app.Activity;

import com.drametra.langbor.bean.ActiveFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's photos, shown in the full-screen photo pager (SlidePhotoActivity) from the tapped one.
 * A photo still locked for the viewer (private and not bought, see
 * {@link ActiveFileBean#judgePrivate}) goes in without its picture.
 */
public class PhotoViewActivity {

    public static void start(Activity activity, List<ActiveFileBean> files, int index, int ownerId) {
        ArrayList<String> urls = new ArrayList<>();
        for (ActiveFileBean file : files) {
            urls.add(file.judgePrivate(ownerId) ? "" : file.t_file_url);
        }
        SlidePhotoActivity.start(activity, urls, index);
    }

    private PhotoViewActivity() {
    }
}
