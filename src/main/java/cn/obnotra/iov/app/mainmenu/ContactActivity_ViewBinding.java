/*
 * Fills ContactActivity's four view fields from a view tree and nulls them on unbind. The
 * one-argument constructor searches the activity window's decor view, so it has to run after the
 * content view is set. The two-argument form takes any root that holds the required ids.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

/**
 * Binds ContactActivity's views. Each instance serves one bind, and unbind may run only once.
 */
public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from source or names another view type, so a
    // layout lacking any of these four views cannot be bound.
    target.mAlphabeticTv = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'", TextView.class);
    target.mAlphabeticBar = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'", QuickAlphabeticBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.menu_right_friend_list, "field 'mListView'", ListView.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The null field marks an unbind already done, so any later call fails at the check above.
    this.target = null;

    target.mAlphabeticTv = null;
    target.mAlphabeticBar = null;
    target.mListView = null;
    target.mCommonHeaderView = null;
  }
}
