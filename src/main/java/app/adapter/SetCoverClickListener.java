/*
 * Handles a tap on the set-cover button by asking for confirmation in an AlertDialog built on the
 * adapter's activity. Confirming is handed to SetCoverConfirmListener, which calls setVideoCover
 * for the captured bean.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.bean.AlbumBean;

import app.util.DialogUtil;

class SetCoverClickListener implements View.OnClickListener {
    final AlbumAdapter3 adapter;

    final AlbumBean bean;

    SetCoverClickListener(AlbumAdapter3 adapter, AlbumBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        AlertDialog dialog = new AlertDialog.Builder(adapter.activity)
                .setMessage("确认设为视频封面吗？")
                .setPositiveButton(R.string.confirm, new SetCoverConfirmListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The buttons are styled only after show(), because an AlertDialog creates its buttons
        // when it is shown. Cancel simply dismisses.
        dialog.show();
        DialogUtil.styleDialogButtons(dialog);
    }
}
