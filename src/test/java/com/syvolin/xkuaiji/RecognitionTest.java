/*
 * Walks single-image recognition end to end. ImgActivity gets an image from pick or takePhoto, the
 * id_ocr click starts recognition off the main thread, and waitFor idles until the activity
 * finishes. The intent it started then builds ResultActivitySen, whose fields are read and edited.
 * Other tests cover an unreadable image, the daily limit, rotating and cropping a camera photo in
 * place, and the result screen's copy, share and image toggle. The last test checks that
 * TimeUtils.createID gives unique ids. Counts are read from OCRSDK under today's key from
 * TimeUtils.getAlarmTimeDay.
 */
package com.syvolin.xkuaiji;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvolin.xkuaiji.Activity.HistoryActivity;
import com.syvolin.xkuaiji.Activity.ImgActivity;
import com.syvolin.xkuaiji.Activity.ResultActivitySen;
import com.syvolin.xkuaiji.Bean.FaPiaoBean;
import com.syvolin.xkuaiji.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xkuaiji.OCR.FapiaoUtils;
import com.syvolin.xkuaiji.OCR.OCRSDK;
import com.syvolin.xkuaiji.Util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single-image screen (ImgActivity) and the result screen (ResultActivitySen), through the
 * OCR stand-in server.
 */
public class RecognitionTest extends AppCase {

