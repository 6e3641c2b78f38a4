/*
 * Connects AppDetailFragment's view fields and two click handlers to views found under a root
 * view, and undoes that connection on unbind. The constructor looks up each required view by
 * resource id and casts it to the field's type. It also hooks the add and open buttons to the
 * fragment's addApp and openApp. unbind may run only once; afterwards the fragment's view fields
 * are null and neither button calls back into it.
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

public class AppDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills. unbind clears it, which is how a second unbind is
   * detected.
   */
  private AppDetailFragment target;

  /**
   * Add button view, kept so unbind can detach its click listener.
   */
  private View view2131296393;

  /**
   * Open button view, kept for the same reason as the add button.
   */
  private View view2131296397;

  @UiThread
  public AppDetailFragment_ViewBinding(final AppDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mApplicationLogo = Utils.findRequiredViewAsType(source, R.id.application_logo, "field 'mApplicationLogo'", ImageView.class);
    target.mApplicationName = Utils.findRequiredViewAsType(source, R.id.application_name, "field 'mApplicationName'", TextView.class);
    target.mNotAddedTv = Utils.findRequiredViewAsType(source, R.id.not_added, "field 'mNotAddedTv'", TextView.class);
    target.mAddedTv = Utils.findRequiredViewAsType(source, R.id.added, "field 'mAddedTv'", TextView.class);
    // The add button is fetched once as a plain View so one instance serves both the typed field
    // and the listener. The description names both uses so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.application_add_btn, "field 'mAppAddBtn' and method 'addApp'");
    target.mAppAddBtn = Utils.castView(view, R.id.application_add_btn, "field 'mAppAddBtn'", TextView.class);
    view2131296393 = view;
    // ButterKnife's debouncing listener drops taps that arrive before clicks are re-enabled on the
    // main thread, so a quick double tap calls addApp once.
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
    target.mOrganization = Utils.findRequiredViewAsType(source, R.id.organization_name, "field 'mOrganization'", TextView.class);
    // Content layout is bound as a plain View with no cast.
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", ViewGroup.class);
    target.mLabelsLayout = Utils.findRequiredViewAsType(source, R.id.labels_layout, "field 'mLabelsLayout'", LinearLayout.class);
    target.mLabelsFlowLayout = Utils.findRequiredViewAsType(source, R.id.labels_flowlayout, "field 'mLabelsFlowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailFragment target = this.target;
    // Reading and clearing target before anything else makes a repeated unbind throw instead of
    // working on a fragment that was already released.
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
    target.mOrganization = null;
    target.mContentLayout = null;
    target.mMainLayout = null;
    target.mLabelsLayout = null;
    target.mLabelsFlowLayout = null;

    // Removing the listeners stops the retained buttons from keeping the anonymous listeners, and
    // through them the fragment, reachable.
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
  }
}
