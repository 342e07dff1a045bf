package com.youyi.yycutsdklibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.youyi.yychosesdk.SDK.ResultFragment;

import java.io.File;

/**
 * Stand-in for the com.youyi crop library, which no registry serves: it starts the device's crop
 * screen on an image and hands back the cropped Bitmap.
 */
public class YYCutSDK {

    public enum CutShape {
        Rect
    }

    public interface OnYYCutListener {
        void result(boolean isOk, String msg, Bitmap bitmap);
    }

    private final FragmentActivity mActivity;

    private YYCutSDK(FragmentActivity activity) {
        mActivity = activity;
    }

    public static YYCutSDK getInstance(Context context) {
        return new YYCutSDK((FragmentActivity) context);
    }

    /**
     * A free crop when isFree is true, else a square one.
     */
    public void cut(final String path, boolean isFree, CutShape shape, final OnYYCutListener listener) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(Uri.fromFile(new File(path)), "image/*")
                .putExtra("crop", "true")
                .putExtra("return-data", true);
        if (!isFree) {
            intent.putExtra("aspectX", 1).putExtra("aspectY", 1);
        }
        ResultFragment.start(mActivity, intent, new ResultFragment.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                if (resultCode == Activity.RESULT_OK && bitmap != null) {
                    listener.result(true, path, bitmap);
                } else {
                    listener.result(false, "裁剪已取消", null);
                }
            }
        });
    }
}
