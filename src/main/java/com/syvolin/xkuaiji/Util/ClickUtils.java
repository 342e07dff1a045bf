/*
 * Vibrates the device once for 50 milliseconds through the system vibrator service.
 */
package com.syvolin.xkuaiji.Util;

import android.content.Context;
import android.os.Vibrator;

public class ClickUtils {

    /**
     * A short vibration.
     */
    public static void onlyVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }
}
