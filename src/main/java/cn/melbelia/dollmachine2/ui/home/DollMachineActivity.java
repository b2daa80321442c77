/*
 * Lists the claw machines of one doll type page by page and sends the player into the chosen
 * machine's room. onGetBundle reads the HomeDto extra before init, which uses its name for the
 * toolbar; every page request uses its id. requestServer is the only loader. Start-up, the tip
 * layout's reload and both refresh gestures drive it through the shared pageNumber. Entering a
 * room takes a server call, then an IM login check, then CatchDollActivity opens with the machine
 * ids and the type's price.
 */
package cn.melbelia.dollmachine2.ui.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.DollInfosDto;
import cn.melbelia.dollmachine2.api.HomeApi;
import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.HomeDto;
import cn.melbelia.dollmachine2.ui.home.adapter.DollMachineAdapter;
import cn.melbelia.dollmachine2.ui.zhibo.CatchDollActivity;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.LogUtil;
import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;
import com.orhanobut.hawk.Hawk;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 娃娃机列表: the machines of one doll type (the "HomeDto" extra), paged. A tap enters that
 * machine's room the way HomeFragment.inRoom does.
 */
public class DollMachineActivity extends BaseActivity {

    /**
     * Log tag for the IM messages in inRoom.
     */
    public static String tag = "TIMMessage";

    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.list_view)
    ListView mListView;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;

    /**
     * Set from the "HomeDto" extra; init and requestServer use it without a null check, so the
     * extra is required.
     */
    private HomeDto homeDto;
    /**
     * The adapter holds this same list, so rows added here appear after notifyDataSetChanged.
     */
    private List<DollInfosDto> mData = new ArrayList<>();
    private DollMachineAdapter mAdapter;
    private HomeApi homeApi = Http.http.createApi(HomeApi.class);
    /**
     * Page index starting at 1; pull-down resets it to 1 and pull-up adds 1 before loading.
     */
    private int pageNumber = 1;
    /**
     * Also the limit in onLoad: a page with fewer than 10 rows is taken as the last.
     */
    private int pageSize = 10;

    @Override
    protected int getViewId() {
        return R.layout.activity_doll_machine;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        homeDto = (HomeDto) bundle.getSerializable("HomeDto");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, homeDto.getName());
        // The adapter keeps mData itself, so filling mData later fills the list.
        mAdapter = new DollMachineAdapter(context, mData);
        mListView.setAdapter(mAdapter);
        // The first load asks for page 1.
        requestServer();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly; no header view is added here, so the two line
                // up.
                DollInfosDto dto = mData.get(position);
                inRoom(dto.getId(), dto.getTypeId());
            }
        });
        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Reload repeats the request with whatever pageNumber is current.
                requestServer();
            }
        });
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Resetting before the request makes success treat the answer as page 1 and clear
                // the old rows.
                pageNumber = 1;
                requestServer();
            }

            @Override
            public void onPullUpToRefresh() {
                // The next page; success appends it because pageNumber is no longer 1.
                pageNumber++;
                requestServer();
            }
        });
    }

    /**
     * 获取娃娃机列表
     */
    private void requestServer() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        // The doll type's id limits the list to machines of that type.
        params.put("dollTypeId", homeDto.getId());
        showLoadingDialog();
        homeApi.getDollInfos(params)
                .compose(context.<List<DollInfosDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<DollInfosDto>>() {
                    @Override
                    public void success(List<DollInfosDto> result) {
                        dismissLoadingDialog();
                        if (result != null) {
                            // Page 1 replaces the list and later pages append.
                            if (pageNumber == 1) {
                                mData.clear();
                            }
                            mData.addAll(result);
                            mAdapter.notifyDataSetChanged();
                            // The empty state shows only when no rows are held at all; an empty
                            // later page leaves the earlier rows on screen.
                            if (mData.size() == 0) {
                                mTipLayout.showEmpty();
                            } else {
                                mTipLayout.showContent();
                            }
                            // The page's own size is passed, not the total: with pageSize 10, a
                            // page of 4 rows gives 4 < 10, so only pull-down remains.
                            onLoad(result.size());
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        dismissLoadingDialog();
                        // -1 is below any pageSize, so after a failure only pull-down is left.
                        onLoad(-1);
                        mTipLayout.showNetError();
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }

    /**
     * Registers room entry with the server, makes sure the IM login matches the stored account,
     * then opens CatchDollActivity (as HomeFragment.inRoom).
     */
    private void inRoom(final String id, final String typeId) {
        showLoadingDialog();
        Http.http.createApi(ZhiBoApi.class)
                .inRoom(id, typeId)
                .compose(context.<EmptyDto>applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto result) {
                        dismissLoadingDialog();
                        // When the IM user already equals the stored account, the session belongs
                        // to this player and the room opens at once.
                        if (TIMManager.getInstance().getLoginUser().equals(Hawk.get("account", ""))) {
                            LogUtil.e(tag, "已经登录");
                            openRoom(id, typeId);
                        } else {
                            // A login error is only logged, and no room is opened.
                            TIMManager.getInstance().login(Hawk.get("account", "") + "", Hawk.get("sign", "") + "", new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    LogUtil.e(tag, "login im failed splash" + code + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    LogUtil.e(tag, "登录成功");
                                    // In this branch the room opens only once the IM login reports
                                    // success.
                                    openRoom(id, typeId);
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        // If the server refuses entry, neither the IM step nor the room follows.
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }

    /**
     * Stops the refresh spinner. A page shorter than pageSize is the last, leaving only pull-down.
     */
    private void onLoad(int size) {
        // A callback may arrive after the view injector's reset has cleared the views, so this
        // null check protects it.
        if (mRefreshLayout == null) {
            return;
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (size < pageSize) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }

    private void openRoom(String id, String typeId) {
        Bundle bundle = new Bundle();
        bundle.putString("dollId", id);
        bundle.putString("dollTypeId", typeId);
        // The price comes from the doll type passed in, so it is the same for every machine in
        // this list.
        bundle.putString("price", homeDto.getPrice());
        startActivity(bundle, CatchDollActivity.class);
    }
}
