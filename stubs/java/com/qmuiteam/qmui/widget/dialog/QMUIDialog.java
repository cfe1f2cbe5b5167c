// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.dialog.QMUIDialog): a plain dialog without a title bar.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.view.Window;

public class QMUIDialog extends android.app.Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
