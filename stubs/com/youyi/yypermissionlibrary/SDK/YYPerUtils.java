package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the com.youyi permission library, which no registry serves: it answers from the
 * system's permission state for the camera and for external storage.
 */
public class YYPerUtils {

    private static Context sContext;

    /**
     * The application hands its context over at start.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void camera(OnPerListener listener) {
        check(Manifest.permission.CAMERA, "缺少相机权限", listener);
    }

    public static void sd(OnPerListener listener) {
        check(Manifest.permission.WRITE_EXTERNAL_STORAGE, "缺少存储权限", listener);
    }

    private static void check(String permission, String reason, OnPerListener listener) {
        boolean granted = ContextCompat.checkSelfPermission(sContext, permission) == PackageManager.PERMISSION_GRANTED;
        listener.result(granted, granted ? "" : reason);
    }
}
