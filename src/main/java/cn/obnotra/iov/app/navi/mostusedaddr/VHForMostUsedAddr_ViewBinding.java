/*
 * Connects the holder's annotated fields to views found in a row and sends the button's clicks to
 * onAddrOp. The constructor fills the fields and sets the click listener. unbind later clears them
 * and detaches the listener, and it may run only once.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForMostUsedAddr_ViewBinding implements Unbinder {
  private VHForMostUsedAddr target;

  private View addrOpBtnView;

  @UiThread
  public VHForMostUsedAddr_ViewBinding(final VHForMostUsedAddr target, View source) {
    this.target = target;

    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    target.mSubAddressTv = Utils.findRequiredViewAsType(source, R.id.sub_address, "field 'mSubAddressTv'", TextView.class);
    // The button view is kept so that unbind can remove its listener, and each lookup requires the
    // id to be present in source.
    View view = Utils.findRequiredView(source, R.id.addr_op_btn, "field 'mAddrOpBtn' and method 'onAddrOp'");
    target.mAddrOpBtn = Utils.castView(view, R.id.addr_op_btn, "field 'mAddrOpBtn'", ImageView.class);
    addrOpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddrOp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForMostUsedAddr target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mSubAddressTv = null;
    target.mAddrOpBtn = null;

    // Dropping the listener stops the button view from holding the holder through the captured
    // target.
    addrOpBtnView.setOnClickListener(null);
    addrOpBtnView = null;
  }
}
