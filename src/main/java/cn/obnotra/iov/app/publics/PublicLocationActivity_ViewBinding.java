/*
 * Binds the location screen's four views into PublicLocationActivity and routes taps on the
 * header's right title to goRight(). unbind clears the fields and that listener. imagePerson and
 * lin_edit are bound as plain View, so the layout may use any view class for them. image_car must
 * be an ImageView and header_right_title a TextView, or the cast throws IllegalStateException.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicLocationActivity_ViewBinding implements Unbinder {
  private PublicLocationActivity target;

  private View view2131755476;

  @UiThread
  public PublicLocationActivity_ViewBinding(PublicLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicLocationActivity_ViewBinding(final PublicLocationActivity target, View source) {
    this.target = target;

    View view;
    target.imageCar = Utils.findRequiredViewAsType(source, R.id.image_car, "field 'imageCar'", ImageView.class);
    target.imagePerson = Utils.findRequiredView(source, R.id.image_person, "field 'imagePerson'");
    target.lin_edit = Utils.findRequiredView(source, R.id.location_edit, "field 'lin_edit'");
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'txvRight' and method 'goRight'");
    target.txvRight = Utils.castView(view, R.id.header_right_title, "field 'txvRight'", TextView.class);
    // Kept only so unbind can detach the listener, which captures the activity.
    view2131755476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicLocationActivity target = this.target;
    // target is null after the first unbind, so a second call throws here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCar = null;
    target.imagePerson = null;
    target.lin_edit = null;
    target.txvRight = null;

    view2131755476.setOnClickListener(null);
    view2131755476 = null;
  }
}
