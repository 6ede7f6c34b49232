package com.drametra.langbor.bean.love;

import android.net.Uri;

/**
 * One cell of a picked-images grid: a picked image, or the add cell when uri is null.
 */
public class CustomBean {
    public Uri uri;

    public CustomBean() {
    }

    public CustomBean(Uri uri) {
        this.uri = uri;
    }
}
