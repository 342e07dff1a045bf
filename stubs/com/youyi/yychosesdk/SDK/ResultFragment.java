package com.youyi.yychosesdk.SDK;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in part of the com.youyi picker and crop libraries: a headless fragment that starts a
 * system screen for the calling activity and hands its result back.
 */
public class ResultFragment extends Fragment {

    public interface Callback {
        void onResult(int resultCode, Intent data);
    }

    private Callback mCallback;

    public static void start(FragmentActivity activity, Intent intent, Callback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        mCallback.onResult(resultCode, data);
    }
}
