/*
 * Hosts a one-to-one chat inside a fragment container. When the launch intent's "serve" extra
 * equals "1" it shows ChatServeFragment, and otherwise it shows ChatFragment with screenshots
 * blocked by FLAG_SECURE. The chat manager is flagged as chatting when a fragment is shown and
 * cleared again in onDestroy. A new intent rebuilds the fragment, but only after the first
 * onStart.
 */
package com.drametra.langbor.im;

import android.app.Fragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseActivity2;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;

import app.model.Marker;

import org.greenrobot.eventbus.EventBus;

public class ChatActivity extends BaseActivity2 {

    private boolean started;
    private Fragment currentFragment;


    private void showChatFragment() {
        String data = getIntent().getStringExtra("serve");

        // Paired with setChatting(false) in onDestroy.
        C2CChatManagerKit.getInstance().setChatting(true);
        if("1".equals(data)) {
            currentFragment = new ChatServeFragment();
        }
        else {
            //禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            currentFragment = new ChatFragment();

        }
        // Lets the replace go through even after the state has been saved, as can happen when
        // called from onNewIntent. In that case the transaction may be lost on restore.
        getFragmentManager().beginTransaction().replace(R.id.empty_view, currentFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the fragment being shown. The field stays null until
        // onContentAdded runs.
        if (currentFragment != null){
            currentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.chat_activity);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        showChatFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        C2CChatManagerKit.getInstance().setChatting(false);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Posts a Marker event on every key press, before the default handling such as Back.
        EventBus.getDefault().post(new Marker());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents that arrive before the first onStart are dropped, leaving the fragment built
        // from the launch intent. Calling setIntent before showChatFragment makes it read the new
        // "serve" extra.
        if (!started){
            return;
        }
        super.onNewIntent(intent);
        setIntent(intent);
        showChatFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }
}
