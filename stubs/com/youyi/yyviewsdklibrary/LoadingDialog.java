package com.youyi.yyviewsdklibrary;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the com.youyi view kit's loading dialog: a modal progress dialog with a text.
 */
public class LoadingDialog {

    public enum DialogType {
        CENTER
    }

    private static Dialog sDialog;

    public static void show(Context context, DialogType type, boolean cancelable, String text) {
        hidden();
        sDialog = ProgressDialog.show(context, null, text, true, cancelable);
    }

    public static void hidden() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
