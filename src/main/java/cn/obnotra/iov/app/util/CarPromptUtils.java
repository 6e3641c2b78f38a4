/*
 * Shows car prompts to the user: toasts built from the application context held by AppHelper, and
 * dialogs built through DialogUtils. In the dialogs, the click listener can start a screen through
 * ActivityNav and then dismisses the dialog. The bind-device prompt inserts the device-name string
 * into both placeholders of its format resource.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

public class CarPromptUtils {

    /**
     * Uses the app-wide context from AppHelper, so it can be called without an Activity at hand.
     */
    public static void showUnBind() {
        Context context = AppHelper.getInstance().getContext();
        String prompt = context.getString(R.string.car_bind_please);
        ToastUtils.show(context, prompt);
    }

    public static void showNoCarDevice() {
        final Context context = AppHelper.getInstance().getContext();
        String deviceName = context.getString(R.string.odb_device_name);
        String prompt = context.getString(R.string.car_bind_complete_experience, deviceName, deviceName);
        ToastUtils.show(context, prompt);
    }

    /**
     * mActivity must be an Activity that extends BaseActivity, because the listener casts it to
     * both types. Strings for the title and buttons come from mActivity, while the prompt text
     * comes from the AppHelper context.
     */
    public static void showNoCarDeviceDialog(final Context mActivity, final String carId) {
        final Context context = AppHelper.getInstance().getContext();
        String deviceName = context.getString(R.string.odb_device_name);
        String prompt = context.getString(R.string.car_bind_complete_experience, deviceName, deviceName);
        DialogUtils.showAlertDialogChoose(
                mActivity,
                mActivity.getString(R.string.tip),
                prompt,
                mActivity.getString(R.string.common_text_cancel),
                mActivity.getString(R.string.car_bind_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only DialogInterface.BUTTON_NEGATIVE starts navigation. Any other value
                        // just falls through to dismiss.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                // A new CarEntity carries only carId. It is passed with the
                                // literals 5 and 4900 and the caller's page info to
                                // startBindCarDeviceGuideForResult.
                                CarEntity bindCar = new CarEntity();
                                bindCar.setCarId(carId);
                                ActivityNav.car().startBindCarDeviceGuideForResult((Activity) mActivity,
                                        5,
                                        4900, bindCar,
                                        ((BaseActivity) mActivity).getPageInfo());
                                break;
                        }
                        // Runs for every button, after any navigation call has been made, so the
                        // dialog never stays open after a click.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The caller supplies the message text. The negative button opens the add-car screen, which
     * also requires mActivity to be a BaseActivity.
     */
    public static void showNoCarDialog(final Context mActivity, String content) {
        DialogUtils.showAlertDialogChoose(
                mActivity,
                mActivity.getString(R.string.tip),
                content,
                mActivity.getString(R.string.common_text_cancel),
                mActivity.getString(R.string.common_text_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                ActivityNav.car().startAddCar(mActivity, ((BaseActivity) mActivity).getPageInfo());
                                break;
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * A one-button notice. Its strings come from the given context's resources, and its button
     * only dismisses the dialog.
     */
    public static void showNoCarDialog(final Context context) {
        final Resources resources = context.getResources();
        DialogUtils.showAlertDialog(
                context,
                resources.getString(R.string.tip),
                resources.getString(R.string.dialog_content_no_car),
                resources.getString(R.string.know),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
    }
}
