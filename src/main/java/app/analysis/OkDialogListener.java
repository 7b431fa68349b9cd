/*
 * Dialog button handler that closes the dialog and ignores which button id was clicked.
 */
package app.analysis;

import android.content.DialogInterface;

public final class OkDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
