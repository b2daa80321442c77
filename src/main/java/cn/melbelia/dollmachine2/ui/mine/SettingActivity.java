/*
 * Settings screen with toggles for background music and sound effects stored in Hawk, an update
 * check that can start an APK download, a logout, and a row that opens FeedBackActivity. init
 * restores both switches from Hawk and starts checkVersion, whose reply fills mComment, mUrl and
 * mVersion. A later tap on the update row reads those fields to choose between the download dialog
 * and an up-to-date notice. Logout clears the stored login data, opens LoginActivity and signs out
 * of the Tencent IM SDK. Switch changes come back through onSwitchChange and are written to the
 * same Hawk keys that init reads.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.LoginApi;
import cn.melbelia.dollmachine2.api.SettingApi;
import cn.melbelia.dollmachine2.dialog.DollDetailDialog;
import cn.melbelia.dollmachine2.dialog.IntegralDialog;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.VersionUpdateDto;
import cn.melbelia.dollmachine2.ui.auth.LoginActivity;
import cn.melbelia.dollmachine2.utils.DownLoadManger;
import cn.melbelia.dollmachine2.utils.JPushUtil;
import cn.melbelia.dollmachine2.utils.ToastUtils;
import cn.melbelia.dollmachine2.widget.SwitchButton;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.AppManager;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.SystemUtil;
import com.orhanobut.hawk.Hawk;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SettingActivity extends BaseActivity implements SwitchButton.OnSwitchListener {
    @InjectView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @InjectView(R.id.rl_update)
    RelativeLayout mRlUpdate;
    @InjectView(R.id.btn_login_out)
    Button mBtnLoginOut;
    @InjectView(R.id.btn_bgm)
    SwitchButton mBtnBgm;
    @InjectView(R.id.btn_music)
    SwitchButton mBtnMusic;
    /**
     * Log tag for the IM logout result messages.
     */
    public static String tag = "TIMMessage";

    private LoginApi loginApi = Http.http.createApi(LoginApi.class);

    private SettingApi mSettingApi = Http.http.createApi(SettingApi.class);
    /**
     * These three fields are filled only by a successful checkVersion reply that is non-null;
     * until then they hold null.
     */
    private String mComment;
    private String mUrl;
    private String mVersion;
    @InjectView(R.id.iv_small_oval)
    View mIvSmallOval;


    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, "设置");
        mBtnBgm.setOnSwitchListener(this);
        mBtnMusic.setOnSwitchListener(this);
        // Both keys default to true, so when nothing has been stored yet, music and sound effects
        // start switched on.
        if (Hawk.get("bground_music", true)) {
            mBtnBgm.openButton();
        } else {
            mBtnBgm.closeButton();
        }
        if (Hawk.get("sound_efect", true)) {
            mBtnMusic.openButton();
        } else {
            mBtnMusic.closeButton();
        }
        LogUtil.e("dsfafafas", SystemUtil.getVersionName(context));
        checkVersion();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @OnClick({R.id.rl_update, R.id.btn_login_out, R.id.rl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:

                // The rl_back row opens FeedBackActivity with no extras.
                startActivity(null, FeedBackActivity.class);


                break;
            case R.id.rl_update:
                // When mVersion holds a version from checkVersion, the update dialog shows the
                // server's comment; otherwise a dialog reports that the app is current.
                if (!CheckUtil.isNull(mVersion)) {

                    toUpdate(mComment);

                } else {
                    IntegralDialog integralDialog = new IntegralDialog(context, "提示", "当前已是最新版本", "确定");
                    integralDialog.show();

                    integralDialog.setCallback(new IntegralDialog.Callback() {
                        @Override
                        public void onConfirm() {

                        }

                    });

                }


                break;
            case R.id.btn_login_out:

                // Local state is cleared only after the server confirms the logout; on failure the
                // user stays logged in and sees a toast.
                showLoadingDialog();
                loginApi.logout().
                        compose(applySchedulers()).
                        subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto emptyDto) {
                        dismissLoadingDialog();
                        JPushUtil.get().clearAlias();
                        // The session value and the Hawk login keys are emptied before
                        // LoginActivity starts, so stored login state already reads as logged out
                        // at that point.
                        Http.user_session = "";
                        /*保存数据*/
                        Hawk.put("has_login", false);
                        Hawk.put("account", "");
                        Hawk.put("avatar", "");
                        Hawk.put("hxId", "");
                        Hawk.put("id", "");
                        Hawk.put("account2", "");

                        Hawk.put("nickname", "");
                        Hawk.put("sessionId", "");
                        startActivity(null,LoginActivity.class);
                        AppManager.get().finishActivitiesWithoutTarget(LoginActivity.class);

                        //退出登录
                        TIMManager.getInstance().logout(new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                LogUtil.e(tag, "logout " + code + desc);
                            }

                            @Override
                            public void onSuccess() {
                                LogUtil.e(tag, "腾讯云退出登录成功");
                            }
                        });
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context,code,msg);
                    }
                });
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        // Sends the current version name and the fixed value 2. Any non-null reply is treated as
        // an available update and reveals the small oval indicator.
        mSettingApi.versionUpdate(SystemUtil.getVersionName(context), 2).
                compose(context.<VersionUpdateDto>applySchedulers()).
                subscribe(new RequestCallBack<VersionUpdateDto>() {
            @Override
            public void success(VersionUpdateDto versionUpdateDto) {
                if (versionUpdateDto!=null) {
                    mComment = versionUpdateDto.getComment();
                    mUrl = versionUpdateDto.getUrl();
                    mVersion = versionUpdateDto.getVersion();
                    mIvSmallOval.setVisibility(View.VISIBLE);

                }

            }
            @Override
            public void fail(int code, String msg) {
               // Failures with code 5000111 stay silent; any other failure shows a toast.
               if (code!=5000111) {
                   ToastUtils.showToast(context,code,msg);

               }
            }
        });
    }

    private ProgressDialog mProgressDialog;

    /**
     * Shows the server's update notes. Confirming hands mUrl to DownLoadManger with a fixed APK
     * file name and tells the user to watch the notification bar; cancelling does nothing.
     */
    private void toUpdate(String comment) {

        DollDetailDialog mDollDetailDialog = new DollDetailDialog(this, "提示", comment, "确定", "取消");
        mDollDetailDialog.show();

        mDollDetailDialog.setCallback(new DollDetailDialog.Callback() {
            @Override
            public void onConfirm() {
                DownLoadManger downLoadManger = new DownLoadManger(context);
                downLoadManger.downloadAPK(mUrl, "淘乐抓娃娃" + ".apk");
                showMessage("正在下载,请在通知栏查看下载进度");

            }

            @Override
            public void onCancel() {

            }
        });


    }

    /**
     * Opens the file through ACTION_VIEW with the package-archive MIME type, using a file URI
     * built by Uri.fromFile.
     */
    private void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Fixed target path in the root of external storage; FileOutputStream overwrites the same file
     * on every download.
     */
    private static final String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wawaji" + ".apk";

    /**
     * Receives download progress as a percentage in msg.what and applies it to mProgressDialog
     * when one exists, so the dialog is updated on the thread that created this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.e("fsdafasdfad", msg.what + "");
            if (mProgressDialog != null) {
                mProgressDialog.setProgress(msg.what);

            }


        }
    };

    /**
     * Downloads mUrl with a GET request and a 6 second connect timeout into SAVE_PATH. It returns
     * the file, or null when the status is not 200 or any exception is thrown.
     */
    private File downloadApk() {
        try {
            URL url = new URL(mUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(6 * 1000);
            if (connection.getResponseCode() == 200) {
                int apkSize = connection.getContentLength();
                // The content length is converted to whole kilobytes; for example, 3,145,728 bytes
                // becomes 3072.
                apkSize /= 1024;

                mProgressDialog.setMax(100);

                InputStream inputStream = connection.getInputStream();
                File file = new File(SAVE_PATH);
                FileOutputStream outputStream = new FileOutputStream(file);


                byte[] bytes = new byte[1024];
                int len;
                int downloadSize = 0;
                LogUtil.e("apkSize:", apkSize + "");
                while ((len = inputStream.read(bytes)) != -1) {


                    //把下载好的内容输出到file文件
                    outputStream.write(bytes, 0, len);
                    LogUtil.e("len", len);
                    //把下载好的大小>>用于计算进度
                    downloadSize += (len / 1024);

                    LogUtil.e("下载进度:", downloadSize + "");
                    //把下载好的大小刷新UI
                    Message msg = new Message();
                    // Percentage posted to the handler. With apkSize 3072 and downloadSize 768,
                    // msg.what is 768*100/3072 = 25. Multiplying before dividing keeps the integer
                    // result from collapsing to 0.
                    msg.what = (downloadSize * 100) / apkSize;
                    handler.sendMessage(msg);

                }
                //关闭输出流和输入流
                outputStream.flush();
                outputStream.close();
                inputStream.close();

                mProgressDialog.dismiss();
                return file;
            }
        } catch (Exception
                e) {
            e.printStackTrace();
        }

        return null;

    }

    @Override
    public void onSwitchChange(View view) {
        switch (view.getId()) {
            case R.id.btn_music:
                // A status of 1 stores true and 0 stores false; any other status leaves the stored
                // value unchanged.
                if (mBtnMusic.getCurrentStatus() == 1) {
                    Hawk.put("sound_efect", true);
                } else if (mBtnMusic.getCurrentStatus() == 0) {
                    Hawk.put("sound_efect", false);
                }


                break;
            case R.id.btn_bgm:
                if (mBtnBgm.getCurrentStatus() == 1) {
                    Hawk.put("bground_music", true);
                } else if (mBtnBgm.getCurrentStatus() == 0) {
                    Hawk.put("bground_music", false);
                }
                break;
        }
    }
}
