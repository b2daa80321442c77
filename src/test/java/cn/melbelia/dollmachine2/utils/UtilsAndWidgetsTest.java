/*
 * Checks helpers and custom widgets without the app's screens. A QiniuUtils upload is fetched back
 * over HTTP and compared, ListUtil joins a list, SwitchButton's status is set by hand and by
 * click, and BannerLayout reports clicks and turns its pages. upload collects the keys passed to
 * complete and idles the main looper until one arrives, so the test reads an asynchronous result
 * in order.
 */
package cn.melbelia.dollmachine2.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.melbelia.dollmachine2.Driver;
import cn.melbelia.dollmachine2.StandInTest;
import cn.melbelia.dollmachine2.widget.BannerLayout;
import cn.melbelia.dollmachine2.widget.SwitchButton;

import com.library.http.Http;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class UtilsAndWidgetsTest extends StandInTest {

    /** Uploads through QiniuUtils, idling the main looper until it answers. */
    private static List<String> upload(String path) throws Exception {
        // complete adds even a null key, so the wait on a non-empty list also ends for an upload
        // that gives no key.
        final List<String> keys = new ArrayList<>();
        QiniuUtils.upload(RuntimeEnvironment.getApplication(), path, new QiniuUtils.CallBack() {
            @Override
            public void complete(String key) {
                keys.add(key);
            }

            @Override
            public void process(double percent) {
            }
        });
        Driver.idleUntil(() -> !keys.isEmpty());
        return keys;
    }

    @Test
    public void qiniuUploadIsServedUnderBasePath() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        byte[] bytes = "not really a jpeg".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();

        Http.user_session = null;
        // With no session, the upload must still answer, with exactly one null key.
        assertEquals(Arrays.asList((String) null), upload(file.getPath()));

        login();
        String key = upload(file.getPath()).get(0);
        // The file is fetched from QiniuConstants.basePath plus the returned key, and it must come
        // back byte for byte as written.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(QiniuConstants.basePath + key).build())
                .execute().body().bytes();
        assertArrayEquals(bytes, served);
    }

    @Test
    public void listUtilJoinsWithCommas() {
        assertEquals("3,8,21", ListUtil.listToString(Arrays.asList("3", "8", "21")));
    }

    @Test
    public void switchButtonFlipsOnTapOnly() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        final List<View> switched = new ArrayList<>();
        button.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchChange(View view) {
                switched.add(view);
            }
        });
        // openButton and closeButton set the status to 1 and 0 without calling the listener. Only
        // performClick flips the status and reports the button itself.
        button.openButton();
        assertEquals(1, button.getCurrentStatus());
        button.closeButton();
        assertEquals(0, button.getCurrentStatus());
        assertTrue(switched.isEmpty());
        button.performClick();
        assertEquals(1, button.getCurrentStatus());
        assertEquals(Arrays.<View>asList(button), switched);
    }

    @Test
    public void bannerReportsTheTappedPageAndTurnsByItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerLayout banner = new BannerLayout(activity);
        activity.setContentView(banner);
        final List<Integer> tapped = new ArrayList<>();
        banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                tapped.add(position);
            }
        });
        banner.setViewUrls(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png"));
        // Measuring and laying out by hand gives the pager's children real positions. Without
        // this, no child would sit at the scroll offset and nothing would be clicked.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 200);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        int page = pager.getCurrentItem();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            // Clicking it must report 0, the first URL.
            if (child.getLeft() == pager.getScrollX()) {
                child.performClick();
            }
        }
        // Five seconds of looper time lets the banner's timer move to another page by itself.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNotEquals(page, pager.getCurrentItem());
        assertEquals(Arrays.asList(0), tapped);
    }
}
