/*
 * Runs the home screen: an ad banner, a horizontal category strip and a paged grid of doll machine
 * types, plus a popup ad, a daily sign-in prompt and an appointment prompt. init attaches the
 * adapters to the lists mCatagoryData and mData, then fires the requests for banner ads, popup
 * ads, categories, the first grid page and sign-in state. Each answer fills its list in place and
 * notifies the adapter that holds the same instance. The filter state in type and pageNumber is
 * shared by category clicks, pull-to-refresh and reload, and each caller sets it before calling
 * requestServer. Tapping a grid entry either opens a machine list or, for a single machine,
 * fetches it, enters its room and opens the catch screen, logging in to the IM service first if
 * the current user differs.
 */
package cn.melbelia.dollmachine2.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.DollInfosDto;
import cn.melbelia.dollmachine2.api.HomeApi;
import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.dialog.ADDialog;
import cn.melbelia.dollmachine2.dialog.NewSignDialog;
import cn.melbelia.dollmachine2.dialog.OrderDialog;
import cn.melbelia.dollmachine2.dto.AdDto;
import cn.melbelia.dollmachine2.dto.DailyDto;
import cn.melbelia.dollmachine2.dto.EmptyDto;
import cn.melbelia.dollmachine2.dto.HomeDto;
import cn.melbelia.dollmachine2.dto.SignDayDto;
import cn.melbelia.dollmachine2.dto.TypesDtto;
import cn.melbelia.dollmachine2.ui.MainActivity;
import cn.melbelia.dollmachine2.ui.auth.LoginActivity;
import cn.melbelia.dollmachine2.ui.home.adapter.CategoryAdapter;
import cn.melbelia.dollmachine2.ui.home.adapter.HomeAdapter;
import cn.melbelia.dollmachine2.ui.mine.RechargeActivity;
import cn.melbelia.dollmachine2.ui.zhibo.CatchDollActivity;
import cn.melbelia.dollmachine2.utils.ToastUtils;
import cn.melbelia.dollmachine2.widget.BannerLayout;
import cn.melbelia.dollmachine2.widget.MyScrollView;

