/*
 * Drives the home screen under Robolectric: the popup ad and banner, category tabs over the doll
 * grid, paging by pull-up and refresh by pull-down, opening a room or a machine list, and scanning
 * a QR code. Tests change the server's seed through state(...) before home() signs in, so the
 * first load already sees the change. The helpers poll with Driver.idleUntil and keep their
 * results in one-element arrays, because a lambda can only write through effectively final locals.
 */
package cn.melbelia.dollmachine2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.melbelia.dollmachine2.Driver;
import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.StandInTest;
import cn.melbelia.dollmachine2.dialog.ADDialog;
import cn.melbelia.dollmachine2.dto.HomeDto;
import cn.melbelia.dollmachine2.ui.MainActivity;
import cn.melbelia.dollmachine2.ui.home.DollMachineActivity;
import cn.melbelia.dollmachine2.ui.zhibo.CatchDollActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.library.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's jobs, from the launcher through the WeChat sign-in: banner and popup ad,
 * categories and the paged grid, opening a doll type, scanning an agent's code.
 */
public class HomeJobsTest extends StandInTest {

    private MainActivity main;

    private MainActivity home() throws Exception {
        main = Driver.signIn();
        // Waiting for grid children means every test starts on a loaded screen.
        Driver.idleUntil(() -> grid().getChildCount() > 0);
        return main;
    }

    private GridView grid() {
        return (GridView) main.findViewById(R.id.grid_view);
    }

    private List<String> shown(View view) {
        return Driver.texts(view);
    }

