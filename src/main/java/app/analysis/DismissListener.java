/*
 * Dialog click handler that dismisses the dialog, whichever button was pressed.
 */
package app.analysis;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
