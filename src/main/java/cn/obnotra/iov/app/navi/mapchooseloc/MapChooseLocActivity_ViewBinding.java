/*
 * Binds MapChooseLocActivity to its views. The two-argument constructor looks up the POI search
 * view and the navigation layout by id and assigns them to the activity's fields. It also attaches
 * debounced click handlers that call navigation() and lookLocation(). unbind() undoes all of this
 * and can succeed only once per binding.
 */
package cn.obnotra.iov.app.navi.mapchooseloc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.cstonline.peldeno3.R;

public class MapChooseLocActivity_ViewBinding implements Unbinder {
    private MapChooseLocActivity target;

    /**
     * The clicked views are kept here so that unbind() can detach their listeners after the
     * activity's fields have been cleared.
     */
    private View naviLayoutView;
    private View teamSharePhoneLocationView;

    @UiThread
    public MapChooseLocActivity_ViewBinding(MapChooseLocActivity target) {
        // The decor view is the root of the whole window, so any id in the activity's content can
        // be found from it.
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public MapChooseLocActivity_ViewBinding(final MapChooseLocActivity target, View source) {
        this.target = target;

        View view;
        target.mPoiSearchView = Utils.findRequiredViewAsType(source,
                R.id.poi_info,
                "field 'mPoiSearchView'",
                PoiSearchView.class);
        // navi_layout is both a field and a click target, so it is fetched once and then cast to
        // LinearLayout.
        view = Utils.findRequiredView(source, R.id.navi_layout, "field 'mNaviLayout' and method 'navigation'");
        target.mNaviLayout = Utils.castView(view, R.id.navi_layout, "field 'mNaviLayout'", LinearLayout.class);
        naviLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigation();
            }
        });
        // This view only gets a click handler; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.team_share_phone_location, "method 'lookLocation'");
        teamSharePhoneLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lookLocation();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MapChooseLocActivity target = this.target;
        // A second call finds target null and throws, because the first call already cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPoiSearchView = null;
        target.mNaviLayout = null;

        naviLayoutView.setOnClickListener(null);
        naviLayoutView = null;
        teamSharePhoneLocationView.setOnClickListener(null);
        teamSharePhoneLocationView = null;
    }
}
