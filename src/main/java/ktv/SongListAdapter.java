package ktv;

import android.view.View;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyRoomActivity;

import java.util.List;

import app.adapter.BaseItemAdapter;
import app.adapter.CommonViewHolder;
import io.agora.musiccontentcenter.Music;

/**
 * Songs of a chart or a search in the song picker. "Sing" queues the song in the room.
 */
public class SongListAdapter extends BaseItemAdapter {
    private List<Music> songs;
    private PartyRoomActivity activity;

    public SongListAdapter(PartyRoomActivity activity, List<Music> songs) {
        super(activity, songs);
        this.activity = activity;
        this.songs = songs;
    }

    public void updateSongs(List<Music> songs) {
        this.songs = songs;
        items = songs;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position) {
        final Music music = songs.get(position);
        Glide.with(activity).load(music.poster).into(holder.findImageView(R.id.iv_icon));
        holder.findTextView(R.id.tv_name).setText(music.name);
        holder.findTextView(R.id.tv_sign).setText(music.singer);
        holder.findTextView(R.id.tv_btChooseSong).setVisibility(View.GONE);
        holder.findTextView(R.id.tv_sang).setVisibility(View.VISIBLE);
        holder.findTextView(R.id.tv_sang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.submitSong(music);
            }
        });
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_choose_ktv;
    }
}