    private String text(Activity activity, int id) {
        // Reads the current text of a TextView or EditText by id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedInvoiceIsRecognizedStoredShownAndEdited() throws Exception {
        final ImgActivity img = start(ImgActivity.class, "type", "pic");
        pick(img, invoice("12345678"));
        // The screen finishes when recognition is done, so the test waits for that. It then
        // expects the success toast and a day count that went from 0 to 1.
        click(img.findViewById(R.id.id_ocr));
        waitFor(img::isFinishing);
        assertEquals("识别成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, OCRSDK.getInstance().getAccountingNum(app, TimeUtils.getAlarmTimeDay()));

        Intent open = shadowOf(img).getNextStartedActivity();
        // The texts drawn by invoice() come back in the fields. Buyer and seller are trimmed
        // before comparing.
        ResultActivitySen result = Robolectric.buildActivity(ResultActivitySen.class, open).setup().get();
        assertEquals("12345678", text(result, R.id.code_id));
        assertEquals("2026年12月17日", text(result, R.id.code_date));
        assertEquals("北京星辰科技有限公司", text(result, R.id.buyder).trim());
        assertEquals("上海明月贸易有限公司", text(result, R.id.seller).trim());
        assertEquals("13%", text(result, R.id.shuili));

        ((EditText) result.findViewById(R.id.code_id)).setText("87654321");
        ((EditText) result.findViewById(R.id.huo)).setText("纸#笔");
        // The menu button saves. It shows a toast and starts history, and the database still holds
        // one record, so the save updates the record instead of adding one.
        click(result.findViewById(R.id.yy_menu_tv));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(HistoryActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, FaPiaoBeanSqlUtil.getInstance().searchAll().size());

        // A second result screen built from the same intent reads back the edited number and the
        // goods text, # included.
        ResultActivitySen again = Robolectric.buildActivity(ResultActivitySen.class, open).setup().get();
        assertEquals("87654321", text(again, R.id.code_id));
        assertEquals("纸#笔", text(again, R.id.huo));
    }

    @Test
    public void unreadableImageFailsWithoutARecord() throws Exception {
        // The file holds plain text bytes, so it cannot be decoded as an image. The screen still
        // finishes, with a failure toast, no record and a count of 0.
        File notAnImage = File.createTempFile("bad", ".jpg", app.getCacheDir());
        Files.write(notAnImage.toPath(), "not an image".getBytes());
        final ImgActivity img = start(ImgActivity.class, "type", "pic");
        pick(img, notAnImage);
        click(img.findViewById(R.id.id_ocr));
        waitFor(img::isFinishing);
        assertEquals("识别失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(FaPiaoBeanSqlUtil.getInstance().searchAll().isEmpty());
        assertEquals(0, OCRSDK.getInstance().getAccountingNum(app, TimeUtils.getAlarmTimeDay()));
    }

    @Test
    public void pastTenADayOnlyAWatchedAdLetsRecognitionOn() throws Exception {
        // With a count of 11, accepting the dialog leads to the ad. Here it ends in the
        // unfinished-ad toast, the screen stays open and the count stays at 11.
        OCRSDK.getInstance().setAccountingNum(app, TimeUtils.getAlarmTimeDay(), 11);
        ImgActivity img = start(ImgActivity.class, "type", "pic");
        pick(img, invoice("12345678"));
        click(img.findViewById(R.id.id_ocr));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("需要观看完整广告哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(img.isFinishing());
        assertEquals(11, OCRSDK.getInstance().getAccountingNum(app, TimeUtils.getAlarmTimeDay()));
    }

    @Test
    public void photoIsRotatedAndCroppedInPlace() throws Exception {
        ImgActivity img = start(ImgActivity.class, "type", "camera");
        // takePhoto writes an 800 by 330 invoice image (60 × 5 + 30) into the Uri the capture
        // intent named. Rotating rewrites that Uri, so its height becomes the old width, 800.
        Uri output = takePhoto(img, "12345678");

        click(img.findViewById(R.id.id_rotate));
        assertEquals(800, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(output)).getHeight());

        // Crop starts the system crop action. The 120 by 90 bitmap returned in the data extra is
        // written over the photo, so its width becomes 120.
        click(img.findViewById(R.id.id_cut));
        ShadowActivity.IntentForResult crop = shadowOf(img).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(img).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
        idle();
        assertEquals(120, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(output)).getWidth());
    }

    @Test
    public void cancelledCameraLeavesNothingToRotateOrCrop() {
        ImgActivity img = start(ImgActivity.class, "type", "camera");
        ShadowActivity.IntentForResult capture = shadowOf(img).getNextStartedActivityForResult();
        // A cancelled capture leaves no photo, so rotate and crop start no request and the screen
        // stays open.
        shadowOf(img).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        idle();
        click(img.findViewById(R.id.id_rotate));
        click(img.findViewById(R.id.id_cut));
        assertNull(shadowOf(img).getNextStartedActivityForResult());
        assertFalse(img.isFinishing());
    }

    @Test
    public void resultCopiesSharesAndTogglesTheOriginal() {
        // The record points at an image path that does not exist, yet the screen opens from the
        // faPiaoID extra.
        FaPiaoBean bean = FapiaoUtils.getInstance().reslove("/no/image.jpg", "image.jpg",
                "发票号码：12345678\n购买方：甲有限公司\n销售方：乙有限公司");
        FaPiaoBeanSqlUtil.getInstance().add(bean);
        ResultActivitySen result = start(ResultActivitySen.class, "faPiaoID", bean.getFaPiaoID());

        // Copy builds one line per field with ASCII colons. Share then sends the same text inside
        // a chooser.
        click(result.findViewById(R.id.id_copy));
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied.startsWith("发票号码:12345678\n"));
        assertTrue(copied.contains("购买方:甲有限公司\n销售方:乙有限公司\n"));

        click(result.findViewById(R.id.id_share));
        Intent chooser = shadowOf(result).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(copied, share.getStringExtra(Intent.EXTRA_TEXT));

        View original = result.findViewById(R.id.id_img);
        // id_check toggles the original image between gone and visible.
        click(result.findViewById(R.id.id_check));
        assertEquals(View.GONE, original.getVisibility());
        click(result.findViewById(R.id.id_check));
        assertEquals(View.VISIBLE, original.getVisibility());
    }

    @Test
    public void idsStayUniqueWithinOneMillisecond() {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            assertTrue(ids.add(TimeUtils.createID()));
        }
    }
}
