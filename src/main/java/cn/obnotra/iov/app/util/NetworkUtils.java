/*
 * Reports what kind of network the device is on and shows the warning before map data is fetched
 * off WiFi. A single shared instance asks the connectivity service afresh on each call, so nothing
 * about the network is cached.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.cstonline.peldeno3.R;

/**
 * The kind of network the device is on: 0 none, 1 WiFi, 2 mobile (any other connected type).
 */
public final class NetworkUtils {

    public interface DealDialogCallback {
        void dealBtnClick();
    }

    private static NetworkUtils sInstance;
    private final Context mContext;

    private NetworkUtils(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that two first calls at once still build only one instance; AppHelper must
     * already hold its context by then.
     */
    public static synchronized NetworkUtils getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkUtils(AppHelper.getInstance().getContext());
        }
        return sInstance;
    }

    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both end as 0, the same as a
        // network that is not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * Warns that downloading map data off WiFi uses mobile data; "continue" runs the callback.
     */
    public static void showBaiduDataFlowDialog(Context context, final DealDialogCallback callback) {
        DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip),
                context.getString(R.string.common_text_map_data_flow),
                context.getString(R.string.common_text_cancel), context.getString(R.string.common_text_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the negative button reaches the callback; with a null callback the
                        // tap does nothing here.
                        if (which == DialogInterface.BUTTON_NEGATIVE && callback != null) {
                            callback.dealBtnClick();
                        }
                    }
                });
    }
}
