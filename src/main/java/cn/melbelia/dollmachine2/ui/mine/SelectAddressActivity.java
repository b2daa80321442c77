/*
 * Lists the user's saved addresses so one can be chosen as the shipping target for the orders
 * passed in, and lets entries be deleted or edited. The list mData backs SelectAddressAdapter:
 * requestServer fills it, the adapter's delete callback removes from it, and onActivityResult
 * patches an edited entry in place. Each change is followed by notifyDataSetChanged. The confirm
 * button asks for confirmation, then requestSends ships orderIds to the address at the adapter's
 * selected index. Every server call runs through applySchedulers and reports to a RequestCallBack
 * whose success and fail both close the loading dialog.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.AddressApi;
import cn.melbelia.dollmachine2.api.MyDollApi;
import cn.melbelia.dollmachine2.dialog.HintDialog;
import cn.melbelia.dollmachine2.dialog.IntegralDialog;
import cn.melbelia.dollmachine2.dto.DollsListDto;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.MyAddressDto;
import cn.melbelia.dollmachine2.ui.mine.adapter.SelectAddressAdapter;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectAddressActivity extends BaseActivity {
    @InjectView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @InjectView(R.id.right_btn)
    Button rightBtn;
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.tip_layout)
    TipLayout tipLayout;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Created in init; initListener and requestSends both use it, so neither may run before init.
     */
    private SelectAddressAdapter mAdapter;
    /**
     * Positions reported by the adapter are used directly as indices into this list.
     */
    private List<MyAddressDto> mData = new ArrayList<>();
    private AddressApi mAddressApi = Http.http.createApi(AddressApi.class);

    private MyDollApi myDollApi = Http.http.createApi(MyDollApi.class);

    /**
     * Order ids received from the starting screen and sent unchanged with the shipping request;
     * null if the bundle has no such key.
     */
    private String orderIds;


    @Override
    protected void onGetBundle(Bundle bundle) {
        orderIds = bundle.getString("orderIds");
    }

    /**
     * Index of the entry opened for editing, kept so onActivityResult knows which element of mData
     * to update when the editor returns.
     */
    private int current_position;

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar,"我的地址");
        mAdapter = new SelectAddressAdapter(context,mData);
        listView.setAdapter(mAdapter);
        requestServer();
    }

    /**
     * Replaces mData with the server list; a null list leaves the current contents and tip layout
     * untouched. An empty list shows the tip layout's empty state; otherwise the tip layout is
     * hidden so the list is visible.
     */
    private void requestServer() {
        //加载地址列表
        showLoadingDialog();
        mAddressApi.getAddressList().
                compose(context.<List<MyAddressDto>>applySchedulers()).
                subscribe(new RequestCallBack<List<MyAddressDto>>() {
                    @Override
                    public void success(List<MyAddressDto> list) {
                        dismissLoadingDialog();
                        if (list != null){
                            mData.clear();
                            mData.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            if (mData.size() == 0){
                                tipLayout.showEmpty();
                                tipLayout.setVisibility(View.VISIBLE);
                            }else {
                                tipLayout.showContent();
                                tipLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure the previous list stays and only a toast is shown.
                        dismissLoadingDialog();
                        ToastUtils.showToast(context,code,msg);
                    }
                });
    }

    @Override
    protected void initListener() {
        mAdapter.setListener(new SelectAddressAdapter.OnViewClickListener() {
            // Deletes on the server first and removes the row locally only after success, so a
            // failed call leaves the list as it was. The index removed is the position captured
            // when the row was tapped.
            @Override
            public void delete(long mId,final int position) {
                showLoadingDialog();
                mAddressApi.delAddress(mId).
                        compose(context.<EmptyDto>applySchedulers()).
                        subscribe(new RequestCallBack<EmptyDto>() {
                            @Override
                            public void success(EmptyDto emptyDto) {
                                dismissLoadingDialog();
                                mData.remove(position);
                                //Adapter数据刷新
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                // Deleting the last address, for example going from 1 entry to 0,
                                // switches the tip layout to its empty state.
                                if (mData.size() == 0){
                                    tipLayout.showEmpty();
                                    tipLayout.setVisibility(View.VISIBLE);
                                }else {
                                    tipLayout.showContent();
                                    tipLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void fail(int code, String msg) {
                                dismissLoadingDialog();
                                ToastUtils.showToast(context,code,msg);
                            }
                        });
            }

            @Override
            public void edit(long mId, int position) {
                // The position is stored before the editor starts because the result later arrives
                // in onActivityResult without it.
                current_position = position;
                Bundle bundle = new Bundle();
                bundle.putSerializable("MyAddressDto", mData.get(position));
                startForResult(bundle, REQUEST_CODE_EDIT, AddAddressActivity.class);
            }
        });
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_select_address;
    }

    /**
     * Request code matched in onActivityResult to tell a return from the address editor apart from
     * other results.
     */
    private static final int REQUEST_CODE_EDIT = 0x65;

    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Keeps requestSends, which indexes mData, from running on an empty list.
                if (mData.size() == 0){
                    showMessage("请先选择地址");
                    return;
                }

                HintDialog mHintDialog = new HintDialog(context,"是否确定请求发货？");
                mHintDialog.show();
                mHintDialog.setCallback(new IntegralDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        requestSends();
                    }
                });
                break;
        }
    }

    private void requestSends() {

        showLoadingDialog();
        // The address id comes from mData at mAdapter.current_positon, the adapter's own record of
        // the chosen row. It does not use current_position, which tracks the row last opened for
        // editing.
        myDollApi.requestSends(orderIds,mData.get(mAdapter.current_positon).getId()).
                compose(context.<DollsListDto>applySchedulers()).
                subscribe(new RequestCallBack<DollsListDto>() {
                    @Override
                    public void success(DollsListDto dollsListDto) {
                        dismissLoadingDialog();
                        showMessage("请求成功");
                        // On success, EventBus subscribers receive a MessageEvent carrying 3000
                        // before this screen is finished through finishResult.
                        EventBus.getDefault().post(new MessageEvent(3000));
                        finishResult();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context,code,msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*编辑地址后返回数据*/
        if (requestCode == REQUEST_CODE_EDIT) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String username = data.getStringExtra("username");
                    // A missing sex extra yields -1, which is written into the entry as is.
                    int sex = data.getIntExtra("sex", -1);
                    String phoneNum = data.getStringExtra("phoneNum");
                    String address = data.getStringExtra("address");
                    String detailAddress = data.getStringExtra("detailAddress");


                    // The five values overwrite the entry at current_position in place instead of
                    // reloading the list from the server. A result that is not RESULT_OK, or has
                    // no data, changes nothing.
                    mData.get(current_position).setAddress(address);
                    mData.get(current_position).setDetailAddress(detailAddress);
                    mData.get(current_position).setSex(sex);
                    mData.get(current_position).setPhone(phoneNum);
                    mData.get(current_position).setUserName(username);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "修改地址成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
