/*
 * Connects views in KPlayDownloadFragment's layout to its fields and routes clicks on the delete
 * view to target.delete(), then unbind clears them all. Each lookup is a required one, so a layout
 * without one of these ids fails while binding instead of leaving a null field. unbind works once;
 * a second call throws because target is already null.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class KPlayDownloadFragment_ViewBinding implements Unbinder {
  private KPlayDownloadFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View deleteView;

  @UiThread
  public KPlayDownloadFragment_ViewBinding(final KPlayDownloadFragment target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mDownloadList = Utils.findRequiredViewAsType(source, R.id.download_list_view, "field 'mDownloadList'", RecyclerView.class);
    target.mLeftTipText = Utils.findRequiredViewAsType(source, R.id.left_tip_text, "field 'mLeftTipText'", TextView.class);
    target.mLeftTipSizeText = Utils.findRequiredViewAsType(source, R.id.left_tip_text_size, "field 'mLeftTipSizeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "method 'delete'");
    deleteView = view;
    // DebouncingOnClickListener ignores clicks that follow one another very closely, so a double
    // tap runs delete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KPlayDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above instead of clearing
    // fields again.
    this.target = null;

    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mDownloadList = null;
    target.mLeftTipText = null;
    target.mLeftTipSizeText = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
