/*
 * Wraps the WeChat SDK for in-app payment. createWXAPI builds an API object registered under the
 * configured app id. checkSupportAppPay compares the installed WeChat's supported API level with
 * PAY_SUPPORTED_SDK_INT and shows a toast when it is too low. requestAppPay runs that check,
 * copies the server-supplied fields into a PayReq and sends it. No API object is cached, so each
 * helper call creates and registers a new one.
 */
package cn.obnotra.iov.app.util.weixin;

import android.content.Context;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webview.data.WeiXinAppPayData;
import cn.cstonline.peldeno3.R;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WeiXinSDKUtils {
    public static IWXAPI createWXAPI(Context context) {
        String appId = AppConfigs.getInstance().getWeiXinAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        return api;
    }

    public static void requestAppPay(Context context, WeiXinAppPayData payWidgetData) {
        // Returns with no feedback when pay data is missing; only a failed version check shows a
        // toast.
        if (!checkSupportAppPay(context) || payWidgetData == null || payWidgetData.pay_data == null) {
            return;
        }
        WeiXinAppPayData.PayData payData = payWidgetData.pay_data;
        IWXAPI api = createWXAPI(context);
        if (api == null) {
            return;
        }
        // Fields are copied unchanged from the payload; nothing is computed or signed here.
        PayReq req = new PayReq();
        req.appId = payData.appid;
        req.partnerId = payData.partnerid;
        req.prepayId = payData.prepayid;
        req.nonceStr = payData.noncestr;
        req.timeStamp = payData.timestamp;
        req.packageValue = payData.packageValue;
        req.sign = payData.sign;
        req.extData = payData.extdata;
        api.sendReq(req);
    }

    public static boolean checkSupportAppPay(Context context) {
        if (!isSupportAPI(context, PAY_SUPPORTED_SDK_INT)) {
            ToastUtils.showFailure(context,
                    context.getString(R.string.we_chat_version_low));
            return false;
        }
        return true;
    }

    private static boolean isSupportAPI(Context context, int wxSdkInt) {
        IWXAPI api = createWXAPI(context);
        return api != null && api.getWXAppSupportAPI() >= wxSdkInt;
    }

    // Minimum WeChat SDK API level that supports in-app payment
    private final static int PAY_SUPPORTED_SDK_INT = 0x22000001;
}
