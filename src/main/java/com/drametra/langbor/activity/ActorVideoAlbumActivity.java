package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.databinding.ActivityActorVideoAlbumBinding;
import com.drametra.langbor.fragment.PersonAlbumFragment;

/**
 * One user's whole album of one kind (fileType 1 videos, 0 photos), the page the profile's album
 * preview opens.
 */
public class ActorVideoAlbumActivity extends BaseNewActivity<ActivityActorVideoAlbumBinding> {

    public static void start(Activity activity, int actorId, int fileType) {
        Intent intent = new Intent(activity, ActorVideoAlbumActivity.class);
        intent.putExtra("actor_id", actorId);
        intent.putExtra("fileType", fileType);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        int fileType = getIntent().getIntExtra("fileType", 0);
        binding.include.titleTextTv.setText(fileType == 1 ? R.string.video_des_one : R.string.photo_tsp);
        binding.include.titleLeftBtn.setOnClickListener(this);
        if (getSupportFragmentManager().findFragmentById(R.id.album_container) == null) {
            // The fragment reads the user from this screen's "actor_id" extra.
            Bundle arguments = new Bundle();
            arguments.putInt("fileType", fileType);
            PersonAlbumFragment fragment = new PersonAlbumFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.album_container, fragment).commit();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
