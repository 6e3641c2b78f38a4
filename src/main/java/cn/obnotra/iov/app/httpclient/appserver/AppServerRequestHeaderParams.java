package cn.obnotra.iov.app.httpclient.appserver;

import android.content.Context;

import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * The values of the headers every app-server request carries, read at the time of each request:
 * app version, package, os (2 = Android), last location with its province and city codes, and
 * the id and hash of the dynamic config in use.
 */
public class AppServerRequestHeaderParams {

    private final Context mContext;

    public AppServerRequestHeaderParams(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public String getAppVersion() {
        return AppHelper.getInstance().getVersionName();
    }

    public String getAppPackageName() {
        return mContext.getPackageName();
    }

    public String getAppOs() {
        return "2";
    }

    public String getLat() {
        return location().getLat();
    }

    public String getLng() {
        return location().getLng();
    }

    public String getProvCode() {
        return nonNull(location().provCode);
    }

    public String getCityCode() {
        return nonNull(location().cityCode);
    }

    public String getConfigId() {
        return nonNull(AppHelper.getInstance().getDynamicConfigId());
    }

    public String getConfigHash() {
        return nonNull(AppHelper.getInstance().getDynamicConfigHash());
    }

    private AddressResult location() {
        AddressResult result = AppHelper.getInstance().getLocationInfo();
        return result == null ? new AddressResult() : result;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
