/*
 * Form screen that adds a delivery address or edits an existing one. When the bundle carries a
 * MyAddressDto, init fills the inputs and keeps its id; otherwise the screen starts empty in add
 * mode. init relies on onGetBundle having set dto first. A picker dialog fills in the region.
 * Submit checks the fields in a fixed order and stops at the first failure. It then calls
 * modAddress when editing or toAddress when adding, and on success hands the entered values back
 * through setResult(RESULT_OK) and finishes.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.AddressApi;
import cn.melbelia.dollmachine2.dialog.ChooseOtherAddrDialog;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.MyAddressDto;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.http.RequestCallBack;
import com.library.utils.LogUtil;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

public class AddAddressActivity extends BaseActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.et_name)
    EditText mEtName;
    @InjectView(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @InjectView(R.id.rl_choose_dist)
    RelativeLayout mRlChooseDist;
    @InjectView(R.id.et_address)
    EditText mEtAddress;
    @InjectView(R.id.rb_male)
    RadioButton mRbMale;
    @InjectView(R.id.rb_female)
    RadioButton mRbFemale;
    @InjectView(R.id.rg_sex)
    RadioGroup mRgSex;
    @InjectView(R.id.tv_choose_address)
    TextView mTvChooseAddress;
    @InjectView(R.id.btn_add_address)
    Button mBtnAddAddress;
    @InjectView(R.id.tv_address)
    TextView mTvAddress;
    private String mName;//收货人姓名
    private String mPhoneNum;//收货人手机号
    private String mDetailAddress;//具体地址
    private String mTitle;//地址


    /**
     * Holds 0 until a sex is known, 1 for male and 2 for female; init fills it from the dto and
     * the radio listener updates it.
     */
    private int sex;

    /**
     * A non-null dto puts the screen in edit mode and decides which request submit sends.
     */
    private MyAddressDto dto;


    private static final int REQUEST_CODE_CHOOSE_ADDRESS = 100;//选择地址的请求码


    /**
     * The API proxy is created when the activity is constructed, so it is ready before any click.
     */
    private AddressApi mAddressApi = Http.http.createApi(AddressApi.class);
    private String mProvince;//省
    private String mCity;//市
    private String mAdName;//区
    /**
     * The region text shown in mTvAddress. In edit mode it starts as the dto's address and changes
     * only if the picker is used; the edit request sends it as "address".
     */
    private String mTotalAddress;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A null bundle leaves dto null, which means add mode.
        if (bundle != null) {
            dto = (MyAddressDto) bundle.getSerializable("MyAddressDto");
        }
    }

    /**
     * Meaningful only in edit mode, where it is sent as "id" so the server knows which address to
     * update.
     */
    private long id;

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, "我的地址");
        if (dto != null) {
            id = dto.getId();
            mName = dto.getUserName();
            sex = dto.getSex();
            mPhoneNum = dto.getPhone();
            mTotalAddress = dto.getAddress();
            mDetailAddress = dto.getDetailAddress();
            mEtName.setText(mName);
            mEtPhoneNum.setText(mPhoneNum);
            mEtAddress.setText(mDetailAddress);
            mTvAddress.setText(mTotalAddress);
            // A stored sex other than 1 or 2 leaves both radios unchecked, so submit will insist
            // on a choice.
            if (sex == 1) {
                mRbMale.setChecked(true);
            } else if (sex == 2) {
                mRbFemale.setChecked(true);
            }
            // The "choose" prompt is hidden only when the dto actually carries a region text.
            if (!TextUtils.isEmpty(mTotalAddress)) {
                mTvChooseAddress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Any other checkedId, such as the one reported when the group is cleared, leaves
                // sex unchanged.
                switch (checkedId) {
                    case R.id.rb_female:
                        sex = 2;
                        break;
                    case R.id.rb_male:
                        sex = 1;
                        break;
                }
            }
        });
    }

    @OnClick({R.id.rl_choose_dist, R.id.btn_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_dist://选择城市
                ChooseOtherAddrDialog dialog = new ChooseOtherAddrDialog(context, context);
                dialog.show();
                // The picker builds the region text shown on screen. It also stores that text in
                // Hawk under "total_address".
                dialog.setOnAddressCallBack(new ChooseOtherAddrDialog.OnAddressCallBack() {
                    @Override
                    public void OnAddressCallBack(String province, String city, String adName, String title) {
                        // Once a region is picked the prompt stays hidden; the parts are kept so
                        // add mode can rebuild the address from them.
                        mTvChooseAddress.setVisibility(View.GONE);
                        mProvince = province;
                        mCity = city;
                        mAdName = adName;
                        mTitle = "";
                        // mTitle is set to an empty string just above, so the text is just the
                        // three parts joined: province "A", city "B" and district "C" give "ABC".
                        mTotalAddress = mProvince + mCity + mAdName + mTitle;
                        Hawk.put("total_address", mTotalAddress);
                        mTvAddress.setText(mTotalAddress);
                    }
                });
                break;
            case R.id.btn_add_address:
                // Checks run in order: name, sex, phone, region, detail. Each failure shows a
                // message and returns before any request is made.
                mName = mEtName.getText().toString().trim();
                if (TextUtils.isEmpty(mName)) {
                    Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The sex check reads the radio buttons, not the sex field, so a prefilled value
                // counts only if init checked a button for it.
                if (mRbFemale.isChecked() || mRbMale.isChecked()) {
                } else {
                    Toast.makeText(context, "性别不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                mPhoneNum = mEtPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(mPhoneNum)) {
                    showMessage("手机号不能为空");
                    return;
                } else if (mPhoneNum.length() != 11) {
                    showMessage("请输入11位的手机号码");
                    return;
                }
                //1、判断是否选择地址
                if (TextUtils.isEmpty(mTvAddress.getText().toString())) {
                    showMessage("地址不能为空");
                    return;
                }
                //2、输入地址的详细信息
                mDetailAddress = mEtAddress.getText().toString().trim();
                if (TextUtils.isEmpty(mDetailAddress)) {
                    showMessage("详细地址不能为空");
                    return;
                }
                // Edit mode sends the same fields as add mode plus the dto's id.
                if (dto != null) {

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("sex", sex);
                    map.put("phone", mPhoneNum);
                    // mTotalAddress is either the prefilled region or the last pick from the
                    // dialog.
                    map.put("address", mTotalAddress);
                    map.put("detailAddress", mDetailAddress);
                    map.put("userName", mName);
                    map.put("id", id);
                    LogUtil.e("adfadhfa", JsonUtil.toJson(map));
                    showLoadingDialog();
                    // applySchedulers comes from the activity. Both callbacks dismiss the loading
                    // dialog, so it never stays open after a reply.
                    mAddressApi.modAddress(map).compose(context.<EmptyDto>applySchedulers()).subscribe(new RequestCallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto dto) {
                            dismissLoadingDialog();
                            Intent intent = new Intent();
                            intent.putExtra("username", mName);
                            intent.putExtra("sex", sex);
                            intent.putExtra("phoneNum", mPhoneNum);
                            // The returned address is the one sent: the prefilled one or this
                            // screen's pick.
                            LogUtil.e("地址", mTotalAddress);
                            intent.putExtra("address", mTotalAddress);
                            intent.putExtra("detailAddress", mDetailAddress);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            dismissLoadingDialog();
                            // On failure the screen stays open with the inputs intact, so the user
                            // can submit again.
                            ToastUtils.showToast(context, code, msg);
                        }
                    });
                } else {
                    // Add mode builds "address" from the picked parts; because mTitle is "", this
                    // equals the text the picker showed.
                    HashMap map = new HashMap();
                    map.put("sex", sex);
                    map.put("phone", mPhoneNum);
                    map.put("address", mProvince + mCity + mAdName + mTitle);
                    map.put("detailAddress", mDetailAddress);
                    map.put("userName", mName);
                    showLoadingDialog();
                    mAddressApi.toAddress(map).compose(context.<EmptyDto>applySchedulers()).subscribe(new RequestCallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto dto) {
                            dismissLoadingDialog();
                            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                            //添加成功，返回数据
                            Intent intent = new Intent();
                            intent.putExtra("username", mName);
                            intent.putExtra("sex", sex);
                            intent.putExtra("phoneNum", mPhoneNum);
                            // The result uses the same extra keys as the edit branch, so the
                            // caller can read either result the same way.
                            intent.putExtra("address", mProvince + mCity + mAdName + mTitle);
                            intent.putExtra("detailAddress", mDetailAddress);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            dismissLoadingDialog();
                            ToastUtils.showToast(context, code, msg);
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected int getViewId() {
        // This layout must contain every id the view injector looks up.
        return R.layout.activity_add_address;
    }
}
