package com.youyi.yyviewsdklibrary;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the entry of the com.youyi view kit, a library of the app's maker that no registry
 * serves: the signature check and the toasts.
 */
public class YYSDK {

    public enum YToastEnum {
        success, warning, err
    }

    private static final YYSDK ourInstance = new YYSDK();
    private static Context sContext;

    public static YYSDK getInstance() {
        return ourInstance;
    }

    /**
     * The application hands its context over at start; the toasts are shown with it.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The app's signature check. This stand-in holds no key, so it always refuses.
     */
    public boolean isRightSign(SignEnum signEnum) {
        return false;
    }

    public static void toast(YToastEnum type, String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }
}
