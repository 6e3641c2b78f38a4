/*
 * Binds an AddrDetailActivity to its layout with ButterKnife. The constructor finds seven required
 * views, assigns six of them to activity fields and wires four to click methods through debouncing
 * listeners, keeping those four in its own fields. unbind may run only once; it clears the
 * activity's view fields and removes the four listeners.
 */
package cn.obnotra.iov.app.navi.addrdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.cstonline.peldeno3.R;

public class AddrDetailActivity_ViewBinding implements Unbinder {
  private AddrDetailActivity target;

  private View view2131298951;

  private View view2131298822;

  private View view2131298930;

  private View view2131298389;

  @UiThread
  public AddrDetailActivity_ViewBinding(AddrDetailActivity target) {
    // Searches from the decor view, so this form works only after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddrDetailActivity_ViewBinding(final AddrDetailActivity target, View source) {
    this.target = target;

    View view;
    // search_input is both a field and a click target, so one lookup serves the cast field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.search_input, "field 'mSearchEdt' and method 'toInputDest'");
    target.mSearchEdt = Utils.castView(view, R.id.search_input, "field 'mSearchEdt'", EditText.class);
    view2131298951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInputDest();
      }
    });
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
    // mVoiceBtn is typed as a plain View, so the found view is assigned without a cast.
    target.mVoiceBtn = view;
    view2131298822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVoiceFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mSearchBack' and method 'backUp'");
    target.mSearchBack = Utils.castView(view, R.id.search_back, "field 'mSearchBack'", TextView.class);
    view2131298930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backUp();
      }
    });
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'searchProgress'", ProgressBar.class);
    target.mPoiSearchView = Utils.findRequiredViewAsType(source, R.id.poi_info, "field 'mPoiSearchView'", PoiSearchView.class);
    // navi_layout has no activity field; this binding's reference is the only one kept, for use in
    // unbind.
    view = Utils.findRequiredView(source, R.id.navi_layout, "method 'onNavi'");
    view2131298389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddrDetailActivity target = this.target;
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEdt = null;
    target.mSearchBtn = null;
    target.mVoiceBtn = null;
    target.mSearchBack = null;
    target.searchProgress = null;
    target.mPoiSearchView = null;

    // Listeners are removed because each one captures the activity as target.
    view2131298951.setOnClickListener(null);
    view2131298951 = null;
    view2131298822.setOnClickListener(null);
    view2131298822 = null;
    view2131298930.setOnClickListener(null);
    view2131298930 = null;
    view2131298389.setOnClickListener(null);
    view2131298389 = null;
  }
}
