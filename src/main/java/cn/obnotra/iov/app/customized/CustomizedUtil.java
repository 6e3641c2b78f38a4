/*
 * Keeps the customization entries sent by the server in a private SharedPreferences file, one JSON
 * string per tag, and keeps them in step with the server. getRequestBody tells the server what is
 * held: each stored entry's "info" plus a top-level "info". refreshLocalData applies the reply in
 * the order clear, modify, delete, info, and posts a CustomizedEvent on the global event bus when
 * any tag entry changed. getCustomizedDataByTag hands one tag's "data" object to readers such as
 * CustomizedHelper. The public methods are synchronized on the single instance, so the
 * isNeedNotify flag of one refresh is never touched by another call.
 */
package cn.obnotra.iov.app.customized;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomizedUtil {

    private static final String TAG = "CustomizedUtil";

    /**
     * Created lazily by the synchronized getInstance, so only one instance exists.
     */
    private static volatile CustomizedUtil mInstance;

    private static final String SHARE_FILE_NAME = "customized_version_file";
    /**
     * Keys are the nine tag names plus "info". Each tag value is a JSON string that is expected to
     * hold "info" and "data".
     */
    private SharedPreferences mPreferences;

    /**
     * Set by the doAct steps whenever a tag entry is written or removed during refreshLocalData.
     * It is reset at the start of a refresh and again after the event is posted.
     */
    private boolean isNeedNotify;

    /**
     * Needs the application instance to exist, because the preferences file is opened through its
     * context.
     */
    private CustomizedUtil() {
        this.mPreferences = PeldenoApplication.getInstance().getApplicationContext()
                .getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);

    }

    public synchronized static CustomizedUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CustomizedUtil();
        }
        return mInstance;
    }

    /**
     * Returns the stored entry's "data" object as a JSON string. It returns null if tag is empty,
     * nothing is stored, the entry is not valid JSON, or the entry has no "data" object. For
     * example, a stored {"info":"v1","data":{"title":"A"}} gives {"title":"A"}.
     */
    public synchronized String getCustomizedDataByTag(String tag) {
        String retStr = null;
        if (TextUtils.isEmpty(tag)) {
            Log.w(TAG, "【getCustomizedDataByTag】传入的字符串为空！ ");
        } else {
            String jsonStr = mPreferences.getString(tag, null);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr).optJSONObject("data");
                    if (jsonObject != null) {
                        retStr = jsonObject.toString();
                    }
                } catch (JSONException e) {
                    // Ignore
                }

            }
        }
        return retStr;
    }

    /**
     * Builds {"items":{tag:{"info":...},...},"info":...}. A tag is left out when no entry is
     * stored or its info is empty. For example, with only home_title stored as {"info":"v3",...}
     * and top-level info "g1", the result is {"items":{"home_title":{"info":"v3"}},"info":"g1"}.
     */
    public synchronized String getRequestBody() {
        String retStr = null;
        try {
            JSONObject itemsObject = new JSONObject();

            String splashStr = mPreferences.getString("splash", "");
            if (!TextUtils.isEmpty(splashStr)) {
                // A stored entry that is not valid JSON throws here. That abandons the whole body,
                // and the method returns null.
                String info = new JSONObject(splashStr).optString("info");
                if (!TextUtils.isEmpty(info)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("info", info);
                    itemsObject.put("splash", jsonObject);
                }
            }

            String loginLogoStr = mPreferences.getString("login_logo", "");
            if (!TextUtils.isEmpty(loginLogoStr)) {
                String info = new JSONObject(loginLogoStr).optString("info");
                if (!TextUtils.isEmpty(info)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("info", info);
                    itemsObject.put("login_logo", jsonObject);
                }
            }

            String loginBgStr = mPreferences.getString("login_bg", "");
            if (!TextUtils.isEmpty(loginBgStr)) {
                String info = new JSONObject(loginBgStr).optString("info");
                if (!TextUtils.isEmpty(info)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("info", info);
                    itemsObject.put("login_bg", jsonObject);
                }
            }

            String loginTelStr = mPreferences.getString("login_tel", "");
            if (!TextUtils.isEmpty(loginTelStr)) {
                String info = new JSONObject(loginTelStr).optString("info");
                if (!TextUtils.isEmpty(info)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("info", info);
                    itemsObject.put("login_tel", jsonObject);
                }
            }

            String homeTitleStr = mPreferences.getString("home_title", "");
            if (!TextUtils.isEmpty(homeTitleStr)) {
                String info = new JSONObject(homeTitleStr).optString("info");
                if (!TextUtils.isEmpty(info)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("info", info);
                    itemsObject.put("home_title", jsonObject);
                }
            }

            String vipMenuStr = mPreferences.getString("vip_menu", "");
            if (!TextUtils.isEmpty(vipMenuStr)) {
                String info = new JSONObject(vipMenuStr).optString("info");
                if (!TextUtils.isEmpty(info)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("info", info);
                    itemsObject.put("vip_menu", jsonObject);
                }
            }

            String serviceTelStr = mPreferences.getString("service_tel", "");
            if (!TextUtils.isEmpty(serviceTelStr)) {
                String info = new JSONObject(serviceTelStr).optString("info");
                if (!TextUtils.isEmpty(info)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("info", info);
                    itemsObject.put("service_tel", jsonObject);
                }
            }

            String myMenuStr = mPreferences.getString("my_menus", "");
            if (!TextUtils.isEmpty(myMenuStr)) {
                String info = new JSONObject(myMenuStr).optString("info");
                if (!TextUtils.isEmpty(info)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("info", info);
                    itemsObject.put("my_menus", jsonObject);
                }
            }

            String homeFloatMenuStr = mPreferences.getString("home_float_menu", "");
            if (!TextUtils.isEmpty(homeFloatMenuStr)) {
                String info = new JSONObject(homeFloatMenuStr).optString("info");
                if (!TextUtils.isEmpty(info)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("info", info);
                    itemsObject.put("home_float_menu", jsonObject);
                }
            }

            // With no top-level info stored, infoStr is null. org.json's put with a null value
            // removes the key, so "info" is simply absent from the body.
            String infoStr = mPreferences.getString("info", null);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("items", itemsObject);
            jsonObject.put("info", infoStr);
            Log.d(TAG, "【getRequestBody】returnStr = " + jsonObject.toString());
            retStr = jsonObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "【getRequestBody】发生异常！");
        }
        return retStr;
    }

    public synchronized void refreshLocalData(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            Log.w(TAG, "【refreshLocalData】传入的json数据为空！");
        } else {
            Log.d(TAG, "【refreshLocalData】传入的json数据:" + jsonStr);
            try {
                // Cleared first, so that only changes made by this reply decide whether an event
                // is posted.
                isNeedNotify = false;
                JSONObject completeJsonObject = new JSONObject(jsonStr);
                // Clear runs first so that modify_items in the same reply survive it. Delete runs
                // after modify, so a tag named in both lists ends up removed.
                doActClear(completeJsonObject);
                doActModify(completeJsonObject);
                doActDelete(completeJsonObject);
                // The info step always writes or removes "info" but never sets isNeedNotify, so a
                // change to info alone posts no event.
                doActInfo(completeJsonObject);

                if (isNeedNotify) {
                    EventBusManager.global().post(new CustomizedEvent());
                    isNeedNotify = false;
                    Log.d(TAG, "【refreshLocalData】数据变化，通知页面刷新！");
                }
            } catch (JSONException e) {
                // Only an unparseable whole string lands here; the doAct steps use opt lookups and
                // throw nothing. In that case no step runs and nothing is posted.
                Log.w(TAG, "【refreshLocalData】解析错误！" + jsonStr, e);
            }
        }
    }

    private void doActClear(JSONObject completeJsonObject) {
        // optBoolean gives false when "clear" is absent or not a boolean.
        boolean isClear = completeJsonObject.optBoolean("clear");
        if (isClear) {
            Map<String, ?> map = mPreferences.getAll();
            // An event is wanted only when there was something to clear. Clearing also drops the
            // stored top-level "info", but doActInfo rewrites it right after.
            if (map != null && !map.isEmpty()) {
                isNeedNotify = true;
                mPreferences.edit().clear().commit();
            }
        }
    }

    private void doActModify(JSONObject completeJsonObject) {
        // Each known tag whose value here is a JSON object replaces that tag's stored entry as a
        // string. Non-object values and unknown tag names are ignored. Every write is committed on
        // its own.
        JSONObject modifyObject = completeJsonObject.optJSONObject("modify_items");
        if (modifyObject == null) {
            Log.w(TAG, "【doActModify】modify_items is null！");
        } else {
            JSONObject splashObject = modifyObject.optJSONObject("splash");
            if (splashObject != null) {
                isNeedNotify = true;
                mPreferences.edit().putString("splash", splashObject.toString()).commit();
            }

            JSONObject loginLogoObject = modifyObject.optJSONObject("login_logo");
            if (loginLogoObject != null) {
                isNeedNotify = true;
                mPreferences.edit().putString("login_logo", loginLogoObject.toString()).commit();
            }

            JSONObject loginBgObject = modifyObject.optJSONObject("login_bg");
            if (loginBgObject != null) {
                isNeedNotify = true;
                mPreferences.edit().putString("login_bg", loginBgObject.toString()).commit();
            }

            JSONObject loginTelObject = modifyObject.optJSONObject("login_tel");
            if (loginTelObject != null) {
                isNeedNotify = true;
                mPreferences.edit().putString("login_tel", loginTelObject.toString()).commit();
            }

            JSONObject homeTitleObject = modifyObject.optJSONObject("home_title");
            if (homeTitleObject != null) {
                isNeedNotify = true;
                mPreferences.edit().putString("home_title", homeTitleObject.toString()).commit();
            }

            JSONObject vipMenuObject = modifyObject.optJSONObject("vip_menu");
            if (vipMenuObject != null) {
                isNeedNotify = true;
                mPreferences.edit().putString("vip_menu", vipMenuObject.toString()).commit();
            }

            JSONObject serviceTelObject = modifyObject.optJSONObject("service_tel");
            if (serviceTelObject != null) {
                isNeedNotify = true;
                mPreferences.edit().putString("service_tel", serviceTelObject.toString()).commit();
            }

            JSONObject myMenuObject = modifyObject.optJSONObject("my_menus");
            if (myMenuObject != null) {
                isNeedNotify = true;
                mPreferences.edit().putString("my_menus", myMenuObject.toString()).commit();
            }

            JSONObject homeFloatMenu = modifyObject.optJSONObject("home_float_menu");
            if (homeFloatMenu != null) {
                isNeedNotify = true;
                mPreferences.edit().putString("home_float_menu", homeFloatMenu.toString()).commit();
            }
        }
    }

    private void doActDelete(JSONObject completeJsonObject) {
        // Only the key's presence counts; its value is ignored. isNeedNotify is set even when
        // nothing was stored for that tag.
        JSONObject delObject = completeJsonObject.optJSONObject("delete_items");
        if (delObject == null) {
            Log.w(TAG, "【doActDelete】delete_items is null！");
        } else {
            if (delObject.has("splash")) {
                isNeedNotify = true;
                mPreferences.edit().remove("splash").commit();
            }
            if (delObject.has("login_logo")) {
                isNeedNotify = true;
                mPreferences.edit().remove("login_logo").commit();
            }
            if (delObject.has("login_bg")) {
                isNeedNotify = true;
                mPreferences.edit().remove("login_bg").commit();
            }
            if (delObject.has("login_tel")) {
                isNeedNotify = true;
                mPreferences.edit().remove("login_tel").commit();
            }
            if (delObject.has("home_title")) {
                isNeedNotify = true;
                mPreferences.edit().remove("home_title").commit();
            }
            if (delObject.has("vip_menu")) {
                isNeedNotify = true;
                mPreferences.edit().remove("vip_menu").commit();
            }
            if (delObject.has("service_tel")) {
                isNeedNotify = true;
                mPreferences.edit().remove("service_tel").commit();
            }
            if (delObject.has("my_menus")) {
                isNeedNotify = true;
                mPreferences.edit().remove("my_menus").commit();
            }
            if (delObject.has("home_float_menu")) {
                isNeedNotify = true;
                mPreferences.edit().remove("home_float_menu").commit();
            }
        }
    }

    private void doActInfo(JSONObject completeJsonObject) {
        // optString yields "" when "info" is absent, so a reply without info removes the stored
        // one.
        String info = completeJsonObject.optString("info");
        if (TextUtils.isEmpty(info)) {
            mPreferences.edit().remove("info").commit();
        } else {
            mPreferences.edit().putString("info", info).commit();
        }
    }

}
