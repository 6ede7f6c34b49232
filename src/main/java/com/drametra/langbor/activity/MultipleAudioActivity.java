package com.drametra.langbor.activity;

import android.widget.ImageView;

import com.drametra.langbor.bean.Role;

import app.image.MultipleRoleActions;

/**
 * A multi-person audio room of a mansion: MultipleVideoActivity without video.
 */
public class MultipleAudioActivity extends MultipleVideoActivity {

    @Override
    protected boolean hasVideo() {
        return false;
    }

    @Override
    protected void toggleMute(Role role, ImageView image) {
        MultipleRoleActions.getInstance().toggleMuteAudio(role, image, this);
    }

    @Override
    protected void confirmKick(Role role) {
        MultipleRoleActions.getInstance().confirmKickAudio(this, role);
    }
}
