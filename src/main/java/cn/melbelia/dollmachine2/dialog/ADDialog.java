/*
 * Dialog fragment that shows a list of ads as an image banner with a close button. The ad list
 * comes in through the constructor. When the dialog starts, init pulls each ad's image into the
 * banner and wires banner taps to open that ad's title, link and content in a web-view screen.
 * Tapping the close icon dismisses the dialog.
 */
package cn.melbelia.dollmachine2.dialog;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.dto.AdDto;
import cn.melbelia.dollmachine2.widget.BannerLayout;

import com.library.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ADDialog extends BaseDialog {


    @InjectView(R.id.iv_close)
    ImageView mIvClose;
    @InjectView(R.id.banner_layout)
    BannerLayout mBannerLayout;
    private List<AdDto> mAd;

    public ADDialog(FragmentManager mManager, List<AdDto> ad) {
        super(mManager);
        mAd = ad;
    }

    private View.OnClickListener mListener;
    private List<String> urls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ad;
    }

    @Override
    protected void init() {
        // Fixes the window width to the px600dp dimension and lets the height wrap the content.
        mDialog.getWindow().setLayout(getResources().getDimensionPixelOffset(R.dimen.px600dp), ViewGroup.LayoutParams.WRAP_CONTENT);
        // mAd must be non-null here. The urls list is filled in the same order as mAd, so banner
        // position i refers to mAd.get(i).
        for (int i = 0; i < mAd.size(); i++) {
            urls.add(mAd.get(i).getImage());
        }
        mBannerLayout.setViewUrls(urls);
        // With an empty ad list the banner gets no URLs and no click listener is attached.
        if (urls.size() > 0) {
            mBannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes mAd directly, relying on the one-to-one order kept by the
                    // loop above.
                    String url = mAd.get(position).getUrl();
                    String title = mAd.get(position).getTitle();
                    WebViewActivity.open(mContext, title, url, mAd.get(position).getContent());
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views bound in onCreateView once the view is destroyed.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.iv_close})
    public void onViewClicked(View view) {
        dismiss();

    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }
}
