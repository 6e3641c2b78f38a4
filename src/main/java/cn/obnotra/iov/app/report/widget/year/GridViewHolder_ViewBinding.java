/*
 * Connects GridViewHolder's annotated fields and click methods to views found in a root view. The
 * constructor looks up each id, stores the views in the target, and attaches debounced click
 * listeners: the top layout and the values text call goWeb, and the banner layout calls goBanner.
 * unbind reverses this by nulling the fields and removing those listeners.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GridViewHolder_ViewBinding implements Unbinder {
  private GridViewHolder target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners.
   */
  private View view2131298871;

  private View view2131298870;

  private View view2131299274;

  @UiThread
  public GridViewHolder_ViewBinding(final GridViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.report_year_top_layout, "field 'mLinReportTop' and method 'goWeb'");
    target.mLinReportTop = view;
    view2131298871 = view;
    // DebouncingOnClickListener ignores a further click that arrives in quick succession, so goWeb
    // is not fired twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goWeb();
      }
    });
    target.mLinBannerView = Utils.findRequiredViewAsType(source, R.id.report_year_banner_content, "field 'mLinBannerView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.report_year_banner_layout, "field 'mLinBannerLayout' and method 'goBanner'");
    target.mLinBannerLayout = view;
    view2131298870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goBanner();
      }
    });
    target.textYear = Utils.findRequiredViewAsType(source, R.id.text_year, "field 'textYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_values, "field 'textValues' and method 'goWeb'");
    // Found once as a plain View so the listener can be attached, then cast so the field gets a
    // TextView.
    target.textValues = Utils.castView(view, R.id.text_values, "field 'textValues'", TextView.class);
    view2131299274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goWeb();
      }
    });
    target.textValueTitle = Utils.findRequiredViewAsType(source, R.id.text_cost_title, "field 'textValueTitle'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_year, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridViewHolder target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinReportTop = null;
    target.mLinBannerView = null;
    target.mLinBannerLayout = null;
    target.textYear = null;
    target.textValues = null;
    target.textValueTitle = null;
    target.mGridView = null;

    view2131298871.setOnClickListener(null);
    view2131298871 = null;
    view2131298870.setOnClickListener(null);
    view2131298870 = null;
    view2131299274.setOnClickListener(null);
    view2131299274 = null;
  }
}
