/*
 * Loads the user's invite info, shows the invite code, and lets the user open an invite dialog or
 * submit someone else's code. requestServer fetches the info behind the tip layout's loading state
 * and stores the result in dto, which the invite button needs; the tip layout's reload runs that
 * fetch again. The submit button sends the typed code in its own request and reports the outcome
 * only with toasts.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.InviteApi;
import cn.melbelia.dollmachine2.dialog.InviteDialog;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.InviteFriendDto;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;

/**
 * Description:邀请好友
 * <p/>
 */
public class InviteFriendsActivity extends BaseActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.et_code)
    EditText mEtCode;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.btn_invite_friend)
    Button mBtnInviteFriend;
    @InjectView(R.id.tv_invite_code)
    TextView mTvInviteCode;
    @InjectView(R.id.tipLayout)
    TipLayout tipLayout;

    private InviteApi mInviteApi = Http.http.createApi(InviteApi.class);
    /**
     * Stays null until a fetch succeeds with a body; the invite button does nothing while it is
     * null.
     */
    private InviteFriendDto dto;
    private int flag;

    @Override
    protected int getViewId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void init(Bundle mBundle) {
        setToolbar(mTitleToolbar,"我的邀请码");
        requestServer();

    }

    private void requestServer() {
        tipLayout.showLoading();
        mInviteApi.getInviteInfo().compose(context.applySchedulers()).subscribe(new RequestCallBack<InviteFriendDto>() {
            @Override
            public void success(InviteFriendDto inviteFriendDto) {
                // Content is shown before the null check, so a success with no body leaves the
                // code text unset and dto unchanged.
                tipLayout.showContent();
                if (inviteFriendDto != null) {
                    dto=inviteFriendDto;
                    mTvInviteCode.setText("我的邀请码：" + inviteFriendDto.getCode());
                    flag=inviteFriendDto.getFlag();
                }
            }

            @Override
            public void fail(int resultCode, String msg) {
                // A failure keeps dto as it was, so the invite button still works if an earlier
                // fetch succeeded.
                tipLayout.showNetError();
            }
        });
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }
    @Override
    protected void initListener() {
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                requestServer();
            }
        });
    }

    @OnClick({R.id.btn_invite_friend, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_invite_friend:
                // A tap before the info has loaded, or after the fetch failed, returns without any
                // message.
                if (dto == null) {
                    return;
                }
                // Passes the same fixed invite line twice, then dto's url, then an empty string.
                InviteDialog dialog=new InviteDialog(context,"快来一起跟我抓娃娃吧~","快来一起跟我抓娃娃吧~",dto.getUrl(),"");
                dialog.show();
                break;

            case R.id.btn_submit:
                //提交邀请码
                String invitCode = mEtCode.getText().toString().trim();
                // The input is trimmed first, so text of only spaces counts as empty and is
                // rejected with a toast before any request is sent.
                if (TextUtils.isEmpty(invitCode)) {
                    Toast.makeText(context, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoadingDialog();
                mInviteApi.giveIntegral(invitCode).compose(context.applySchedulers()).subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto dto) {
                        dismissLoadingDialog();
                        // The field is cleared only on success, so after a failure the code stays
                        // in place for another try.
                        mEtCode.setText("");
                        Toast.makeText(context, "互赠成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(int resultCode, String msg) {
                        dismissLoadingDialog();
                        // A failure shows a toast built from resultCode and msg through
                        // ToastUtils; nothing else on the screen changes.
                        ToastUtils.showToast(context, resultCode, msg);
                    }
                });
                break;
        }
    }

}
