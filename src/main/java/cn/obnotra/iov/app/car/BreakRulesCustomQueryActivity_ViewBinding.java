/*
 * Connects BreakRulesCustomQueryActivity to its layout: it fills each bound view field from a root
 * view and routes clicks on six views to the activity's handler methods. The one-argument
 * constructor searches the activity's whole window; the two-argument one does the lookups and
 * installs the listeners. unbind reverses this, clearing the activity's view fields and detaching
 * every listener. It must be called at most once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

public class BreakRulesCustomQueryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private BreakRulesCustomQueryActivity target;

  /**
   * This and the five fields below keep the views that received click listeners, so unbind can
   * detach them later.
   */
  private View view2131298698;

  private View view2131297833;

  private View view2131298833;

  private View view2131298404;

  private View view2131297660;

  private View view2131296883;

  @UiThread
  public BreakRulesCustomQueryActivity_ViewBinding(BreakRulesCustomQueryActivity target) {
    // Uses the window's decor view as the search root, so views outside the content layout, such
    // as the header title, can also be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BreakRulesCustomQueryActivity_ViewBinding(final BreakRulesCustomQueryActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the view is missing or has the wrong type. The quoted
    // description names the field in that error.
    target.mKeyBoardResizeLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mKeyBoardResizeLayout'", KeyBoardResizeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mCarAttributionLabel = Utils.findRequiredViewAsType(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'", TextView.class);
    target.mChooseCityView = Utils.findRequiredViewAsType(source, R.id.choose_city, "field 'mChooseCityView'", TextView.class);
    target.mPlateTextView = Utils.findRequiredViewAsType(source, R.id.etxt_plate, "field 'mPlateTextView'", EditText.class);
    target.mClassNoTextView = Utils.findRequiredViewAsType(source, R.id.etxt_classno, "field 'mClassNoTextView'", EditText.class);
    // One lookup serves both the field and its click handler; the description lists both so an
    // error names each of them.
    view = Utils.findRequiredView(source, R.id.query_start, "field 'mQueryButton' and method 'onQueryStart'");
    target.mQueryButton = Utils.castView(view, R.id.query_start, "field 'mQueryButton'", Button.class);
    view2131298698 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not start
    // two queries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQueryStart();
      }
    });
    target.mClassNoLayoutView = Utils.findRequiredView(source, R.id.layout_classno, "field 'mClassNoLayoutView'");
    target.mEngineNoTextView = Utils.findRequiredViewAsType(source, R.id.etxt_engineno, "field 'mEngineNoTextView'", EditText.class);
    target.mEngineNoLayoutView = Utils.findRequiredView(source, R.id.layout_engineno, "field 'mEngineNoLayoutView'");
    target.mRegistNoTextView = Utils.findRequiredViewAsType(source, R.id.etxt_registno, "field 'mRegistNoTextView'", EditText.class);
    target.mRegistNoLayoutView = Utils.findRequiredView(source, R.id.layout_registno, "field 'mRegistNoLayoutView'");
    target.mVerifyLayoutView = Utils.findRequiredView(source, R.id.layout_verify, "field 'mVerifyLayoutView'");
    target.mVerifyTextView = Utils.findRequiredViewAsType(source, R.id.etxt_verify, "field 'mVerifyTextView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_verify, "field 'mVerifyImageView' and method 'loadVerifyImage'");
    target.mVerifyImageView = Utils.castView(view, R.id.img_verify, "field 'mVerifyImageView'", ImageView.class);
    view2131297833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadVerifyImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_tips, "field 'relative_tips' and method 'goToTips'");
    target.relative_tips = view;
    view2131298833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTips();
      }
    });
    // image_tips is bound as a field only and gets no click listener.
    target.image_tips = Utils.findRequiredViewAsType(source, R.id.image_tips, "field 'image_tips'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv' and method 'newEnergyCarPlatePrompt'");
    target.mNewEnergyCarPlatePromptIv = Utils.castView(view, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv'", ImageView.class);
    view2131298404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newEnergyCarPlatePrompt();
      }
    });
    // Only a click handler is bound here, with no field, and it calls saveCarInfo.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'saveCarInfo'");
    view2131297660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveCarInfo();
      }
    });
    // Opens the city picker; the click handler lives on the surrounding layout view, not on the
    // city text field.
    view = Utils.findRequiredView(source, R.id.choose_city_layout, "method 'onChooseCity'");
    view2131296883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseCity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakRulesCustomQueryActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field so the activity keeps no references to views after unbinding.
    target.mKeyBoardResizeLayout = null;
    target.mScrollView = null;
    target.mCarAttributionLabel = null;
    target.mChooseCityView = null;
    target.mPlateTextView = null;
    target.mClassNoTextView = null;
    target.mQueryButton = null;
    target.mClassNoLayoutView = null;
    target.mEngineNoTextView = null;
    target.mEngineNoLayoutView = null;
    target.mRegistNoTextView = null;
    target.mRegistNoLayoutView = null;
    target.mVerifyLayoutView = null;
    target.mVerifyTextView = null;
    target.mVerifyImageView = null;
    target.relative_tips = null;
    target.image_tips = null;
    target.mNewEnergyCarPlatePromptIv = null;

    // Removes each stored listener so these views stop calling into the activity, then drops the
    // view reference.
    view2131298698.setOnClickListener(null);
    view2131298698 = null;
    view2131297833.setOnClickListener(null);
    view2131297833 = null;
    view2131298833.setOnClickListener(null);
    view2131298833 = null;
    view2131298404.setOnClickListener(null);
    view2131298404 = null;
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
    view2131296883.setOnClickListener(null);
    view2131296883 = null;
  }
}
