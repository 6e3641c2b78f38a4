/*
 * Binds the fragment's views and click handlers by id and clears them again. The constructor looks
 * up each view, assigns it to the fragment's field and attaches debouncing listeners that call the
 * fragment's handler methods. unbind reverses this, and can run only once. The five view fields
 * exist only so that unbind can detach those listeners.
 */
package cn.obnotra.iov.app.home.parking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

public class ParkingMapFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it becomes null after unbind, which marks the bindings as cleared.
     */
    private ParkingMapFragment target;

    /**
     * Views that carry click listeners, kept so that unbind can detach them.
     */
    private View view2131298514;
    private View view2131298507;
    private View view2131296740;
    private View view2131298528;
    private View view2131296469;

    @UiThread
    public ParkingMapFragment_ViewBinding(final ParkingMapFragment target, View source) {
        this.target = target;

        View view;
        target.mSelectParkingName = Utils.findRequiredViewAsType(source, R.id.parking_name, "field 'mSelectParkingName'", TextView.class);
        target.mSelectParkingLeftNum = Utils.findRequiredViewAsType(source, R.id.num_left, "field 'mSelectParkingLeftNum'", TextView.class);
        target.mSelectParkingTotalNum = Utils.findRequiredViewAsType(source, R.id.num_total, "field 'mSelectParkingTotalNum'", TextView.class);
        target.mSelectParkingAddress = Utils.findRequiredViewAsType(source, R.id.parking_address, "field 'mSelectParkingAddress'", TextView.class);
        target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
        // The voice checkbox is both a field and a click target, so it is found once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.parking_voice_cb, "field 'mVoiceRemindBox' and method 'setVoiceCheckBox'");
        target.mVoiceRemindBox = Utils.castView(view, R.id.parking_voice_cb, "field 'mVoiceRemindBox'", CheckBox.class);
        view2131298514 = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap calls the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setVoiceCheckBox();
            }
        });
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.parking_nav, "method 'setNavBtn'");
        view2131298507 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setNavBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_navigation_btn, "method 'setCarNavBtn'");
        view2131296740 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCarNavBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.person_navigation_btn, "method 'setPersonNavBtn'");
        view2131298528 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPersonNavBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_info_layout, "method 'setBottomLayout'");
        view2131296469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBottomLayout();
            }
        });
    }

    /**
     * A second call throws because target is already null; otherwise the fragment's view fields
     * are nulled and the listeners are removed.
     */
    @Override
    @CallSuper
    public void unbind() {
        ParkingMapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectParkingName = null;
        target.mSelectParkingLeftNum = null;
        target.mSelectParkingTotalNum = null;
        target.mSelectParkingAddress = null;
        target.mMapTrafficSwitchButton = null;
        target.mVoiceRemindBox = null;
        target.mDataLayout = null;
        target.mMainLayout = null;

        // The saved references are needed here because only the checkbox also has a fragment
        // field, and that field has already been nulled.
        view2131298514.setOnClickListener(null);
        view2131298514 = null;
        view2131298507.setOnClickListener(null);
        view2131298507 = null;
        view2131296740.setOnClickListener(null);
        view2131296740 = null;
        view2131298528.setOnClickListener(null);
        view2131298528 = null;
        view2131296469.setOnClickListener(null);
        view2131296469 = null;
    }
}
