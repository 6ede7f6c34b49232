package com.drametra.langbor.base;

import androidx.viewbinding.ViewBinding;

/**
 * The launch screen's base: the same contract as BaseNewActivity (binding inflated from T, then
 * initView and initData). T must be named directly in the subclass's extends clause.
 */
public abstract class BaseNewActivity1<T extends ViewBinding> extends BaseNewActivity<T> {
}
