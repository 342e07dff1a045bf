/*
 * Two dialog helpers: a yes/no AlertDialog that reports the chosen button, and a plain dialog
 * showing a layout that the caller then fills in and closes.
 */
package com.syvolin.xkuaiji.Util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class LayoutDialogUtil {

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    /**
     * A two-button dialog; each button closes it and reports true for sure, false for cancel.
     */
    public static void showSureDialog(Context context, String title, String msg, boolean cancelable,
                                      boolean cancelOnTouchOutside, String cancelText, String sureText,
                                      final OnResultClickListener listener) {
        // AlertDialog buttons close the dialog on their own; closing it with back or an outside
        // touch calls no listener.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false);
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                })
                .create();
        // Set on the built dialog, since the builder offers only setCancelable.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    /**
     * Shows a dialog with the given layout and returns it.
     */
    public static Dialog createDailog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layoutId);
        dialog.show();
        return dialog;
    }
}
