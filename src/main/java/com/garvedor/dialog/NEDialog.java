/*
 * Dialog subclass whose three constructors forward context, theme, or the cancelable flag with a
 * cancel listener unchanged to the framework Dialog.
 */
package com.garvedor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 自定义不设置默认布局
 */
public   class NEDialog extends Dialog {
    public NEDialog(Context context) {
        super(context);
    }

    public NEDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NEDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
