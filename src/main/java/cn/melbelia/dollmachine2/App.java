package cn.melbelia.dollmachine2;

import android.app.Application;

import com.library.http.Http;
import com.library.tool.PreferenceKey;
import com.library.utils.LogUtil;
import com.orhanobut.hawk.Hawk;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import cn.jpush.android.api.JPushInterface;
import cn.melbelia.dollmachine2.utils.JPushUtil;
import cn.melbelia.dollmachine2.utils.QiniuConstants;

/**
 * Sets up, before any screen: storage (Hawk), the HTTP client with the saved session, the upload
 * address, push, and the IM login of a user who is still logged in.
 */
public class App extends Application {

    private static final String TAG = "App";

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        Http.init(this);
        Http.user_session = Hawk.get(PreferenceKey.SESSIONID, null);
        QiniuConstants.init(this);
        JPushUtil.init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        loginIm();
    }

    /**
     * Logs into IM again with the account and signature saved at the last login.
     */
    private void loginIm() {
        boolean hasLogin = Hawk.get(PreferenceKey.HAS_LOGIN, false);
        if (!hasLogin) {
            return;
        }
        String account = Hawk.get(PreferenceKey.ACCOUNT, "");
        String sign = Hawk.get(PreferenceKey.SIGN, "");
        TIMManager.getInstance().login(account, sign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "IM login " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.e(TAG, "IM login ok");
            }
        });
    }
}
