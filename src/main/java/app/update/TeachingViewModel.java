/*
 * Runs the teaching screen's player area: attachActivity must be called first to store the
 * activity and build the tab pager, after which each section passed to onOneBeanLoaded is routed
 * by sectionType to an image-text, audio or video display. Only free sections (sectionIsCharge 0)
 * start playback; charged ones show the image area. Audio uses one reused MediaPlayer and a
 * once-a-second percentage ticker, video a ticker polling the player state, and both share
 * progressTicker and the main-thread handler. Playback changes are posted on EventBus as
 * IntPairHolder(section id, 1 or 2).
 */
package app.update;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.wisdom.TeachingActivity;
import com.drametra.langbor.bean.love.OneBean;
import com.drametra.langbor.databinding.ActivityTeachingBinding;
import com.drametra.langbor.fragment.wisdom.AboutFragment;
import com.drametra.langbor.fragment.wisdom.DirectoryFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.IntPairHolder;

import app.callback.OneBeanCallback;

import app.util.LogUtils;
import app.util.TimeUtils;
import app.util.Stopwatch;

import org.greenrobot.eventbus.EventBus;

public class TeachingViewModel extends ViewModel implements OneBeanCallback {
  /**
   * Holds whichever ticker createProgressRunnable or startVideoReporting built last; each tick
   * reposts this field, so reassigning it changes what the handler repeats.
   */
  private Runnable progressTicker;
  private List<Fragment> fragments = new ArrayList<>();
  private String[] tabTitles = new String[]{"简介", "目录", "评价"};
  /**
   * Bound to the main looper, so tickers run on the UI thread and can update views.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  public MediaPlayer mediaPlayer;
  /**
   * Set to 1 when audio or video starts and 2 when audio completes, the same codes sent in the
   * IntPairHolder events.
   */
  public int playState;
  public int currentId;
  public TeachingActivity activity;

  public boolean playing = false;
  public String imageText;


  /**
   * A free section shows the read label and any other charge value shows the pay label; the
   * section's image text is kept in imageText.
   */
  private void showImageText(OneBean oneBean) {
    activity.binding.rlAdio.setVisibility(View.GONE);
    activity.binding.ivPlay.setVisibility(View.GONE);
    activity.binding.qsVideo.setVisibility(View.GONE);
    activity.binding.rlImg.setVisibility(View.VISIBLE);
    if (oneBean.sectionIsCharge == 0) {
      activity.binding.textRead.setVisibility(View.VISIBLE);
      activity.binding.textPay.setVisibility(View.GONE);
    } else {
      activity.binding.textRead.setVisibility(View.GONE);
      activity.binding.textPay.setVisibility(View.VISIBLE);
    }
    imageText = oneBean.sectionImageText;
  }

  /**
   * Must precede any section display, since those methods all dereference activity.
   */
  public void attachActivity(TeachingActivity activity) {
    this.activity = activity;
    setupViewPager();
  }

