/*
 * Connects an OtherCarHomeActivity to the views of its layout using ButterKnife's lookup helpers.
 * The constructor finds each required view under a root view, stores it in the matching activity
 * field, and wires five views to activity methods through debounced click listeners. Those five
 * clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners later. Binding must run on the UI thread once the activity's content is in place,
 * since each lookup throws if its id is absent. unbind then nulls all 22 activity fields it set
 * and may run only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

public class OtherCarHomeActivity_ViewBinding implements Unbinder {
	/**
	 * Held until unbind; a null value here marks the binding as already cleared.
	 */
	private OtherCarHomeActivity target;

	/**
	 * The open-map view, kept only so unbind can remove its click listener. The next four fields
	 * play the same role for the other clickable views.
	 */
	private View view2131298483;

	private View view2131296774;

	private View view2131296745;

	private View view2131296744;

	private View view2131299564;

	@UiThread
	public OtherCarHomeActivity_ViewBinding(OtherCarHomeActivity target) {
		// Uses the window's decor view as the search root, so every id below must be somewhere in
		// the activity's window hierarchy by the time this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OtherCarHomeActivity_ViewBinding(final OtherCarHomeActivity target, View source) {
		this.target = target;

		View view;
		// Each findRequiredViewAsType call throws if the id is missing or the found view is not of
		// the given class. The quoted text only names the field in that error message.
		target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", LinearLayout.class);
		// Looked up without a type check, so the field takes any View. The same view also gets the
		// doOpenMap click handler.
		view = Utils.findRequiredView(source, R.id.other_home_open_map, "field 'mOtherHomeOpenMapV' and method 'doOpenMap'");
		target.mOtherHomeOpenMapV = view;
		view2131298483 = view;
		// ButterKnife's DebouncingOnClickListener suppresses repeated clicks in quick succession,
		// so a fast double tap reaches doOpenMap once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// This uses the final constructor parameter, not this.target, so the listener
				// still reaches the activity after unbind nulls the field. Removing the listener
				// in unbind is what ends that.
				target.doOpenMap();
			}
		});
		target.mCarHomeCarAddressLayout = Utils.findRequiredViewAsType(source, R.id.car_home_car_addresss_layout, "field 'mCarHomeCarAddressLayout'", LinearLayout.class);
		target.mCarHomeCarAddressText = Utils.findRequiredViewAsType(source, R.id.car_home_car_addresss_text, "field 'mCarHomeCarAddressText'", TextView.class);
		target.mNavigateModeLayout = Utils.findRequiredViewAsType(source, R.id.navigate_mode_layout, "field 'mNavigateModeLayout'", RelativeLayout.class);
		target.mCarHomeCarPlateTv = Utils.findRequiredViewAsType(source, R.id.car_other_home_car_plate_tv, "field 'mCarHomeCarPlateTv'", TextView.class);
		target.mMapFunLayout = Utils.findRequiredViewAsType(source, R.id.map_fun_layout, "field 'mMapFunLayout'", LinearLayout.class);
		target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
		// A two-step lookup: findRequiredView gets the raw view for the listener, then castView
		// checks that it is a CheckBox before it is stored, and throws on a mismatch.
		view = Utils.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'carCenter'");
		target.mCarPositionBtn = Utils.castView(view, R.id.car_position_btn, "field 'mCarPositionBtn'", CheckBox.class);
		view2131296774 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.carCenter();
			}
		});
		view = Utils.findRequiredView(source, R.id.car_other_home_pic_v, "field 'mCarOtherHomePicV' and method 'showDetail'");
		target.mCarOtherHomePicV = Utils.castView(view, R.id.car_other_home_pic_v, "field 'mCarOtherHomePicV'", CircularImage.class);
		view2131296745 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.showDetail();
			}
		});
		view = Utils.findRequiredView(source, R.id.car_other_home_header_img, "field 'mCarOtherHomeHeaderImg' and method 'onCarAvatarClick'");
		target.mCarOtherHomeHeaderImg = Utils.castView(view, R.id.car_other_home_header_img, "field 'mCarOtherHomeHeaderImg'", CircularImage.class);
		view2131296744 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCarAvatarClick();
			}
		});
		target.mOtherCarHomeMainLayout = Utils.findRequiredViewAsType(source, R.id.other_car_home_main_layout, "field 'mOtherCarHomeMainLayout'", FrameLayout.class);
		target.mTopContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'mTopContent'", RelativeLayout.class);
		target.mCarHomePlateText = Utils.findRequiredViewAsType(source, R.id.car_home_plate_text, "field 'mCarHomePlateText'", TextView.class);
		target.mCarHomeUserNickname = Utils.findRequiredViewAsType(source, R.id.car_home_user_nickname, "field 'mCarHomeUserNickname'", TextView.class);
		target.mCarHomeModel = Utils.findRequiredViewAsType(source, R.id.car_home_model, "field 'mCarHomeModel'", TextView.class);
		target.mCarHomeHfuel = Utils.findRequiredViewAsType(source, R.id.car_home_hfuel, "field 'mCarHomeHfuel'", TextView.class);
		target.mCarHomeDefaultImg = Utils.findRequiredViewAsType(source, R.id.car_home_default_img, "field 'mCarHomeDefaultImg'", ImageView.class);
		target.mCarHomeMapMainLayout = Utils.findRequiredViewAsType(source, R.id.car_home_map_main_layout, "field 'mCarHomeMapMainLayout'", RelativeLayout.class);
		target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
		target.mCommonCarDeviceTypeEnterprise1 = Utils.findRequiredViewAsType(source, R.id.common_car_device_type_enterprise1, "field 'mCommonCarDeviceTypeEnterprise1'", ImageView.class);
		target.mCommonCarDeviceTypeEnterprise = Utils.findRequiredViewAsType(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'", ImageView.class);
		// This view gets no activity field, only the toUserCenter handler, so the private field
		// below is its only stored reference.
		view = Utils.findRequiredView(source, R.id.user_position_btn, "method 'toUserCenter'");
		view2131299564 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toUserCenter();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		OtherCarHomeActivity target = this.target;
		// A second unbind call fails here instead of passing silently, because the first call
		// nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Dropping the activity's view references lets the view tree be released even while the
		// activity object is still held.
		target.mSlidingLayout = null;
		target.mOtherHomeOpenMapV = null;
		target.mCarHomeCarAddressLayout = null;
		target.mCarHomeCarAddressText = null;
		target.mNavigateModeLayout = null;
		target.mCarHomeCarPlateTv = null;
		target.mMapFunLayout = null;
		target.mMapTrafficSwitchButton = null;
		target.mCarPositionBtn = null;
		target.mCarOtherHomePicV = null;
		target.mCarOtherHomeHeaderImg = null;
		target.mOtherCarHomeMainLayout = null;
		target.mTopContent = null;
		target.mCarHomePlateText = null;
		target.mCarHomeUserNickname = null;
		target.mCarHomeModel = null;
		target.mCarHomeHfuel = null;
		target.mCarHomeDefaultImg = null;
		target.mCarHomeMapMainLayout = null;
		target.mScrollView = null;
		target.mCommonCarDeviceTypeEnterprise1 = null;
		target.mCommonCarDeviceTypeEnterprise = null;

		// Removing each listener releases the anonymous class that holds the activity. Each field
		// is then nulled so this object keeps no view either.
		view2131298483.setOnClickListener(null);
		view2131298483 = null;
		view2131296774.setOnClickListener(null);
		view2131296774 = null;
		view2131296745.setOnClickListener(null);
		view2131296745 = null;
		view2131296744.setOnClickListener(null);
		view2131296744 = null;
		view2131299564.setOnClickListener(null);
		view2131299564 = null;
	}
}
