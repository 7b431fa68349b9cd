/*
 * Closes the dialog whose button was pressed, whichever button it was.
 */
package app.analysis;

import android.content.DialogInterface;

public final class DismissListener2 implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
