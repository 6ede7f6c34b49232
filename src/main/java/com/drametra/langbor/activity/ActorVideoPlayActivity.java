package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityActorVideoPlayBinding;

/**
 * Plays one video of a user (an album video or a post's video, once it may be seen) full screen,
 * from the start and in a loop. Tapping the close mark ends the screen.
 */
public class ActorVideoPlayActivity extends BaseNewActivity<ActivityActorVideoPlayBinding> {

    public static void start(Activity activity, int actorId, String videoUrl) {
        Intent intent = new Intent(activity, ActorVideoPlayActivity.class);
        intent.putExtra("actor_id", actorId);
        intent.putExtra("video_url", videoUrl);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        String url = getIntent().getStringExtra("video_url");
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        binding.closeIv.setOnClickListener(this);
        binding.videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            binding.videoView.start();
        });
        binding.videoView.setVideoPath(url);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.videoView.pause();
    }

    @Override
    protected void onDestroy() {
        binding.videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
