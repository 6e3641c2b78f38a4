package cn.obnotra.iov.app.applicationopen;

import android.app.Activity;
import android.content.pm.PackageManager;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarAppInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.cstonline.peldeno3.R;

/**
 * Car apps (H5 mini apps added to a car): whether one is on a car, and opening one.
 */
public final class CarAppUtils {

    private CarAppUtils() {
    }

    /** True when the stored apps of car cid include appId. */
    public static boolean isCarAppAdded(String cid, String appId) {
        if (MyTextUtils.isEmpty(cid) || MyTextUtils.isEmpty(appId)) {
            return false;
        }
        for (CarAppInfo app : DbHelperCarAppInfo.getCarAppList(AppHelper.getInstance().getUserId(), cid)) {
            if (appId.equals(app.app_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the app's page for car carId. An app taken offline, one without a page, or one that
     * needs a newer version of this app is not opened; the user is told why.
     */
    public static void openCarApp(Activity activity, CarAppInfo app, String carId) {
        if (app == null) {
            return;
        }
        if (app.app_status == CarAppInfo.VALUE_STATUS_APP_FAILURES) {
            DialogUtils.showOkAlertDialog(activity, activity.getString(R.string.car_app_offline));
        } else if (MyTextUtils.isNotEmpty(app.app_req_version)
                && compareVersion(currentVersion(activity), app.app_req_version) < 0) {
            DialogUtils.showOkAlertDialog(activity, activity.getString(R.string.car_app_need_update, app.app_req_version));
        } else if (MyTextUtils.isEmpty(app.app_url)) {
            DialogUtils.showOkAlertDialog(activity, activity.getString(R.string.car_app_no_url));
        } else {
            CommonWebViewActivity.CommonWebviewHeaderController header = new CommonWebViewActivity.CommonWebviewHeaderController();
            header.shouldDisplayTitle = true;
            ActivityNav.common().startCommonWebView(activity, app.app_url,
                    activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null, header);
        }
    }

    private static String currentVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Compares dotted versions number by number ("3.10" > "3.9"); a missing version is lowest. */
    static int compareVersion(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
