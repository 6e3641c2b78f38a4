/*
 * Binds the activity's annotated view fields and click handlers from a view tree and releases them
 * on unbind. Each clickable view is looked up, assigned to its field, kept in a private field, and
 * given a debouncing click listener that forwards to the activity's handler method. Binding with
 * only the activity uses its window's decor view as the root. unbind nulls every field and clears
 * the three listeners.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.cstonline.peldeno3.R;

public class ViewAvatarPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the binding as cleared.
   */
  private ViewAvatarPhotoActivity target;

  /**
   * The three view fields below keep the clickable views so unbind can remove their listeners
   * after the target's fields are nulled.
   */
  private View view2131296945;

  private View view2131298532;

  private View view2131297548;

  @UiThread
  public ViewAvatarPhotoActivity_ViewBinding(ViewAvatarPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewAvatarPhotoActivity_ViewBinding(final ViewAvatarPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.mFailView = Utils.findRequiredView(source, R.id.fail_view, "field 'mFailView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    // findRequiredView throws if the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView' and method 'onMaskViewClick'");
    target.mClickMaskView = view;
    view2131296945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaskViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'mPhotoView' and method 'onAvatarViewClick'");
    // castView checks that the found view really is a PhotoView before assigning it.
    target.mPhotoView = Utils.castView(view, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    view2131298532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.func_btn, "field 'mFuncBtn' and method 'onFuncBtnClick'");
    target.mFuncBtn = view;
    view2131297548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAvatarPhotoActivity target = this.target;
    // Calling unbind a second time throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFailView = null;
    target.mLoadingView = null;
    target.mClickMaskView = null;
    target.mPhotoView = null;
    target.mFuncBtn = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    view2131296945.setOnClickListener(null);
    view2131296945 = null;
    view2131298532.setOnClickListener(null);
    view2131298532 = null;
    view2131297548.setOnClickListener(null);
    view2131297548 = null;
  }
}
