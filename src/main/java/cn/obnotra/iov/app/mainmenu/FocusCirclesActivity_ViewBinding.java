/*
 * Connects FocusCirclesActivity's BindView fields and OnClick methods to views in its inflated
 * layout, and undoes that on unbind. The constructor looks up each required id under the source
 * view and casts it to the field's type. It also routes clicks on the clear and cancel views to
 * the activity. unbind nulls those fields and listeners and may run only once.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class FocusCirclesActivity_ViewBinding implements Unbinder {
  private FocusCirclesActivity target;

  private View mClearBtnView;
  private View mCancelView;

  @UiThread
  public FocusCirclesActivity_ViewBinding(FocusCirclesActivity target) {
    // This form searches the whole window through its decor view, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FocusCirclesActivity_ViewBinding(final FocusCirclesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has a
    // different type, instead of leaving the field null.
    target.listCircle = Utils.findRequiredViewAsType(source, R.id.list_circles, "field 'listCircle'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.circle_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.circle_data_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
    // Kept so unbind can detach the click listener later.
    mClearBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so one
    // burst of taps calls setClearBtnOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
    target.mCancelTv = Utils.castView(view, R.id.cancel, "field 'mCancelTv'", TextView.class);
    mCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusCirclesActivity target = this.target;
    // A second unbind throws instead of quietly succeeding, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCircle = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mCommonHeaderView = null;
    target.mClearBtn = null;
    target.mCancelTv = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    mClearBtnView.setOnClickListener(null);
    mClearBtnView = null;
    mCancelView.setOnClickListener(null);
    mCancelView = null;
  }
}
