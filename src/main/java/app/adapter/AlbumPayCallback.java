/*
 * Runs after the album pay dialog reports a result; on true it sets the bean's is_see to 1 and
 * refreshes the adapter so the row rebinds without its lock. It then opens PhotoActivity with
 * t_addres_url under "image_url" for type 0, or ActorVideoPlayActivity with the actor id for type
 * 1.
 */
package app.adapter;

import android.content.Intent;

import com.drametra.langbor.activity.ActorVideoPlayActivity;
import com.drametra.langbor.activity.PhotoActivity;

import app.callback.ValueCallback;

class AlbumPayCallback implements ValueCallback<Boolean> {
    final AlbumClickListener clickListener;

    @Override
    public void execute(Boolean result) {
        // A false result leaves the bean, the list and the screen unchanged.
        if (result) {
            clickListener.bean.is_see = 1;
            clickListener.adapter.notifyDataSetChanged();
            // File types other than 0 and 1 only get the refresh.
            if (clickListener.fileType == 0) {
                Intent intent = new Intent(clickListener.adapter.activity, PhotoActivity.class);
                intent.putExtra("image_url", clickListener.bean.t_addres_url);
                clickListener.adapter.activity.startActivity(intent);
            } else if (clickListener.fileType == 1) {
                ActorVideoPlayActivity.start(clickListener.adapter.activity, clickListener.adapter.actorId, clickListener.bean.t_addres_url);
            }
        }
    }

    AlbumPayCallback(AlbumClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
