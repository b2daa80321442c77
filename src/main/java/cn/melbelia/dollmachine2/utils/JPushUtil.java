package cn.melbelia.dollmachine2.utils;

import android.content.Context;

import com.library.utils.LogUtil;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * The push alias (the user, set at login) and tags (CatchDollActivity: the room's red packets and
 * the user) of this device. Needs the application context: App.onCreate calls init first.
 */
public class JPushUtil {

    private static final String TAG = "JPushUtil";
    private static final JPushUtil instance = new JPushUtil();

    private Context context;
    // tags each request for the push SDK's answer
    private int sequence;

    private JPushUtil() {
    }

    public static JPushUtil get() {
        return instance;
    }

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    /** Replaces this device's tags. */
    public void setTags(Set<String> tags) {
        if (ready()) {
            JPushInterface.setTags(context, nextSequence(), tags);
        }
    }

    public void clearTags() {
        if (ready()) {
            JPushInterface.cleanTags(context, nextSequence());
        }
    }

    /** Sets this device's alias (replacing the previous one). */
    public void setAlias(String alias) {
        if (ready()) {
            JPushInterface.setAlias(context, nextSequence(), alias);
        }
    }

    public void clearAlias() {
        if (ready()) {
            JPushInterface.deleteAlias(context, nextSequence());
        }
    }

    private synchronized int nextSequence() {
        return ++sequence;
    }

    private boolean ready() {
        if (context == null) {
            LogUtil.e(TAG, "init was not called");
            return false;
        }
        return true;
    }
}
