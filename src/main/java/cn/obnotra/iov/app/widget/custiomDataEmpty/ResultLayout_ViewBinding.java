/*
 * Connects a ResultLayout to eight child views: a tip image, the main, two deputy and extra prompt
 * texts, two common buttons and a main button. Each is looked up by id in source and stored in the
 * matching field. unbind sets all eight fields and the target to null, releasing the views, and it
 * may run only once.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ResultLayout_ViewBinding implements Unbinder {
  private ResultLayout target;

  @UiThread
  public ResultLayout_ViewBinding(ResultLayout target) {
    this(target, target);
  }

  @UiThread
  public ResultLayout_ViewBinding(ResultLayout target, View source) {
    this.target = target;

    // Each lookup throws at once if its id is absent or the view has a different class, so the
    // layout inside source must contain all eight ids.
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_img, "field 'mTipView'", ImageView.class);
    target.mTextMain = Utils.findRequiredViewAsType(source, R.id.no_data_main_prompt, "field 'mTextMain'", TextView.class);
    target.mTextDeputy1 = Utils.findRequiredViewAsType(source, R.id.no_data_deputy_prompt_one, "field 'mTextDeputy1'", TextView.class);
    target.mTextDeputy2 = Utils.findRequiredViewAsType(source, R.id.no_data_deputy_prompt_second, "field 'mTextDeputy2'", TextView.class);
    target.mTextExtra = Utils.findRequiredViewAsType(source, R.id.no_data_extra_prompt, "field 'mTextExtra'", TextView.class);
    target.mCommonButton1 = Utils.findRequiredViewAsType(source, R.id.no_data_common_btn1, "field 'mCommonButton1'", Button.class);
    target.mCommonButton2 = Utils.findRequiredViewAsType(source, R.id.no_data_common_btn2, "field 'mCommonButton2'", Button.class);
    target.mMainButton = Utils.findRequiredViewAsType(source, R.id.no_data_main_btn, "field 'mMainButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultLayout target = this.target;
    // Clearing this.target first makes any later call fail here instead of clearing the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipView = null;
    target.mTextMain = null;
    target.mTextDeputy1 = null;
    target.mTextDeputy2 = null;
    target.mTextExtra = null;
    target.mCommonButton1 = null;
    target.mCommonButton2 = null;
    target.mMainButton = null;
  }
}
