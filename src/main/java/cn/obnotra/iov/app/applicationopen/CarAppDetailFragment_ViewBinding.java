/*
 * Connects CarAppDetailFragment's @BindView fields and its two @OnClick methods to views under the
 * fragment's root view, and releases them on unbind. The constructor finds each required view by
 * id, casts it to the field's type, and gives the add and open buttons debouncing listeners that
 * call addApp and openApp. The two buttons are also kept in fields of this class so unbind can
 * detach their listeners. unbind may run once; after it the fragment's view fields are null.
 */
package cn.obnotra.iov.app.applicationopen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

public class CarAppDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is set to null by unbind, which is how a second call is detected.
   */
  private CarAppDetailFragment target;

  /**
   * Add button, kept here so its listener can be removed in unbind.
   */
  private View view2131296393;

  /**
   * Open button, kept here for the same reason.
   */
  private View view2131296397;

  @UiThread
  public CarAppDetailFragment_ViewBinding(final CarAppDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with its description string if the id is absent from the layout or the
    // view is not of the stated type.
    target.mApplicationLogo = Utils.findRequiredViewAsType(source, R.id.application_logo, "field 'mApplicationLogo'", ImageView.class);
    target.mApplicationName = Utils.findRequiredViewAsType(source, R.id.application_name, "field 'mApplicationName'", TextView.class);
    target.mNotAddedTv = Utils.findRequiredViewAsType(source, R.id.not_added, "field 'mNotAddedTv'", TextView.class);
    target.mAddedTv = Utils.findRequiredViewAsType(source, R.id.added, "field 'mAddedTv'", TextView.class);
    // Fetched once as a plain View so the same instance is cast into mAppAddBtn and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.application_add_btn, "field 'mAppAddBtn' and method 'addApp'");
    target.mAppAddBtn = Utils.castView(view, R.id.application_add_btn, "field 'mAppAddBtn'", TextView.class);
    view2131296393 = view;
    // Taps arriving before ButterKnife re-enables clicks on the main thread are dropped, which
    // keeps a double tap from sending two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.application_open_btn, "field 'mAppOpenBtn' and method 'openApp'");
    target.mAppOpenBtn = Utils.castView(view, R.id.application_open_btn, "field 'mAppOpenBtn'", TextView.class);
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openApp();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pics_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mFeatureIntro = Utils.findRequiredViewAsType(source, R.id.feature_intro, "field 'mFeatureIntro'", TextView.class);
    // Assigns the field under its existing spelling, which must match the fragment's declaration.
    target.mOraganization = Utils.findRequiredViewAsType(source, R.id.organization_name, "field 'mOraganization'", TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", ViewGroup.class);
    target.mLabelsLayout = Utils.findRequiredViewAsType(source, R.id.labels_layout, "field 'mLabelsLayout'", LinearLayout.class);
    target.mLabelsFlowLayout = Utils.findRequiredViewAsType(source, R.id.labels_flowlayout, "field 'mLabelsFlowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarAppDetailFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw rather than repeat the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApplicationLogo = null;
    target.mApplicationName = null;
    target.mNotAddedTv = null;
    target.mAddedTv = null;
    target.mAppAddBtn = null;
    target.mAppOpenBtn = null;
    target.mRecyclerView = null;
    target.mFeatureIntro = null;
    target.mOraganization = null;
    target.mContentLayout = null;
    target.mMainLayout = null;
    target.mLabelsLayout = null;
    target.mLabelsFlowLayout = null;

    // The listeners hold the fragment through their anonymous classes, so removing them releases
    // it from the retained buttons.
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
  }
}
