/*
 * Connects a CarConditionCrashActivity to its views. The constructor looks up each required view
 * in a source view and stores it in the activity's fields. It also attaches debounced click
 * listeners that call goSave, goShare, goNoCrash and goCrash on the activity. The four clickable
 * views are kept in private fields so that unbind can later detach their listeners. unbind clears
 * the activity's view fields and those listeners, and a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionCrashActivity_ViewBinding implements Unbinder {
  private CarConditionCrashActivity target;

  private View view2131297055;

  private View view2131297657;

  private View view2131296524;

  private View view2131296525;

  @UiThread
  public CarConditionCrashActivity_ViewBinding(CarConditionCrashActivity target) {
    // Uses the window's decor view as the source, so lookups cover the whole layout. The content
    // view must therefore already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarConditionCrashActivity_ViewBinding(final CarConditionCrashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.crash_pager, "field 'mViewPager'", ViewPager.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.crash_bottom, "field 'mBottom'", RelativeLayout.class);
    target.mCrashDec = Utils.findRequiredViewAsType(source, R.id.crash_text_content, "field 'mCrashDec'", TextView.class);
    // The view is looked up once and then cast for the field. The same instance is kept and gets
    // the goSave listener, so the field and the click target never differ.
    view = Utils.findRequiredView(source, R.id.crash_text_button, "field 'mCrashButton' and method 'goSave'");
    target.mCrashButton = Utils.castView(view, R.id.crash_text_button, "field 'mCrashButton'", Button.class);
    view2131297055 = view;
    // DebouncingOnClickListener ignores a rapid repeat click, so goSave is not triggered twice by
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSave();
      }
    });
    target.mLinPager = Utils.findRequiredViewAsType(source, R.id.lin_viewPage, "field 'mLinPager'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "field 'mHeaderRightBtn' and method 'goShare'");
    target.mHeaderRightBtn = Utils.castView(view, R.id.header_right_icon, "field 'mHeaderRightBtn'", ImageButton.class);
    view2131297657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShare();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootView'", RelativeLayout.class);
    target.mLinHeadTipLayout = Utils.findRequiredViewAsType(source, R.id.lin_crash_head_tip, "field 'mLinHeadTipLayout'", LinearLayout.class);
    // No activity field receives this view. It is kept only so that unbind can remove its
    // goNoCrash listener.
    view = Utils.findRequiredView(source, R.id.button_crash_none, "method 'goNoCrash'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNoCrash();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_crash_year, "method 'goCrash'");
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCrash();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarConditionCrashActivity target = this.target;
    // this.target is nulled right after this check, so any later unbind call fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBottom = null;
    target.mCrashDec = null;
    target.mCrashButton = null;
    target.mLinPager = null;
    target.mHeaderRightBtn = null;
    target.mRootView = null;
    target.mLinHeadTipLayout = null;

    // The anonymous listeners capture the activity. Removing them stops these views from keeping
    // the activity reachable after unbind.
    view2131297055.setOnClickListener(null);
    view2131297055 = null;
    view2131297657.setOnClickListener(null);
    view2131297657 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
  }
}
