/*
 * ButterKnife binding for InvitationMemberFragment. The constructor looks up each required view by
 * id in the inflated root and assigns it to the fragment's package-private fields. It also
 * attaches debounced click listeners on the header title views that call onConfirmClick and
 * onCancelClick. unbind reverses this: it nulls every bound field, detaches both listeners and
 * drops the target. A second call throws.
 */
package cn.obnotra.iov.app.discovery.group;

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

public class InvitationMemberFragment_ViewBinding implements Unbinder {
  private InvitationMemberFragment target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View headerRightTitleView;

  private View headerLeftTitleView;

  @UiThread
  public InvitationMemberFragment_ViewBinding(final InvitationMemberFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout lacks this id; the same view becomes both
    // mConfirmBtnTv and the confirm click target.
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mConfirmBtnTv' and method 'onConfirmClick'");
    target.mConfirmBtnTv = Utils.castView(view, R.id.header_right_title, "field 'mConfirmBtnTv'", TextView.class);
    headerRightTitleView = view;
    // The debouncing listener filters out rapid repeated clicks before onConfirmClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
    target.mAvatarAddLayout = Utils.findRequiredViewAsType(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchIconIv = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIconIv'", ImageView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'mListView'", ListView.class);
    target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'mSearchListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.header_left_title, "method 'onCancelClick'");
    headerLeftTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationMemberFragment target = this.target;
    // Guards against unbinding twice; target is cleared right after, so a repeat call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmBtnTv = null;
    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mEditText = null;
    target.mSearchIconIv = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;

    // Detaching the listeners stops later clicks from calling into the fragment.
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
    headerLeftTitleView.setOnClickListener(null);
    headerLeftTitleView = null;
  }
}
