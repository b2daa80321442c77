/*
 * Binds the address form's views to the activity's fields. For each id, inject looks up a required
 * view in source, casts it to the field's type and assigns it on target. The region row and the
 * submit button also get debounced click listeners that both forward to the target's single
 * onViewClicked. reset clears every field that inject set, so inject must run first, against a
 * view tree that already holds every listed id.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

public class AddAddressActivity$$ViewInjector<T extends AddAddressActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the description string when the id is absent, so every id
        // below must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
        target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
        target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
        view = finder.findRequiredView(source, R.id.et_phone_num, "field 'mEtPhoneNum'");
        target.mEtPhoneNum = finder.castView(view, R.id.et_phone_num, "field 'mEtPhoneNum'");
        // The description names both the field and the click method, so a failed lookup reports
        // both bindings that depend on this id.
        view = finder.findRequiredView(source, R.id.rl_choose_dist, "field 'mRlChooseDist' and method 'onViewClicked'");
        target.mRlChooseDist = finder.castView(view, R.id.rl_choose_dist, "field 'mRlChooseDist'");
        // The listener goes on the looked-up view itself; DebouncingOnClickListener drops a click
        // that follows another too quickly, then hands the clicked view to onViewClicked, which
        // tells the two clickable rows apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
        target.mEtAddress = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
        view = finder.findRequiredView(source, R.id.rb_male, "field 'mRbMale'");
        target.mRbMale = finder.castView(view, R.id.rb_male, "field 'mRbMale'");
        view = finder.findRequiredView(source, R.id.rb_female, "field 'mRbFemale'");
        target.mRbFemale = finder.castView(view, R.id.rb_female, "field 'mRbFemale'");
        view = finder.findRequiredView(source, R.id.rg_sex, "field 'mRgSex'");
        target.mRgSex = finder.castView(view, R.id.rg_sex, "field 'mRgSex'");
        view = finder.findRequiredView(source, R.id.tv_choose_address, "field 'mTvChooseAddress'");
        target.mTvChooseAddress = finder.castView(view, R.id.tv_choose_address, "field 'mTvChooseAddress'");
        view = finder.findRequiredView(source, R.id.btn_add_address, "field 'mBtnAddAddress' and method 'onViewClicked'");
        target.mBtnAddAddress = finder.castView(view, R.id.btn_add_address, "field 'mBtnAddAddress'");
        // Debouncing the submit button keeps a fast double tap from calling onViewClicked twice
        // and sending the address request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
        target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    }

    @Override
    public void reset(T target) {
        // Exactly the eleven fields assigned in inject are nulled here, so a field added to inject
        // needs a matching line here.
        target.mTitleToolbar = null;
        target.mEtName = null;
        target.mEtPhoneNum = null;
        target.mRlChooseDist = null;
        target.mEtAddress = null;
        target.mRbMale = null;
        target.mRbFemale = null;
        target.mRgSex = null;
        target.mTvChooseAddress = null;
        target.mBtnAddAddress = null;
        target.mTvAddress = null;
    }
}
