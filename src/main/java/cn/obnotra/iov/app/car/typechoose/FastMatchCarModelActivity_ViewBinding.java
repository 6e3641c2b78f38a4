/*
 * Connects FastMatchCarModelActivity's view fields to views inside a given root. Every lookup is
 * required, so a missing id or a view of the wrong type fails at bind time. The search view is
 * both stored in mSearch and given a debounced click listener that calls onClick. unbind nulls
 * each bound field, removes that listener and clears target, so a second unbind throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.car.typechoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.cstonline.peldeno3.R;

public class FastMatchCarModelActivity_ViewBinding implements Unbinder {
  private FastMatchCarModelActivity target;

  private View fastMatchSearchView;

  @UiThread
  public FastMatchCarModelActivity_ViewBinding(FastMatchCarModelActivity target) {
    // The window's decor view is used as the root, so all bound ids must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastMatchCarModelActivity_ViewBinding(final FastMatchCarModelActivity target,
      View source) {
    this.target = target;

    View view;
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", CommonHeaderView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.fast_match_editText, "field 'mEditText'", EditText.class);
    // Looked up once as a plain View and cast separately, because the same view serves as the
    // mSearch field and as the click source kept for unbind.
    view = Utils.findRequiredView(source, R.id.fast_match_search, "field 'mSearch' and method 'onClick'");
    target.mSearch = Utils.castView(view, R.id.fast_match_search, "field 'mSearch'", ImageView.class);
    fastMatchSearchView = view;
    // The debounced listener stops rapid repeat taps from each starting a search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.car_match_result_listView, "field 'mListView'", ListView.class);
    target.mCarModel = Utils.findRequiredViewAsType(source, R.id.activity_fast_match_car_model, "field 'mCarModel'", LinearLayout.class);
    target.mHaveDataLayout = Utils.findRequiredViewAsType(source, R.id.car_match_result_layout, "field 'mHaveDataLayout'", LinearLayout.class);
    target.mDefaultShowPic = Utils.findRequiredViewAsType(source, R.id.default_show_pic, "field 'mDefaultShowPic'", ImageView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.result_no_data_layout, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FastMatchCarModelActivity target = this.target;
    // target becomes null after the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderLayout = null;
    target.mEditText = null;
    target.mSearch = null;
    target.mListView = null;
    target.mCarModel = null;
    target.mHaveDataLayout = null;
    target.mDefaultShowPic = null;
    target.mNoDataLayout = null;

    // The listener is removed so the search view no longer holds the activity after unbinding.
    fastMatchSearchView.setOnClickListener(null);
    fastMatchSearchView = null;
  }
}
