/*
 * Connects PublicAccountListActivity's view fields to the views in its layout by id and routes
 * clicks on the header right icon to onAddBtn. The constructor fills every field at once and fails
 * through the Utils.findRequired calls if a view is missing or has another type; unbind later
 * clears the fields and the listener.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.cstonline.peldeno3.R;

public class PublicAccountListActivity_ViewBinding implements Unbinder {
  private PublicAccountListActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View headerRightIconView;

  @UiThread
  public PublicAccountListActivity_ViewBinding(PublicAccountListActivity target) {
    // Looks views up from the activity's decor view, the root of its whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicAccountListActivity_ViewBinding(final PublicAccountListActivity target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDataLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.public_account_listview, "field 'mListView'", ListView.class);
    target.assortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'assortView'", AssortView.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onAddBtn'");
    headerRightIconView = view;
    // Debounced, so rapid repeated taps do not each call onAddBtn.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicAccountListActivity target = this.target;
    // A second call throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListView = null;
    target.assortView = null;
    target.mCommonHeaderView = null;

    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
