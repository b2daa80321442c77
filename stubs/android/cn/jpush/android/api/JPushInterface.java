/*
 * Stand-in for the push SDK's JPushInterface: the push client's entry point. It keeps this
 * device's alias and tags in memory (the push server would target pushes at them).
 *
 * It also holds the push server's part: init joins the stand-in server's PushChannel, and a push
 * for this device's alias ("alias:<alias>") or one of its tags ("tag:<tag>") arrives, on the main
 * looper, as the custom-message broadcast that the real client sends to the app's own receivers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import standin.PushChannel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    /** Broadcast action of a custom message. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Extra of that broadcast: the message text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** Extra of that broadcast: the message's extra fields (a JSON text). */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Extra of that broadcast: the message's title. */
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    /** In debug mode every call is logged (tag "JPushInterface"). */
    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        PushChannel.setSink(new PushChannel.Sink() {
            @Override
            public void push(String audience, final String message, final String extra) {
                if (!isFor(audience)) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverCustomMessage(app, message, extra);
                    }
                });
            }
        });
        log("init " + context.getPackageName());
    }

    private static synchronized boolean isFor(String audience) {
        return audience.equals("alias:" + alias)
                || audience.startsWith("tag:") && tags.contains(audience.substring(4));
    }

    /** Sets this device's alias (replacing the previous one); sequence only tags the request. */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias == null || newAlias.isEmpty() ? null : newAlias;
        log("setAlias #" + sequence + " " + alias);
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
        log("deleteAlias #" + sequence);
    }

    /** Replaces this device's tags with newTags (null or empty: none). */
    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        Set<String> copy = new LinkedHashSet<>();
        if (newTags != null) {
            for (String tag : newTags) {
                if (tag != null && !tag.isEmpty()) {
                    copy.add(tag);
                }
            }
        }
        tags = Collections.unmodifiableSet(copy);
        log("setTags #" + sequence + " " + tags);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags = Collections.emptySet();
        log("cleanTags #" + sequence);
    }

    // ---- Read by test code only ----

    /** This device's alias, or null when none is set. */
    public static synchronized String getCurrentAlias() {
        return alias;
    }

    /** This device's tags (a read-only copy; empty when none are set). */
    public static synchronized Set<String> getCurrentTags() {
        return tags;
    }

    // ---- The push server's part ----

    /**
     * A custom message arriving for this device: sends the broadcast ACTION_MESSAGE_RECEIVED,
     * limited to context's package (Intent.setPackage), with EXTRA_MESSAGE = message,
     * EXTRA_EXTRA = extra (may be null) and EXTRA_TITLE = "". A receiver registered for that
     * action (in the manifest or at run time) gets it.
     */
    public static void deliverCustomMessage(Context context, String message, String extra) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_EXTRA, extra);
        intent.putExtra(EXTRA_TITLE, "");
        log("custom message " + message + " " + extra);
        context.sendBroadcast(intent);
    }

    private static synchronized void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
