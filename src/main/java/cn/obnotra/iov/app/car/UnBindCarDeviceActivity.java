/*
 * Lets the user unbind a car's device after entering a verification code from
 * GetVerifyCodeFragment. It reads the car id and device id from the starting intent and shows the
 * device id. On submit it sends the car id, the fragment's phone number and the code to the car
 * web service. On success it requests the car list again, returns RESULT_OK with the device id
 * blanked in the intent, and closes. On failure or error it only dismisses the blocking dialog and
 * shows a toast.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.GetVerifyCodeFragment;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class UnBindCarDeviceActivity extends BaseActivity {

	@BindView(R.id.unbind_car_device_card_input)
	TextView mUnbindCarDeviceCardInput;

	private GetVerifyCodeFragment mFragment;
	String mCarId;
	String mCarDeviceCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unbind_car_device_act);
		bindHeaderView();
		// Binding must follow setContentView so the annotated view exists. getParameter runs
		// before init because init reads mCarDeviceCard.
		ButterKnife.bind(this);

		getParameter();
		init();
	}

	void getParameter() {

		Intent intent = getIntent();
		mCarId = IntentExtra.getCarId(intent);
		mCarDeviceCard = IntentExtra.getDeviceId(intent);
	}

	void init() {

		setLeftTitle();

		// The fragment is declared in the layout, so it is looked up rather than added. It is
		// given the stored mobile number of the current user, whose record must exist because the
		// result is used unchecked.
		mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
		mFragment.setReqType(3);
		UserInfo userInfo = UserInfoData.getInstance(mActivity).getMyInfo(getUserIdOrEmpty());
		mFragment.setMobileNumber(userInfo.getMobileNum());

		// With no device id from the intent, the input keeps its layout text.
		if (MyTextUtils.isNotEmpty(mCarDeviceCard)) {
			String showCard = String.format(getString(R.string.mycar_info_unbind_device_card_default), mCarDeviceCard);
			mUnbindCarDeviceCardInput.setText(showCard);
		}

		// Created here, so submitClick depends on init having run before any click.
		mBlockDialog = new BlockDialog(mActivity);
	}

	/**
	 * 提交
	 */
	@OnClick(R.id.unbind_car_device_btn)
	void submitClick() {

		String mobile = mFragment.getPhone();
		String mCode = mFragment.getCode();

		// An empty code stops here with a toast and no request; the phone number itself is not
		// checked.
		if (MyTextUtils.isEmpty(mCode)) {
			ToastUtils.show(mActivity, getString(R.string.input_indentify));
		} else {
			mBlockDialog.show();
			CarWebService.getInstance().unBindDevice(true, mCarId, mobile, mCode,
					new MyAppServerTaskCallback<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO>() {

				@Override
				public boolean acceptResp() {
					// Returns false once the activity is destroyed, telling the callback the
					// response is no longer wanted.
					return !isDestroyedCompat();
				}

				@Override
				public void onSuccess(DeviceUnBindTask.QueryParams urlParams, DeviceUnBindTask.BodyJO reqBody,
						AppServerResJO response) {

					mBlockDialog.dismiss();

					// Asks for the car list again through a new callback; the activity finishes
					// without waiting for it.
					CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
					ToastUtils.showSuccess(mActivity, getString(R.string.unbind_device_success));

					Intent intent = getIntent();
					// Reusing the starting intent with an empty device id lets the caller see that
					// the car no longer has a device.
					IntentExtra.setDeviceId(intent, "");

					setResult(Activity.RESULT_OK, intent);
					finish();
				}

				@Override
				public void onFailure(DeviceUnBindTask.QueryParams urlParams, DeviceUnBindTask.BodyJO reqBody,
						AppServerResJO errRes) {

					mBlockDialog.dismiss();

					ToastUtils.showFailure(mActivity, errRes);
				}

				@Override
				public void onError(Throwable ex) {

					mBlockDialog.dismiss();

					ToastUtils.showError(mActivity);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a timed event that onPause ends under the same id, so both strings must change
		// together.
		PeldenoStatsCommonAgent.onStartTimeEvent("24140301");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "24140301", new String[] {"1"});
	}

	@Override
	public String[] getStatsPageInfo() {
		return new String[] {"1930003"};
	}
}
