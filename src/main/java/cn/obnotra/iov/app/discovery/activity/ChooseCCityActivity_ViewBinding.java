/*
 * Wires ChooseCCityActivity to its layout. The constructor finds six views and stores them in the
 * activity's fields. It routes item clicks on the city list to onItemClick and clicks on the clear
 * button to clearKeywords. unbind reverses this once, nulling the fields and detaching both
 * listeners; a second call throws. The one-argument constructor reads views from the window's
 * decor view, so the content view must already be set.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

public class ChooseCCityActivity_ViewBinding implements Unbinder {
  private ChooseCCityActivity target;

  private View view2131296932;
  private View view2131297293;

  @UiThread
  public ChooseCCityActivity_ViewBinding(ChooseCCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCCityActivity_ViewBinding(final ChooseCCityActivity target, View source) {
    this.target = target;

    View view;
    // city_list is both a field and a click source, so it is found once as a plain View, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.city_list, "field 'mListView' and method 'onItemClick'");
    // castView throws if the view is not a ListView, naming the field in the message.
    target.mListView = Utils.castView(view, R.id.city_list, "field 'mListView'", ListView.class);
    view2131296932 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // All four arguments pass through unchanged; the activity uses the position to index
        // mCities.
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_city_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mAlphabeticBar = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'", QuickAlphabeticBar.class);
    target.mAlphabeticTv = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'", TextView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'clearKeywords'");
    // The clear button is likewise both a field and a click source, found once and reused for the
    // cast and the listener.
    target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
    view2131297293 = view;
    // Debouncing drops rapid repeat taps on the clear button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearKeywords();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCCityActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRecyclerView = null;
    target.mAlphabeticBar = null;
    target.mAlphabeticTv = null;
    target.mSearchEt = null;
    target.mClearBtn = null;

    ((AdapterView<?>) view2131296932).setOnItemClickListener(null);
    // Nulling the stored views after detaching their listeners leaves this object holding no
    // views.
    view2131296932 = null;
    view2131297293.setOnClickListener(null);
    view2131297293 = null;
  }
}
