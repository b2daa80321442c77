/*
 * Shows the user's saved addresses in a list fetched from AddressApi and lets the user add, edit,
 * delete or pick one. requestServer loads the list into mData, which backs the adapter, and
 * switches TipLayout between its empty, content and error states. Adapter callbacks can delete an
 * entry on the server or open AddAddressActivity to edit it. When the screen was opened with
 * isWaWaDetail, a callback instead returns the chosen address to the caller. Results from adding
 * and editing come back through onActivityResult, told apart by the two request codes, and are
 * merged into mData; current_position ties an edit request to its result.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.AddressApi;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.MyAddressDto;
import cn.melbelia.dollmachine2.ui.mine.adapter.AddressAdapter;
import cn.melbelia.dollmachine2.utils.ToastUtils;
import cn.melbelia.dollmachine2.widget.RecycleViewDivider;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;

    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * This is the list handed to AddressAdapter in init. It is cleared and refilled in place and
     * never reassigned, so the adapter keeps working on the same instance.
     */
    private List<MyAddressDto> mData = new ArrayList<>();

    private AddressAdapter mAdapter;

    private AddressApi mAddressApi;

    /**
     * These request codes tell onActivityResult whether a result is a new address or an edit of
     * the entry at current_position.
     */
    private static final int REQUEST_CODE_ADD_ADDRESS = 100;

    private static final int REQUEST_CODE_EDIT = 101;

    /**
     * True when the caller passed isWaWaDetail. In that mode the add button is hidden, and tapping
     * a selected entry returns it as the result.
     */
    private boolean mIsWaWaDetail;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;

    /**
     * mAddressId, mTotalAddress and mSelected are written only by the back callback, just before
     * the result Intent is built. current_position is written by edit and read when the edit
     * result arrives.
     */
    private long mAddressId;
    private String mTotalAddress;
    private int current_position;
    private boolean mSelected;


    public MyAddressActivity() {
        mAddressApi = Http.http.createApi(AddressApi.class);
    }


    @Override
    protected void onGetBundle(Bundle bundle) {
        // If the bundle or the key is missing, the flag stays false, which is the normal
        // list-management mode.
        if (bundle!=null){
            mIsWaWaDetail = bundle.getBoolean("isWaWaDetail");
        }

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, "我的地址");
        if (mIsWaWaDetail){
            mBtnConfirm.setVisibility(View.GONE);
        } else {
            mBtnConfirm.setVisibility(View.VISIBLE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(context,
                LinearLayoutManager.VERTICAL, 8, R.color.c_divider));

        // The adapter is created here, and initListener sets its listener, so init must run before
        // initListener or that call fails on a null adapter.
        mAdapter = new AddressAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);

        requestServer();

    }

    private void requestServer() {
        showLoadingDialog();
        mAddressApi.getAddressList()
                .compose(context.<List<MyAddressDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<MyAddressDto>>() {
                    @Override
                    public void success(List<MyAddressDto> myAddressDtoList) {
                        dismissLoadingDialog();
                        // A null body is ignored: the dialog closes, but mData and the tip layout
                        // keep their previous state.
                        if (myAddressDtoList!=null){
                            mData.clear();
                            mData.addAll(myAddressDtoList);
                            mAdapter.notifyDataSetChanged();
                            // For example, an empty list from the server shows the empty tip,
                            // while a list of three addresses hides the tip layout and shows the
                            // rows.
                            if (mData.size() == 0){
                                mTipLayout.showEmpty();
                                mTipLayout.setVisibility(View.VISIBLE);
                            } else {
                                mTipLayout.showContent();
                                mTipLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoadingDialog();
                        // On failure the current mData is left as it is. The tip layout switches
                        // to its error view, and its reload click calls requestServer again.
                        mTipLayout.showNetError();
                        ToastUtils.showToast(context, code, msg);

                    }
                });
    }

    @Override
    protected void initListener() {

        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                requestServer();
            }
        });
        mAdapter.setListener(new AddressAdapter.OnViewClickListener() {
            @Override
            public void delete(long id, final int position) {
                showLoadingDialog();
                mAddressApi.delAddress(id)
                        .compose(MyAddressActivity.this.context.<EmptyDto>applySchedulers())
                        .subscribe(new RequestCallBack<EmptyDto>() {
                            @Override
                            public void success(EmptyDto emptyDto) {
                                dismissLoadingDialog();
                                mData.remove(position);
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(MyAddressActivity.this.context, "删除成功", Toast.LENGTH_SHORT).show();
                                if (mData.size() == 0){
                                    mTipLayout.showEmpty();
                                    mTipLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mTipLayout.showContent();
                                    mTipLayout.setVisibility(View.GONE);
                                }

                            }
                            @Override
                            public void fail(int code, String msg) {
                                dismissLoadingDialog();
                                mTipLayout.showNetError();
                                ToastUtils.showToast(MyAddressActivity.this.context, code, msg);
                            }
                        });
            }

            @Override
            public void edit(long id, int position) {
                // The position is remembered so onActivityResult can write the edited fields back
                // into this same entry.
                current_position = position;
                Bundle bundle = new Bundle();
                // The existing entry goes to AddAddressActivity under the key MyAddressDto, so the
                // edit screen receives the entry being edited.
                bundle.putSerializable("MyAddressDto", mData.get(position));
                startForResult(bundle, REQUEST_CODE_EDIT, AddAddressActivity.class);

            }

            @Override
            public void back(long id, int position) {
                if (mIsWaWaDetail){ // 表示从娃娃详情进入地址列表
                    mAddressId = id;
                    // Only an entry whose isSelected is true is returned. Tapping any other entry
                    // has no effect.
                    mSelected = mData.get(position).isSelected();
                    // The two parts are joined with no separator. For example, getAddress "Zone A
                    // " and getDetailAddress "Room 5" give "Zone A Room 5".
                    mTotalAddress = mData.get(position).getAddress() + mData.get(position).getDetailAddress();
                    if (mSelected){
                        Intent intent = new Intent();
                        intent.putExtra("address", mTotalAddress);
                        intent.putExtra("addressId", mAddressId);
                        // The caller receives the text under address and the id under addressId,
                        // with RESULT_OK, and then this screen closes.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }

            }

        });
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_my_address;
    }


    @OnClick({R.id.right_btn, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                break;
            case R.id.btn_confirm:
                // A null bundle opens the add form with no entry, and its result returns under
                // REQUEST_CODE_ADD_ADDRESS.
                startForResult(null, REQUEST_CODE_ADD_ADDRESS, AddAddressActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ADD_ADDRESS:
                // A cancelled form or a missing Intent leaves the list untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    String userName = data.getStringExtra("username");
                    // sex defaults to -1 when the extra is absent, and an absent string extra
                    // comes back as null.
                    int sex = data.getIntExtra("sex", -1);
                    String phoneNum = data.getStringExtra("phoneNum");
                    String address = data.getStringExtra("address");
                    String detailAddress = data.getStringExtra("detailAddress");
                    MyAddressDto dto = new MyAddressDto();
                    dto.setAddress(address);
                    dto.setDetailAddress(detailAddress);
                    dto.setSex(sex);
                    dto.setPhone(phoneNum);
                    dto.setUserName(userName);
                    // The new entry is appended locally from the returned extras; the reload
                    // below brings its id (edit and delete need it) and selection.
                    mData.add(dto);
                    mAdapter.notifyDataSetChanged();
                    if (mData.size()!=0){
                        mTipLayout.showContent();
                    }
                    requestServer();

                }

              break;

            case REQUEST_CODE_EDIT:
                // Only the local entry at current_position is updated here. Unlike an add, no
                // reload from the server follows, so the entry's id and selection stay as they
                // were.
                if (resultCode == Activity.RESULT_OK && data != null){

                    String userName = data.getStringExtra("username");
                    int sex = data.getIntExtra("sex", -1);
                    String phoneNum = data.getStringExtra("phoneNum");
                    String address = data.getStringExtra("address");
                    String detailAddress = data.getStringExtra("detailAddress");
                    // 根据position去取出数据重新赋值
                    mData.get(current_position).setAddress(address);
                    mData.get(current_position).setDetailAddress(detailAddress);
                    mData.get(current_position).setSex(sex);
                    mData.get(current_position).setPhone(phoneNum);
                    mData.get(current_position).setUserName(userName);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "修改地址成功", Toast.LENGTH_SHORT).show();

                }

                break;
        }
    }
}
