package cn.melbelia.dollmachine2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melbelia.dollmachine2.ui.MainActivity;
import cn.melbelia.dollmachine2.ui.auth.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app the way the system and its user would: starts what the app asks to start,
 * idles the main looper while answers arrive, finds what is on screen.
 */
public final class Driver {

    private Driver() {
    }

    /** Starts the activity the app last asked for, as the system would; null when none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts activities the app asks for until one of the given type is up. */
    public static <T extends Activity> T nextOf(final Class<T> type) throws Exception {
        final Activity[] found = new Activity[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Activity activity = next();
                if (type.isInstance(activity)) {
                    found[0] = activity;
                }
                return found[0] != null;
            }
        });
        return type.cast(found[0]);
    }

    /**
     * The start as a user makes it: the launcher, logged out, opens the login screen; its WeChat
     * button signs in through the WeChat stand-in and the main screen opens.
     */
    public static MainActivity signIn() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        LoginActivity login = nextOf(LoginActivity.class);
        login.findViewById(R.id.btn_wx_login).performClick();
        return nextOf(MainActivity.class);
    }

    /** Idles the main looper in a short bounded loop until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the screen did not change");
    }

    /** The texts of the visible TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
