/*
 * Robolectric tests for two widgets. TipLayout swaps its content for an empty or network-error tip
 * with a reload button. RefreshLayout turns a vertical drag into a pull-down or pull-up callback
 * as its direction allows. The drag helper sends real touch sequences to a layout that has been
 * measured and laid out.
 */
package com.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.library.R;
import com.library.dialog.HostActivity;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * A field initializer runs for each test instance, so each test gets its own activity.
     */
    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

    @Test
    public void tipLayoutSwitchesStatesAndReloads() {
        TipLayout tipLayout = new TipLayout(activity);
        TextView content = new TextView(activity);
        tipLayout.addView(content);
        final List<String> reloads = new ArrayList<>();
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                reloads.add("reload");
            }
        });
        Button reload = (Button) tipLayout.findViewById(R.id.library_tip_reload);
        TextView tip = (TextView) tipLayout.findViewById(R.id.library_tip_text);

        // The empty state hides the added child, shows the library_tip_empty text and hides the
        // reload button.
        tipLayout.showEmpty();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(activity.getString(R.string.library_tip_empty), tip.getText().toString());
        assertEquals(View.GONE, reload.getVisibility());

        tipLayout.showNetError();
        reload.performClick();
        assertEquals(Arrays.asList("reload"), reloads);

        tipLayout.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        // The tip is hidden through the tip text's parent, not through the text view itself.
        assertEquals(View.GONE, ((View) tip.getParent()).getVisibility());
    }

    /**
     * Sends a down, ten evenly spaced moves and an up, 10 ms apart; going from 100 to 600, each
     * move adds 50 px. Idling the main looper then runs any work the layout posted.
     */
    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refreshLayoutPullsDownAndUpAsItsDirectionAllows() {
        RefreshLayout refreshLayout = new RefreshLayout(activity);
        refreshLayout.addView(new ListView(activity));
        final List<String> pulls = new ArrayList<>();
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pulls.add("down");
            }

            @Override
            public void onPullUpToRefresh() {
                pulls.add("up");
            }
        });
        // Without measure and layout the view has zero size; 480 by 800 leaves room for the 500 px
        // drags.
        refreshLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        refreshLayout.layout(0, 0, 480, 800);

        // With the default direction, a 500 px downward drag calls onPullDownToRefresh and leaves
        // the layout refreshing until setRefreshing(false).
        drag(refreshLayout, 100, 600);
        assertEquals(Arrays.asList("down"), pulls);
        assertTrue(refreshLayout.isRefreshing());
        refreshLayout.setRefreshing(false);
        assertFalse(refreshLayout.isRefreshing());

        // With TOP only, an upward drag of the same length triggers nothing.
        refreshLayout.setDirection(RefreshLayoutDirection.TOP);
        drag(refreshLayout, 600, 100);
        assertEquals(Arrays.asList("down"), pulls);

        refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        drag(refreshLayout, 600, 100);
        assertEquals(Arrays.asList("down", "up"), pulls);
    }
}
