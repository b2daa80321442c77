package com.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardUtil {

    /** File uri of the camera's temp photo: in external storage when mounted, else in the cache dir (java.io.tmpdir). */
    public static final String TEMP = "file://" + new File(tempRoot(), "dollmachine_temp_photo.jpg").getAbsolutePath();

    private static int count;

    private static File tempRoot() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File dir = Environment.getExternalStorageDirectory();
                if (dir != null) {
                    return dir;
                }
            }
        } catch (RuntimeException ignored) {
        }
        return new File(System.getProperty("java.io.tmpdir", "/tmp"));
    }

    /** A new .jpg path in the (external) cache dir; the file is not created. */
    public static synchronized String getCacheTempImage(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        count++;
        return new File(dir, "temp_" + System.currentTimeMillis() + "_" + count + ".jpg").getAbsolutePath();
    }
}
