package com.drametra.langbor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ActorInfoBean;
import com.drametra.langbor.bean.ChargeBean;
import com.drametra.langbor.bean.CoverUrlBean;
import com.drametra.langbor.bean.InfoRoomBean;
import com.drametra.langbor.bean.LabelBean;
import com.drametra.langbor.databinding.ActivityPersonInfoBinding;
import com.drametra.langbor.fragment.PersonInfoFragment;

/**
 * A user's profile, opened from every user row of the app with the user's id ("actor_id"); the
 * profile itself is PersonInfoFragment, which reads that extra.
 */
public class PersonInfoActivity extends BaseNewActivity<ActivityPersonInfoBinding> {

    public static void start(Context context, int actorId) {
        start(context, actorId, 0);
    }

    /** from: where the profile was opened (1: a video of the user), kept with the intent. */
    public static void start(Context context, int actorId, int from) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra("actor_id", actorId);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, int actorId) {
        start(context, actorId);
    }

    /** This screen holds no profile data of its own, so the fragment loads it (null). */
    public ActorInfoBean<CoverUrlBean, LabelBean, ChargeBean, InfoRoomBean> getActorInfo() {
        return null;
    }

    @Override
    public void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.person_info_fl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.person_info_fl, new PersonInfoFragment()).commit();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
