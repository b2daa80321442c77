/*
 * Binds the logistics screen's toolbar, courier and tracking-number text views, list, tip layout
 * and copy view from a source into the fields of a SeeLogicsActivity. Clicks on the copy view are
 * routed to its onViewClicked through a debouncing listener. reset clears all six fields.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

import com.library.widget.NListView;
import com.library.widget.TipLayout;

public class SeeLogicsActivity$$ViewInjector<T extends cn.melbelia.dollmachine2.ui.mine.SeeLogicsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'titleToolbar'");
    target.titleToolbar = finder.castView(view, R.id.title_toolbar, "field 'titleToolbar'");
    view = finder.findRequiredView(source, R.id.tv_com, "field 'tvCom'");
    target.tvCom = finder.castView(view, R.id.tv_com, "field 'tvCom'");
    view = finder.findRequiredView(source, R.id.tv_bn, "field 'tvBn'");
    target.tvBn = finder.castView(view, R.id.tv_bn, "field 'tvBn'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tipLayout, "field 'tipLayout'");
    target.tipLayout = finder.castView(view, R.id.tipLayout, "field 'tipLayout'");
    // The quoted text names both the field and the method, so a missing tv_copy is reported
    // against both bindings.
    view = finder.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
    target.tvCopy = finder.castView(view, R.id.tv_copy, "field 'tvCopy'");
    // The listener is attached to the view just bound to tvCopy; the debouncing base ignores a
    // click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * After this, every bound field is null, so any code that touches these views later must expect
   * null.
   */
  @Override public void reset(T target) {
    target.titleToolbar = null;
    target.tvCom = null;
    target.tvBn = null;
    target.listView = null;
    target.tipLayout = null;
    target.tvCopy = null;
  }
}
