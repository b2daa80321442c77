/*
 * Writes a bitmap to a file path, creating missing parent folders first, and reports any failure
 * as false rather than throwing.
 */
package com.library.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** A JPEG, or a PNG for a .png path; answers whether it was written. */
    public static boolean savePicture(String path, Bitmap bitmap) {
        if (CheckUtil.isNull(path) || bitmap == null) {
            return false;
        }
        File file = new File(path);
        // If the folders cannot be made, opening the stream throws and the catch returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to JPEG; the extension test ignores case, so ".PNG" also gives
            // PNG.
            return bitmap.compress(path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.e("BitmapUtil", "savePicture: " + e.getMessage());
            return false;
        }
    }
}
