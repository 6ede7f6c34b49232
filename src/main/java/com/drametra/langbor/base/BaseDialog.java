/*
 * Dialog base class that builds its view binding by reflection from the subclass's generic type
 * argument. It calls that binding class's static inflate(LayoutInflater), sets the binding root as
 * the content view, and then calls initView.
 */
package com.drametra.langbor.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import androidx.viewbinding.ViewBinding;

public abstract class BaseDialog<T extends ViewBinding> extends Dialog {
    public T binding;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the direct superclass is checked. A subclass must extend BaseDialog<SomeBinding>
        // itself; a deeper subclass skips inflation and leaves binding null.
        Type genType = this.getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            try {
                Class clazz = ((Class) ((ParameterizedType) genType).getActualTypeArguments()[0]);
                Method method = clazz.getMethod("inflate", LayoutInflater.class);
                binding = (T) method.invoke(null, getLayoutInflater());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setContentView(binding.getRoot());
        }
        // Runs after setContentView, so initView can already read binding.
        initView();
    }
    public abstract  void  initView();

}
