/*
 * Connects InsuranceCompanyActivity to its layout. The constructor finds nine views by id and
 * casts each one to the type of the matching activity field. It attaches debouncing click
 * listeners that call setClearBtnOnClick for the clear button and onCancel for the cancel text.
 * unbind clears every field and both listeners, and throws if it is called a second time.
 */
package cn.obnotra.iov.app.car;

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

public class InsuranceCompanyActivity_ViewBinding implements Unbinder {
  private InsuranceCompanyActivity target;

  private View clearBtnView;
  private View cancelView;

  @UiThread
  public InsuranceCompanyActivity_ViewBinding(InsuranceCompanyActivity target) {
    // Searches from the window's decor view, so it works only after setContentView has run, as in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsuranceCompanyActivity_ViewBinding(final InsuranceCompanyActivity target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.insurance_company_list, "field 'mListView'", ListView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    // The clear button is both a field and a click target, so the view is looked up once, cast for
    // the field and kept in clearBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
    clearBtnView = view;
    // DebouncingOnClickListener hands clicks on to doClick and filters out clicks that come too
    // close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtnOnClick();
      }
    });
    // Same pattern as the clear button: one lookup serves both the mCancel field and the onCancel
    // click handler.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderView'", CommonHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceCompanyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before releasing the fields makes any later unbind hit the exception above.
    this.target = null;

    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListView = null;
    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mClearBtn = null;
    target.mCancel = null;
    target.mHeaderView = null;

    // Both listeners are detached so the views no longer call into the released activity.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
