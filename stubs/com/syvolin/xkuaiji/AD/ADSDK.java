package com.syvolin.xkuaiji.AD;

import android.content.Context;

/**
 * Stand-in for the app's door to its ad service, which is not rebuilt here: no ad is ever shown,
 * so none is watched to its end.
 */
public class ADSDK {

    /**
     * When true, recognitions are not limited per day.
     */
    public static boolean mIsGDT = false;
    /**
     * The market channel of this build.
     */
    public static String nowCheckVersion = "default";
    /**
     * The site of the agreement pages: this machine.
     */
    public static String HOST = "http://localhost:8866";

    private static final ADSDK ourInstance = new ADSDK();

    public interface OnADFinishListener {
        void result(boolean isSuccess);
    }

    public static ADSDK getInstance() {
        return ourInstance;
    }

    public void showAD(Context context, boolean isFull, OnADFinishListener listener) {
        listener.result(false);
    }
}
