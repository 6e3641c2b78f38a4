/*
 * Connects ViewChatPhotosActivity's layout to its fields and click handlers, and undoes this on
 * unbind. The constructor requires viewpager and func_btn to be present and stores them in the
 * activity's fields. It also attaches debouncing click listeners that call onFuncBtnClick and
 * onBackgroundLayoutClick.
 */
package cn.obnotra.iov.app.chat.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.cstonline.peldeno3.R;

public final class ViewChatPhotosActivity_ViewBinding implements Unbinder {
  private ViewChatPhotosActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131297548;

  private View view2131296437;

  @UiThread
  public ViewChatPhotosActivity_ViewBinding(ViewChatPhotosActivity target) {
    // Searches from the window's decor view, so it must run after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewChatPhotosActivity_ViewBinding(final ViewChatPhotosActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", PhotoViewPager.class);
    view = Utils.findRequiredView(source, R.id.func_btn, "field 'mFuncBtn' and method 'onFuncBtnClick'");
    target.mFuncBtn = view;
    view2131297548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.background_layout, "method 'onBackgroundLayoutClick'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    ViewChatPhotosActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mFuncBtn = null;

    // Removing the listeners stops further clicks from reaching the activity after unbind.
    view2131297548.setOnClickListener(null);
    view2131297548 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
  }
}
