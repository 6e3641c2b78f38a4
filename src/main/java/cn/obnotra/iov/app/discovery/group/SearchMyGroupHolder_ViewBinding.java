/*
 * Connects a SearchMyGroupHolder to its item view by looking up the avatar, name, number and
 * content layout by id and storing them in the holder's fields, failing if any view is missing;
 * unbind clears them again.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class SearchMyGroupHolder_ViewBinding implements Unbinder {
  private SearchMyGroupHolder target;

  @UiThread
  public SearchMyGroupHolder_ViewBinding(SearchMyGroupHolder target, View source) {
    this.target = target;

    target.groupNum = Utils.findRequiredViewAsType(source, R.id.group_num, "field 'groupNum'", TextView.class);
    target.groupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'groupAvatar'", RoundedImageView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.group_item_content, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMyGroupHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNum = null;
    target.groupAvatar = null;
    target.groupName = null;
    target.mLayout = null;
  }
}
