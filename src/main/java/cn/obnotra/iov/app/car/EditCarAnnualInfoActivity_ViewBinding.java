/*
 * Connects EditCarAnnualInfoActivity to its layout. The constructor looks up the three date labels
 * and three arrows and assigns them to the activity's fields, then wires five clickable views to
 * the activity's row, save and tip handlers. The clickable views are kept so that unbind can
 * detach their listeners. unbind also nulls every bound field and may run only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditCarAnnualInfoActivity_ViewBinding implements Unbinder {
  private EditCarAnnualInfoActivity target;

  private View registerTimeLayoutView;
  private View expireTimeLayoutView;
  private View expireLastTimeLayoutView;
  private View doSaveView;
  private View doCheckInfoView;

  @UiThread
  public EditCarAnnualInfoActivity_ViewBinding(EditCarAnnualInfoActivity target) {
    // Without an explicit root, views are looked up in the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCarAnnualInfoActivity_ViewBinding(final EditCarAnnualInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and the
    // quoted text names the field in that error.
    target.mRegisterTv = Utils.findRequiredViewAsType(source, R.id.events_examination_register_time_tv, "field 'mRegisterTv'", TextView.class);
    target.mExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.examination_expire_time_tv, "field 'mExpireTimeTv'", TextView.class);
    target.mExpireLastTimeTv = Utils.findRequiredViewAsType(source, R.id.examination_expire_last_time_tv, "field 'mExpireLastTimeTv'", TextView.class);
    target.registArrow = Utils.findRequiredView(source, R.id.register_time_right_arrow, "field 'registArrow'");
    target.expireArrow = Utils.findRequiredView(source, R.id.examination_expire_time_arrow, "field 'expireArrow'");
    target.lastArrow = Utils.findRequiredView(source, R.id.last_time_arrow, "field 'lastArrow'");
    View view;
    view = Utils.findRequiredView(source, R.id.events_examination_register_time_layout, "method 'setRegisterTime'");
    registerTimeLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after another, so a double tap
    // does not open the picker or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRegisterTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.examination_expire_time_layout, "method 'setExpireTime'");
    expireTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpireTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.examination_expire_last_time_layout, "method 'setLastExpireTime'");
    expireLastTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLastExpireTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    doSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.tip, "method 'doCheckInfo'");
    doCheckInfoView = view;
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
    EditCarAnnualInfoActivity target = this.target;
    // A second unbind fails at once, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views.
    target.mRegisterTv = null;
    target.mExpireTimeTv = null;
    target.mExpireLastTimeTv = null;
    target.registArrow = null;
    target.expireArrow = null;
    target.lastArrow = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    registerTimeLayoutView.setOnClickListener(null);
    registerTimeLayoutView = null;
    expireTimeLayoutView.setOnClickListener(null);
    expireTimeLayoutView = null;
    expireLastTimeLayoutView.setOnClickListener(null);
    expireLastTimeLayoutView = null;
    doSaveView.setOnClickListener(null);
    doSaveView = null;
    doCheckInfoView.setOnClickListener(null);
    doCheckInfoView = null;
  }
}
