/*
 * Drives the signed-in app through Robolectric and checks both the screens and the server's own
 * answers, fetched through api(...). Each test starts with Driver.signIn, clicks real views and
 * waits with Driver.idleUntil until the looper-driven UI has settled. Two pieces of state link the
 * steps: Http.user_session, and the session map returned by sessions(). A test makes the server
 * forget a user by clearing that map or by logging out.
 */
package cn.melbelia.dollmachine2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import cn.melbelia.dollmachine2.Driver;
import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.StandInTest;
import cn.melbelia.dollmachine2.api.HomeApi;
import cn.melbelia.dollmachine2.api.PersonInfoApi;
import cn.melbelia.dollmachine2.dialog.ADDialog;
import cn.melbelia.dollmachine2.dialog.NewSignDialog;
import cn.melbelia.dollmachine2.ui.MainActivity;
import cn.melbelia.dollmachine2.ui.auth.LoginActivity;
import cn.melbelia.dollmachine2.ui.mine.SettingActivity;

import com.library.http.Http;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The start: the launcher, the WeChat sign-in, the logout back to the login screen, the daily
 * sign-in prompt; the home grid's tips when the server is down or has forgotten the session.
 */
public class StartJobsTest extends StandInTest {

    /** The sessions the server holds: session id to user id. */
    private static Map<String, String> sessions() throws Exception {
        return state("sessions");
    }

    /**
     * Three children in the grid is the sign that the home data has arrived and been bound. The
     * same GridView instance is returned, so later waits on it see any reloaded content.
     */
    private static GridView homeGrid(MainActivity main) throws Exception {
        final GridView grid = (GridView) main.findViewById(R.id.grid_view);
        Driver.idleUntil(() -> grid.getChildCount() == 3);
        return grid;
    }

    @Test
    public void signInAndLogOut() throws Exception {
        MainActivity main = Driver.signIn();
        homeGrid(main);
        // The id is kept before logout so it can be put back later and used to ask the server
        // whether it still knows this session.
        String session = Http.user_session;

        main.findViewById(R.id.tv_tab_mine).performClick();
        // The setting row belongs to the mine tab, which is only built after the tab click, so it
        // can be null or hidden until the looper runs.
        Driver.idleUntil(() -> main.findViewById(R.id.tv_setting) != null
                && main.findViewById(R.id.tv_setting).isShown());
        main.findViewById(R.id.tv_setting).performClick();
        SettingActivity settings = Driver.nextOf(SettingActivity.class);
        settings.findViewById(R.id.btn_login_out).performClick();
        Driver.nextOf(LoginActivity.class);
        // Logging out must both open the login screen and finish the main activity underneath it.
        assertTrue(main.isFinishing());
        // the server has forgotten the session, and the launcher opens the login screen again
        Http.user_session = session;
        // Restoring the old id makes this call carry it, so the status shows whether the server
        // dropped the session at logout.
        assertEquals(5000102, status(api(PersonInfoApi.class).getUserInfo()));
        // The intent comes from the package manager, so MainActivity starts as the home-screen
        // icon would start it. With no valid session it must finish at once and open login.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(Robolectric.buildActivity(MainActivity.class, launcher).setup().get().isFinishing());
        Driver.nextOf(LoginActivity.class);
    }

    @Test
    public void gridTipsWhenTheServerIsDownOrHasForgottenTheSession() throws Exception {
        MainActivity main = Driver.signIn();
        final GridView grid = homeGrid(main);
        final View tip = main.findViewById(R.id.tip_layout);
        View refresh = main.findViewById(R.id.refresh_layout);
        // The port is kept so the server can be restarted on the same port the app already calls.
        int port = server.port();
        server.stop();
        // With nothing listening, the pull's reload fails, which puts the network text in the tip
        // layout and raises a toast.
        Driver.pull(refresh, 400);
        Driver.idleUntil(() -> Driver.texts(tip).contains("网络不给力，请检查网络后重试"));
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());

        // up again, with the session kept: reload shows the grid
        server = StandInServer.start(port);
        // The current session is registered for user 10001 in the restarted server, so the reload
        // is answered as signed in rather than sending the app to login.
        sessions().put(Http.user_session, "10001");
        // The reload button lives in the library's tip layout, hence the library's R class.
        main.findViewById(com.library.R.id.library_tip_reload).performClick();
        Driver.idleUntil(() -> grid.isShown() && grid.getChildCount() == 3 && !tip.isShown());

        // the session forgotten: pull down opens the login screen, and signing in shows the grid
        sessions().clear();
        Driver.pull(refresh, 400);
        LoginActivity login = Driver.nextOf(LoginActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_wx_login).performClick();
        homeGrid(Driver.nextOf(MainActivity.class));
    }

    @Test
    public void dailySignIn() throws Exception {
        MainActivity main = Driver.signIn();
        // The dialog fragment is added once home data loads, and its view is created later still,
        // so both must exist before its texts are read.
        Driver.idleUntil(() -> Driver.dialogFragment(main, NewSignDialog.class) != null
                && Driver.dialogFragment(main, NewSignDialog.class).getView() != null);
        View sign = Driver.dialogFragment(main, NewSignDialog.class).getView();
        // subList(1, 5) skips the first text and checks the streak line and the first three day
        // cells: two days signed and day 3 offered.
        assertEquals(Arrays.asList("已连续签到2天", "已签", "已签", "第3天"), Driver.texts(sign).subList(1, 5));
        sign.findViewById(R.id.btn_sign).performClick();
        Driver.idleUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server must have recorded the tap, moving the streak from 2 to 3.
        assertEquals(3, ok(api(HomeApi.class).getDaily()).getDay());
        // the same day again: the server refuses, and the home screen asks no more
        assertEquals("今天已经签到过了", api(HomeApi.class).toDaily().toBlocking().single().message);
        // The wait for ADDialog proves that the fresh home screen has finished loading, so the
        // missing NewSignDialog is a real absence and not a check made too early.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeGrid(again);
        Driver.idleUntil(() -> Driver.dialogFragment(again, ADDialog.class) != null);
        assertNull(Driver.dialogFragment(again, NewSignDialog.class));
    }
}
