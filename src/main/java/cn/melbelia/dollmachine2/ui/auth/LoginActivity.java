/*
 * Signs the user in through a chain of callbacks, where each step starts the next only on success.
 * The button sends a WeChat auth request, and the event bus delivers the code. Two raw WeChat
 * calls then run on an io thread and are parsed on the main thread by readJson, and the app login
 * stores the session. One loading dialog spans the whole chain: getAccessToken shows it, and
 * whichever step fails, or the final login answer, dismisses it. The WeChat handle api is created
 * and registered in init, and the button sends through it.
 */
package cn.melbelia.dollmachine2.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.LoginApi;
import cn.melbelia.dollmachine2.dto.LoginDto;
import cn.melbelia.dollmachine2.ui.MainActivity;
import cn.melbelia.dollmachine2.utils.JPushUtil;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.tool.PreferenceKey;
import com.library.utils.AppManager;
import com.library.utils.LogUtil;
import com.orhanobut.hawk.Hawk;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WeChat sign-in. The button asks WeChat for an auth code, which WXEntryActivity posts back as
 * event 1005. The code is traded for an access token and openid, they for the WeChat profile, and
 * that for the app's login (LoginApi.login); the login is stored in Hawk, then the push alias and
 * the IM login are set and MainActivity opens.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Log tag for the IM login callbacks in login.
     */
    public static String tag = "TIMMessage";

    @InjectView(R.id.btn_wx_login)
    Button mBtnWxLogin;

    private IWXAPI api;
    /**
     * A field initializer, so it runs when the activity object is built; Http.http must already be
     * set up by then.
     */
    private LoginApi loginApi = Http.http.createApi(LoginApi.class);

    @Override
    protected int getViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Creates the WeChat handle and registers the app id from resources; onViewClicked sends
        // through this handle, so this must run before any tap.
        api = WXAPIFactory.createWXAPI(context, getString(R.string.wx_app_id), true);
        api.registerApp(getString(R.string.wx_app_id));
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_wx_login)
    public void onViewClicked() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what lets the later sns/userinfo call return the nickname,
        // avatar and sex used for the app login.
        req.scope = "snsapi_userinfo";
        // WeChat sends the state string back with its answer.
        req.state = "dollmachine_login";
        // sendReq only hands the request to WeChat; the answer comes later as event 1005, not as a
        // return value.
        api.sendReq(req);
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        // The base class sees the event first; only code 1005 is handled here, and its data must
        // be the code String or the cast fails.
        super.onMessageEvent(event);
        // 1005: WXEntryActivity's auth code
        if (event.getEventCode() == 1005) {
            getAccessToken((String) event.getData());
        }
    }

    /**
     * 用 code 换 access_token 和 openid
     */
    private void getAccessToken(String code) {
        showLoadingDialog();
        // The whole URL is built here and passed to the API as is, so the call goes to the host in
        // wx_api_base_url; the answer is WeChat's plain JSON, not the app's wrapped result, hence
        // ResponseBody and readJson instead of RequestCallBack.
        String url = getString(R.string.wx_api_base_url) + "sns/oauth2/access_token?appid="
                + getString(R.string.wx_app_id) + "&secret=" + getString(R.string.wx_app_secret)
                + "&code=" + code + "&grant_type=authorization_code";
        // The request runs on the io scheduler and the callbacks run on the main thread, because
        // they touch the dialog and toasts.
        loginApi.getAccessToken(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        JSONObject json = readJson(body);
                        // readJson has already closed the dialog and shown the error, so returning
                        // just ends the chain.
                        if (json == null) {
                            return;
                        }
                        // optString gives "" for a missing key, so
                        // {"access_token":"A","openid":"O"} calls getWeChatUserInfo("A", "O"), and
                        // a reply without those keys still goes on with empty strings.
                        getWeChatUserInfo(json.optString("access_token"), json.optString("openid"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure with no answer at all ends the chain here, closing
                        // the dialog opened at the start.
                        e.printStackTrace();
                        dismissLoadingDialog();
                        showMessage("网络请求失败");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 获取微信用户信息
     */
    private void getWeChatUserInfo(String accessToken, String openId) {
        // openid names the user the token was issued for; both come from the previous step.
        String url = getString(R.string.wx_api_base_url) + "sns/userinfo?access_token=" + accessToken
                + "&openid=" + openId;
        loginApi.getWeChatUserInfo(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        JSONObject json = readJson(body);
                        if (json == null) {
                            return;
                        }
                        // The keys are the app login's parameter names, renamed from WeChat's:
                        // openid to openId, nickname to nickName and headimgurl to avatar; sex
                        // stays an int, 0 if absent.
                        Map<String, Object> map = new HashMap<>();
                        map.put("openId", json.optString("openid"));
                        map.put("nickName", json.optString("nickname"));
                        map.put("avatar", json.optString("headimgurl"));
                        map.put("sex", json.optInt("sex"));
                        // The dialog stays open across this hand-off, and login's callbacks close
                        // it.
                        login(map);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        showMessage("网络请求失败");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Reads a raw WeChat answer. An "errcode" answer (or an unreadable one) is shown as a toast
     * and gives null.
     */
    private JSONObject readJson(ResponseBody body) {
        try {
            // body.string() reads the whole body; a body that is not a JSON object throws and
            // lands in the catch below.
            JSONObject json = new JSONObject(body.string());
            // WeChat reports errors as an ordinary JSON answer carrying errcode, so a call that
            // reached onNext still has to be checked here.
            if (json.has("errcode")) {
                dismissLoadingDialog();
                showMessage("微信登录失败：" + json.optString("errmsg"));
                return null;
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
            showMessage("微信登录失败");
            return null;
        }
    }

    /**
     * 登录
     */
    private void login(Map<String, Object> map) {
        // applySchedulers from the base activity sets the threads, and RequestCallBack splits the
        // app's answer into success and fail.
        loginApi.login(map)
                .compose(this.<LoginDto>applySchedulers())
                .subscribe(new RequestCallBack<LoginDto>() {
                    @Override
                    public void success(LoginDto dto) {
                        dismissLoadingDialog();
                        // A null result ends the chain after closing the dialog: nothing is stored
                        // and the screen stays.
                        if (dto == null) {
                            return;
                        }
                        /*保存数据*/
                        Hawk.put(PreferenceKey.HAS_LOGIN, true);
                        // Later screens read these keys; HAS_LOGIN, set just above, is what
                        // MainActivity.init checks to skip this screen on the next start.
                        Hawk.put(PreferenceKey.ACCOUNT, dto.getAccount());
                        Hawk.put(PreferenceKey.ID, dto.getId());
                        Hawk.put(PreferenceKey.SIGN, dto.getSign());
                        Hawk.put(PreferenceKey.AVATAR, dto.getAvatar());
                        Hawk.put(PreferenceKey.NICKNAME, dto.getNickname());
                        Hawk.put(PreferenceKey.SESSIONID, dto.getSessionId());
                        // The session id is kept in Http.user_session as well as in Hawk, for the
                        // HTTP layer in this process.
                        Http.user_session = dto.getSessionId();
                        // The push alias is the user id.
                        JPushUtil.get().setAlias(dto.getId());

                        //登录腾讯云IM
                        TIMManager.getInstance().login(dto.getAccount(), dto.getSign(), new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                // An IM login failure is only logged; the main screen still opens,
                                // because startActivity below does not wait for this asynchronous
                                // callback.
                                LogUtil.e(tag, "login im failed " + code + desc);
                            }

                            @Override
                            public void onSuccess() {
                                LogUtil.e(tag, "登录成功");
                            }
                        });

                        // A main screen left open under this one (a session that ran out) is
                        // closed, so only the new one remains.
                        AppManager.get().finishActivitiesWithoutTarget(LoginActivity.class);
                        // No extras are passed to the main screen.
                        startActivity(null, MainActivity.class);
                        // Finishing removes the login screen, so Back from the main screen does
                        // not return here.
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A refusal from the server closes the dialog and shows its code and
                        // message; the user stays here and can tap again.
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, code, msg);
                    }
                });
    }
}
