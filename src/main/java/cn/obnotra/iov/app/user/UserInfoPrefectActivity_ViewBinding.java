/*
 * Lets a UserInfoPrefectActivity reach its nickname EditText and save button: the one-argument
 * constructor searches the window's decor view, the two-argument one any given root, and a tap on
 * save calls onSaveBtn through a DebouncingOnClickListener.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Binds the nickname field and the save button to the activity. unbind clears both and can run
 * only once.
 */
public class UserInfoPrefectActivity_ViewBinding implements Unbinder {
  private UserInfoPrefectActivity target;

  private View saveBtnView;

  @UiThread
  public UserInfoPrefectActivity_ViewBinding(UserInfoPrefectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoPrefectActivity_ViewBinding(final UserInfoPrefectActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this lookup fail with an exception rather than leave
    // the field null.
    target.mNickNameEidt = Utils.findRequiredViewAsType(source, R.id.nick_name_edit, "field 'mNickNameEidt'", EditText.class);
    View view;
    // The save button is needed only for its click, so no activity field holds it; saveBtnView
    // keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSaveBtn'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoPrefectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickNameEidt = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
