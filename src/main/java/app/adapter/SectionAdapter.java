/*
 * Lists course sections on a directory screen and drives playback and purchase prompts in the
 * hosting TeachingActivity. bindItem numbers each row and picks its type label and icon from
 * sectionType, sectionIsCharge and whether the row is the playingId section; the icon click goes
 * to handlePlayClick and the read text to openSection. Both paths stop on paid sections with a
 * toast and the buy dialog. New sections are handed to DirectoryFragment's static listener, while
 * clicks on the playing section toggle the activity's audio player or video view directly, and
 * setPlayingSection moves the playing marker and rebinds.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import cn.jzvd.Jzvd;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.CommonWebViewActivity;
import com.drametra.langbor.activity.wisdom.TeachingActivity;
import com.drametra.langbor.bean.love.OneBean;
import com.drametra.langbor.databinding.ActivityTeachingBinding;
import com.drametra.langbor.fragment.wisdom.DirectoryFragment;

import app.util.Stopwatch;
import app.util.ToastUtil;

import java.util.List;

public class SectionAdapter extends BaseItemAdapter {
    /**
     * Same list handed to BaseItemAdapter; bindItem reads each position from this field.
     */
    public List<OneBean> sections;
    public DirectoryFragment fragment;
    /**
     * Id of the section currently playing, 0 when none; it changes only through setPlayingSection
     * or direct field writes, never through the clicks handled here.
     */
    public int playingId;
    /**
     * Only the value 1 matters: it selects the ic_aduit_un icon for the playing row, and any other
     * value selects ic_aduit_bg.
     */
    public int auditState;

    public SectionAdapter(DirectoryFragment fragment, List<OneBean> sections, int playingId, int auditState) {
        super(fragment.getContext(), sections);
        this.fragment = fragment;
        this.sections = sections;
        this.playingId = playingId;
        this.auditState = auditState;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_music;
    }

    /**
     * Paid sections (sectionIsCharge 1) get the toast and buy dialog; otherwise the section is
     * recorded and its sectionImageText opens as the url in CommonWebViewActivity. With no
     * activity attached nothing happens.
     */
    private void openSection(OneBean section, CommonViewHolder holder) {
        TeachingActivity activity = (TeachingActivity) fragment.getActivity();
        if (activity != null && section.sectionIsCharge == 1) {
            ToastUtil.showToastMessage("本章节尚未购买,快去购买课程吧~");
            activity.showBuyDialog();
            return;
        }
        if (activity != null) {
            activity.recordSection(section.id);
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            intent.putExtra("url", section.sectionImageText);
            intent.putExtra("title", section.sectionTitle);
            activity.startActivity(intent);
        }
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        OneBean section = sections.get(position);
        // Row number is 1-based: position 0 shows 1.
        holder.findTextView(R.id.text_pos).setText("" + (position + 1));
        holder.findTextView(R.id.text_name).setText(section.sectionTitle);
        holder.findTextView(R.id.text_date).setText(section.courseSectionDuration + "秒");
        // Types outside 1 to 3 set no label and leave the type text and duration visibility from
        // the recycled row; type 1 hides the seconds field.
        switch (section.sectionType) {
            case 1:
                holder.findTextView(R.id.text_type).setText("图文");
                holder.findTextView(R.id.text_date).setVisibility(View.GONE);
                break;
            case 2:
                holder.findTextView(R.id.text_type).setText("视频");
                holder.findTextView(R.id.text_date).setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.findTextView(R.id.text_type).setText("音频");
                holder.findTextView(R.id.text_date).setVisibility(View.VISIBLE);
                break;
        }

        // The first three rows get one number color and the rest another.
        if (position < 3) {
            holder.findTextView(R.id.text_pos).setTextColor(Color.parseColor("#FA8A22"));
        } else {
            holder.findTextView(R.id.text_pos).setTextColor(Color.parseColor("#989898"));
        }
        // 如果sectionItem是当前播放的章节
        if (section.id == playingId) {
            // Playing row: image-text sections leave the icon untouched, others show the play icon
            // chosen by auditState. text_read is not set in this branch, so it keeps its recycled
            // visibility.
            if (section.sectionType != 1) {
                holder.findImageView(R.id.img_play).setVisibility(View.VISIBLE);
                if (auditState == 1) {
                    holder.findImageView(R.id.img_play).setImageResource(R.drawable.ic_aduit_un);
                } else {
                    holder.findImageView(R.id.img_play).setImageResource(R.drawable.ic_aduit_bg);
                }
            }
        } else {
            // Not playing: a free type 1 shows the read link instead of the icon, free media shows
            // the idle play icon, and any paid section shows the lock icon.
            if (section.sectionIsCharge == 0) {
                if (section.sectionType == 1) {
                    holder.findTextView(R.id.text_read).setVisibility(View.VISIBLE);
                    holder.findImageView(R.id.img_play).setVisibility(View.GONE);
                } else {
                    holder.findTextView(R.id.text_read).setVisibility(View.GONE);
                    holder.findImageView(R.id.img_play).setVisibility(View.VISIBLE);
                    holder.findImageView(R.id.img_play).setImageResource(R.drawable.ic_aduit_bg);
                }
            } else {
                // 锁住
                holder.findImageView(R.id.img_play).setVisibility(View.VISIBLE);
                holder.findImageView(R.id.img_play).setImageResource(R.drawable.icon_locking);
            }
        }

        holder.findImageView(R.id.img_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePlayClick(section, holder);
            }
        });

        holder.findTextView(R.id.text_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSection(section, holder);
            }
        });

    }

    public void handlePlayClick(OneBean sectionItem, CommonViewHolder holder) {
        TeachingActivity activity = (TeachingActivity) fragment.getActivity();
        if (activity != null && sectionItem.sectionIsCharge == 1) {
            ToastUtil.showToastMessage("本章节尚未购买,快去购买课程吧~");
            activity.showBuyDialog();
            return;
        }
        // With nothing playing, the clicked section goes straight to the listener.
        if (playingId == 0) {
            // 列表中无章节再播放
            DirectoryFragment.listener.onOneBeanLoaded(sectionItem);
        } else {
            // What gets stopped depends on the clicked section's type: an audio target stops and
            // resets the audio player, resets the stopwatch and sets the start label to 00:00; a
            // video target releases all Jzvd videos. Then the listener loads the new section.
            if (sectionItem.id != playingId) {
                // 正在播放其它章节
                if (sectionItem.sectionType == 3) {
                    activity.audioPlayer.showPaused();
                    activity.audioPlayer.player.stop();
                    activity.audioPlayer.player.reset();
                    Stopwatch.getInstance().reset();
                    ((ActivityTeachingBinding) activity.binding).textStart.setText("00:00");
                } else if (sectionItem.sectionType == 2) {
                    Jzvd.releaseAllVideos();
                }
                DirectoryFragment.listener.onOneBeanLoaded(sectionItem);
            } else {
                // 点击了正在播放的章节
                if (sectionItem.sectionType == 3) {
                    // Clicking the same audio section toggles pause and play, updating both the
                    // activity's main play icon and this row's icon to match.
                    if (activity.audioPlayer.player.isPlaying()) {
                        activity.audioPlayer.player.pause();
                        activity.audioPlayer.showPaused();
                        ((ActivityTeachingBinding) activity.binding).imgPlay.setImageResource(R.drawable.ic_aduit_bg);
                        holder.findImageView(R.id.img_play).setImageResource(R.drawable.ic_aduit_bg);
                    } else {
                        activity.audioPlayer.showPlaying();
                        activity.audioPlayer.player.start();
                        ((ActivityTeachingBinding) activity.binding).imgPlay.setImageResource(R.drawable.ic_aduit_un);
                        holder.findImageView(R.id.img_play).setImageResource(R.drawable.ic_aduit_un);
                    }
                } else if (sectionItem.sectionType == 2) {
                    // Clicking the same video section acts on the view's state number: 5 pauses, 6
                    // resumes, 7 restarts the video and sets the playing bean on the audio player;
                    // any other state does nothing.
                    if (((ActivityTeachingBinding) activity.binding).qsVideo.state == 5) {
                        // 暂停
                        holder.findImageView(R.id.img_play).setImageResource(R.drawable.ic_aduit_bg);
                        ((ActivityTeachingBinding) activity.binding).qsVideo.mediaInterface.pause();
                        ((ActivityTeachingBinding) activity.binding).qsVideo.onStatePause();
                    } else if (((ActivityTeachingBinding) activity.binding).qsVideo.state == 6) {
                        // 继续播放
                        holder.findImageView(R.id.img_play).setImageResource(R.drawable.ic_aduit_un);
                        ((ActivityTeachingBinding) activity.binding).qsVideo.mediaInterface.start();
                        ((ActivityTeachingBinding) activity.binding).qsVideo.onStatePlaying();
                    } else if (((ActivityTeachingBinding) activity.binding).qsVideo.state == 7) {
                        holder.findImageView(R.id.img_play).setImageResource(R.drawable.ic_aduit_un);
                        ((ActivityTeachingBinding) activity.binding).qsVideo.startVideo();
                        activity.audioPlayer.setPlayingBean(sectionItem);
                    }
                }
            }
        }

    }

    public void setPlayingSection(int playingId, int auditState) {
        this.playingId = playingId;
        this.auditState = auditState;
        // Rebinds all rows so the playing and idle icons move to the new section.
        notifyDataSetChanged();
    }
}
