package cn.melbelia.dollmachine2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melbelia.dollmachine2.ui.MainActivity;
import cn.melbelia.dollmachine2.ui.auth.LoginActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;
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

    /** The system destroying a screen, unless it is destroyed already. */
    public static void close(Activity screen) {
        if (!screen.isDestroyed()) {
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
        }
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

    /** Idles until the screen (an activity or a view) shows all the texts at once, each a view's whole text. */
    public static void shows(Object screen, String... texts) throws Exception {
        idleUntil(() -> texts(root(screen)).containsAll(Arrays.asList(texts)));
    }

    /** Idles until the screen (an activity or a view) has shown each text in turn, within a view's text. */
    public static void showsWithin(Object screen, String... texts) throws Exception {
        for (String text : texts) {
            idleUntil(() -> texts(root(screen)).stream().anyMatch(shown -> shown.contains(text)));
        }
    }

    private static View root(Object screen) {
        return screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
    }

    /** The first shown TextView under the view whose whole text is the text; null when none. */
    public static View find(View view, String text) {
        return findFirst(view, candidate -> candidate instanceof TextView && candidate.isShown()
                && text.equals(((TextView) candidate).getText().toString()));
    }

    /** The first view of the type under the view, the view itself included; null when none. */
    public static <T extends View> T find(View view, Class<T> type) {
        return type.cast(findFirst(view, type::isInstance));
    }

    private static View findFirst(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findFirst(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the text as a user would: the nearest view holding it that takes a tap (a button, a tab,
     * a view with a click listener), else its list row; false when the text is not shown or the
     * list has no item listener yet.
     */
    public static boolean tap(View root, String text) {
        for (View view = find(root, text); view != null; view = (View) view.getParent()) {
            if (view.hasOnClickListeners() || view.isClickable()) {
                view.performClick();
                return true;
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            if (!(view.getParent() instanceof View)) {
                return false;
            }
        }
        return false;
    }

    /** Taps the view of that id in the list row that shows the text; false when no such row is shown. */
    public static boolean tapInRow(Activity screen, String text, int id) {
        View row = find(screen.getWindow().getDecorView(), text);
        while (row != null && !(row.getParent() instanceof AdapterView || row.getParent() instanceof RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row != null && row.findViewById(id).performClick();
    }

    /** Taps the list's item at the position, once the list has laid it out. */
    public static void tapItem(AdapterView<?> list, int position) throws Exception {
        idleUntil(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Opens the row of the mine page that shows the text; the screen it starts. */
    public static <T extends Activity> T openFromMinePage(MainActivity main, String row, Class<T> type)
            throws Exception {
        main.findViewById(R.id.tv_tab_mine).performClick();
        idleUntil(() -> tap(main.findViewById(R.id.fl_content), row));
        return nextOf(type);
    }

    /** Opens the row of the mine page with that view id; the screen it starts. */
    public static <T extends Activity> T openFromMinePage(MainActivity main, int row, Class<T> type)
            throws Exception {
        main.findViewById(R.id.tv_tab_mine).performClick();
        idleUntil(() -> true);
        main.findViewById(row).performClick();
        return nextOf(type);
    }

    /** What the screen last asked to start for a result (older asks dropped), which must be for this request. */
    public static IntentForResult askedForResult(Activity screen, int request) {
        IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // older ones
        }
        assertEquals(request, asked.requestCode);
        return asked;
    }

    /** The screen's dialog fragment of that type; null when it has none. */
    public static DialogFragment dialogFragment(FragmentActivity screen, Class<?> type) {
        for (Object fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /** A finger drags the pull-to-refresh layout by dy and lets go. */
    public static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = dy > 0 ? 10 : layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A declared field of the type, made accessible. */
    public static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
