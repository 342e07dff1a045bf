/*
 * Drives the batch screen through Robolectric. Each test starts ImgListActivity with a "type"
 * extra and feeds it images through the pick or takePhoto helpers of AppCase. It then clicks its
 * views and checks the grid adapter, the files in the Accounting folder of external storage, the
 * stored records and the toasts. Recognition runs off the main thread, so tests that start it poll
 * with waitFor until the completion toast appears before asserting. The daily count in OCRSDK is
 * read and set under today's key from TimeUtils.getAlarmTimeDay, which is how the ad gate is
 * reached.
 */
package com.syvolin.xkuaiji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.syvolin.xkuaiji.Activity.ImgListActivity;
import com.syvolin.xkuaiji.Activity.ResultActivitySen;
import com.syvolin.xkuaiji.Bean.FaPiaoBean;
import com.syvolin.xkuaiji.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xkuaiji.Camera.CameraActivity;
import com.syvolin.xkuaiji.OCR.OCRSDK;
import com.syvolin.xkuaiji.Util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The batch screen (ImgListActivity), its bottom menu and the batch camera (CameraActivity).
 */
public class BatchTest extends AppCase {

    @Test
    public void albumBatchIsCopiedPreviewedRecognizedAndOpened() throws Exception {
        final ImgListActivity list = start(ImgListActivity.class, "type", "pic");
        // Three picked files arrive as the data Uri plus a ClipData. The grid must show one cell
        // per file, and the Accounting folder must hold one file per picked image.
        pick(list, invoice("11112222"), invoice("33334444"), invoice("55556666"));
        GridView grid = list.findViewById(R.id.id_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        File accounting = new File(Environment.getExternalStorageDirectory(), "Accounting");
        assertEquals(3, accounting.list().length);

        // getView with a null convertView builds a fresh cell for position 1. Clicking it opens a
        // preview dialog, and the dialog's confirm button removes that image, so the count drops
        // from 3 to 2 and the dialog closes.
        click(grid.getAdapter().getView(1, null, grid));
        Dialog preview = ShadowDialog.getLatestDialog();
        click(preview.findViewById(R.id.tv_sure));
        assertFalse(preview.isShowing());
        assertEquals(2, grid.getAdapter().getCount());

        // With no earlier count, the two images left after the removal bring the day's counter to
        // 2.
        click(list.findViewById(R.id.id_ocr));
        waitFor(() -> "识别完成！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, OCRSDK.getInstance().getAccountingNum(app, TimeUtils.getAlarmTimeDay()));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.id_result).getVisibility());
        // After recognition each cell shows its id_result view. Clicking it starts
        // ResultActivitySen with the record's id in the faPiaoID extra.
        View cell = grid.getAdapter().getView(0, null, grid);
        TextView result = cell.findViewById(R.id.id_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        click(result);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ResultActivitySen.class.getName(), open.getComponent().getClassName());
        // Cell 0 still holds the first picked invoice after cell 1 was removed, so its record
        // carries 11112222. Its image path lies under the Accounting folder, not under the cache
        // folder where invoice() wrote the original.
        FaPiaoBean bean = FaPiaoBeanSqlUtil.getInstance().searchByID(open.getStringExtra("faPiaoID"));
        assertEquals("11112222", bean.getCodeID());
        assertTrue(bean.getImgPath().startsWith(accounting.getPath()));
    }

    @Test
    public void bottomMenuPicksANewSelectionThatReplacesTheBatch() throws Exception {
        ImgListActivity list = start(ImgListActivity.class, "type", "pic");
        pick(list, invoice("11112222"), invoice("33334444"));
        // The menu dialog's content view holds one ViewGroup of text items, with the camera entry
        // first. Item 1 starts a new album pick, and the single file picked then replaces the two
        // earlier ones instead of being added, leaving one cell.
        click(list.findViewById(R.id.yy_menu_tv));
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup items = (ViewGroup) menu.getChildAt(0);
        assertEquals("直接拍照", ((TextView) items.getChildAt(0)).getText().toString());
        click(items.getChildAt(1));
        pick(list, invoice("55556666"));
        assertEquals(1, ((GridView) list.findViewById(R.id.id_gridview)).getAdapter().getCount());
    }

    @Test
    public void pastTenADayTheBatchWaitsForAWatchedAd() throws Exception {
        // A count of 11 for today makes the recognize button ask first. The dialog's positive
        // button leads to the ad, and an ad not watched through ends in a toast and leaves id_ocr
        // visible.
        OCRSDK.getInstance().setAccountingNum(app, TimeUtils.getAlarmTimeDay(), 11);
        ImgListActivity list = start(ImgListActivity.class, "type", "pic");
        pick(list, invoice("11112222"));
        click(list.findViewById(R.id.id_ocr));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("需要观看完整广告哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.id_ocr).getVisibility());
    }

    @Test
    public void batchCameraHandsItsPhotosToTheGrid() throws Exception {
        // With type camera the list screen starts CameraActivity at once. The test builds that
        // activity from the very intent the list started.
        ImgListActivity list = start(ImgListActivity.class, "type", "camera");
        Intent next = shadowOf(list).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next).setup().get();
        for (int i = 0; i < 2; i++) {
            // The camera screen asks for the first capture by itself. Each later one needs a click
            // on id_take before takePhoto can find the next capture request. Numbers differ per
            // photo: 11112220, then 11112221.
            if (i > 0) {
                click(camera.findViewById(R.id.id_take));
            }
            takePhoto(camera, "1111222" + i);
        }
        // id_num counts the taken photos. The menu button finishes the camera and hands both
        // photos to the grid, and both images land in the Accounting folder.
        assertEquals("已拍 2 张", ((TextView) camera.findViewById(R.id.id_num)).getText().toString());
        click(camera.findViewById(R.id.yy_menu_tv));
        assertTrue(camera.isFinishing());
        assertEquals(2, ((GridView) list.findViewById(R.id.id_gridview)).getAdapter().getCount());
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "Accounting").list().length);
    }
}
