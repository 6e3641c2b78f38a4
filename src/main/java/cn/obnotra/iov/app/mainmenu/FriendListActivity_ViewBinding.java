/*
 * Binds the friend list screen's views and click handlers to a FriendListActivity, and releases
 * them again in unbind. The constructor looks up each view by id, writes it into the activity's
 * fields, and attaches click listeners that call back into the activity. The three clickable views
 * are also kept in fields of this binding so that unbind can detach their listeners. unbind must
 * run once, after construction; a second call throws.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class FriendListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  private FriendListActivity target;

  /**
   * Kept only so unbind can remove the listener that calls onCleanBtn.
   */
  private View searchClearView;

  private View cancelView;

  private View headerRightIconView;

  @UiThread
  public FriendListActivity_ViewBinding(FriendListActivity target) {
    // With no root view given, the window's decor view is the lookup root, so every id must be in
    // the activity's content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendListActivity_ViewBinding(final FriendListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different class, so the
    // layout must contain every id bound here.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.menu_right_friend_list, "field 'mListView'", ListView.class);
    target.mAlphabeticBar = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'", QuickAlphabeticBar.class);
    target.mAlphabeticTv = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'", TextView.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_friend_result, "field 'mSearchRecyclerView'", PullToRefreshRecyclerView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    // The view is looked up once and then cast, because the same view both fills mSearchClear and
    // receives the click listener.
    View view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mSearchClear' and method 'onCleanBtn'");
    target.mSearchClear = Utils.castView(view, R.id.edit_clear_btn, "field 'mSearchClear'", ImageButton.class);
    searchClearView = view;
    // DebouncingOnClickListener calls doClick, which forwards to the activity's handler, and drops
    // rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClickCancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    target.mDataView = Utils.findRequiredViewAsType(source, R.id.friend_view, "field 'mDataView'", ViewGroup.class);
    // This view gets only a click handler and no activity field, so the binding's own field is the
    // only reference kept to it.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'showMoreSelect'");
    headerRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreSelect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendListActivity target = this.target;
    // A second unbind call ends here with an exception instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonHeaderView = null;
    target.mListView = null;
    target.mAlphabeticBar = null;
    target.mAlphabeticTv = null;
    target.mSearchRecyclerView = null;
    target.mSearchLayout = null;
    target.mEditText = null;
    target.mInputSearchLayout = null;
    target.mSearchClear = null;
    target.mCancel = null;
    target.mDataView = null;

    // Removing the listeners breaks the link from the views back to the anonymous classes, which
    // capture the activity.
    searchClearView.setOnClickListener(null);
    searchClearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
