/*
 * Connects PublicInformActivity to its layout by finding the list and the confirm button by id and
 * storing them in the activity's fields. It also routes debounced clicks on the button to
 * setBtn_confirm. unbind undoes all of this and may be called only once.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicInformActivity_ViewBinding implements Unbinder {
  private PublicInformActivity target;

  private View btnConfirmView;

  @UiThread
  public PublicInformActivity_ViewBinding(PublicInformActivity target) {
    // Looks the views up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicInformActivity_ViewBinding(final PublicInformActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.inform_list, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtn_confirm' and method 'setBtn_confirm'");
    target.mBtn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtn_confirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtn_confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicInformActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mBtn_confirm = null;

    // Removes the click listener so the button no longer reaches the activity after unbinding.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
