/*
 * Shows a payment-complete screen from activity_pay, with a titled toolbar and one button that
 * closes the activity.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;

import com.library.activity.BaseActivity;

public class PayCompleteActivity extends BaseActivity {


    @InjectView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @InjectView(R.id.image_view)
    ImageView mImageView;
    @InjectView(R.id.btn_know)
    Button mBtnKnow;

    @Override
    protected int getViewId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar,"支付");
    }

    @Override
    protected void initListener() {

    }

    /**
     * This is reached through the injector's DebouncingOnClickListener, which drops a repeat click
     * that arrives before it re-enables, so finish is called once per tap burst.
     */
    @OnClick(R.id.btn_know)
    public void onViewClicked() {
        finish();
    }
}
