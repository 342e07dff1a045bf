package com.syvolin.xkuaiji;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A debug build (the signature check is skipped, as the app does) with the camera and storage
 * permissions granted, and what the screens' tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Application app;

    @Before
    public void debugBuild() {
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * FileProvider keeps the folders of the first test's app; each test has folders of its own.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Idles the main looper until the condition holds, while the OCR runs on its own thread.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }

    protected <T extends Activity> T start(Class<T> cls, String key, String value) {
        return Robolectric.buildActivity(cls, new Intent(app, cls).putExtra(key, value)).setup().get();
    }

    /**
     * Draws an invoice with the given number into a JPEG file.
     */
    protected File invoice(String number) throws Exception {
        String[] lines = {"发票号码：" + number, "开票日期：2026年12月17日", "购买方：北京星辰科技有限公司",
                "销售方：上海明月贸易有限公司", "税率 13%"};
        BufferedImage image = new BufferedImage(800, 60 * lines.length + 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font("WenQuanYi Micro Hei", Font.PLAIN, 36));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 20, 60 * (i + 1));
        }
        File file = File.createTempFile("invoice", ".jpg", app.getCacheDir());
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * Answers the system picker that the activity started with the given files.
     */
    protected static void pick(Activity activity, File... files) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri(null, Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle();
    }

    /**
     * Answers the camera that the activity started with a photo of an invoice; returns its Uri.
     */
    protected Uri takePhoto(Activity activity, String number) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Files.copy(invoice(number).toPath(), out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        return output;
    }
}
