/*
 * Thin AlertDialog subclass whose three constructors pass context, theme, or the cancelable flag
 * with a cancel listener straight to the framework, the last one kept protected.
 */
package com.garvedor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public   class NEAlertDialog extends AlertDialog {

    protected NEAlertDialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public NEAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public NEAlertDialog(Context context) {
        super(context);
    }

}
