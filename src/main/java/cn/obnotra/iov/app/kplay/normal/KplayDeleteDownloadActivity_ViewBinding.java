/*
 * ButterKnife view binding for the delete screen. The constructor looks up every bound field in
 * the source view and attaches debouncing click listeners that call setAllChecked and deleteAll.
 * unbind reverses this by clearing the fields and detaching the listeners. The one-argument
 * constructor uses the activity window's decor view as the source.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class KplayDeleteDownloadActivity_ViewBinding implements Unbinder {
  private KplayDeleteDownloadActivity target;

  /**
   * Holds the select-all view so that unbind can detach its listener; the field below does the
   * same for the delete layout.
   */
  private View view2131297118;

  private View view2131298893;

  @UiThread
  public KplayDeleteDownloadActivity_ViewBinding(KplayDeleteDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KplayDeleteDownloadActivity_ViewBinding(final KplayDeleteDownloadActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups fail when an id is missing from the layout, and the message names the
    // field being bound.
    target.mDeleteList = Utils.findRequiredViewAsType(source, R.id.delete_download_list, "field 'mDeleteList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_all_selete, "field 'mAllChecked' and method 'setAllChecked'");
    target.mAllChecked = Utils.castView(view, R.id.delete_all_selete, "field 'mAllChecked'", CheckBox.class);
    view2131297118 = view;
    // Debouncing stops rapid repeated taps from calling the target method several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAllChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_delete_layout, "field 'mDeleteLayout' and method 'deleteAll'");
    target.mDeleteLayout = Utils.castView(view, R.id.right_delete_layout, "field 'mDeleteLayout'", LinearLayout.class);
    view2131298893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAll();
      }
    });
    target.mRightDeleteIcon = Utils.findRequiredViewAsType(source, R.id.right_delete_icon, "field 'mRightDeleteIcon'", ImageView.class);
    target.mRightDeleteText = Utils.findRequiredViewAsType(source, R.id.right_delete_text, "field 'mRightDeleteText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KplayDeleteDownloadActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteList = null;
    target.mAllChecked = null;
    target.mDeleteLayout = null;
    target.mRightDeleteIcon = null;
    target.mRightDeleteText = null;

    view2131297118.setOnClickListener(null);
    view2131297118 = null;
    view2131298893.setOnClickListener(null);
    view2131298893 = null;
  }
}
