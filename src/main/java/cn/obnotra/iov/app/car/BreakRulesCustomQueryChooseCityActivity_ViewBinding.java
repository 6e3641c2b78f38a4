/*
 * Connects BreakRulesCustomQueryChooseCityActivity to its layout. The constructor looks up each
 * required view in the source view, stores it in the matching activity field, and wires the close
 * control to closeCityLayer. unbind undoes this by nulling every field and removing the click
 * listener, and it may run only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

public class BreakRulesCustomQueryChooseCityActivity_ViewBinding implements Unbinder {
    private BreakRulesCustomQueryChooseCityActivity target;

    private View closeCityLayerView;

    @UiThread
    public BreakRulesCustomQueryChooseCityActivity_ViewBinding(BreakRulesCustomQueryChooseCityActivity target) {
        // Without an explicit source view, the activity's window decor view is searched, since it
        // holds the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BreakRulesCustomQueryChooseCityActivity_ViewBinding(final BreakRulesCustomQueryChooseCityActivity target,
                                                               View source) {
        this.target = target;

        // Each lookup throws if the id is not found or the view has the wrong type; the quoted
        // text names the field in that error.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'",
                RelativeLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDataLayout'",
                LinearLayout.class);
        target.mProvinceLayerView = Utils.findRequiredView(source, R.id.province_layer, "field 'mProvinceLayerView'");
        target.mProvinceListView = Utils.findRequiredViewAsType(source, R.id.list_province, "field 'mProvinceListView'",
                ListView.class);
        target.mAlphabeticBar = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'",
                QuickAlphabeticBar.class);
        target.mAlphabeticTv = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'",
                TextView.class);
        target.mCityLayerView = Utils.findRequiredView(source, R.id.city_layer, "field 'mCityLayerView'");
        target.mProvinceNameView = Utils.findRequiredViewAsType(source, R.id.province_name, "field 'mProvinceNameView'",
                TextView.class);
        target.mCityListView = Utils.findRequiredViewAsType(source, R.id.list_city, "field 'mCityListView'",
                ListView.class);
        View view;
        // The view is kept in a field so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.close_city_layer, "method 'closeCityLayer'");
        closeCityLayerView = view;
        // The debouncing listener filters out rapid repeat taps before calling closeCityLayer on
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeCityLayer();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BreakRulesCustomQueryChooseCityActivity target = this.target;
        // Clearing this.target first makes a second unbind fail fast instead of nulling the fields
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mProvinceLayerView = null;
        target.mProvinceListView = null;
        target.mAlphabeticBar = null;
        target.mAlphabeticTv = null;
        target.mCityLayerView = null;
        target.mProvinceNameView = null;
        target.mCityListView = null;

        // Detaching the listener drops its reference to the activity, which the anonymous class
        // captured.
        closeCityLayerView.setOnClickListener(null);
        closeCityLayerView = null;
    }
}
