package info.quanovan.funemo.util;

import android.app.Dialog;

public class DialogUtils {

    /**
     * Dismisses each dialog that is showing; null entries are skipped.
     */
    public static void dismiss(Dialog... dialogs) {
        for (Dialog dialog : dialogs) {
            // Null entries and dialogs that are not showing are skipped, so a repeat call does
            // nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
