/*
 * Looks up the tip layout, main picture, name, price, description and detail-picture container of
 * a DollDetailsFragment by id, casts each to its field type, and nulls all six in reset.
 */
package cn.melbelia.dollmachine2.ui.zhibo;

import android.view.View;

import butterknife.ButterKnife;

import cn.melbelia.dollmachine2.R;

/**
 * Binds the views of fragment_doll_details by id.
 */
public class DollDetailsFragment$$ViewInjector<T extends DollDetailsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each findRequiredView throws, with the quoted field name, if fragment_doll_details lacks
        // the id, so the layout must keep all six ids.
        view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
        target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
        target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
        target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
        view = finder.findRequiredView(source, R.id.ll_images, "field 'mLlImages'");
        target.mLlImages = finder.castView(view, R.id.ll_images, "field 'mLlImages'");
    }

    /**
     * DollDetailsFragment's callbacks test mTipLayout for null after this runs, so clearing it is
     * what marks the views as gone.
     */
    @Override
    public void reset(T target) {
        target.mTipLayout = null;
        target.mIvImage = null;
        target.mTvName = null;
        target.mTvPrice = null;
        target.mTvContent = null;
        target.mLlImages = null;
    }
}
