/*
 * Binds the activity's list view from its window. unbind nulls it again and throws if called
 * twice.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SelectCircleForTeamActivity_ViewBinding implements Unbinder {
  private SelectCircleForTeamActivity target;

  @UiThread
  public SelectCircleForTeamActivity_ViewBinding(SelectCircleForTeamActivity target) {
    // Uses the window's decor view as the root for finding the list view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCircleForTeamActivity_ViewBinding(SelectCircleForTeamActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.select_circle_for_team_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCircleForTeamActivity target = this.target;
    // A second unbind throws, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
