/*
 * Wires SettingActivity to its layout. The constructor finds each required view in the given root,
 * or in the window's decor view, and assigns the about view to aboutBtn as a FullHorizontalButton.
 * It also attaches to each view a DebouncingOnClickListener that forwards to the matching activity
 * method. Each clicked view is kept in its own field so unbind can detach its listener. unbind
 * clears aboutBtn, removes all nine listeners and nulls the fields; a second call throws because
 * target is already null.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The view fields hold the clicked views in the same order the constructor finds them, and they
   * are read back only in unbind.
   */
  private View view2131296268;

  private View view2131299057;

  private View view2131299056;

  private View view2131299067;

  private View view2131299050;

  private View view2131299051;

  private View view2131299054;

  private View view2131298468;

  private View view2131299069;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, and it appears in the exception
    // findRequiredView raises when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.about, "field 'aboutBtn' and method 'aboutClick'");
    // Cast separately because this one view serves both as the aboutBtn field and as a click
    // source.
    target.aboutBtn = Utils.castView(view, R.id.about, "field 'aboutBtn'", FullHorizontalButton.class);
    view2131296268 = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on a later
    // main-thread pass, so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_my_account, "method 'onSetMyAccount'");
    view2131299057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMyAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_message, "method 'onSetMessage'");
    view2131299056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privacy, "method 'onSetPrivacy'");
    view2131299067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clean_chat_record, "method 'cleanChatRecord'");
    view2131299050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanChatRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_clean_temp_data, "method 'cleanTempData'");
    view2131299051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanTempData();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_kplay_setting, "method 'kplaySetting'");
    view2131299054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kplaySetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_map, "method 'offlineMap'");
    view2131298468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offlineMap();
      }
    });
    // onSignOutBtn may start a network logout, and debouncing keeps a fast double tap from sending
    // it twice.
    view = Utils.findRequiredView(source, R.id.setting_sign_out_btn, "method 'onSignOutBtn'");
    view2131299069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOutBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is nulled before the views are released, so a repeated unbind fails at the check
    // above.
    this.target = null;

    target.aboutBtn = null;

    // Removing the listeners means the views stop holding the anonymous listeners, which reference
    // the activity.
    view2131296268.setOnClickListener(null);
    view2131296268 = null;
    view2131299057.setOnClickListener(null);
    view2131299057 = null;
    view2131299056.setOnClickListener(null);
    view2131299056 = null;
    view2131299067.setOnClickListener(null);
    view2131299067 = null;
    view2131299050.setOnClickListener(null);
    view2131299050 = null;
    view2131299051.setOnClickListener(null);
    view2131299051 = null;
    view2131299054.setOnClickListener(null);
    view2131299054 = null;
    view2131298468.setOnClickListener(null);
    view2131298468 = null;
    view2131299069.setOnClickListener(null);
    view2131299069 = null;
  }
}
