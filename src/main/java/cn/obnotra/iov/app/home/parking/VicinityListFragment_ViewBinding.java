/*
 * Binds VicinityListFragment's annotated fields to views in its inflated layout and wires its two
 * click handlers. The constructor looks up each required view by id, casts it to the field's type
 * and writes it into the fragment's fields. The list layout gets a click listener that calls
 * setBlankClick, and the switch gets one that calls setSwitch. unbind nulls those fields and
 * detaches both listeners, and it may run only once per binding.
 */
package cn.obnotra.iov.app.home.parking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VicinityListFragment_ViewBinding implements Unbinder {
  private VicinityListFragment target;

  /**
   * Kept so unbind can remove the click listener from the list layout.
   */
  private View view2131299588;

  /**
   * Kept so unbind can remove the click listener from the switch.
   */
  private View view2131299589;

  @UiThread
  public VicinityListFragment_ViewBinding(final VicinityListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and uses the quoted text in the
    // error message.
    view = Utils.findRequiredView(source, R.id.vicinity_list_layout, "field 'mVicinityListLayout' and method 'setBlankClick'");
    target.mVicinityListLayout = Utils.castView(view, R.id.vicinity_list_layout, "field 'mVicinityListLayout'", RelativeLayout.class);
    view2131299588 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to setBlankClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBlankClick();
      }
    });
    target.mVicinityHeader = Utils.findRequiredViewAsType(source, R.id.vicinity_header, "field 'mVicinityHeader'", RelativeLayout.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.vicinity_description_tv, "field 'mDescriptionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vicinity_list_show_switch, "field 'mSwitch' and method 'setSwitch'");
    target.mSwitch = Utils.castView(view, R.id.vicinity_list_show_switch, "field 'mSwitch'", CheckBox.class);
    view2131299589 = view;
    // Routes switch clicks to setSwitch after CheckBox has toggled its checked state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSwitch();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.vicinity_listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VicinityListFragment target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVicinityListLayout = null;
    target.mVicinityHeader = null;
    target.mDescriptionTv = null;
    target.mSwitch = null;
    target.mListView = null;

    // Detaching the listeners stops the views from keeping the fragment reachable after unbinding.
    view2131299588.setOnClickListener(null);
    view2131299588 = null;
    view2131299589.setOnClickListener(null);
    view2131299589 = null;
  }
}
