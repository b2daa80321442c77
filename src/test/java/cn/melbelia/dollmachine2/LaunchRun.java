/*
 * Starts the StandInServer on the port of the app's api_base_url, signs in through Driver, and
 * waits until the home grid has items. It then prints the screen's texts and each item's name and
 * draws the window into target/home.png. The server is stopped in a finally block even when a step
 * fails.
 */
package cn.melbelia.dollmachine2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import cn.melbelia.dollmachine2.dto.HomeDto;
import cn.melbelia.dollmachine2.ui.MainActivity;

import java.io.FileOutputStream;
import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The app's start (README): the launcher under Robolectric with the stand-in server, signed in
 * through the WeChat stand-in; prints what the home screen shows and saves it as target/home.png.
 * A launch run, not a test: the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchRun {

    @Test
    public void launch() throws Exception {
        // The port is taken from the app's own base URL, so the app's requests reach this server.
        URI base = URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        StandInServer server = StandInServer.start(base.getPort());
        try {
            final MainActivity main = Driver.signIn();
            final GridView grid = (GridView) main.findViewById(R.id.grid_view);
            // Waits until the adapter exists and holds at least one item.
            Driver.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
                }
            });
            // Wall-clock time for work on other threads to finish before the looper is idled
            // again.
            Thread.sleep(500);
            // The condition is always true, so this runs a single idle pass for what arrived
            // during the sleep.
            Driver.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return true;
                }
            });
            System.out.println("Home screen texts: " + Driver.texts(main.getWindow().getDecorView()));
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // The cast assumes every grid item is a HomeDto.
                System.out.println("Doll: " + ((HomeDto) grid.getAdapter().getItem(i)).getName());
            }
            View root = main.getWindow().getDecorView();
            // The bitmap takes the decor view's size, which follows the screen set by @Config.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            FileOutputStream out = new FileOutputStream("target/home.png");
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Saved target/home.png");
        } finally {
            // Frees the port even when signing in or waiting fails.
            server.stop();
        }
    }
}
