/*
 * Reads the current name from the extras in onGetBundle, and init then shows it in the field. init
 * relies on onGetBundle having run first. On save, the trimmed text is checked and then sent as a
 * type-1 modUserInfo request while a loading dialog shows. On success the name is stored locally
 * in Hawk and returned to the caller, and the screen closes. On failure a toast appears and the
 * screen stays open with the typed text.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.PersonInfoApi;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.orhanobut.hawk.Hawk;

/**
 * 修改昵称: opened by PersonInfoActivity (request 4001) with the current name as "name". Saving
 * sends modUserInfo type 1 (nickname) and answers RESULT_OK with the new name as "nickName".
 */
public class ModifyNickNameActivity extends BaseActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.et_nick_name)
    EditText mEtNickName;
    @InjectView(R.id.btn_save)
    Button mBtnSave;

    /**
     * Stays null when the activity starts without extras or without "name"; the field then starts
     * empty.
     */
    private String name;
    private PersonInfoApi mPersonInfoApi = Http.http.createApi(PersonInfoApi.class);

    @Override
    protected int getViewId() {
        return R.layout.activity_modify_nick_name;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            name = bundle.getString("name");
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, "修改昵称");
        if (name != null) {
            mEtNickName.setText(name);
            // The cursor goes after the current name.
            mEtNickName.setSelection(name.length());
        }
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        // Trimming turns "  Bob " into "Bob", and a field with only spaces becomes "", which the
        // next check rejects.
        final String nickName = mEtNickName.getText().toString().trim();
        if (CheckUtil.isNull(nickName)) {
            // No request is sent and no dialog opens on this path.
            showMessage("昵称不能为空");
            return;
        }
        // Both callbacks below dismiss this dialog before doing anything else.
        showLoadingDialog();
        // Type 1 is the nickname (PersonInfoApi: 1 昵称, 2 头像).
        mPersonInfoApi.modUserInfo(1, nickName)
                .compose(context.<EmptyDto>applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto emptyDto) {
                        dismissLoadingDialog();
                        // Stores the accepted name under the Hawk key "nickname" before the screen
                        // closes.
                        Hawk.put("nickname", nickName);
                        Intent intent = new Intent();
                        // The result key is "nickName" with a capital N, unlike the incoming
                        // "name" and the Hawk key, so the caller must read exactly this key.
                        intent.putExtra("nickName", nickName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void fail(int errorCode, String msg) {
                        dismissLoadingDialog();
                        // The activity stays open with the entered text, so the user can tap save
                        // again.
                        ToastUtils.showToast(context, errorCode, msg);
                    }
                });
    }
}
