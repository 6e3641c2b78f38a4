/*
 * Routes a link string to where it should open. openUrl checks for a peldeno data link first, then
 * opens http and https links in CommonWebViewActivity, and hands anything else to the system with
 * ACTION_VIEW. openPeldenoData parses the ktrar_data JSON and picks a branch by its type. When
 * neither the type nor its data fits a branch, it opens the default page that WebViewUrl builds
 * from the whole link. A context that is not an Activity adds FLAG_ACTIVITY_NEW_TASK to every
 * intent started here, as Android requires outside an activity.
 */
package cn.obnotra.iov.app.webview.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.SelectItemsJumpPeldenoUrlDialog;
import cn.obnotra.iov.app.ui.popupwindow.callback.PopupWindowable;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the links the app meets in messages, banners and pages. A peldeno data link
 * (ktrar://...?ktrar_data={"type":..,"data":{..}}) opens the app screen its type names; a type this
 * version does not know opens the default page about it. Web links open in the app's web page,
 * any other link goes to the system.
 */
public final class PeldenoDataUtils {
    private static final String TAG = "PeldenoDataUtils";
    public static final String SCHEME = "ktrar";
    public static final String KEY_DATA = "ktrar_data";

    private PeldenoDataUtils() {
    }

    public static boolean isKtrarUrl(String url) {
        if (MyTextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return SCHEME.equals(uri.getScheme()) && uri.isHierarchical() && uri.getQueryParameter(KEY_DATA) != null;
    }

    /**
     * @param jumpMode "jump_mode_normal" from inside the app, "jump_mode_outter_open" for a link
     *                 handed over from outside (notification, lock screen, other app)
     */
    public static void openUrl(Context context, String url, String jumpMode) {
        Log.d(TAG, "openUrl " + jumpMode + " " + url);
        // A null context or an empty url does nothing.
        if (context == null || MyTextUtils.isEmpty(url)) {
            return;
        }
        if (isKtrarUrl(url)) {
            openPeldenoData(context, url, jumpMode);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            startWebPage(context, url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no app for " + url);
            }
        }
    }

    private static void openPeldenoData(Context context, String url, String jumpMode) {
        // A parse failure leaves type null. A link whose JSON has no data object gets an empty one
        // below. Both cases fall through to the default page.
        String type = null;
        JSONObject data = null;
        try {
            JSONObject json = new JSONObject(Uri.parse(url).getQueryParameter(KEY_DATA));
            type = json.optString("type");
            data = json.optJSONObject("data");
        } catch (Exception e) {
            Log.w(TAG, "bad ktrar_data " + url);
        }
        if (data == null) {
            data = new JSONObject();
        }
        // The outer jump mode is passed on only to the car message screens.
        boolean outer = "jump_mode_outter_open".equals(jumpMode);
        String uid = AppHelper.getInstance().getUserId();
        // A single car message needs a non-empty cid; without one the link falls to the default
        // page.
        if ("car_special_message".equals(type) && MyTextUtils.isNotEmpty(data.optString("cid"))) {
            ActivityNav.car().startCarImportMessageActivity(context, uid, data.optString("cid"), outer);
        } else if ("cars_special_message".equals(type) && data.optJSONArray("cids") != null
                && data.optJSONArray("cids").length() > 0) {
            // The first car's messages; the others are reached from there through the car list.
            ActivityNav.car().startCarImportMessageActivity(context, uid, data.optJSONArray("cids").optString(0), outer);
        } else if ("offline_h5_app".equals(type)) {
            // The data object is turned back into a JSON string so Gson can fill appid, cid and
            // download_url from it.
            OfflineH5AppData xpData = new Gson().fromJson(data.toString(), OfflineH5AppData.class);
            ActivityNav.common().startXPWebView(context, xpData);
        } else if ("select_items".equals(type) && context instanceof PopupWindowable
                && data.optJSONArray("items") != null) {
            // A select list is shown only when the context is PopupWindowable and data has an
            // items array. Entries that are not objects are skipped, and a missing text or url
            // becomes an empty string. So an array of three items with one number yields a list of
            // two, and an empty array still shows an empty list.
            JSONArray items = data.optJSONArray("items");
            List<SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData> list = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData d = new SelectItemsJumpPeldenoUrlDialog.PeldenoDataJumpData();
                    d.text = item.optString("text");
                    d.url = item.optString("url");
                    list.add(d);
                }
            }
            ((PopupWindowable) context).showPopupWindow(list);
        } else {
            // Unknown types and unmet conditions all end here, such as a cars message link with an
            // empty cids array.
            startWebPage(context, WebViewUrl.getPeldenoDataDefaultUrl(url));
        }
    }

    private static void startWebPage(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        IntentExtra.setWebViewUrl(intent, url);
        // The calling screen's page info goes along when the context is a BaseActivity.
        if (context instanceof BaseActivity) {
            IntentExtra.setPageInfo(intent, ((BaseActivity) context).getPageInfo());
        }
        context.startActivity(intent);
    }
}
