package com.syvolin.xkuaiji.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvolin.xkuaiji.App.MyApp;

/**
 * The base of every activity, so that MyApp can finish them all.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
