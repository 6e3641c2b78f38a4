package cn.obnotra.iov.app.sys;

import android.app.Activity;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;

/** Checks of user input that tell the user what is wrong in a dialog. */
public final class DataVerify {

    /** The device id of a bind request. */
    public static boolean checkPeldenoCard(Activity activity, String deviceId) {
        if (deviceId != null && MyRegExUtils.checkDeviceId(deviceId)) {
            return true;
        }
        DialogUtils.showOkAlertDialog(activity, activity.getString(R.string.sys_device_id_invalid));
        return false;
    }

    /** The device serial (password) of a bind request. */
    public static boolean checkPeldenoPwd(Activity activity, String deviceSn) {
        if (deviceSn != null && MyRegExUtils.checkDeviceSn(deviceSn)) {
            return true;
        }
        DialogUtils.showOkAlertDialog(activity, activity.getString(R.string.sys_device_sn_invalid));
        return false;
    }
}