import com.library.activity.BaseFragment;
import com.library.activity.WebViewActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.listener.OnItemListener;
import com.library.utils.LogUtil;
import com.library.widget.NGridView;
import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;
import com.library.zxing.CaptureActivity;
import com.orhanobut.hawk.Hawk;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment {

    /**
     * Used as the log tag for the IM login messages written in inRoom.
     */
    public static String tag = "TIMMessage";

    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.tv_game_record)
    ImageView mTvGameRecord;
    @InjectView(R.id.grid_view)   // 娃娃机
    NGridView mGridView;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;
    @InjectView(R.id.rl_title)
    RelativeLayout rlTitle;
    @InjectView(R.id.scrollView)
    MyScrollView scrollView;
    @InjectView(R.id.banner_layout)
    BannerLayout bannerLayout;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    /**
     * Category id sent with getDollTypes; it starts null and is set from the tapped category in
     * initListener.
     */
    private String type;
    /**
     * Mutated in place and never replaced, because HomeAdapter holds this same list; reassigning
     * it would leave the grid showing the old data.
     */
    private List<HomeDto> mData = new ArrayList<>();
    /**
     * Kept in the same order as urls, so a banner position indexes the matching ad here.
     */
    private List<AdDto> mAdData = new ArrayList<>();
    private HomeAdapter mAdapter;
    private HomeApi homeApi = Http.http.createApi(HomeApi.class);
    /**
     * One-based page index: 1 makes requestServer replace mData, and higher pages append to it.
     */
    private int pageNumber = 1;
    /**
     * onLoad tests a page's size against the literal 10, so this value and that test must change
     * together.
     */
    private int pageSize = 10;
    @InjectView(R.id.iv_scan)
    ImageView ivScan;
    @InjectView(R.id.rl_root)
    RelativeLayout rlRoot;
    private List<String> urls = new ArrayList<>();
    /**
     * Index 0 holds the synthetic "全部" entry added in getTypes, and the server's categories follow
     * it.
     */
    private List<TypesDtto> mCatagoryData = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        // Both adapters are created before any request starts, because every success callback
        // calls notifyDataSetChanged on them.
        categoryAdapter = new CategoryAdapter(mCatagoryData);
        LinearLayoutManager mManager = new LinearLayoutManager(context);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mManager);
        recyclerView.setAdapter(categoryAdapter);

        mAdapter = new HomeAdapter(context, mData);
        mGridView.setAdapter(mAdapter);

        // These requests run independently and their answers can arrive in any order; four of them
        // show the loading dialog and dismiss it in both success and fail.
        getAdList();
        getAdList2();
        getTypes();
        requestServer();
        getDaily();
    }


    private void getTypes() {
        context.showLoadingDialog();
        homeApi.getTypes()
                .compose(this.<List<TypesDtto>>applySchedulers())
                .subscribe(new RequestCallBack<List<TypesDtto>>() {
                    @Override
                    public void success(List<TypesDtto> result) {
                        context.dismissLoadingDialog();
                        // A null result leaves the strip unchanged. Otherwise the list is rebuilt,
                        // for example three server categories become four entries with "全部" first.
                        if (result != null) {
                            mCatagoryData.clear();
                            TypesDtto dto = new TypesDtto();
                            dto.setTitle("全部");
                            mCatagoryData.add(dto);
                            mCatagoryData.addAll(result);
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });

    }

    /**
     * 签到
     */
    private void getDaily() {
        // No loading dialog is shown and failures are ignored. Only a day value of 0, meaning not
        // yet signed in, leads on to getDailyNumber and the sign dialog.
        homeApi.getDaily()
                .compose(this.<DailyDto>applySchedulers())
                .subscribe(new RequestCallBack<DailyDto>() {
                    @Override
                    public void success(DailyDto result) {
                        if (result != null) {
                            LogUtil.e("是否签到：" + result.getDay());
                            if (result.getDay() == 0) {
                                //未签到
                                getDailyNumber();
                            }
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                    }
                });
    }

    private void getDailyNumber() {
        homeApi.getDailyNumber()
                .compose(this.<SignDayDto>applySchedulers())
                .subscribe(new RequestCallBack<SignDayDto>() {
                    @Override
                    public void success(SignDayDto result) {
                        if (result != null) {
                            // The dialog receives the day count from SignDayDto, and its sign
                            // click posts toDaily to the server, then shows a message or the error
                            // toast.
                            NewSignDialog signDialog = new NewSignDialog(getFragmentManager(), result.getDay());
                            signDialog.setOnSignClickedListener(new NewSignDialog.OnSignClickedListener() {
                                @Override
                                public void onSign(int day) {
                                    context.showLoadingDialog();
                                    homeApi.toDaily()
                                            .compose(context.<EmptyDto>applySchedulers())
                                            .subscribe(new RequestCallBack<EmptyDto>() {
                                                @Override
                                                public void success(EmptyDto result) {
                                                    context.dismissLoadingDialog();
                                                    context.showMessage("签到成功");
                                                }

                                                @Override
                                                public void fail(int errorCode, String error) {
                                                    context.dismissLoadingDialog();
                                                    ToastUtils.showToast(context, errorCode, error);
                                                }
                                            });
                                }
                            });
                            signDialog.show();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {

                    }
                });
    }


    /**
     * 获取广告
     */
    private void getAdList() {
        context.showLoadingDialog();
        // Argument 1 fetches the banner ads; getAdList2 passes 2 for the popup ads.
        homeApi.getAdList(1)
                .compose(context.<List<AdDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<AdDto>>() {
                    @Override
                    public void success(List<AdDto> result) {
                        context.dismissLoadingDialog();
                        // bannerLayout is null once the view is gone, as in requestServer.
                        if (result != null && bannerLayout != null) {
                            mAdData.clear();
                            mAdData.addAll(result);
                            urls.clear();
                            // Built in the same order as mAdData, so the banner's click position
                            // maps to the ad whose image was shown.
                            for (int i = 0; i < result.size(); i++) {
                                urls.add(result.get(i).getImage());
                            }
                            bannerLayout.setViewUrls(urls);
                            // Click and refresh-control listeners are attached only when there is
                            // at least one image.
                            if (urls.size() > 0) {
                                bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String url = mAdData.get(position).getUrl();
                                        String title = mAdData.get(position).getTitle();
                                        WebViewActivity.open(context, title, url, mAdData.get(position).getContent());
                                    }
                                });
                                // The banner switches pull-to-refresh on and off through these two
                                // callbacks.
                                bannerLayout.setiControlerRefreshlayout(new BannerLayout.IControlerRefreshlayout() {
                                    @Override
                                    public void startListener() {
                                        mRefreshLayout.setEnabled(true);
                                    }

                                    @Override
                                    public void stopListener() {
                                        mRefreshLayout.setEnabled(false);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }

    /**
     * 获取广告2
     */
    private void getAdList2() {
        context.showLoadingDialog();
        homeApi.getAdList(2)
                .compose(context.<List<AdDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<AdDto>>() {
                    @Override
                    public void success(List<AdDto> result) {
                        context.dismissLoadingDialog();
                        // The popup dialog opens only for a non-empty list; an empty or null
                        // answer shows nothing.
                        if (result != null && result.size() > 0) {
                            new ADDialog(getFragmentManager(), result).show();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }

    private void requestServer() {
        context.showLoadingDialog();
        // Sends the current pageNumber, pageSize and type, so callers must set those first.
        homeApi.getDollTypes(pageNumber, pageSize, type)
                .compose(context.<List<HomeDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<HomeDto>>() {
                    @Override
                    public void success(List<HomeDto> result) {
                        context.dismissLoadingDialog();
                        // mTipLayout is null once the view injector has reset the fields: an
                        // answer that arrives after the view is gone changes nothing.
                        if (result != null && mTipLayout != null) {
                            // Page 1 replaces the list and later pages append. For example, 10
                            // items on page 1 and 4 on page 2 leave 14 in mData, and onLoad(4)
                            // then stops pull-up.
                            if (pageNumber == 1) {
                                mData.clear();
                            }
                            mData.addAll(result);
                            mAdapter.notifyDataSetChanged();
                            if (mData.size() == 0)
                                mTipLayout.showEmpty();
                            else
                                mTipLayout.showContent();

                            // With no items the tip layout becomes visible in its empty state;
                            // otherwise it is hidden so the grid shows.
                            if (mData.size() == 0) {
                                mTipLayout.setVisibility(View.VISIBLE);
                                mTipLayout.showEmpty();
                            } else {
                                mTipLayout.setVisibility(View.GONE);
                                mTipLayout.showContent();
                            }

                            // onLoad gets the size of this page only, not the total in mData.
                            onLoad(result.size());
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        context.dismissLoadingDialog();
                        // Passing -1 stops the refresh spinner and, since -1 is below 10, leaves
                        // only pull-down enabled.
                        onLoad(-1);
                        // mTipLayout is null once the view is gone, so the error state is shown
                        // only while the view exists.
                        if (mTipLayout != null)
                            mTipLayout.showNetError();
                        ToastUtils.showToast(context, errorCode, error);
                        // Besides the toast, this one error code also opens LoginActivity.
                        if (errorCode == 5000102) {
                            startActivity(null, LoginActivity.class);
                        }
                    }
                });
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initListener() {
        categoryAdapter.setOnItemClickListener(new OnItemListener() {

            @Override
            public void onItem(View view, int position) {
                // Tapping the selected category again does nothing; any other tap selects it,
                // returns to page 1 and reloads the grid filtered by that category's id.
                if (categoryAdapter.current_position == position) {
                    return;
                }
                categoryAdapter.current_position = position;
                categoryAdapter.notifyDataSetChanged();
                pageNumber = 1;
                type = mCatagoryData.get(position).getId();
                requestServer();
            }
        });

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Alpha is the scroll offset over half the title height, with integer halving. For
                // a 200-pixel title, y 50 gives 0.5 and y 100 or more gives 1 or higher.
                rlTitle.setAlpha((float) y / (rlTitle.getHeight() / 2));
            }
        });
        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Reload repeats the request with the current page and category unchanged.
                requestServer();
            }
        });
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down restarts at page 1 and also reloads the banner ads.
                pageNumber = 1;
                getAdList();
                requestServer();
            }

            @Override
            public void onPullUpToRefresh() {
                // The page is advanced before the request, so requestServer appends the next page.
                pageNumber++;
                requestServer();
            }
        });

        mAdapter.setListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(long mid, int position) {
                // Kept in a field so inRoom's callbacks can read the tapped entry's price after
                // the requests finish.
                homeDto = mData.get(position);

                // Integer.parseInt throws NumberFormatException if the amount is not a plain
                // integer. A value of 1 skips the machine list and goes straight to that machine's
                // room.
                if (Integer.parseInt(homeDto.getAmount()) == 1) {//只有一个机子，直接进房间
                    getDollInfos(homeDto.getId());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HomeDto", mData.get(position));
                    startActivity(bundle, DollMachineActivity.class);
                }


            }
        });
    }

    /**
     * Written by the grid click handler and read in inRoom, so it always holds the last tapped
     * entry.
     */
    private HomeDto homeDto;

    /**
     * Enters the given machine's room through ZhiBoApi and, on success, opens CatchDollActivity
     * with the ids and price. The cast throws ClassCastException if the host activity is not a
     * MainActivity; the null checks cover a detached fragment.
     */
    private void inRoom(final String id, final String typeId) {

        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.showLoadingDialog();
        }
        Http.http.createApi(ZhiBoApi.class)
                .inRoom(id, typeId)
                .compose(context.<EmptyDto>applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto result) {
                        if (activity != null) {
                            activity.dismissLoadingDialog();
                        }
                        // Compares the IM service's logged-in user with the account saved in Hawk.
                        // A match opens the room at once; otherwise it logs in with the saved
                        // account and sign first.
                        if (TIMManager.getInstance().getLoginUser().equals(Hawk.get("account", ""))) {
                            LogUtil.e(tag, "已经登录");
                            Bundle bundle = new Bundle();
                            bundle.putString("dollId", id);
                            bundle.putString("dollTypeId", typeId);
                            bundle.putString("price", homeDto.getPrice());
                            startActivity(bundle, CatchDollActivity.class);

                        } else {
                            TIMManager.getInstance().login(Hawk.get("account", "") + "", Hawk.get("sign", "") + "", new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    // A failed IM login is only logged, so the room screen is not
                                    // opened and no message is shown.
                                    LogUtil.e(tag, "login im failed splash" + code + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    LogUtil.e(tag, "登录成功");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("dollId", id);
                                    bundle.putString("dollTypeId", typeId);
                                    // Same bundle as the already-logged-in branch; the two must
                                    // stay in step.
                                    bundle.putString("price", homeDto.getPrice());
                                    startActivity(bundle, CatchDollActivity.class);
                                }
                            });

                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        if (activity != null) {
                            activity.dismissLoadingDialog();
                        }
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });

    }

    /**
     * 获取娃娃机信息
     *
     * @param id 娃娃类型id
     */
    private void getDollInfos(final String id) {
        // Fetches the machines of a doll type and enters the first one's room through inRoom. An
        // empty or null answer does nothing.
        Map<String, Object> params = new HashMap<>();
        // The type's first machine: page 1, whatever page the home grid has reached.
        params.put("pageNumber", 1);
        params.put("pageSize", pageSize);
        params.put("dollTypeId", id);

        homeApi.getDollInfos(params)
                .compose(context.<List<DollInfosDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<DollInfosDto>>() {
                    @Override
                    public void success(List<DollInfosDto> result) {

                        //有结果时进入第一个娃娃机的房间
                        if (result != null && result.size() > 0) {
                            DollInfosDto dto = result.get(0);
                            inRoom(dto.getId(), dto.getTypeId());
                        }

                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }


    /**
     * Bound by the view injector to the back, game-record and scan views. Back posts event code
     * 1006 on EventBus, and scan starts the QR capture screen with request code 101.
     */
    @OnClick({R.id.iv_back, R.id.tv_game_record, R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                EventBus.getDefault().post(new MessageEvent(1006));
                break;
            case R.id.tv_game_record:
                startActivity(null, RechargeActivity.class);
                break;
            case R.id.iv_scan:
                startActivityForResult(new Intent(context, CaptureActivity.class), 101);
                break;
        }
    }

    /**
     * The local mData shadows the field, so the loaded list never reaches the grid's adapter.
     */
    private void toDaily() {
        context.showLoadingDialog();
        homeApi.getDailyList()
                .compose(this.<List<String>>applySchedulers())
                .subscribe(new RequestCallBack<List<String>>() {
                    @Override
                    public void success(List<String> result) {
                        context.dismissLoadingDialog();
                        if (result != null) {
                            List<String> mData = new ArrayList<>();
                            mData.addAll(result);
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }

    /**
     * Returns early when the view's fields are already reset. A size below 10 marks the last page
     * and allows only pull-down, while a full page allows both directions, for example 10 items
     * gives BOTH and 7 gives TOP.
     */
    private void onLoad(int size) {
        if (mRefreshLayout == null)
            return;
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (size < 10) {
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);

        // The event data must be a string with at least three "_"-separated parts, or indexing
        // s[2] throws. Part 0 is ignored, so "a_5_7" gives dollId 5 and dollTypeId 7.
        if (messageEvent.getEventCode() == 1004) {//预约开始前推送
            String data = (String) messageEvent.getData();
            String s[] = data.split("_");
            final String dollId = s[1];
            final String dollTypeId = s[2];
            final OrderDialog orderDialog = new OrderDialog(context);
            orderDialog.show();
            orderDialog.setCallback(new OrderDialog.Callback() {
                @Override
                public void onConfirm() {
                    // Confirm opens CatchDollActivity directly with only the two ids and no price,
                    // skipping inRoom.
                    Bundle bundle = new Bundle();
                    bundle.putString("dollId", dollId);
                    bundle.putString("dollTypeId", dollTypeId);
                    startActivity(bundle, CatchDollActivity.class);
                }

                @Override
                public void onCancel() {
                    // Cancel sends the same two ids to cancelAppointmentCatch and reports success
                    // or the error with a toast.
                    Map<String, Object> params = new HashMap<>();
                    params.put("dollId", dollId);
                    params.put("dollTypeId", dollTypeId);
                    homeApi.cancelAppointmentCatch(params)
                            .compose(context.<EmptyDto>applySchedulers())
                            .subscribe(new RequestCallBack<EmptyDto>() {
                                @Override
                                public void success(EmptyDto result) {
                                    context.showMessage("取消预约成功");
                                }

                                @Override
                                public void fail(int errorCode, String error) {
                                    ToastUtils.showToast(context, errorCode, error);
                                }
                            });
                }
            });
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

}
