package com.drametra.langbor.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

/**
 * Base activity of the screens built from a view binding: BaseNewActivity2's behaviour, with the
 * binding and the screen also under the other names these screens read them by. T is read from
 * the subclass's generic superclass, so a subclass (or BaseNewActivity1) must name it directly.
 */
public abstract class BaseNewActivity<T extends ViewBinding> extends BaseNewActivity2<T> {

    private static final int REQUEST_PHONE_STATE = 0x501;

    protected T mViewBinding;
    protected T B;

    protected Activity activity = this;
    protected Context context = this;
    protected Context baseLayout = this;

    @Override
    public void setContentView(View view) {
        // BaseNewActivity2 sets the inflated binding's root here, before initView runs.
        super.setContentView(view);
        mViewBinding = binding;
        B = binding;
    }

    /**
     * Asks for READ_PHONE_STATE when it is not granted yet. The answer arrives in
     * onRequestPermissionsResult, where the login screens hand it on.
     */
    protected void checkPhonePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }
    }

    public String getCurrentUserId() {
        return getUserId_2();
    }
}
