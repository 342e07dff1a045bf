/*
 * Keeps the application instance in a static field for app-wide access, sets up the two SDKs at
 * start, and tracks open activities so that exit can finish them all.
 */
package com.syvolin.xkuaiji.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

    /**
     * Set in onCreate; getContext and getInstance return null before that.
     */
    private static MyApp sInstance;
    /**
     * Every open activity of the app; BaseActivity adds and removes itself.
     */
    private final List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        YYSDK.init(this);
        YYPerUtils.init(this);
    }

    public static Context getContext() {
        return sInstance;
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * Finishes every open activity of the app.
     */
    public void exit() {
        // Loops over a copy because finishing an activity leads to removeActivity, which would
        // otherwise change the list during the loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }
}
