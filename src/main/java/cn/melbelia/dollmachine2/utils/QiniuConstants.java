package cn.melbelia.dollmachine2.utils;

import android.content.Context;

import cn.melbelia.dollmachine2.R;

/**
 * Where uploaded files are served: an uploaded key's address is basePath + key. The address comes
 * from the settings resource (qiniu_base_path, res/values/config.xml), so it is set once by
 * init, which App.onCreate calls; until then basePath is "".
 */
public class QiniuConstants {

    public static String basePath = "";

    public static void init(Context context) {
        basePath = context.getString(R.string.qiniu_base_path);
    }
}
