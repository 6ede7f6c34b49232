/*
 * Pages horizontally through videos whose URLs are in videoUrls, one full page at a time, using
 * ViewPagerLayoutManager. Its SwitchCallback drives playback: after the first layout and on each
 * page selection it starts the video in the first attached item, and on each page release it stops
 * a video and shows its cover again. Both helpers find views by index among the RecyclerView's
 * attached children, not by adapter position.
 */
package com.drametra.langbor.fragment;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.OrientationHelper;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.databinding.FragmentQuickLayoutBinding;
import com.drametra.langbor.layoutmanager.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.adapter.QuickUserAdapter;

import app.callback.SwitchCallback;

import app.util.LogUtils;

import app.image.ResponseListener;

import org.json.JSONObject;

public class QuickFragment extends BaseNewFragment<FragmentQuickLayoutBinding> implements ResponseListener {

    private QuickUserAdapter adapter;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Public so other code can fill it; the same list instance goes to the adapter and to
     * setTitles.
     */
    public List<String> videoUrls = new ArrayList<>();
    @Override
    protected void initView() {



        layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.HORIZONTAL);
        adapter = new QuickUserAdapter(getActivity(), videoUrls);
        binding.userRv.setLayoutManager(layoutManager);
        binding.userRv.setAdapter(adapter);
        adapter.setTitles(videoUrls);

        layoutManager.setOnViewPagerListener(new SwitchCallback() {
            @Override
            public void onInitComplete() {  //视频初始化完成后播放
                LogUtils.logEvent("==--","onInitComplete");
                playVideo(0);
            }
            @Override
            public void onPageSelected(int position, boolean isBottom) {    //播放视频
                LogUtils.logEvent("==--","选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                playVideo(0);
            }
            @Override
            public void onPageRelease(boolean isNext, int position) {   //释放视频资源
                LogUtils.logEvent("==--","释放位置:" + position + " 下一页:" + isNext);
                // getChildAt counts only the views that are attached at this moment, so the index
                // picks one of the attached children: 1 when isNext is false, 0 when it is true.
                pauseVideo(!isNext ? 1 : 0);
            }
        });
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onClick(View view) {

    }

    private void pauseVideo(int position) {
        View itemView = binding.userRv.getChildAt(position);
        VideoView videoView = itemView.findViewById(R.id.video_view);
        ImageView thumb = itemView.findViewById(R.id.thumb_iv);

        // Stopping playback ends this video; fading the cover back to full opacity puts it over
        // the stopped video again.
        videoView.stopPlayback();
        thumb.animate().alpha(1).start();
    }

    private void playVideo(final int position) {
        View itemView = binding.userRv.getChildAt(0);
        final VideoView videoView = itemView.findViewById(R.id.video_view);
        final ImageView thumb = itemView.findViewById(R.id.thumb_iv);
        // The cover stays opaque until the first info event arrives, so it shows while the video
        // gets ready.
        videoView.start();
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // Every info event turns looping on and fades the cover out over 200 ms; returning
                // false reports the event as not handled here.
                mediaPlayer.setLooping(true);
                thumb.animate().alpha(0).setDuration(200).start();
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });
    }

    @Override
    public void onSuccess2(JSONObject result, int requestCode, ApiResult apiResult) {

    }

    @Override
    public void onError2(Exception e) {

    }

    @Override
    public void onFinish2() {

    }
}
