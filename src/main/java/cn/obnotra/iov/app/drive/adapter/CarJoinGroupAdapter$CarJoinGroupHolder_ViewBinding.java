/*
 * Looks up the four views that CarJoinGroupHolder needs inside the row view and stores them in the
 * holder's fields, and unbind() sets those fields back to null. Build it once per holder with the
 * inflated row as source, and call unbind() only once, because a second call throws.
 */
package cn.obnotra.iov.app.drive.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class CarJoinGroupAdapter$CarJoinGroupHolder_ViewBinding implements Unbinder {
  private CarJoinGroupAdapter.CarJoinGroupHolder target;

  @UiThread
  public CarJoinGroupAdapter$CarJoinGroupHolder_ViewBinding(
      CarJoinGroupAdapter.CarJoinGroupHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has a different
    // type; the quoted field name is used in that error message.
    target.mMygroupsTitle = Utils.findRequiredViewAsType(source, R.id.mygroups_title, "field 'mMygroupsTitle'", TextView.class);
    target.mLinearHeadView = Utils.findRequiredViewAsType(source, R.id.Linear_headView, "field 'mLinearHeadView'", LinearLayout.class);
    target.mFaceIco = Utils.findRequiredViewAsType(source, R.id.face_ico, "field 'mFaceIco'", RoundedImageView.class);
    target.mMygroupsName = Utils.findRequiredViewAsType(source, R.id.mygroups_name, "field 'mMygroupsName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarJoinGroupAdapter.CarJoinGroupHolder target = this.target;
    // A null target means unbind() already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMygroupsTitle = null;
    target.mLinearHeadView = null;
    target.mFaceIco = null;
    target.mMygroupsName = null;
  }
}
