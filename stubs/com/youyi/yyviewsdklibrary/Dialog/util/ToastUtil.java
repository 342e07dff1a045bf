/*
 * Passes each message to YYSDK.toast, tagged with its kind.
 */
package com.youyi.yyviewsdklibrary.Dialog.util;

import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * Stand-in for the com.youyi view kit's toasts.
 */
public class ToastUtil {

    public static void success(String msg) {
        YYSDK.toast(YYSDK.YToastEnum.success, msg);
    }

    public static void warning(String msg) {
        YYSDK.toast(YYSDK.YToastEnum.warning, msg);
    }

    public static void err(String msg) {
        YYSDK.toast(YYSDK.YToastEnum.err, msg);
    }
}
