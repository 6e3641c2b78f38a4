/*
 * Connects the list and the two layouts of DetailInCarConditionActivity to their views, failing
 * fast if any is missing or of the wrong type, and clears them again on unbind.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetailInCarConditionActivity_ViewBinding implements Unbinder {
  private DetailInCarConditionActivity target;

  @UiThread
  public DetailInCarConditionActivity_ViewBinding(DetailInCarConditionActivity target) {
    // The decor view is used as the search root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailInCarConditionActivity_ViewBinding(DetailInCarConditionActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'mListView'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.detail_main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.detail_data_layout, "field 'mDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailInCarConditionActivity target = this.target;
    // Unbinding twice throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are nulled here; no listeners were set, so nothing else needs detaching.
    target.mListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
