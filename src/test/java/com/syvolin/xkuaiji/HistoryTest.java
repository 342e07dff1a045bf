/*
 * Checks the history screen against records put straight into the database. store() runs invented
 * OCR text through FapiaoUtils.reslove, with a fresh temp file as the image, and adds the bean
 * through FaPiaoBeanSqlUtil, so each test starts HistoryActivity with known rows. row() builds a
 * fresh view of one adapter position, and name() reads its id_name text, which holds the invoice
 * number. Tests click views, answer dialogs with the positive button, and check the adapter,
 * database, image files, toasts and started intents.
 */
package com.syvolin.xkuaiji;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvolin.xkuaiji.Activity.HistoryActivity;
import com.syvolin.xkuaiji.Bean.FaPiaoBean;
import com.syvolin.xkuaiji.Bean.FaPiaoBeanSqlUtil;
import com.syvolin.xkuaiji.OCR.FapiaoUtils;
import com.syvolin.xkuaiji.Util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history screen (HistoryActivity): list, search, delete, export and share.
 */
public class HistoryTest extends AppCase {

    /**
     * The temp file gives the record an image path that exists, so the delete tests can check that
     * the file is removed.
     */
    private FaPiaoBean store(String number, String buyer) throws Exception {
        File image = File.createTempFile("img", ".jpg", app.getCacheDir());
        FaPiaoBean bean = FapiaoUtils.getInstance().reslove(image.getPath(), image.getName(),
                "发票号码:" + number + "\n购买方:" + buyer + "\n销售方:乙有限公司\n金额 ￥100.00\n税额 ￥13.00\n合计 ￥113.00");
        FaPiaoBeanSqlUtil.getInstance().add(bean);
        return bean;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row on each call, so the row reflects
        // the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.id_name)).getText().toString();
    }

    @Test
    public void recordsStandNewestFirstAndOpenTheirResult() throws Exception {
        store("11112222", "甲有限公司");
        FaPiaoBean newest = store("33334444", "丙有限公司");
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        ListView list = history.findViewById(R.id.id_listview);
        assertEquals(View.GONE, history.findViewById(R.id.id_empty).getVisibility());
        // The second stored record comes first, so the list runs newest first.
        assertEquals("33334444", name(list, 0));
        assertEquals("11112222", name(list, 1));
        // Clicking a row starts the result screen with that record's id in faPiaoID.
        click(row(list, 0));
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(newest.getFaPiaoID(), open.getStringExtra("faPiaoID"));
    }

    @Test
    public void searchOpensFiltersHighlightsClearsStaysOpenAndCloses() throws Exception {
        store("11112222", "甲有限公司");
        store("33334444", "丙有限公司");
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        View search = history.findViewById(R.id.id_search_layout);
        assertEquals(View.GONE, search.getVisibility());
        // The search bar starts hidden, and the menu icon in the title bar shows it.
        click(history.findViewById(R.id.yy_menu_iv));
        assertEquals(View.VISIBLE, search.getVisibility());

        EditText edit = history.findViewById(R.id.id_search_edit);
        // Setting the text alone filters the list, with no button press. 3333 matches only the
        // second number, and the matched name carries exactly one ForegroundColorSpan.
        edit.setText("3333");
        ListView list = history.findViewById(R.id.id_listview);
        assertEquals(1, list.getAdapter().getCount());
        CharSequence name = ((TextView) row(list, 0).findViewById(R.id.id_name)).getText();
        assertEquals("33334444", name.toString());
        assertEquals(1, ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class).length);
        // id_clear empties the field, and the full list of two returns.
        click(history.findViewById(R.id.id_clear));
        assertEquals("", edit.getText().toString());
        assertEquals(2, list.getAdapter().getCount());

        // A new HistoryActivity opens with the search bar already visible, so the open state
        // outlives the screen. Closing the bar hides it and brings back the menu icon.
        HistoryActivity again = Robolectric.setupActivity(HistoryActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.id_search_layout).getVisibility());
        click(again.findViewById(R.id.id_search_close));
        assertEquals(View.GONE, again.findViewById(R.id.id_search_layout).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.yy_menu_iv).getVisibility());
    }

    @Test
    public void deletesOneThenAllWithTheirImages() throws Exception {
        FaPiaoBean first = store("11112222", "甲有限公司");
        FaPiaoBean second = store("33334444", "丙有限公司");
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        ListView list = history.findViewById(R.id.id_listview);

        // Row 0 is the newest record, which is second. Its delete button asks first, and after the
        // positive button its row, its database entry and its image file are gone.
        click(row(list, 0).findViewById(R.id.id_del));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, list.getAdapter().getCount());
        assertNull(FaPiaoBeanSqlUtil.getInstance().searchByID(second.getFaPiaoID()));
        assertFalse(new File(second.getImgPath()).exists());

        // Delete all also asks first. Afterwards the database is empty, the remaining image is
        // removed and the empty view shows.
        click(history.findViewById(R.id.id_delall));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(FaPiaoBeanSqlUtil.getInstance().searchAll().isEmpty());
        assertFalse(new File(first.getImgPath()).exists());
        assertEquals(View.VISIBLE, history.findViewById(R.id.id_empty).getVisibility());
    }

    @Test
    public void exportWritesTheSheetAndShareSendsIt() throws Exception {
        store("11112222", "甲有限公司");
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        // Export writes the file AAA/<day>.xls to external storage. Row 0 is the header and each
        // record takes one row, so one record gives 2 rows. Column 0 holds the number, 2 the
        // buyer, 8 the amount and 11 the total.
        click(history.findViewById(R.id.id_excel));
        File xls = new File(Environment.getExternalStorageDirectory(), "AAA/" + TimeUtils.getDay() + ".xls");
        Workbook workbook = Workbook.getWorkbook(xls);
        Sheet sheet = workbook.getSheet(0);
        assertEquals(2, sheet.getRows());
        assertEquals("发票号码", sheet.getCell(0, 0).getContents());
        assertEquals("11112222", sheet.getCell(0, 1).getContents());
        assertEquals("甲有限公司", sheet.getCell(2, 1).getContents());
        assertEquals("￥100.00", sheet.getCell(8, 1).getContents());
        assertEquals("￥113.00", sheet.getCell(11, 1).getContents());
        workbook.close();

        // Share wraps a send intent in a chooser, and the inner intent's stream Uri is the
        // exported file.
        click(history.findViewById(R.id.id_share));
        Intent share = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(xls), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withNoRecordsExportSaysTheListIsEmpty() {
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        // With no records the empty view shows, and share shows a toast instead of starting any
        // activity.
        assertEquals(View.VISIBLE, history.findViewById(R.id.id_empty).getVisibility());
        click(history.findViewById(R.id.id_share));
        assertEquals("数据为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(history).getNextStartedActivity());
    }
}
