/*
 * Wires a PictureChooseActivity to its layout. The constructor finds each required view under a
 * root view, assigns the activity's bound fields and attaches debounced click listeners for
 * submit, back, cancel and choose. Views with listeners are also kept here so that unbind can
 * detach them after clearing the activity's fields. A binding can be unbound only once.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.cstonline.peldeno3.R;

public class PictureChooseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null marks that unbind has already run.
   */
  private PictureChooseActivity target;

  private View submitView;

  private View headLeftView;

  private View cancelView;

  private View chooseView;

  @UiThread
  public PictureChooseActivity_ViewBinding(PictureChooseActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set first;
    // PictureChooseActivity calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureChooseActivity_ViewBinding(final PictureChooseActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", PhotoViewPager.class);
    // One lookup serves both the mSubmitTV field and the clickSubmitButt listener, and castView
    // checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.id_submit, "field 'mSubmitTV' and method 'clickSubmitButt'");
    target.mSubmitTV = Utils.castView(view, R.id.id_submit, "field 'mSubmitTV'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmitButt();
      }
    });
    // Fields with no click method are looked up and stored only; this binding keeps no reference
    // of its own to them.
    target.mHeaderCenterTitle = Utils.findRequiredViewAsType(source, R.id.header_center_title, "field 'mHeaderCenterTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_left_title, "field 'mHeaderLeftTitle' and method 'clickBack'");
    target.mHeaderLeftTitle = Utils.castView(view, R.id.header_left_title, "field 'mHeaderLeftTitle'", TextView.class);
    headLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.id_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    target.mSinglePicBottomLayout = Utils.findRequiredViewAsType(source, R.id.single_pic_choose_bottom_layout, "field 'mSinglePicBottomLayout'", RelativeLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.view_photo, "field 'mContentLayout'", RelativeLayout.class);
    // cancel_btn and choose_btn exist only as click targets and the activity has no fields for
    // them, so these references are the only ones unbind uses.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_btn, "method 'choose'");
    chooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureChooseActivity target = this.target;
    // A second unbind throws instead of touching cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSubmitTV = null;
    target.mHeaderCenterTitle = null;
    target.mHeaderLeftTitle = null;
    target.mCommonHeaderView = null;
    target.mBottomLayout = null;
    target.mSinglePicBottomLayout = null;
    target.mContentLayout = null;

    // Each listener captures the activity, so the listeners are removed before the references are
    // dropped.
    submitView.setOnClickListener(null);
    submitView = null;
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}
