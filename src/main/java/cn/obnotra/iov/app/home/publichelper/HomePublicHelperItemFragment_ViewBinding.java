/*
 * Binds HomePublicHelperItemFragment's annotated fields to views in its inflated layout and routes
 * clicks on the item container to onItemClick. The constructor looks up the six required views by
 * id, casts them to their field types and stores them in the fragment. It then attaches a
 * debounced click listener to the container. unbind nulls the fields and removes the listener, and
 * a second call throws. The fragment binds only when refreshing is enabled.
 */
package cn.obnotra.iov.app.home.publichelper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class HomePublicHelperItemFragment_ViewBinding implements Unbinder {
  private HomePublicHelperItemFragment target;

  /**
   * Holds the clicked container so unbind can detach its listener; the container has no matching
   * field in the fragment.
   */
  private View view2131298664;

  @UiThread
  public HomePublicHelperItemFragment_ViewBinding(final HomePublicHelperItemFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from source or has a different view type.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.home_list_item_name_tv, "field 'mNameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.home_list_item_time_tv, "field 'mTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.home_list_item_content_tv, "field 'mContentTv'", TextView.class);
    target.mPicV = Utils.findRequiredViewAsType(source, R.id.home_list_item_pic_v, "field 'mPicV'", RoundedImageView.class);
    target.mPicCountV = Utils.findRequiredViewAsType(source, R.id.home_list_item_pic_count_v, "field 'mPicCountV'", TextView.class);
    target.mDotAlertImg = Utils.findRequiredViewAsType(source, R.id.dot_alert, "field 'mDotAlertImg'", ImageView.class);
    // Bound for its click only, so the view is not cast or stored on the fragment.
    view = Utils.findRequiredView(source, R.id.public_helper_item, "method 'onItemClick'");
    view2131298664 = view;
    // Repeat clicks that arrive in quick succession are dropped before onItemClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePublicHelperItemFragment target = this.target;
    // Guards against unbinding twice, since target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mPicV = null;
    target.mPicCountV = null;
    target.mDotAlertImg = null;

    // Removing the listener stops the container from keeping the fragment reachable.
    view2131298664.setOnClickListener(null);
    view2131298664 = null;
  }
}
