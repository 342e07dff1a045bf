/*
 * Writes spreadsheets in the old .xls format through the jxl library. initExcel creates a file
 * with a title row, and writeObjListToExcel then reopens that file and adds data rows beneath it,
 * so it needs the file that initExcel made on the same path. Errors in both writers are printed
 * and not passed to the caller.
 */
package com.syvolin.xkuaiji.Util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExcelUtil {

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * A new .xls with one sheet whose first row holds the titles.
     */
    public static void initExcel(String fileName, String[] titles) {
        try {
            // Replaces any file already at that path.
            WritableWorkbook workbook = Workbook.createWorkbook(new File(fileName));
            WritableSheet sheet = workbook.createSheet("Sheet1", 0);
            for (int i = 0; i < titles.length; i++) {
                sheet.addCell(new Label(i, 0, titles[i]));
            }
            workbook.write();
            workbook.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the rows under the title row, one string a cell.
     */
    public static void writeObjListToExcel(ArrayList<ArrayList<String>> rows, String fileName, Context context) {
        try {
            File file = new File(fileName);
            // Reads the existing file and makes a writable copy over that same file, which keeps
            // its title row.
            Workbook old = Workbook.getWorkbook(file);
            WritableWorkbook workbook = Workbook.createWorkbook(file, old);
            WritableSheet sheet = workbook.getSheet(0);
            for (int j = 0; j < rows.size(); j++) {
                for (int i = 0; i < rows.get(j).size(); i++) {
                    // Row j goes to sheet row j + 1, below the titles, so the first data row lands
                    // in row 1.
                    sheet.addCell(new Label(i, j + 1, rows.get(j).get(i)));
                }
            }
            workbook.write();
            workbook.close();
            old.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
