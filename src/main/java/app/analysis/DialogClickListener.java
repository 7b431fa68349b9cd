/*
 * Dialog button handler whose behaviour is chosen by the type given at construction: type 0
 * dismisses the dialog, and any other type ignores the click.
 */
package app.analysis;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public DialogClickListener(final int type) {
        this.type = type;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (type) {
            case 0:
                dialog.dismiss();
                break;
        }
    }
}
