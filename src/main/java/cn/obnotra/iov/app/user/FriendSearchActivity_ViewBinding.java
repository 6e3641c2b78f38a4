/*
 * Connects FriendSearchActivity to its layout. The constructor looks up five views into the
 * activity's fields and attaches a click listener to each of seven clickable views, each listener
 * calling one activity handler. Every clickable view is kept in a field of its own so that unbind
 * can detach its listener later. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

public class FriendSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks the binding as already cleared.
   */
  private FriendSearchActivity target;

  private View view2131297536;

  private View view2131298363;

  private View view2131298917;

  private View view2131297603;

  private View view2131296339;

  private View view2131298649;

  private View view2131298291;

  @UiThread
  public FriendSearchActivity_ViewBinding(FriendSearchActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSearchActivity_ViewBinding(final FriendSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the layout lacks the id or the view has another
    // type, instead of leaving the field null.
    target.mEditInput = Utils.findRequiredViewAsType(source, R.id.friend_search_input_edit, "field 'mEditInput'", EditText.class);
    target.myQRPeldenoNoTv = Utils.findRequiredViewAsType(source, R.id.QR_peldeno_no, "field 'myQRPeldenoNoTv'", TextView.class);
    target.mobileContactHintTv = Utils.findRequiredViewAsType(source, R.id.mobile_contact_hint, "field 'mobileContactHintTv'", TextView.class);
    target.mDot = Utils.findRequiredViewAsType(source, R.id.friend_dot, "field 'mDot'", SmallDotView.class);
    target.mRightArrow = Utils.findRequiredView(source, R.id.common_right_arrow, "field 'mRightArrow'");
    view = Utils.findRequiredView(source, R.id.friend_search_btn, "method 'onSearchBtn'");
    view2131297536 = view;
    // Debouncing listeners ignore further clicks on any debounced view until the main thread has
    // handled the current one, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_qr_layout, "method 'qr'");
    view2131298363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qr();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "method 'scan'");
    view2131298917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_layout, "method 'group'");
    view2131297603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.group();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_layout, "method 'addCar'");
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.public_account_layout, "method 'onGetPublicAccount'");
    view2131298649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetPublicAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_contact_layout, "method 'onContactAddBtn'");
    view2131298291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactAddBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSearchActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditInput = null;
    target.myQRPeldenoNoTv = null;
    target.mobileContactHintTv = null;
    target.mDot = null;
    target.mRightArrow = null;

    // Removing the listeners drops their references to the activity, so views that outlive this
    // binding don't keep the activity reachable.
    view2131297536.setOnClickListener(null);
    view2131297536 = null;
    view2131298363.setOnClickListener(null);
    view2131298363 = null;
    view2131298917.setOnClickListener(null);
    view2131298917 = null;
    view2131297603.setOnClickListener(null);
    view2131297603 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131298649.setOnClickListener(null);
    view2131298649 = null;
    view2131298291.setOnClickListener(null);
    view2131298291 = null;
  }
}
