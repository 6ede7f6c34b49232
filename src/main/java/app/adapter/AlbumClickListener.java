/*
 * Handles a tap on one album row by opening the album pay dialog with the adapter's activity, this
 * row's bean and the adapter's actorId, passing an AlbumPayCallback that reads these fields back.
 */
package app.adapter;

import android.view.View;

import com.drametra.langbor.bean.AlbumBean;
import com.drametra.langbor.dialog.PayVideoDialog;

class AlbumClickListener implements View.OnClickListener {
    final AlbumAdapter2 adapter;
    final AlbumBean bean;
    final int fileType;

    AlbumClickListener(AlbumAdapter2 adapter, AlbumBean bean, int fileType) {
        this.adapter = adapter;
        this.bean = bean;
        this.fileType = fileType;
    }

    @Override
    public void onClick(View view) {
        PayVideoDialog.showAlbumPayDialog(adapter.activity, bean, adapter.actorId, new AlbumPayCallback(this));
    }
}
