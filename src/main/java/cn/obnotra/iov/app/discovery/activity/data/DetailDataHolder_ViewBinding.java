/*
 * Wires a DetailDataHolder to its views. It finds seven required children under source and stores
 * them in the holder's fields. It also attaches click listeners, so the comment count view calls
 * commentActivity and the thumb-up layout calls thumbUp. unbind nulls all seven fields and removes
 * both listeners through the two views kept for that purpose.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetailDataHolder_ViewBinding implements Unbinder {
  private DetailDataHolder target;

  /**
   * Keeps the comment view that got a listener, so unbind can still detach it after the holder's
   * field is cleared.
   */
  private View view2131296970;

  /**
   * Kept for the same reason, for the thumb-up layout.
   */
  private View view2131299285;

  @UiThread
  public DetailDataHolder_ViewBinding(final DetailDataHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. castView then checks the type and fails
    // with the field name if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentsTv' and method 'commentActivity'");
    target.mCommentsTv = Utils.castView(view, R.id.comment_number_tv, "field 'mCommentsTv'", TextView.class);
    view2131296970 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, which limits
    // duplicate commentActivity or thumbUp calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.thumb_up_layout, "field 'mThumbUpLayout' and method 'thumbUp'");
    target.mThumbUpLayout = Utils.castView(view, R.id.thumb_up_layout, "field 'mThumbUpLayout'", LinearLayout.class);
    view2131299285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thumbUp();
      }
    });
    target.mThumbUpNumTv = Utils.findRequiredViewAsType(source, R.id.thumb_up_number_tv, "field 'mThumbUpNumTv'", TextView.class);
    target.mThumbUpIv = Utils.findRequiredViewAsType(source, R.id.thumb_up_iv, "field 'mThumbUpIv'", ImageView.class);
    target.mScannsTv = Utils.findRequiredViewAsType(source, R.id.browse_number_tv, "field 'mScannsTv'", TextView.class);
    target.mEmptyTopView = Utils.findRequiredView(source, R.id.empty_top_view, "field 'mEmptyTopView'");
    target.mEmptyBottomView = Utils.findRequiredView(source, R.id.empty_bottom_view, "field 'mEmptyBottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailDataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentsTv = null;
    target.mThumbUpLayout = null;
    target.mThumbUpNumTv = null;
    target.mThumbUpIv = null;
    target.mScannsTv = null;
    target.mEmptyTopView = null;
    target.mEmptyBottomView = null;

    // Removing the listeners stops a later click from calling methods on a holder whose view
    // fields are now null.
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
    view2131299285.setOnClickListener(null);
    view2131299285 = null;
  }
}
