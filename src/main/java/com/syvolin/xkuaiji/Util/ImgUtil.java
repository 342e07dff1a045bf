/*
 * Bitmap helpers: one rotates a bitmap by degrees into a new bitmap, and one saves a bitmap to a
 * file as a JPEG.
 */
package com.syvolin.xkuaiji.Util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

    public static Bitmap rotateBitMap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG and returns the file's path.
     */
    public static String saveBitmpToFile(Bitmap bitmap, File file) {
        // Writes at JPEG quality 100; on an IOException the trace is printed and the path is still
        // returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
