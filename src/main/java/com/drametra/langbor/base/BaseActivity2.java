package com.drametra.langbor.base;

/**
 * Base of the chat host: the BaseActivity contract as it is (header, getContentView into the
 * content area, onContentAdded, inflate, needHeader).
 */
public abstract class BaseActivity2 extends BaseActivity {
}
