/*
 * Loads one doll type's details from ZhiBoApi and fills a single page with them. init reads the
 * dollTypeId argument and starts the request, and the tip layout's reload repeats it with the same
 * id. On success it sets the main picture, name, price and description and rebuilds the
 * detail-picture strip from the image URL list. On failure the tip layout shows the network error
 * and a toast reports it.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.melbelia.dollmachine2.R;
import cn.melbelia.dollmachine2.api.ZhiBoApi;
import cn.melbelia.dollmachine2.dto.DollDetailsDto;
import cn.melbelia.dollmachine2.utils.ToastUtils;

import com.library.activity.BaseFragment;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.GlideUtil;
import com.library.widget.TipLayout;

/**
 * 娃娃详情: picture, name, price, description and the detail pictures of the doll type named by
 * the "dollTypeId" argument.
 */
public class DollDetailsFragment extends BaseFragment {

    @InjectView(R.id.tip_layout)
    TipLayout mTipLayout;
    @InjectView(R.id.iv_image)
    ImageView mIvImage;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.ll_images)
    LinearLayout mLlImages;

    private String dollTypeId;
    private ZhiBoApi zhiBoApi = Http.http.createApi(ZhiBoApi.class);

    @Override
    protected int getViewId() {
        return R.layout.fragment_doll_details;
    }

    @Override
    protected void init(Bundle bundle) {
        // init expects a bundle. getString gives null when the key is absent, and that null is
        // then passed to getDollDetails.
        dollTypeId = bundle.getString("dollTypeId");
        requestServer();
    }

    @Override
    protected void initListener() {
        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                requestServer();
            }
        });
    }

    private void requestServer() {
        mTipLayout.showLoading();
        zhiBoApi.getDollDetails(dollTypeId)
                .compose(this.<DollDetailsDto>applySchedulers())
                .subscribe(new RequestCallBack<DollDetailsDto>() {
                    @Override
                    public void success(DollDetailsDto dto) {
                        // A reply after the page's views are gone is dropped.
                        if (mTipLayout == null) {
                            return;
                        }
                        // Content is shown even when dto is null, and in that case the views keep
                        // whatever they held before.
                        mTipLayout.showContent();
                        if (dto != null) {
                            GlideUtil.loadPicture(dto.getImage(), mIvImage);
                            mTvName.setText(dto.getName());
                            // The price is shown per play, so 20 becomes "20币/次".
                            mTvPrice.setText(dto.getPrice() + "币/次");
                            mTvContent.setText(dto.getContent());
                            // One full-width picture per detail image, below the description.
                            mLlImages.removeAllViews();
                            // The strip was emptied just above, so a reload never stacks a second
                            // set of pictures; a null image list leaves it empty.
                            if (dto.getImages() != null) {
                                for (String url : dto.getImages()) {
                                    ImageView imageView = new ImageView(context);
                                    // With adjustViewBounds, the height follows the picture's
                                    // aspect ratio within the full-width, wrap-content params: a
                                    // 2:1 image in a 1080-pixel-wide strip ends up about 540
                                    // pixels tall.
                                    imageView.setAdjustViewBounds(true);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    mLlImages.addView(imageView, new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    GlideUtil.loadPicture(url, imageView);
                                }
                            }
                        }
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                        if (mTipLayout != null) {
                            mTipLayout.showNetError();
                        }
                        // The toast runs even if the views have already been cleared.
                        ToastUtils.showToast(context, errorCode, error);
                    }
                });
    }
}
