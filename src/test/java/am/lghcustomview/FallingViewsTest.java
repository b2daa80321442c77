/*
 * Robolectric with native graphics draws SnowView, RainView and MoneyView at 240x400 in turn. It
 * runs 300 ms of the main looper between two drawings, asserts the pixels changed, and pastes each
 * later frame into a 720x400 PNG, one view per slot. A second test moves a single SnowItem 30000
 * times and checks the x at which it draws its bitmap. That x is caught by a Canvas subclass.
 */
package am.lghcustomview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import am.lghcustomview.base.ShowView;
import am.lghcustomview.money.MoneyView;
import am.lghcustomview.rain.RainView;
import am.lghcustomview.snow.SnowItem;
import am.lghcustomview.snow.SnowView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The falling views move their items; the run also saves them side by side as
 * target/falling-views.png (the README's example).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FallingViewsTest {

    @Test
    public void snowRainAndMoneyFall() throws IOException {
        // A plain activity only hosts each view in turn.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShowView<?>[] views = {new SnowView(activity), new RainView(activity), new MoneyView(activity)};
        // Three 240-pixel-wide slots, one per view, over a dark background.
        Bitmap picture = Bitmap.createBitmap(3 * 240, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(30, 40, 70));
        for (int i = 0; i < views.length; i++) {
            ShowView<?> view = views[i];
            activity.setContentView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            // Fixed to 240x400 so both drawings and the slot in the picture match in size.
            view.layout(0, 0, 240, 400);
            Bitmap before = draw(view);
            // Runs whatever the view posted to the main looper within 300 ms, which is how the
            // items get to move between the two drawings.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Bitmap after = draw(view);
            // Drawn items moved: the two frames differ.
            assertFalse(view.getClass().getSimpleName(), before.sameAs(after));
            // Slot i starts at x = i*240; for example, MoneyView at index 2 lands at 480.
            canvas.drawBitmap(after, i * 240, 0, null);
        }
        // FileOutputStream throws when the target folder does not exist.
        FileOutputStream out = new FileOutputStream("target/falling-views.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void snowflakesDriftNoFurtherThanOneFallAllows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnowItem flake = new SnowItem(240, 400, activity.getResources());
        // A one-element array so the anonymous Canvas can hand the last x back to the loop.
        final float[] x = new float[1];
        // Records only the left edge of each drawn bitmap. The 1x1 bitmap is never really drawn
        // on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                x[0] = left;
            }
        };
        // A fall takes at most 201 steps of 2 or more pixels, each drifting at most 3 sideways.
        for (int i = 0; i < 30000; i++) {
            flake.move();
            flake.draw(canvas);
            // The x must stay within 603 pixels either side of the 240-wide area, for every one of
            // the 30000 moves and across many falls.
            assertTrue("x " + x[0] + " after " + i + " moves", x[0] >= -603 && x[0] < 240 + 603);
        }
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(240, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
