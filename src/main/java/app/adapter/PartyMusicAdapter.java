/*
 * Lists songs for a party room and marks the one whose songCode equals the room activity's
 * songRecordId. Each row shows a poster, a name and a singer. Tapping tv_sang calls the activity's
 * requestSongRecord with the song's tId.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.bean.MusicBean;

import java.util.List;

/**
 * 点歌
 */
public class PartyMusicAdapter extends BaseItemAdapter {
    List<MusicBean> musics;
    private PartyRoomActivity activity;

    public PartyMusicAdapter(PartyRoomActivity context, List<MusicBean> musics) {
        super(context, musics);
        this.musics = musics;
        this.activity = context;
    }

    @Override
    public int getLayoutRes(int pos) {
        return R.layout.item_choose_ktv;
    }

    @Override
    public void bindItem(CommonViewHolder holder, int pos) {
        final MusicBean music = musics.get(pos);

        // Matched with == at bind time, so a row shows tv_btChooseSong only as of its last bind;
        // unmatched rows show tv_sang instead.
        if (activity.songRecordId == music.songCode) {
            holder.findTextView(R.id.tv_btChooseSong).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.tv_sang).setVisibility(View.GONE);
        } else {
            holder.findTextView(R.id.tv_sang).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.tv_btChooseSong).setVisibility(View.GONE);
        }

        final ImageView icon = holder.findImageView(R.id.iv_icon);
        Glide.with(activity).load(music.poster).into(icon);
        holder.findTextView(R.id.tv_name).setText(music.name);
        holder.findTextView(R.id.tv_sign).setText(music.singer);
        // Sends tId, not the songCode used for the match above.
        holder.findTextView(R.id.tv_sang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择音乐
                activity.requestSongRecord(music.tId);
            }
        });
    }
}