  /**
   * Titles come from tabTitles by position and the page count from the list size; the list is
   * appended to, not cleared, so each call adds two pages.
   */
  public void setupViewPager() {
    fragments.add(AboutFragment.newInstance());
    fragments.add(DirectoryFragment.newInstance(this));
    activity.binding.viewpager.setAdapter(new FragmentStatePagerAdapter(activity.getSupportFragmentManager()) {
      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
      }
      @Override
      public int getCount() {
        return fragments.size();
      }
      @Override
      public Fragment getItem(int position) {
        return fragments.get(position);
      }
      @Override
      public CharSequence getPageTitle(int i) {
        return tabTitles[i];
      }
    });
    activity.binding.tabs.setupWithViewPager(activity.binding.viewpager);
  }

  /**
   * Expects an idle player (new or reset) and a ticker already built, since startPlayback posts
   * progressTicker. An IOException is rethrown unchecked; an IllegalStateException is only logged,
   * skipping the remaining steps.
   */
  public void playAudio(OneBean oneBean) {
    try {
      LogUtils.logMessage("sectionUrl=="+oneBean.sectionUrl);
      mediaPlayer.setDataSource(oneBean.sectionUrl);
      mediaPlayer.prepare();
      activity.binding.progressBarHorizontal.setProgress(0);
      mediaPlayer.start();
      playing =true;
      startPlayback();
      currentId = oneBean.id;
      playState = 1;
      activity.setCurrentSection(currentId);
      EventBus.getDefault().post(new IntPairHolder(oneBean.id, 1));
      activity.binding.imgPlay.setImageResource(R.drawable.ic_aduit_un);
      activity.binding.textEnd.setText(TimeUtils.formatSecondsAsClock(oneBean.courseSectionDuration));
      // On completion, state 2 is recorded and posted, the elapsed label shows the full duration,
      // the bar resets, and the ticker stops before the player is stopped.
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
          playState = 2;
          playing = false;
          EventBus.getDefault().post(new IntPairHolder(oneBean.id, 2));
          activity.binding.textStart.setText(TimeUtils.formatSecondsAsClock(oneBean.courseSectionDuration));
          activity.binding.imgPlay.setImageResource(R.drawable.ic_aduit_bg);
          activity.binding.progressBarHorizontal.setProgress(0);
          stopPlayback();
          mediaPlayer.stop();
        }
      });
    } catch (IOException e) {
      throw new RuntimeException(e);
    } catch (IllegalStateException e) {
      LogUtils.logMessage("illegalStateException="+e.getMessage());
    }
  }

  /**
   * Polls the video state each second: 1, 3 and 4 keep polling silently, 5 posts code 1, 6 posts
   * code 2, 7 posts code 2 and stops, and any other state stops without an event.
   */
  public void startVideoReporting(OneBean oneBean) {
    progressTicker = new Runnable() {
      @Override
      public void run() {
        switch (activity.binding.qsVideo.state) {
          case 1:
          case 3:
          case 4:
            handler.postDelayed(progressTicker, 1000); // 继续循环
            break;
          case 5:
            EventBus.getDefault().post(new IntPairHolder(oneBean.id, 1));
            handler.postDelayed(progressTicker, 1000); // 继续循环
            break;
          case 6:
            EventBus.getDefault().post(new IntPairHolder(oneBean.id, 2));
            handler.postDelayed(progressTicker, 1000); // 继续循环
            break;
          case 7:
            // 在这个状态下停止循环
            handler.removeCallbacks(progressTicker);
            EventBus.getDefault().post(new IntPairHolder(oneBean.id, 2));
            break;
          default:
            handler.removeCallbacks(progressTicker);
            break;
        }
      }
    };
    // Clears every pending post, including an older audio or video ticker, so only this loop runs.
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(progressTicker, 1000);
  }
  /**
   * reset() returns the player to idle so setDataSource can be called again, and the audio ticker
   * is built before playAudio posts it. Any exception, including playAudio's rethrown IOException,
   * is swallowed.
   */
  public void showAudioSection(OneBean oneBean) {
    try {
      activity.binding.qsVideo.setVisibility(View.GONE);
      activity.binding.ivPlay.setVisibility(View.GONE);
      if (oneBean.sectionIsCharge == 0) {
        activity.binding.rlAdio.setVisibility(View.VISIBLE);
        activity.binding.rlImg.setVisibility(View.GONE);
        activity.setCurrentSection(oneBean.id);
        if (mediaPlayer == null) {
          mediaPlayer = new MediaPlayer();
        } else {
          mediaPlayer.reset();
        }
        createProgressRunnable();
        playAudio(oneBean);
      } else {
        activity.binding.rlImg.setVisibility(View.VISIBLE);
        activity.binding.rlAdio.setVisibility(View.GONE);
      }
    } catch (Exception e) {
    }
  }
  /**
   * The player is paused, not stopped, which is why the completion listener calls stop()
   * afterwards.
   */
  public void stopPlayback() {
    try {
      if (handler != null && progressTicker != null) {
        handler.removeCallbacks(progressTicker);
        Stopwatch.getInstance().stop();
      }
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
      }
      if (activity != null && activity.audioAnimation != null) {
        activity.audioAnimation.stop();
      }
    } catch (Exception e) {
    }
  }
  /**
   * The URL and poster are loaded before the charge check, but only a free section is shown,
   * started and reported.
   */
  public void showVideoSection(OneBean oneBean) {
    try {
      activity.binding.rlAdio.setVisibility(View.GONE);
      activity.binding.qsVideo.setUp(oneBean.sectionUrl, "");
      activity.binding.ivPlay.setVisibility(View.GONE);
      Glide.with(activity).load(activity.course.courseImg).into(activity.binding.qsVideo.posterImageView);
      if (oneBean.sectionIsCharge == 0) {
        activity.binding.qsVideo.setVisibility(View.VISIBLE);
        activity.binding.rlImg.setVisibility(View.GONE);
        activity.binding.qsVideo.startVideo();
        startVideoReporting(oneBean);
        activity.setCurrentSection(oneBean.id);
        currentId = oneBean.id;
        playState = 1;
        EventBus.getDefault().post(new IntPairHolder(oneBean.id, 1));
      } else {
        activity.binding.qsVideo.setVisibility(View.GONE);
        activity.binding.rlImg.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Type 1 is image-text, 2 video, 3 audio; any other type changes nothing.
   */
  public void showSection(OneBean oneBean) {
    switch (oneBean.sectionType) {
      case 1:
        showImageText(oneBean);
        break;
      case 3:
        showAudioSection(oneBean);
        break;
      case 2:
        showVideoSection(oneBean);
        break;
    }
  }

  /**
   * Binds the stopwatch to the elapsed label and schedules the first tick one second out.
   */
  public void startPlayback() {
    activity.audioAnimation.start();
    Stopwatch.getInstance().bindView(activity.binding.textStart);
    Stopwatch.getInstance().start();
    handler.postDelayed(progressTicker, 1000);
  }

  @Override
  public void onOneBeanLoaded(OneBean oneBean) {
    // A null section is ignored.
    if (oneBean != null) {
      showSection(oneBean);
    }
  }

  /**
   * Each tick sets the bar to the played percentage with integer division, e.g. 30000 of 120000 ms
   * gives 25; duration must be nonzero.
   */
  public void createProgressRunnable() {
    progressTicker = new Runnable() {
      @Override
      public void run() {
        int duration = mediaPlayer.getDuration();
        int currentPosition = mediaPlayer.getCurrentPosition();
        activity.binding.progressBarHorizontal.setProgress((currentPosition * 100 / duration));
        handler.postDelayed(progressTicker, 1000);
      }
    };
  }
}
