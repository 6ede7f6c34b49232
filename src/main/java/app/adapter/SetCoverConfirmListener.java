/*
 * Applies the cover choice once the user presses confirm in the dialog that SetCoverClickListener
 * opened.
 */
package app.adapter;

import android.content.DialogInterface;

class SetCoverConfirmListener implements DialogInterface.OnClickListener {
    final SetCoverClickListener parent;

    SetCoverConfirmListener(SetCoverClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Registered only on the positive button, so the button index is ignored.
        parent.adapter.setVideoCover(parent.bean);
    }
}
