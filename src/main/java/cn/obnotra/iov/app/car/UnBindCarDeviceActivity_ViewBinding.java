/*
 * Connects UnBindCarDeviceActivity to its layout with ButterKnife. The constructor finds the
 * required views under a root view and stores the clickable one, so unbind can later detach its
 * listener and clear the activity's field.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Binds the card input, and binds the submit button's debounced click to submitClick.
 */
public class UnBindCarDeviceActivity_ViewBinding implements Unbinder {
	private UnBindCarDeviceActivity target;

	private View view2131299441;

	@UiThread
	public UnBindCarDeviceActivity_ViewBinding(UnBindCarDeviceActivity target) {
		// Searches from the window's decor view, so the activity's content view must already be
		// set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UnBindCarDeviceActivity_ViewBinding(final UnBindCarDeviceActivity target, View source) {
		this.target = target;

		View view;
		target.mUnbindCarDeviceCardInput = Utils.findRequiredViewAsType(source, R.id.unbind_car_device_card_input, "field 'mUnbindCarDeviceCardInput'", TextView.class);
		// The button has no activity field, so this private field is its only stored reference.
		view = Utils.findRequiredView(source, R.id.unbind_car_device_btn, "method 'submitClick'");
		view2131299441 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.submitClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		UnBindCarDeviceActivity target = this.target;
		// A second unbind throws because the first call nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mUnbindCarDeviceCardInput = null;

		// Removing the listener drops its hold on the activity.
		view2131299441.setOnClickListener(null);
		view2131299441 = null;
	}
}
