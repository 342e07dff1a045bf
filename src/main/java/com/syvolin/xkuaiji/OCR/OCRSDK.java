/*
 * Recognizes an invoice image on a worker thread. The file is posted to the OCR URL, and the
 * returned text is parsed into a FaPiaoBean. The bean is then stored, counted against today's date
 * in SharedPreferences and announced on EventBus, and only then does the listener hear the outcome
 * on the main thread. The daily counts share the "accounting" preferences file, one int per date
 * key.
 */
package com.syvolin.xkuaiji.OCR;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syvolin.xkuaiji.Bean.FaPiaoBean;
import com.syvolin.xkuaiji.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xkuaiji.Bean.FreshViewBean;
import com.syvolin.xkuaiji.R;
import com.syvolin.xkuaiji.Util.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends invoice images to the OCR service (the string ocr_url) and keeps the daily count of
 * recognitions.
 */
public class OCRSDK {

    private static final OCRSDK ourInstance = new OCRSDK();

    public static OCRSDK getInstance() {
        return ourInstance;
    }

    public interface OnFapiaoListener {
        void result(boolean isOk, FaPiaoBean bean, String msg);
    }

    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("accounting", Context.MODE_PRIVATE);
    }

    /**
     * The number of recognitions made on that day.
     */
    public int getAccountingNum(Context context, String day) {
        // Reads 0 for a day with no count yet.
        return getSp(context).getInt(day, 0);
    }

    public void setAccountingNum(Context context, String day, int num) {
        getSp(context).edit().putInt(day, num).apply();
    }

    /**
     * Recognizes the image on a background thread, stores the invoice, counts it and
     * announces it with a FreshViewBean; the listener is called on the main thread.
     */
    public void startFapiao(Context context, final String imgPath, final OnFapiaoListener listener) {
        // The worker keeps the application context rather than the caller's, which may be an
        // activity.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaPiaoBean bean = null;
                String msg;
                try {
                    String text = recognize(appContext.getString(R.string.ocr_url), new File(imgPath));
                    // Empty text stops here: no bean is built, so the listener gets false and
                    // null.
                    if (TextUtils.isEmpty(text)) {
                        msg = "未识别到文字";
                    } else {
                        // The bean is stored before the FreshViewBean is posted, so subscribers
                        // can load it by path, and the count rises only after add has returned.
                        bean = FapiaoUtils.getInstance().reslove(imgPath, new File(imgPath).getName(), text);
                        FaPiaoBeanSqlUtil.getInstance().add(bean);
                        String day = TimeUtils.getAlarmTimeDay();
                        setAccountingNum(appContext, day, getAccountingNum(appContext, day) + 1);
                        EventBus.getDefault().post(new FreshViewBean(imgPath));
                        msg = "识别成功";
                    }
                } catch (Exception e) {
                    // Any exception from the network, parsing or storage ends up here; for
                    // example, a 500 reply gives "识别失败：HTTP 500".
                    msg = "识别失败：" + e.getMessage();
                }
                final FaPiaoBean result = bean;
                final String message = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isOk is derived from whether a bean was built.
                        listener.result(result != null, result, message);
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the image file and returns the recognized lines, joined with "\n".
     */
    private String recognize(String url, File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Enabling output makes HttpURLConnection send a POST with the raw file bytes as the
            // body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the file.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Any status other than 200 throws, carrying the code into the failure message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            StringBuilder text = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) {
                        // Blank lines are dropped, and a newline goes only between kept lines:
                        // lines A, empty, B give "A\nB", and no kept lines give an empty string.
                        text.append(text.length() > 0 ? "\n" : "").append(line);
                    }
                }
            }
            return text.toString();
        }
    }
}
