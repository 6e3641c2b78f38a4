/*
 * Wires KPlayCollectListActivity's annotated fields and click methods to views found by id. The
 * constructor looks up each view in the source view and assigns it to the activity's
 * package-visible field. For the download-tip text and the header right title, it also installs
 * debounced click listeners that call startDownloadActivty and startMyDownloader. The one-argument
 * constructor uses the window's decor view as the source. unbind reverses all of this and may be
 * called only once.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

public class KPlayCollectListActivity_ViewBinding implements Unbinder {
  private KPlayCollectListActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View createDownloadTipView;

  private View headerRightTitleView;

  @UiThread
  public KPlayCollectListActivity_ViewBinding(KPlayCollectListActivity target) {
    // Searches the whole window, so the views must already be inflated by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KPlayCollectListActivity_ViewBinding(final KPlayCollectListActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookup throws when the id is missing or the view has the wrong type,
    // naming the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.special_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mKplayBar = Utils.findRequiredViewAsType(source, R.id.collect_bar_layout, "field 'mKplayBar'", KplayBarLayout.class);
    view = Utils.findRequiredView(source, R.id.create_download_tip_text, "field 'mCreateDownloadText' and method 'startDownloadActivty'");
    target.mCreateDownloadText = Utils.castView(view, R.id.create_download_tip_text, "field 'mCreateDownloadText'", TextView.class);
    createDownloadTipView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap starts the download
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDownloadActivty();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTitle' and method 'startMyDownloader'");
    target.mHeaderRightTitle = Utils.castView(view, R.id.header_right_title, "field 'mHeaderRightTitle'", TextView.class);
    headerRightTitleView = view;
    // Clicks on the header right title call startMyDownloader, which opens the popup menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMyDownloader();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KPlayCollectListActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the instance counts as unbound before any field is reset.
    this.target = null;

    target.mRecyclerView = null;
    target.mKplayBar = null;
    target.mCreateDownloadText = null;
    target.mHeaderRightTitle = null;

    // Detaching the listeners drops the listeners' references to the activity target.
    createDownloadTipView.setOnClickListener(null);
    createDownloadTipView = null;
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
