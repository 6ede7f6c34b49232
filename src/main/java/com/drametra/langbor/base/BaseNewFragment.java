/*
 * Fragment base class that inflates its view binding by reflection and loads data lazily.
 * onCreateView calls the binding's static inflate(LayoutInflater, ViewGroup, boolean), calls
 * initView and then tries a lazy load. setUserVisibleHint(true) also tries one. loadData runs once
 * both a view exists and the fragment has been made visible, in either order. Both flags are then
 * reset. The class also offers a single loading dialog at a time with a delayed dismiss.
 */
package com.drametra.langbor.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drametra.langbor.view.LoadingDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

import androidx.viewbinding.ViewBinding;

public abstract class BaseNewFragment<T extends ViewBinding> extends Fragment implements View.OnClickListener{

    public LoadingDialog progressDialog = null;
    public T binding;

    public void showProgressDialog(Activity mContext, LoadingDialog.Listener listener, boolean cancelable, String message) {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new LoadingDialog(mContext, message);
        if (listener != null) {
            progressDialog.setListener(listener);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void showProgressDialog(Activity mContext, boolean cancelable) {
        showProgressDialog(mContext, cancelable, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the class directly extends BaseNewFragment<SomeBinding>. Otherwise the
        // superclass is a plain Class and this cast throws.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        Class clazz = (Class) parameterizedType.getActualTypeArguments()[0];
        try {
            Method method = clazz.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            // The container supplies layout parameters, but false keeps the root unattached,
            // because the fragment host adds the returned view itself.
            binding = (T) method.invoke(null, inflater, container, false);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        viewCreated = true;
        initView();

        tryLazyLoad();

        return binding.getRoot();
    }

    protected abstract void initView();

    protected abstract void loadData();


    /**
     * 是否view被创建了
     */
    private boolean viewCreated = false;
    /**
     * 是否需要加载数据
     */
    private boolean firstLoad = false;
    public boolean isVisibleToUser = false;

    /**
     * Example: if the view is created first, viewCreated is true but firstLoad is false, so
     * nothing loads yet. A later setUserVisibleHint(true) sets firstLoad and loads. After the
     * reset, the next load needs both a new onCreateView and another visible hint.
     */
    private void tryLazyLoad() {
        if (viewCreated && firstLoad) {
            loadData();
            viewCreated = false;
            firstLoad = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            firstLoad = true;
            this.isVisibleToUser = true;
            tryLazyLoad();
        } else {
            this.isVisibleToUser = false;
            // Becoming invisible cancels a load that was still waiting for the view.
            firstLoad = false;
        }
    }

    public void showProgressDialog(Activity mContext, boolean cancelable, String message) {
        showProgressDialog(mContext, null, cancelable, message);
    }


    /**
     * Dismisses the dialog and clears the reference after 1000 ms. new Handler() binds to the
     * calling thread's looper, so this must be called from a thread that has one.
     */
    public void dismissProgressDialogDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }

        }, 1000);
    }
}
