/*
 * Connects a CreateNewCircleFragment to the views of its layout and routes two header clicks to
 * it. The constructor looks up every required view by id under the given root and stores it in the
 * fragment's fields. The two header title views also get click listeners that call setBackBtn and
 * onConfirmClick. Those two views are also kept here, so unbind can detach their listeners after
 * it has nulled the fragment's fields.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.peldeno3.R;

public class CreateNewCircleFragment_ViewBinding implements Unbinder {
  private CreateNewCircleFragment target;

  /**
   * Header-left view kept here so unbind can still remove its listener after the fragment's own
   * field is nulled.
   */
  private View view2131297654;

  private View view2131297660;

  @UiThread
  public CreateNewCircleFragment_ViewBinding(final CreateNewCircleFragment target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click source, so the same found view is cast
    // and given a listener.
    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
    target.mAvatarAddLayout = Utils.findRequiredViewAsType(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchIconIv = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIconIv'", ImageView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'mListView'", ListView.class);
    target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'mSearchListView'", ListView.class);
    // The description string names both the field and the method, so a missing view produces an
    // error pointing at both.
    view = Utils.findRequiredView(source, R.id.header_left_title, "field 'mBackBtn' and method 'setBackBtn'");
    target.mBackBtn = Utils.castView(view, R.id.header_left_title, "field 'mBackBtn'", TextView.class);
    view2131297654 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.header_right_title, "field 'mConfirmBtn'", TextView.class);
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateNewCircleFragment target = this.target;
    // A second unbind fails loudly, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mEditText = null;
    target.mSearchIconIv = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
    target.mBackBtn = null;
    target.mConfirmBtn = null;

    // Listeners are removed because the views may outlive the fragment and would otherwise keep
    // calling into it.
    view2131297654.setOnClickListener(null);
    view2131297654 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
