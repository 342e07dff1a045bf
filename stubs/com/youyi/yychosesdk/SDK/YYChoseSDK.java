/*
 * Each request starts a system screen through a ResultFragment and answers the listener with Photo
 * file paths. chosePic opens the image picker, where max only decides whether several images may
 * be chosen; camera has the camera write into a new file under the app's external pictures folder
 * and always reports isOriginal as true. A result other than OK gives onCancel, as does a picker
 * result without data.
 */
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the com.youyi album picker and camera library, which no registry serves: it starts
 * the system's image picker or camera and hands back each image as a file.
 */
public class YYChoseSDK {

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }

    private final FragmentActivity mActivity;

    private YYChoseSDK(FragmentActivity activity) {
        mActivity = activity;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK((FragmentActivity) context);
    }

    /**
     * Picks up to max images; a content Uri is copied to a file of the app's.
     */
    public void chosePic(final boolean isOriginal, int max, final OnSelectListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        ResultFragment.start(mActivity, intent, new ResultFragment.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    listener.onCancel();
                    return;
                }
                ArrayList<Photo> photos = new ArrayList<>();
                ClipData clip = data.getClipData();
                for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                    addPhoto(photos, clip.getItemAt(i).getUri());
                }
                if (clip == null && data.getData() != null) {
                    addPhoto(photos, data.getData());
                }
                listener.onResult(photos, isOriginal);
            }
        });
    }

    public void camera(final OnSelectListener listener) {
        final File file;
        try {
            file = File.createTempFile("IMG_", ".jpg", mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            listener.onCancel();
            return;
        }
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".yychose", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ResultFragment.start(mActivity, intent, new ResultFragment.Callback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    file.delete();
                    listener.onCancel();
                    return;
                }
                ArrayList<Photo> photos = new ArrayList<>();
                photos.add(new Photo(file.getPath()));
                listener.onResult(photos, true);
            }
        });
    }

    private void addPhoto(ArrayList<Photo> photos, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            photos.add(new Photo(uri.getPath()));
            return;
        }
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri)) {
            File file = File.createTempFile("IMG_", ".jpg", mActivity.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            photos.add(new Photo(file.getPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
