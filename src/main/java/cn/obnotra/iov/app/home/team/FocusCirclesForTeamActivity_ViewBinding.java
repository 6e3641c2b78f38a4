/*
 * Connects the activity's annotated view fields and click handlers to views looked up by id in the
 * layout, and detaches them again in unbind. The one-argument constructor uses the window's decor
 * view as the lookup root. unbind is meant to run once: it clears the target, nulls every field
 * and removes both click listeners.
 */
package cn.obnotra.iov.app.home.team;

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

public class FocusCirclesForTeamActivity_ViewBinding implements Unbinder {
  private FocusCirclesForTeamActivity target;

  /**
   * Holds the clear button separately so unbind can still remove its listener after the activity's
   * field has been nulled.
   */
  private View view2131297293;

  private View view2131296537;

  @UiThread
  public FocusCirclesForTeamActivity_ViewBinding(FocusCirclesForTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FocusCirclesForTeamActivity_ViewBinding(final FocusCirclesForTeamActivity target,
      View source) {
    this.target = target;

    View view;
    target.listCircle = Utils.findRequiredViewAsType(source, R.id.list_circles, "field 'listCircle'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.circle_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.circle_data_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    // The lookup and the cast are separate steps here because the same view also gets a click
    // listener. The description names both the field and the method, for use in lookup error
    // messages.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
    view2131297293 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks and forwards a click to
    // setClearBtnOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
    target.mCancelTv = Utils.castView(view, R.id.cancel, "field 'mCancelTv'", TextView.class);
    view2131296537 = view;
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
    FocusCirclesForTeamActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here instead of touching
    // cleared fields.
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

    // Listeners are removed through the views kept in the binding, since the activity's own fields
    // are already null at this point.
    view2131297293.setOnClickListener(null);
    view2131297293 = null;
    view2131296537.setOnClickListener(null);
    view2131296537 = null;
  }
}
