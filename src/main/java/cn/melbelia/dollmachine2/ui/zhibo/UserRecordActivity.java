/*
 * Shows one user's caught dolls as a header (avatar, name, catch count) over a paged grid that can
 * be pulled down to reload and up to load more. The catchSuccess extra picks one of two modes.
 * When it is true, the header comes from the extras and pages come from getDollsListByUserId;
 * otherwise initData fetches both the header and the pages from getRecordList. Both loaders share
 * pageNumber and mData: the refresh listener sets the page, the success callback replaces mData on
 * page 1 and appends otherwise, and onLoad then decides whether pull-up stays available.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.dto.CatchSuccessDto;
import cn.melbelia.dollmachine2.dto.MyDollDto;
import cn.melbelia.dollmachine2.ui.zhibo.adapter.UserDollAdapter;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;
import com.library.widget.NGridView;
import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class UserRecordActivity extends BaseActivity {

    @InjectView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @InjectView(R.id.iv_photo)
    CircleImageView ivPhoto;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_caught_count)
    TextView tvCaughtCount;
    @InjectView(R.id.recyclerView)
    NGridView recyclerView;
    @InjectView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @InjectView(R.id.tip_layout)
    TipLayout tipLayout;
    @InjectView(R.id.tip_layout2)
    TipLayout tipLayout2;

    private UserDollAdapter mAdapter;
    /**
     * The adapter is built over this very list, so changes made to it appear after
     * notifyDataSetChanged.
     */
    private List<MyDollDto.DollListBean> mData = new ArrayList<>();
    /**
     * The 1-based page to request next. Pull-down resets it to 1 and pull-up raises it before each
     * request.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private String userId;
    private ZhiBoApi zhiBoApi = Http.http.createApi(ZhiBoApi.class);
    /**
     * Chooses the mode and is false when the key is absent. CatchUsersAdapter passes true together
     * with userId, userName and userAvatar.
     */
    private boolean catchSuccess = false;

    private String userName;
    private String userAvatar;

    @Override
    protected int getViewId() {
        return R.layout.activity_user_record;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        userId = bundle.getString("userId");
        catchSuccess = bundle.getBoolean("catchSuccess", false);
        userName = bundle.getString("userName");
        userAvatar = bundle.getString("userAvatar");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, "用户记录");
        mAdapter = new UserDollAdapter(context, mData);
        mAdapter.isVisible = true;
        recyclerView.setAdapter(mAdapter);
        // getCatchSuccessList never writes the header views, so in that mode the header is filled
        // here from the extras. In the other mode the header waits for the response in initData.
        if (catchSuccess) {
            GlideUtil.loadAvatarPicture(userAvatar, ivPhoto);
            tvName.setText(userName);
            getCatchSuccessList();
        } else {
            initData();
        }
    }

    private void getCatchSuccessList() {
        // Asks for page pageNumber with a fixed size of 10, which equals the threshold in onLoad.
        zhiBoApi.getDollsListByUserId(userId, pageNumber, 10)
                .compose(this.<CatchSuccessDto>applySchedulers())
                .subscribe(new RequestCallBack<CatchSuccessDto>() {
                    @Override
                    public void success(CatchSuccessDto o) {
                        List<MyDollDto.DollListBean> data = new ArrayList<MyDollDto.DollListBean>();
                        // A null body or list still clears mData on page 1, which leaves an empty
                        // list, and counts as an empty page for onLoad.
                        if(o != null && o.getDollList() != null) {
                            for (CatchSuccessDto.DollListBean bean : o.getDollList()) {
                                // Converts each item into the MyDollDto.DollListBean type that
                                // mData and the adapter hold.
                                MyDollDto.DollListBean dollListBean = new MyDollDto.DollListBean(bean);
                                data.add(dollListBean);
                            }
                            onLoad(o.getDollList().size());
                        } else {
                            onLoad(0);
                        }
                        if (pageNumber == 1) {
                            mData.clear();
                        }
                        mData.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.showToast(context, code, message);
                        // -1 is below a full page, so after a failure only pull-down stays enabled.
                        onLoad(-1);
                    }
                });
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNumber = 1;
                if (catchSuccess) {
                    getCatchSuccessList();
                } else {
                    initData();
                }
            }

            @Override
            public void onPullUpToRefresh() {
                // The page is raised before the request, so a successful response is appended
                // after the items already shown. For example, after a full first page of 10,
                // pull-up asks for page 2.
                pageNumber++;
                if (catchSuccess) {
                    getCatchSuccessList();
                } else {
                    initData();
                }
            }
        });
    }

    private void initData() {
        // tipLayout2 shows loading until the response arrives, then content on success or a
        // network error on failure. tipLayout, separately, shows empty when mData has no items
        // after the update.
        tipLayout2.showLoading();
        zhiBoApi.getRecordList(pageNumber, pageSize, userId).compose(this.<MyDollDto>applySchedulers())
                .subscribe(new RequestCallBack<MyDollDto>() {
                    @Override
                    public void success(MyDollDto o) {
                        tipLayout2.showContent();
                        if (o != null) {
                            GlideUtil.loadAvatarPicture(o.getUser().getAvatar(),ivPhoto);
                            tvName.setText(o.getUser().getUserName());
                            tvCaughtCount.setText("共抓住" + o.getUser().getCount() + "次");
                            if (pageNumber == 1) {
                                mData.clear();
                            }
                            mData.addAll(o.getDollList());
                            mAdapter.notifyDataSetChanged();
                            if (mData.size() == 0)
                                tipLayout.showEmpty();
                            else
                                tipLayout.showContent();
                            onLoad(o.getDollList().size());
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        tipLayout2.showNetError();
                        ToastUtils.showToast(context, code, message);
                        onLoad(-1);
                    }
                });
    }

    /**
     * Ends any running refresh, then sets the allowed pull gestures from the size of the last
     * page. Below 10 means the page was short, so only pull-down remains; 10 or more enables both.
     * For example, 10 items gives BOTH, while 7 items, or 0 from an empty response, gives TOP.
     */
    private void onLoad(int size) {
        // Returns without touching the layout once the injector's reset has cleared this field.
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (size < 10) {
            refreshLayout.setDirection(RefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        }
    }
}