    /** The next activity the app asks for, once it has asked. */
    private static Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the value is kept
        // from the poll that finds it.
        Driver.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The page the banner shows now, after turning it by the given number of pages. */
    private static View bannerPage(View banner, int turn) throws Exception {
        // The banner's first child is its ViewPager, and setCurrentItem without smooth scrolling
        // moves at once.
        final ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        pager.setCurrentItem(pager.getCurrentItem() + turn, false);
        final View[] page = new View[1];
        Driver.idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Pages lie side by side, so the visible page is the child whose left edge equals
                // the pager's scroll.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    page[0] = pager.getChildAt(i);
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static WebView web(Activity page) {
        return (WebView) page.findViewById(com.library.R.id.library_web_view);
    }

    @Test
    public void bannerAndPopupAdOpenTheirPages() throws Exception {
        home();
        // The ad fragment is added asynchronously and its view later still, so the wait covers
        // both.
        Driver.idleUntil(() -> Driver.dialogFragment(main, ADDialog.class) != null
                && Driver.dialogFragment(main, ADDialog.class).getView() != null);
        DialogFragment ad = Driver.dialogFragment(main, ADDialog.class);
        bannerPage(ad.getView().findViewById(R.id.banner_layout), 0).performClick();
        Activity page = Driver.next();
        assertTrue(shown(page.getWindow().getDecorView()).contains("每日签到领金币"));
        // The ad's page loads a URL ending in /page/sign.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().endsWith("/page/sign"));
        ad.getView().findViewById(R.id.iv_close).performClick();
        Driver.idleUntil(() -> Driver.dialogFragment(main, ADDialog.class) == null);

        View banner = main.findViewById(R.id.banner_layout);
        bannerPage(banner, 0).performClick();
        page = Driver.next();
        assertTrue(shown(page.getWindow().getDecorView()).contains("新人福利"));
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().endsWith("/page/welcome"));
        bannerPage(banner, 1).performClick();
        page = Driver.next();
        assertTrue(shown(page.getWindow().getDecorView()).contains("充值优惠"));
        // The second banner page loads HTML data rather than a URL, so its content is checked
        // through loadDataWithBaseURL.
        assertTrue(shadowOf(web(page)).getLastLoadDataWithBaseURL().data.contains("充值30元送30金币"));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            // Names come from the adapter rather than from views, so items scrolled off screen are
            // counted too.
            names.add(((HomeDto) grid().getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void room(Intent intent, String dollId, String typeId, String price) {
        // The room intent must target CatchDollActivity and carry dollId, dollTypeId and price as
        // string extras.
        assertEquals(CatchDollActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(dollId, intent.getStringExtra("dollId"));
        assertEquals(typeId, intent.getStringExtra("dollTypeId"));
        assertEquals(price, intent.getStringExtra("price"));
    }

    @Test
    public void categoriesFilterTheGrid() throws Exception {
        // Adding a fifth category to the server's state before home() makes it appear as a tab.
        List<JsonObject> categories = state("categories");
        categories.add(new Gson().fromJson("{id:'4',title:'限定'}", JsonObject.class));
        home();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("全部", "新品", "热门", "萌宠", "限定"), shown(tabs));
        tabs.getChildAt(2).performClick();
        Driver.idleUntil(() -> names().equals(Arrays.asList("胖胖熊")));
        tabs.getChildAt(3).performClick();
        Driver.idleUntil(() -> names().equals(Arrays.asList("喵星人")));
        tabs.getChildAt(4).performClick();
        // The new category has no types, so the grid empties and the no-data tip appears.
        Driver.idleUntil(() -> names().isEmpty());
        assertTrue(shown(main.findViewById(R.id.tip_layout)).contains("暂无数据"));
        tabs.getChildAt(0).performClick();
        Driver.idleUntil(() -> names().size() == 3);
        // Going back to the first tab hides the tip again.
        assertTrue(shown(main.getWindow().getDecorView()).indexOf("暂无数据") < 0);
    }

    @Test
    public void gridPagesAndItsTypesOpenTheirRooms() throws Exception {
        // nine more doll types than the seed's three: a page is 10
        Map<String, Object> types = state("types");
        // The element class is taken from a seed entry so that Gson builds the same type the map
        // holds.
        Class<?> type = types.get("1").getClass();
        for (int i = 4; i <= 12; i++) {
            // Ids 4 to 12 add nine types priced "5" and named 娃娃4 to 娃娃12, for 12 in all.
            types.put("" + i, new Gson().fromJson("{id:'" + i + "',category:'9',name:'娃娃" + i + "',price:'5'}", type));
        }
        home();
        // The first page shows 10 of the 12.
        assertEquals(10, grid().getChildCount());
        View refresh = main.findViewById(R.id.refresh_layout);
        ScrollView scroll = (ScrollView) main.findViewById(R.id.scrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // A negative pull at the bottom loads page 2, which adds the last two types.
        Driver.pull(refresh, -400);
        Driver.idleUntil(() -> names().size() == 12);
        assertEquals(Arrays.asList("娃娃11", "娃娃12"), names().subList(10, 12));
        // one machine: its room, also after a pull-up
        grid().getChildAt(0).performClick();
        // The tap goes straight to CatchDollActivity with dollId 101, type 1 and price 10.
        room(started(), "101", "1", "10");
        Driver.idleUntil(() -> true);
        // The third type has three machines, so it opens DollMachineActivity instead.
        grid().getChildAt(2).performClick();
        DollMachineActivity machines = Driver.nextOf(DollMachineActivity.class);
        final ListView list = (ListView) machines.findViewById(R.id.list_view);
        Driver.idleUntil(() -> list.getChildCount() == 3);
        assertTrue(shown(list).containsAll(Arrays.asList("喵星人1号机", "喵星人2号机", "喵星人3号机")));
        // Tapping the second row opens machine 302's room at its type's price of 15.
        list.performItemClick(list.getChildAt(1), 1, 1);
        room(started(), "302", "3", "15");

        scroll.scrollTo(0, 0);
        // A pull at the top reloads page 1, so the grid drops back to 10.
        Driver.pull(refresh, 400);
        Driver.idleUntil(() -> names().size() == 10);

        // pulled down again and closed before the answers come: they change nothing (on a phone an
        // exception that reaches the main thread's handler ends the app)
        List<Throwable> crashes = new ArrayList<>();
        // Uncaught exceptions on this thread are collected rather than lost, so late answers
        // reaching the closed screen show up in crashes.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Driver.pull(refresh, 400);
        Driver.close(main);
        // Forty rounds of idling with 25 ms sleeps, about one second, give the pending answers
        // time to arrive after the close.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // Restoring the default handler keeps it from catching errors in later tests.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /** A camera frame (NV21) that shows the QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds a Y plane of width*height bytes followed by interleaved VU at half
        // resolution, so 640x480 gives 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Chroma 128 is neutral, so the frame is grayscale.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become luma 0 and light ones 255.
                frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    /** Taps scan; the camera's preview shows the code. */
    private void scan(String code) throws Exception {
        main.findViewById(R.id.iv_scan).performClick();
        CaptureActivity scan = Driver.nextOf(CaptureActivity.class);
        SurfaceView preview = (SurfaceView) scan.findViewById(com.library.R.id.library_capture_preview);
        // Calling surfaceCreated directly stands in for the surface that a real device would
        // create, letting CaptureActivity open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The private camera field is read by reflection so the frame can match the preview size.
        Camera camera = (Camera) Driver.field(CaptureActivity.class, "camera").get(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
        // The scan screen finishes once it has decoded a code.
        Driver.idleUntil(scan::isFinishing);
    }

    @Test
    public void scanAnAgentsCode() throws Exception {
        // The camera permission and one camera info let CaptureActivity open camera 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        home();
        scan("AG9999");
        // An unknown agent code must be rejected.
        assertEquals("代理码无效", ShadowToast.getTextOfLatestToast());
        scan("AG1001");
        assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
        // Once the link succeeds, linking the same code again reports that it is already bound.
        assertEquals("您已绑定该代理", api(com.library.api.HomeApi.class).tProxyAssociation("AG1001").toBlocking().single().message);
    }
}
