package cn.melbelia.dollmachine2.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.LogUtil;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.util.Random;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.LoginApi;
import cn.melbelia.dollmachine2.dto.QiniuDto;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads a local file to the Qiniu upload host of the settings (qiniu_upload_host): first an
 * upload token from the API (LoginApi.getToken), then a form upload with the Qiniu SDK. The
 * uploaded file is then served at QiniuConstants.basePath + key.
 */
public class QiniuUtils {

    private static final String TAG = "QiniuUtils";

    /** Every answer comes on the main thread. */
    public interface CallBack {
        /** The key of the uploaded file, or null when the upload failed. */
        void complete(String key);

        /** Share of the file sent so far, 0 to 1. */
        void process(double percent);
    }

    private static UploadManager uploadManager;
    private static final Random random = new Random();

    static {
        // No upload statistics are kept or sent to the SDK maker's log server.
        Config.isRecord = false;
        Config.isUpload = false;
    }

    public static void upload(Context context, final String path, final CallBack callBack) {
        if (TextUtils.isEmpty(QiniuConstants.basePath)) {
            QiniuConstants.init(context);
        }
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            LogUtil.e(TAG, "no file: " + path);
            answerLater(callBack);
            return;
        }
        final UploadManager manager = getUploadManager(context);
        Http.http.createApi(LoginApi.class).getToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<QiniuDto>() {
                    @Override
                    public void success(QiniuDto result) {
                        if (result == null || TextUtils.isEmpty(result.getToken())) {
                            LogUtil.e(TAG, "empty token");
                            answer(callBack, null);
                            return;
                        }
                        put(manager, path, result.getToken(), callBack);
                    }

                    @Override
                    public void fail(int code, String message) {
                        LogUtil.e(TAG, "token " + code + " " + message);
                        answer(callBack, null);
                    }
                });
    }

    private static void put(UploadManager manager, String path, String token, final CallBack callBack) {
        final String key = newKey(path);
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                if (callBack != null) {
                    callBack.process(percent);
                }
            }
        }, null);
        // The SDK answers on the main thread.
        manager.put(new File(path), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String k, ResponseInfo info, JSONObject response) {
                if (info == null || !info.isOK()) {
                    LogUtil.e(TAG, "upload failed: " + info);
                    answer(callBack, null);
                    return;
                }
                // The host may store the file under another key; its answer says which.
                String saved = response == null ? null : response.optString("key", null);
                answer(callBack, TextUtils.isEmpty(saved) ? key : saved);
            }
        }, options);
    }

    /**
     * One manager on a fixed zone: the upload host of the settings, over http.
     */
    private static synchronized UploadManager getUploadManager(Context context) {
        if (uploadManager == null) {
            String host = context.getString(R.string.qiniu_upload_host);
            // The zone takes the host without a scheme and puts "http://" before it.
            host = host.replaceFirst("^https?://", "");
            Configuration configuration = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps(false)
                    .build();
            uploadManager = new UploadManager(configuration);
        }
        return uploadManager;
    }

    /**
     * A new key: time, a random number and the file's extension, e.g. "1700000000000_4821.jpg".
     */
    private static String newKey(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot) : "";
        return System.currentTimeMillis() + "_" + (1000 + random.nextInt(9000)) + extension;
    }

    private static void answer(CallBack callBack, String key) {
        if (callBack != null) {
            callBack.complete(key);
        }
    }

    /** A failure found before any call: answered later on the main thread, as the others. */
    private static void answerLater(final CallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer(callBack, null);
            }
        });
    }
}
