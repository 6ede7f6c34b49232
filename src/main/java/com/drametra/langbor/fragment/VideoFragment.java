package com.drametra.langbor.fragment;

/**
 * The home tab of short videos (ad target "6"): the video list as the home pager shows it.
 */
public class VideoFragment extends VideoListFragment {
}
