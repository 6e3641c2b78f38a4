/*
 * Connects CompleteMileageInfoActivity to its layout. It looks up each required view by id, casts
 * it into the activity's fields, and attaches debounced click listeners that call setMileage and
 * doSave. unbind reverses this by nulling the fields and removing both listeners, and it may run
 * only once.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CompleteMileageInfoActivity_ViewBinding implements Unbinder {
  private CompleteMileageInfoActivity target;

  private View mMileageTvView;
  private View mDoSaveView;

  @UiThread
  public CompleteMileageInfoActivity_ViewBinding(CompleteMileageInfoActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout, header included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteMileageInfoActivity_ViewBinding(final CompleteMileageInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.complete_info_maintain_mileage_tv, "field 'mMileageTv' and method 'setMileage'");
    // The same view serves both as the mMileageTv field and as a click source, so it is also kept
    // in mMileageTvView for unbind.
    target.mMileageTv = Utils.castView(view, R.id.complete_info_maintain_mileage_tv, "field 'mMileageTv'", TextView.class);
    mMileageTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMileage();
      }
    });
    target.mTotalMileageEdit = Utils.findRequiredViewAsType(source, R.id.complete_info_total_mileage_edit, "field 'mTotalMileageEdit'", EditText.class);
    target.mEnginesNum = Utils.findRequiredViewAsType(source, R.id.complete_info_last_maintain_mileage, "field 'mEnginesNum'", EditText.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mileage_main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.mileage_data_layout, "field 'mDataLayout'", LinearLayout.class);
    // The header's right title is bound only for its click; no field receives it.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    mDoSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteMileageInfoActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMileageTv = null;
    target.mTotalMileageEdit = null;
    target.mEnginesNum = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Detaching the listeners drops the views' references to the activity.
    mMileageTvView.setOnClickListener(null);
    mMileageTvView = null;
    mDoSaveView.setOnClickListener(null);
    mDoSaveView = null;
  }
}
