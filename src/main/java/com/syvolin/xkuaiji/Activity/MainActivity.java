/*
 * Hosts the app's two tab screens in one frame. It binds the views, then, in non-debug builds
 * only, checks the app signature through YYSDK and exits if the check fails. It then wires the
 * bottom navigation so each tab swaps its fragment into the frame, and selects the home tab so the
 * first screen appears.
 */
package com.syvolin.xkuaiji.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.syvolin.xkuaiji.App.MyApp;
import com.syvolin.xkuaiji.Fragment.HomeFragment;
import com.syvolin.xkuaiji.Fragment.SettingFragment;
import com.syvolin.xkuaiji.R;
import com.syvolin.xkuaiji.Util.DebugUtli;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity {
    private Intent mIntent;
    private HomeFragment mHomeFragment;
    private SettingFragment mSettingFragment;
    private static final String TAG = "MainActivity";
    /**
     * id_main_framelayout
     */
    FrameLayout mIdMainFramelayout;
    /**
     * navigation
     */
    BottomNavigationView mNavigation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must be bound before setMenu, because setMenu uses mNavigation right away.
        initView();
        if(!DebugUtli.isDebugVersion(MyApp.getContext())) {
            //验证签名
            if (!YYSDK.getInstance().isRightSign(SignEnum.alijia)) {
                MyApp.getInstance().exit();
            }
        }
        setMenu();


    }

    private void setMenu() {
        // Both fragments are built once here and reused, so each tab tap puts the same instance
        // back into the frame rather than a new one.
        mHomeFragment = new HomeFragment(MainActivity.this);
        mSettingFragment = new SettingFragment(MainActivity.this);
        MainActivityHelper.disableShiftMode(mNavigation);
        mNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.id_menu_setting:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.id_main_framelayout, mSettingFragment, null)
                                .commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_home:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.id_main_framelayout, mHomeFragment, null)
                                .commitAllowingStateLoss();
                        break;


                }
                // Returning true for every item marks the tapped item as the selected one.
                return true;
            }
        });
        // The listener is set first so this selection runs it and shows the home fragment on
        // launch.
        mNavigation.setSelectedItemId(R.id.id_menu_home);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mIdMainFramelayout = findViewById(R.id.id_main_framelayout);
        mNavigation = findViewById(R.id.navigation);
    }


}
