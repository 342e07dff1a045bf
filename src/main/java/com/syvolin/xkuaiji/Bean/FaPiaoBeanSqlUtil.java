/*
 * Persists invoices in a single SQLite table, one row per invoice, keyed by a unique faPiaoID.
 * Each operation opens its own helper and database and closes it before returning. Writing turns
 * each field into text, with lists as JSON arrays. Reading rebuilds beans by column position, so
 * COLUMNS, the fields array in add and the cursor indexes in query must stay in the same order.
 * MyApp must have run onCreate first, because the helper takes its context from it.
 */
package com.syvolin.xkuaiji.Bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.syvolin.xkuaiji.App.MyApp;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the invoices in SQLite, one row each; list fields are kept as JSON text.
 */
public class FaPiaoBeanSqlUtil {

    private static final String TABLE = "fapiao";
    /**
     * The columns after id, in the order of FaPiaoBean's fields.
     */
    private static final String[] COLUMNS = {"faPiaoID", "fileName", "state", "imgPath", "result", "codeID",
            "codedate", "codeBuyder", "codeSeller", "huoList", "xingList", "unitList", "numList", "moneyList",
            "shuiliList", "shuieList", "codeShuiTotal", "remarkList", "checked", "selected", "time"};

    private static final FaPiaoBeanSqlUtil ourInstance = new FaPiaoBeanSqlUtil();

    public static FaPiaoBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper() {
            super(MyApp.getContext(), "fapiao.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Columns other than id have no declared type, so SQLite keeps the text values as
            // given; UNIQUE (faPiaoID) allows one row per key.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TextUtils.join(", ", COLUMNS) + ", UNIQUE (faPiaoID))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Inserts the invoice, or replaces the stored one with the same faPiaoID.
     */
    public void add(FaPiaoBean bean) {
        // Same order as COLUMNS: fields[i] is written to COLUMNS[i].
        Object[] fields = {bean.faPiaoID, bean.fileName, bean.state, bean.imgPath, bean.result, bean.codeID,
                bean.codedate, bean.codeBuyder, bean.codeSeller, bean.huoList, bean.xingList, bean.unitList,
                bean.numList, bean.moneyList, bean.shuiliList, bean.shuieList, bean.codeShuiTotal, bean.remarkList,
                bean.checked, bean.selected, bean.time};
        ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            Object field = fields[i];
            // A List becomes a JSONArray whose toString gives text like ["a","b"]; booleans become
            // "true" or "false", and null stays a SQL NULL.
            if (field instanceof List) {
                field = new JSONArray((List<?>) field);
            }
            values.put(COLUMNS[i], field == null ? null : field.toString());
        }
        try (SQLiteDatabase db = new DBHelper().getWritableDatabase()) {
            // Tries an update first; only when no row has this faPiaoID is a new row inserted and
            // its id stored in the bean.
            if (db.update(TABLE, values, "faPiaoID = ?", new String[]{bean.faPiaoID}) == 0) {
                bean.id = db.insert(TABLE, null, values);
            }
        }
    }

    /**
     * Every invoice, oldest first.
     */
    public List<FaPiaoBean> searchAll() {
        return query(null);
    }

    public FaPiaoBean searchByID(String faPiaoID) {
        return last(query("faPiaoID = ?", faPiaoID));
    }

    public FaPiaoBean searchByImgPath(String imgPath) {
        return last(query("imgPath = ?", imgPath));
    }

    /**
     * Removes the invoices of the given image path.
     */
    public void delByID(String imgPath) {
        // Deletes every row with that image path, not by faPiaoID.
        try (SQLiteDatabase db = new DBHelper().getWritableDatabase()) {
            db.delete(TABLE, "imgPath = ?", new String[]{imgPath});
        }
    }

    public void delAll() {
        try (SQLiteDatabase db = new DBHelper().getWritableDatabase()) {
            db.delete(TABLE, null, null);
        }
    }

    /**
     * query orders by id, so the last element is the most recently inserted match; an empty result
     * gives null.
     */
    private FaPiaoBean last(List<FaPiaoBean> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private List<FaPiaoBean> query(String selection, String... args) {
        List<FaPiaoBean> list = new ArrayList<>();
        // Rows come back ordered by id; column 0 is id and columns 1 to 21 follow COLUMNS.
        try (SQLiteDatabase db = new DBHelper().getWritableDatabase();
             Cursor c = db.query(TABLE, null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                list.add(new FaPiaoBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
                        c.getString(9), getList(c, 10), getList(c, 11), getList(c, 12), getList(c, 13),
                        getList(c, 14), getList(c, 15), getList(c, 16), c.getString(17), getList(c, 18),
                        Boolean.parseBoolean(c.getString(19)), Boolean.parseBoolean(c.getString(20)),
                        c.getString(21)));
            }
        }
        return list;
    }

    private List<String> getList(Cursor c, int column) {
        // A NULL column gives null, so a stored null list stays distinct from an empty one.
        if (c.isNull(column)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(c.getString(column));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
