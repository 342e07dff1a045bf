package com.syvolin.xkuaiji.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in SharedPreferences.
 */
public class DataUtil {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * Whether the permission explanation dialog has been confirmed once.
     */
    public static boolean getHasPer(Context context) {
        return getSp(context).getBoolean("hasPer", false);
    }

    public static void setHasPer(Context context, boolean hasPer) {
        getSp(context).edit().putBoolean("hasPer", hasPer).apply();
    }

    /**
     * Whether the history's search bar stays open.
     */
    public static boolean getShowSearch(Context context) {
        return getSp(context).getBoolean("showSearch", false);
    }

    public static void setShowSearch(Context context, boolean showSearch) {
        getSp(context).edit().putBoolean("showSearch", showSearch).apply();
    }
}
