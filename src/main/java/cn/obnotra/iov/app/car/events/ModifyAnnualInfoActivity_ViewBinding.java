/*
 * Ties the annual-inspection edit screen's views to ModifyAnnualInfoActivity through ButterKnife.
 * The constructor looks up three text views and three arrow views into the activity's fields. It
 * also attaches debounced click listeners to five views, each calling one of the activity's
 * handlers. Each clicked view is kept in a field of this class so unbind can later detach its
 * listener. The constructor needs the activity's layout to be set already, and unbind can run only
 * once because it clears target and throws on a second call.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ModifyAnnualInfoActivity_ViewBinding implements Unbinder {
  private ModifyAnnualInfoActivity target;

  private View view7f080015;

  private View view7f0805f0;

  private View view7f0805fd;

  private View view7f080984;

  private View view7f080985;

  @UiThread
  public ModifyAnnualInfoActivity_ViewBinding(ModifyAnnualInfoActivity target) {
    // The one-argument form searches the whole window's decor view, so every id used below must
    // exist somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyAnnualInfoActivity_ViewBinding(final ModifyAnnualInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // string names the field in that error message.
    target.mRegisterTv = Utils.findRequiredViewAsType(source, R.id.events_examination_register_time_tv, "field 'mRegisterTv'", TextView.class);
    target.mExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.examination_expire_time_tv, "field 'mExpireTimeTv'", TextView.class);
    target.mExpireLastTimeTv = Utils.findRequiredViewAsType(source, R.id.examination_expire_last_time_tv, "field 'mExpireLastTimeTv'", TextView.class);
    target.registArrow = Utils.findRequiredView(source, R.id.register_time_right_arrow, "field 'registArrow'");
    target.expireArrow = Utils.findRequiredView(source, R.id.examination_expire_time_arrow, "field 'expireArrow'");
    target.lastArrow = Utils.findRequiredView(source, R.id.last_time_arrow, "field 'lastArrow'");
    view = Utils.findRequiredView(source, R.id.events_examination_register_time_layout, "method 'setRegisterTime'");
    view7f080015 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap runs
    // setRegisterTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRegisterTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.examination_expire_time_layout, "method 'setExpireTime'");
    view7f0805f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpireTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.examination_expire_last_time_layout, "method 'setLastExpireTime'");
    view7f0805fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLastExpireTime();
      }
    });
    // The header's right title view is kept in view7f080985 and the tip view below in
    // view7f080984; unbind clears each of them through these fields.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    view7f080985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.tip, "method 'doCheckInfo'");
    view7f080984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCheckInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyAnnualInfoActivity target = this.target;
    // The target is copied to a local and the field nulled first, so a second unbind fails with
    // IllegalStateException instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisterTv = null;
    target.mExpireTimeTv = null;
    target.mExpireLastTimeTv = null;
    target.registArrow = null;
    target.expireArrow = null;
    target.lastArrow = null;

    // Listeners are removed before the references are dropped, so the views stop holding callbacks
    // into the activity.
    view7f080015.setOnClickListener(null);
    view7f080015 = null;
    view7f0805f0.setOnClickListener(null);
    view7f0805f0 = null;
    view7f0805fd.setOnClickListener(null);
    view7f0805fd = null;
    view7f080985.setOnClickListener(null);
    view7f080985 = null;
    view7f080984.setOnClickListener(null);
    view7f080984 = null;
  }
}
