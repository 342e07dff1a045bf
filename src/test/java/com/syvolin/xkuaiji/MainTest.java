/*
 * Exercises the start screen. Tests start MainActivity under the debug build set up by AppCase and
 * switch the bottom navigation between its two tabs. They click home grid entries and settings
 * rows, then check the fragment in id_main_framelayout, the dialogs, toasts, clipboard and started
 * intents. Helpers find the shown fragment, build a fresh view for a home grid position, open the
 * settings tab, and pop the next started intent. Each call of next consumes one intent.
 */
package com.syvolin.xkuaiji;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Vibrator;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.syvolin.xkuaiji.AD.ADSDK;
import com.syvolin.xkuaiji.Activity.HistoryActivity;
import com.syvolin.xkuaiji.Activity.ImgActivity;
import com.syvolin.xkuaiji.Activity.ImgListActivity;
import com.syvolin.xkuaiji.Activity.MainActivity;
import com.syvolin.xkuaiji.Activity.WebViewActivity;
import com.syvolin.xkuaiji.Fragment.HomeFragment;
import com.syvolin.xkuaiji.Fragment.SettingFragment;
import com.syvolin.xkuaiji.Util.PhoneUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (MainActivity) and its two tabs: home (HomeFragment) and settings (SettingFragment).
 */
public class MainTest extends AppCase {

    private Fragment shown(MainActivity main) {
        // The lookup is by container id, so whichever tab fragment is current is returned.
        return main.getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout);
    }

    private View homeEntry(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.id_gridview);
        return grid.getAdapter().getView(position, null, grid);
    }

    private MainActivity settings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_setting);
        idle();
        return main;
    }

    private Intent next(MainActivity main) {
        // Each call removes one intent from Robolectric's queue, so successive calls return
        // successive starts, and null means nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startShowsHomeAndSwitchesToSettings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertFalse(main.isFinishing());
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals("首页", navigation.getMenu().getItem(0).getTitle().toString());
        assertEquals("设置", navigation.getMenu().getItem(1).getTitle().toString());
        assertTrue(shown(main) instanceof HomeFragment);
        // The home grid holds four entries.
        assertEquals(4, ((GridView) main.findViewById(R.id.id_gridview)).getAdapter().getCount());
        navigation.setSelectedItemId(R.id.id_menu_setting);
        idle();
        assertTrue(shown(main) instanceof SettingFragment);
    }

    @Test
    public void tabsRecreatedAfterRotationKeepWorking() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.id_menu_setting);
        idle();
        // After recreate the home tab shows again, though settings was selected before. The new
        // instance's home grid still works.
        MainActivity main = controller.recreate().get();
        idle();
        assertTrue(shown(main) instanceof HomeFragment);
        // In a fresh activity, entry 3 asks for permission first, and the positive button leads to
        // ImgListActivity.
        click(homeEntry(main, 3));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(ImgListActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aBuildThatIsNotDebuggableFailsTheSignatureCheckAndExits() {
        // Clearing the flag set in AppCase makes MainActivity finish during setup.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(Robolectric.setupActivity(MainActivity.class).isFinishing());
    }

    @Test
    public void homeEntriesAskOnceThenOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Only the first entry shows the permission dialog. After it is accepted, entries 1 to 3
        // open directly, and the final assertSame confirms no newer dialog appeared.
        click(homeEntry(main, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("使用此功能需要先开启权限哦", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent open = next(main);
        assertEquals(ImgActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pic", open.getStringExtra("type"));

        // Expected class and type extra for entries 1 to 3: album batch, camera single, camera
        // batch. Entry 0 was album single.
        String[][] expected = {{ImgListActivity.class.getName(), "pic"}, {ImgActivity.class.getName(), "camera"},
                {ImgListActivity.class.getName(), "camera"}};
        for (int i = 1; i <= 3; i++) {
            click(homeEntry(main, i));
            open = next(main);
            assertEquals(expected[i - 1][0], open.getComponent().getClassName());
            assertEquals(expected[i - 1][1], open.getStringExtra("type"));
        }
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aDeniedPermissionOpensNothing() {
        // With the camera permission denied, entry 2 starts nothing even after the dialog is
        // accepted.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(homeEntry(main, 2));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(next(main));
    }

    @Test
    public void titleBarOpensHistoryAndThanksForTheAd() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // yy_back opens history, and the menu icon shows a thank-you toast.
        click(main.findViewById(R.id.yy_back));
        assertEquals(HistoryActivity.class.getName(), next(main).getComponent().getClassName());
        click(main.findViewById(R.id.yy_menu_iv));
        assertEquals("感谢支持！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowTheDeviceAndCopyItsId() {
        MainActivity main = settings();
        // The shown user id is the device id with xkuaiji removed, while both copy paths put the
        // full id on the clipboard.
        String id = PhoneUtil.getIMEI(app);
        assertEquals(Build.MODEL, ((TextView) main.findViewById(R.id.id_nickname)).getText().toString());
        assertEquals(id.replace("xkuaiji", ""), ((TextView) main.findViewById(R.id.id_userid)).getText().toString());
        assertEquals("当前版本：1.0.0", ((TextView) main.findViewById(R.id.id_version)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        click(main.findViewById(R.id.id_copy));
        assertEquals(id, clipboard.getText().toString());
        // The clipboard is emptied first so the long click's copy is seen on its own. The long
        // click also vibrates.
        clipboard.setText("");
        main.findViewById(R.id.id_userid).performLongClick();
        assertEquals(id, clipboard.getText().toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void settingsRowsMailShareRateShowAgreementsAndExit() {
        MainActivity main = settings();
        // Feedback starts a SENDTO mail whose text includes the device model.
        click(main.findViewById(R.id.id_bt_quetion));
        Intent mail = next(main);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(Build.MODEL));

        click(main.findViewById(R.id.id_bt_share));
        // Share goes through a chooser, and its inner text ends with the package name as apkName.
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("apkName=com.syvolin.xkuaiji"));

        click(main.findViewById(R.id.id_bt_update));
        // Rate opens the market details page of this package.
        assertEquals("market://details?id=com.syvolin.xkuaiji", next(main).getDataString());

        click(main.findViewById(R.id.id_server));
        Intent server = next(main);
        // Both agreement rows start a page with a url extra under ADSDK.HOST. The privacy page,
        // built here, shows its title and loads that url into its WebView.
        assertEquals(ADSDK.HOST + "/server.html", server.getStringExtra("url"));
        click(main.findViewById(R.id.id_private));
        Intent page = next(main);
        assertEquals(ADSDK.HOST + "/private.html", page.getStringExtra("url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("《隐私政策》", ((TextView) web.findViewById(R.id.yy_title)).getText().toString());
        assertEquals(ADSDK.HOST + "/private.html", shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl());

        // Exit asks first. The negative button keeps the app. The positive button finishes
        // MainActivity and also the separately built WebViewActivity.
        click(main.findViewById(R.id.id_bt_exit));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(main.isFinishing());
        click(main.findViewById(R.id.id_bt_exit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
        assertTrue(web.isFinishing());
    }
}
