/*
 * Loads the signed-in user's profile each time the page resumes and opens one of nine screens from
 * the page's rows. requestServer sends a getUserInfo request through the PersonInfoApi proxy that
 * the fragment creates once. Its success callback fills the avatar and the three text views. A
 * failed request only shows a toast, so the views keep whatever they showed before. onViewClicked
 * maps each row's view id to one activity and starts it with no extras.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.PersonInfoApi;
import cn.melbelia.dollmachine2.dto.UserInfoDto;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseFragment;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

/**
 * The mine page of MainActivity: the user's avatar, nickname, id and coin balance (read again in
 * every onResume), and one row for each of the user's screens.
 */
public class MineFragment extends BaseFragment {

    @InjectView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @InjectView(R.id.tv_nick_name)
    TextView mTvNickName;
    @InjectView(R.id.tv_user_id)
    TextView mTvUserId;
    @InjectView(R.id.tv_balance)
    TextView mTvBalance;

    /**
     * Created when the fragment object is built. Every requestServer call reuses this proxy.
     */
    private PersonInfoApi mPersonInfoApi = Http.http.createApi(PersonInfoApi.class);

    @Override
    protected int getViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(Bundle bundle) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a fresh request, so values changed on another screen appear here after
        // returning. Examples are a new nickname from PersonInfoActivity or a new balance from
        // RechargeActivity. Requests are not deduplicated, so quick resumes each send one.
        requestServer();
    }

    private void requestServer() {
        mPersonInfoApi.getUserInfo()
                .compose(this.<UserInfoDto>applySchedulers())
                .subscribe(new RequestCallBack<UserInfoDto>() {
                    @Override
                    public void success(UserInfoDto dto) {
                        // Views are null once the page's view is gone.
                        if (dto == null || mTvNickName == null) {
                            // A null answer also returns early, leaving the previous values on
                            // screen rather than clearing them.
                            return;
                        }
                        GlideUtil.loadAvatarPicture(dto.getAvatar(), mIvAvatar);
                        mTvNickName.setText(dto.getNickname());
                        // The full-width colon is part of the text; id 1024 shows as "ID：1024".
                        mTvUserId.setText("ID：" + dto.getId());
                        // For example, a balance of 50 shows as "娃娃币：50".
                        mTvBalance.setText("娃娃币：" + dto.getBalance());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Only a toast is shown; the next resume retries the request.
                        ToastUtils.showToast(context, code, msg);
                    }
                });
    }

    /**
     * Each id listed here needs a matching case below; an id with no case is bound but does
     * nothing when tapped.
     */
    @OnClick({R.id.tv_person_info, R.id.tv_my_doll, R.id.tv_my_address, R.id.tv_recharge,
            R.id.tv_currency_detail, R.id.tv_integral_detail, R.id.tv_invite_friends,
            R.id.tv_call_center, R.id.tv_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_person_info:
                // The null bundle given to BaseFragment.startActivity means the started screen
                // receives no extras.
                startActivity(null, PersonInfoActivity.class);
                break;
            case R.id.tv_my_doll:
                startActivity(null, MyDollActivity.class);
                break;
            case R.id.tv_my_address:
                // No extras: the plain address list with its add button.
                startActivity(null, MyAddressActivity.class);
                break;
            case R.id.tv_recharge:
                startActivity(null, RechargeActivity.class);
                break;
            case R.id.tv_currency_detail:
                startActivity(null, CurrencyDetailActivity.class);
                break;
            case R.id.tv_integral_detail:
                startActivity(null, IntegralDetailActivity.class);
                break;
            case R.id.tv_invite_friends:
                startActivity(null, InviteFriendsActivity.class);
                break;
            case R.id.tv_call_center:
                startActivity(null, CallCenterActivity.class);
                break;
            case R.id.tv_setting:
                startActivity(null, SettingActivity.class);
                break;
        }
    }
}
