/*
 * Runs the deletion once the user presses confirm in the dialog that DeleteClickListener opened.
 */
package app.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteConfirmListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Registered only on the positive button, so the button index is not checked.
        parent.adapter.deleteAlbum(parent.bean);
    }
}
