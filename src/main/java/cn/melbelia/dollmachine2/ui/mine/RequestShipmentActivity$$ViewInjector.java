/*
 * Binds the shipment screen's toolbar, grid, refresh layout, tip layout and confirm button from a
 * source into the fields of a RequestShipmentActivity. Confirm clicks are routed to its
 * onViewClicked through a debouncing listener. reset nulls those same five fields.
 */
package cn.melbelia.dollmachine2.ui.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melbelia.dollmachine2.R;

import com.library.widget.TipLayout;
import com.library.widget.refreshlayout.RefreshLayout;

public class RequestShipmentActivity$$ViewInjector<T extends cn.melbelia.dollmachine2.ui.mine.RequestShipmentActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call throws when the id is absent from source, and the quoted text names
   * the field in that message. castView then converts the found view to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_toolbar, "field 'titleToolbar'");
    target.titleToolbar = finder.castView(view, R.id.title_toolbar, "field 'titleToolbar'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tipLayout, "field 'tipLayout'");
    target.tipLayout = finder.castView(view, R.id.tipLayout, "field 'tipLayout'");
    view = finder.findRequiredView(source, R.id.btn_confrim, "field 'btnConfrim' and method 'onViewClicked'");
    target.btnConfrim = finder.castView(view, R.id.btn_confrim, "field 'btnConfrim'");
    // The listener goes on the same view just bound to btnConfrim. Its debouncing base drops a
    // click that follows another too closely, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.titleToolbar = null;
    target.gridView = null;
    target.refreshLayout = null;
    target.tipLayout = null;
    target.btnConfrim = null;
  }
}
