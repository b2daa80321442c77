/*
 * Binds PayCompleteActivity's toolbar, image and button from the layout into its fields. Clicks on
 * the button are debounced and routed to onViewClicked, and reset clears all three fields again.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

public class PayCompleteActivity$$ViewInjector<T extends PayCompleteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'mTitleToolbar'");
    target.mTitleToolbar = finder.castView(view, R.id.title_toolbar, "field 'mTitleToolbar'");
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_view, "field 'mImageView'");
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field and method in that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.btn_know, "field 'mBtnKnow' and method 'onViewClicked'");
    target.mBtnKnow = finder.castView(view, R.id.btn_know, "field 'mBtnKnow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Dropping the references stops the activity from holding views it no longer shows.
   */
  @Override public void reset(T target) {
    target.mTitleToolbar = null;
    target.mImageView = null;
    target.mBtnKnow = null;
  }
}
