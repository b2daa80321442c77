/*
 * Shows the user's profile and lets the user change the avatar or nickname. On start it fetches
 * the user info and fills in the nickname and avatar. Tapping the head row offers camera or
 * gallery, and both paths end in a crop whose output path is kept in tempImage; the cropped file
 * is uploaded with QiniuUtils and its URL is saved with modUserInfo. Request codes chain through
 * onActivityResult: 1001 (camera) or 666 (gallery) lead to 3001 (crop done), and 4001 returns an
 * edited nickname. Accepted changes are also stored in Hawk under "avatar" and "nickname".
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.PersonInfoApi;
import cn.melbelia.dollmachine2.dialog.HeaderDialog;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.UserInfoDto;
import cn.melbelia.dollmachine2.utils.QiniuConstants;
import cn.melbelia.dollmachine2.utils.QiniuUtils;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.PhotoUtil;
import com.library.utils.SdCardUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PersonInfoActivity extends BaseActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.rl_head)
    RelativeLayout mRlHead;
    @InjectView(R.id.rl_nick_name)
    RelativeLayout mRlNickName;
    @InjectView(R.id.iv_head)
    CircleImageView mIvHead;
    @InjectView(R.id.tv_nick_name)
    TextView mTvNickName;
    //从相册中选择照片的返回码
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    //图片选中列表
    private ArrayList<String> list;
    /**
     * This is the file the crop writes to. It is set just before each crop starts and read when
     * 3001 arrives, so it must survive recreation of the activity.
     */
    private String tempImage;
    /**
     * The instance initializer creates the API client when the object is constructed, before init
     * calls requestServer.
     */
    private PersonInfoApi mPersonInfoApi; {
        mPersonInfoApi = Http.http.createApi(PersonInfoApi.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, "个人资料");
        // A screen rebuilt while the crop app was open takes back the path the crop writes to.
        if (savedInstanceState != null) {
            tempImage = savedInstanceState.getString("tempImage");
        }
        requestServer();
    }

    /**
     * Without this, a recreated activity would hold a null tempImage and upload nothing when the
     * crop returns.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempImage", tempImage);
    }

    /**
     * Every outcome dismisses the loading dialog shown here. A null body leaves the current views
     * unchanged.
     */
    private void requestServer() {
        showLoadingDialog();
        mPersonInfoApi.getUserInfo()
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<UserInfoDto>() {
                    @Override
                    public void success(UserInfoDto userInfoDto) {
                        dismissLoadingDialog();
                        if (userInfoDto!=null){
                            mTvNickName.setText(userInfoDto.getNickname());
                            GlideUtil.loadAvatarPicture(userInfoDto.getAvatar(), mIvHead);
                        }
                    }

                    @Override
                    public void fail(int errorCode, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, errorCode, msg);
                    }
                });
    }

    @Override
    protected void initListener() {

    }

    /**
     * The head row opens HeaderDialog, whose callbacks start the camera or the gallery; cancel
     * does nothing. The nickname row sends the current trimmed name under "name" and waits for
     * result 4001.
     */
    @OnClick({R.id.rl_head, R.id.rl_nick_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                HeaderDialog dialog = new HeaderDialog(context);
                dialog.show();
                dialog.setCallback(new HeaderDialog.Callback() {
                    @Override
                    public void onTakePhoto() {
                        openCamera();
                    }

                    @Override
                    public void onChoose() {
                        openPhotoDialog();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.rl_nick_name:
                Intent intent = new Intent(context, ModifyNickNameActivity.class);
                intent.putExtra("name", mTvNickName.getText().toString().trim());
                startActivityForResult(intent,4001);
                break;
        }
    }

    /**
     * 拍照，照片存到 SdCardUtil.TEMP，按 1001 返回后裁剪
     */
    private void openCamera() {
        // The same TEMP path is parsed again when 1001 returns, so the camera's output and the
        // crop's input are one file.
        File file = new File(Uri.parse(SdCardUtil.TEMP).getPath());
        Uri uri;
        try {
            uri = Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file)
                    : FileProvider.getUriForFile(this, "cn.melbelia.dollmachine2.fileprovider", file);
        } catch (IllegalArgumentException e) {
            // No provider folder holds TEMP where java.io.tmpdir is not the app's cache dir (off a
            // device, e.g. on the JVM): the camera gets the file itself.
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 1001);
    }

    /**
     * 跳转相册选择头像
     */
    private void openPhotoDialog() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // MultiImageSelectorActivity reads these keys and returns its picks under "select_result".
        intent.putExtra("show_camera", false);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step, including a cancelled crop, ends the chain here, and no
        // upload happens.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY://相册中选择
                list = data.getStringArrayListExtra("select_result");
                tempImage = SdCardUtil.getCacheTempImage(context);
                Uri imageUri;
                if (Build.VERSION.SDK_INT < 24) {
                    imageUri = Uri.fromFile(new File(list.get(0)));
                } else {
                    imageUri = FileProvider.getUriForFile(PersonInfoActivity.this, "cn.melbelia.dollmachine2.fileprovider", new File(list.get(0)));
                }
                PhotoUtil.cropPhoto(context, 3001, imageUri,"file:///" + tempImage);
                break;
            case 1001://裁剪临时图片
                tempImage = SdCardUtil.getCacheTempImage(context);
                // The photo is read back from the TEMP file passed as EXTRA_OUTPUT, so the result
                // intent's data is not used.
                PhotoUtil.cropPhoto(context,3001,Uri.fromFile(new File(Uri.parse(SdCardUtil.TEMP).getPath())),
                        "file:///" + tempImage);
                break;
            case 3001://裁剪完成，上传头像
                modifyInfo(tempImage);
                break;
            case 4001://修改用户昵称成功
                // ModifyNickNameActivity returns the new name under "nickName". It is shown on
                // screen and stored in Hawk under "nickname".
                if (data!=null){
                    String nickName = data.getStringExtra("nickName");
                    mTvNickName.setText(nickName);
                    Hawk.put("nickname",nickName);
                }
                break;
        }
    }

    /**
     * Uploads the cropped file first, then sends the full URL (QiniuConstants.basePath plus the
     * upload response) to modUserInfo with 2 as its first argument.
     */
    private void modifyInfo(final String tempPath) {
        showLoadingDialog();
        QiniuUtils.upload(context, tempPath, new QiniuUtils.CallBack() {
            @Override
            public void complete(String response) {
                // The dialog closes after the upload and reopens for the server call, so each
                // network step has its own show and dismiss pair.
                dismissLoadingDialog();
                if (CheckUtil.isNull(response)) {
                    showMessage("图片地址为空");
                    return;
                }
                final String images = QiniuConstants.basePath + response;
                LogUtil.e("afa",images);
                showLoadingDialog();
                mPersonInfoApi.modUserInfo(2, images)
                        .compose(context.applySchedulers())
                        .subscribe(new RequestCallBack<EmptyDto>() {
                            @Override
                            public void success(EmptyDto emptyDto) {
                                dismissLoadingDialog();
                                // The avatar view and the Hawk "avatar" entry change only after
                                // the server accepts the URL. On failure, both keep the old
                                // picture.
                                GlideUtil.loadPicture(images, mIvHead);
                                Hawk.put("avatar",images);
                            }

                            @Override
                            public void fail(int errorCode, String msg) {
                                dismissLoadingDialog();
                                ToastUtils.showToast(context, errorCode, msg);
                            }
                        });

            }

            @Override
            public void process(double progress) {

            }
        });
    }
}
