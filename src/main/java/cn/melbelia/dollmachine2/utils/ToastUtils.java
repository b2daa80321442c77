package cn.melbelia.dollmachine2.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.library.utils.LogUtil;

/**
 * Shows the message of a failed API call (RequestCallBack.fail) as a plain toast. The code is only
 * logged: callers that act on a code (HomeFragment opens LoginActivity on 5000102, "not logged
 * in"; SettingActivity skips 5000111) do it themselves after this call.
 */
public class ToastUtils {

    private static final String TAG = "ToastUtils";

    public static void showToast(Context context, int code, String message) {
        LogUtil.e(TAG, code + " " + message);
        // Nothing to show without a context or a message.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
