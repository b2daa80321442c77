package cn.melbelia.dollmachine2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.api.LoginApi;
import cn.melbelia.dollmachine2.dto.LoginDto;

import com.library.http.Http;
import com.library.http.JsonResult;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import standin.StandInServer;

/**
 * Base of the tests that reach the stand-in server: it runs on the port of the settings, fresh
 * from its seed for each test, and login() signs in the way LoginActivity does. Each test runs
 * as in a new app process: nothing of the last test's screens is left, and the screens a test
 * opens are destroyed when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static StandInServer server;
    private static int codes;

    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        freshProcess();
        watchScreens();
        URI base = URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        server = StandInServer.start(base.getPort());
    }

    @After
    public void stopServer() {
        try {
            closeScreens();
        } finally {
            server.stop();
        }
    }

    /**
     * What a new app process would not keep from the last test: screens on EventBus, which would
     * answer the next sign-in twice; ButterKnife's click guard, left shut by a click whose test
     * ended; the file provider's folders, the last test's.
     */
    private static void freshProcess() throws Exception {
        Map<?, ?> screens = (Map<?, ?>) Driver.field(EventBus.class, "typesBySubscriber").get(EventBus.getDefault());
        for (Object screen : screens.keySet().toArray()) {
            EventBus.getDefault().unregister(screen);
        }
        Driver.field(DebouncingOnClickListener.class, "enabled").set(null, true);
        ((Map<?, ?>) Driver.field(FileProvider.class, "sCache").get(null)).clear();
    }

    private void watchScreens() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { opened.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    /** The process ends: every screen is destroyed, the newest first (rooms stop polling, screens leave EventBus). */
    private void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Driver.close(opened.get(i));
        }
    }

    /** A field of the stand-in server's state (its Store), to change it as its admin would. */
    @SuppressWarnings("unchecked")
    protected static <T> T state(String name) throws Exception {
        Object store = Driver.field(StandInServer.class, "store").get(server);
        return (T) Driver.field(store.getClass(), name).get(store);
    }

    protected static <T> T api(Class<T> api) {
        return Http.http.createApi(api);
    }

    /** The answer of a call, which must succeed. */
    protected static <T> T ok(Observable<JsonResult<T>> call) {
        JsonResult<T> result = call.toBlocking().single();
        assertEquals(result.message, 2000000, result.status);
        return result.data;
    }

    protected static int status(Observable<? extends JsonResult<?>> call) {
        return call.toBlocking().single().status;
    }

    /** The WeChat sign-in of the seed's player: auth code, access token, user info, login. */
    protected static LoginDto login() throws Exception {
        String wx = RuntimeEnvironment.getApplication().getString(R.string.wx_api_base_url);
        LoginApi loginApi = api(LoginApi.class);
        JSONObject token = new JSONObject(loginApi.getAccessToken(wx + "sns/oauth2/access_token?appid=wx&secret=s&code=test"
                + (++codes) + "&grant_type=authorization_code").toBlocking().single().string());
        JSONObject user = new JSONObject(loginApi.getWeChatUserInfo(wx + "sns/userinfo?access_token="
                + token.getString("access_token") + "&openid=" + token.getString("openid")).toBlocking().single().string());
        Map<String, Object> map = new HashMap<>();
        map.put("openId", user.getString("openid"));
        map.put("nickName", user.getString("nickname"));
        map.put("avatar", user.getString("headimgurl"));
        map.put("sex", user.getInt("sex"));
        LoginDto dto = ok(loginApi.login(map));
        Http.user_session = dto.getSessionId();
        return dto;
    }
}
