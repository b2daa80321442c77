/*
 * Customer service screen that only inflates its layout and titles the toolbar; it reads nothing
 * from the bundle and registers no listeners.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;

import com.library.activity.BaseActivity;

public class CallCenterActivity extends BaseActivity {


    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar,"在线客服");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_call_center;
    }
}
