/*
 * Stand-in for the push SDK's JPushInterface: keeps this device's alias and tags. init joins the
 * stand-in server's PushChannel; a push for the alias or a tag arrives as the custom-message broadcast.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import standin.PushChannel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    /** No effect. */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        PushChannel.setSink(new PushChannel.Sink() {
            @Override
            public void push(String audience, String message, String extra) {
                synchronized (JPushInterface.class) {
                    if (!audience.equals("alias:" + alias)
                            && !(audience.startsWith("tag:") && tags.contains(audience.substring(4)))) {
                        return;
                    }
                }
                final Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                        .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extra);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        app.sendBroadcast(intent);
                    }
                });
            }
        });
    }

    /**
     * The alias is stored at once and no result is reported. JPush's sequence-numbered setAlias
     * instead registers the alias with its server asynchronously and reports the outcome to a
     * JPushMessageReceiver.
     */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias == null || newAlias.isEmpty() ? null : newAlias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags == null ? Collections.<String>emptySet() : new HashSet<>(newTags);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags = Collections.emptySet();
    }
}
