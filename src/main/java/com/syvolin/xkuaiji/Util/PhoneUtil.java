/*
 * Device info: model and brand from Build, and a per-install id kept in SharedPreferences.
 */
package com.syvolin.xkuaiji.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class PhoneUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * The device id of this install: made once, then kept.
     */
    public static String getIMEI(Context context) {
        SharedPreferences sp = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        if (id == null) {
            // Made on the first call from "xkuaiji" and a random UUID without dashes, 39
            // characters in all; later calls return the saved value until the app's data is
            // cleared.
            id = "xkuaiji" + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("id", id).apply();
        }
        return id;
    }
}
