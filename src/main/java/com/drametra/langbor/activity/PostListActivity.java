package com.drametra.langbor.activity;

/**
 * My posts (the Mine menu's moments entry): the posts I published in moments, with the camera
 * button of the title bar to publish another; the list of UserSelfActiveActivity.
 */
public class PostListActivity extends UserSelfActiveActivity {
}
