/*
 * Dialog button handler that asks for notification permission on the owning fragment's activity,
 * then dismisses the dialog.
 */
package app.analysis;

import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final LatestFragment fragment;

    public PermissionDialogListener(LatestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so on older versions
        // the click just dismisses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                    fragment.activity,
                    new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                    0
            );
        }

        dialog.dismiss();
    }
}
