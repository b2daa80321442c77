package cn.melbelia.dollmachine2;

import static org.junit.Assert.assertEquals;

import cn.melbelia.dollmachine2.api.LoginApi;
import cn.melbelia.dollmachine2.dto.LoginDto;

import com.library.http.Http;
import com.library.http.JsonResult;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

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
 * from its seed for each test, and login() signs in the way LoginActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static StandInServer server;
    private static int codes;

    @Before
    public void startServer() {
        URI base = URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        server = StandInServer.start(base.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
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
