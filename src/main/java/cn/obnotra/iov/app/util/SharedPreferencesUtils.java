/*
 * Stores the app's local settings and cached data in Android SharedPreferences, turning typed
 * values and JSON-serialized beans into string, int, long, float and boolean entries. Every method
 * except putEnvConfig and getEnvConfig goes through getAppSettingsSP, whose file name carries the
 * current environment type; the environment choice itself lives in a separate fixed file. Many
 * keys are built by appending a user id, vehicle id, version name, type number or file name to a
 * base constant, so one constant yields an independent entry for each suffix. Beans pass through
 * MyJsonUtils in both directions, and most of those paths catch exceptions and fall back to null
 * or a default. Every write calls commit, which writes synchronously before returning.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.voice.VoiceCarChatController;
import cn.obnotra.iov.app.messages.voice.msc.result.Scenes;
import cn.obnotra.iov.app.notification.PeldenoNotification;
import cn.obnotra.iov.app.push.model.PushChannelInfo;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.report.bean.Warn;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.bean.ReportHolidayData;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.android.commons.codec.binary.StringUtils;
import org.apache.android.commons.codec.digest.DigestUtils;

/**
 * Holds only static methods and key constants and keeps no state of its own, so each call fetches
 * the preferences again from the Context it is given or from the application instance. The text of
 * each key constant is the literal stored key, so changing a constant's value leaves anything
 * saved under the old text unreachable.
 */
public final class SharedPreferencesUtils {
    /**
     * Kept in the environment-specific file, so each environment holds its own generated token;
     * see getAppToken.
     */
    private static final String KEY_APP_TOKEN = "KEY_APP_TOKEN";
    /**
     * Unlike the other keys, used only with the fixed "settings" file by putEnvConfig and
     * getEnvConfig, never through getAppSettingsSP.
     */
    private static final String KEY_APP_ENV_CONFIG = "KEY_APP_ENV_CONFIG";
    /**
     * The six channel keys starting here are public so a caller can pass one as the which argument
     * of savePushInfo; getPushInfo reads each one back by the same constant.
     */
    public static final String KEY_GETUI_PUSH_INFO = "key_getui_push_info";
    public static final String KEY_XINGE_PUSH_INFO = "key_xinge_push_info";
    public static final String KEY_UMENG_PUSH_INFO = "key_umeng_push_info";
    public static final String KEY_XIAOMI_PUSH_INFO = "key_xiaomi_push_info";
    public static final String KEY_JPUSH_PUSH_INFO = "key_jpush_push_info";
    public static final String KEY_HUAWEI_PUSH_INFO = "key_huawei_push_info";
    private static final String KEY_HAIWEI_PUSH_TOKEN = "key_haiwei_push_token";
    /**
     * Holds the welcome-picture version number that was last marked as seen, not a boolean;
     * isFirstLaunch compares it with the configured version.
     */
    public static final String KEY_IS_FIRST_LAUNCH = "KEY_WELCOME_PICTURE_VERSION";
    /**
     * Read and written as an int by getUnreadMessageCount and setUnreadMessageCount, with a
     * default of 0.
     */
    private static final String KEY_BADGE_COUNT = "key_un_read_message_count";
    private static final String KEY_CAR_EVENT_REFRESH_FLAG = "KEY_CAR_EVENT_REFRESH_FLAG";
    private static final String KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT = "KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT";
    private static final String KEY_CAR_CHAT_VOICE_KEYWORD_DATA = "KEY_CAR_CHAT_VOICE_KEYWORD_DATA";
    private static final String KEY_CAR_CHAT_VOICE_GRAMMAR_CONTENT = "KEY_CAR_CHAT_VOICE_GRAMMAR_CONTENT";
    private static final String KEY_CAR_CHAT_VOICE_TIP ="KEY_CAR_CHAT_VOICE_TIP" ;
    private static final String KEY_CAR_CHAT_VOICE_SCENE ="KEY_CAR_CHAT_VOICE_SCENE" ;
    private static final String KEY_SHOW_AUTO_ENTER_DRIVE_MODE_DIALOG ="key_show_auto_enter_drive_mode_dialog" ;
    public static final String KEY_SPEECH_GRAMMAR_ID ="key_speech_grammar_id" ;
    private static final String LIBAO_INSURANCE_REFRESH = "LIBAO_INSURANCE_REFRESH";
    public static final String KEY_IS_SHOW_TRACK_PASSWORD_ACTIVITY = "KEY_IS_SHOW_TRACK_PASSWORD_ACTIVITY";
    public static final String KEY_IS_SYNCHRONIZED_CONTACT = "KEY_IS_SYNCHRONIZED_CONTACT";
    public static final String KEY_IS_CLICKED_ADD_FRIEND = "KEY_IS_CLICKED_ADD_FRIEND";
    public static final String KEY_IS_OPEN_OFFLINE_MAP_WIFI_AUTO_DOWNLOAD = "key_is_open_offline_wifi_auto_download";
    private static final String KEY_FIRST_ENTER_TRACK_DETAIL = "key_first_enter_history_track_detail";
    public static final String KEY_APP_SURVIVAL_START_TIME = "key_app_survival_start_time";
    public static final String KEY_APP_SURVIVAL_END_TIME = "key_app_survival_end_time";
    //detection car
    public static final String KEY_DETECTION_CAR_STEER = "KEY_DETECTION_CAR_STEER";
    public static final String KEY_DETECTION_CAR_BATTERY = "KEY_DETECTION_CAR_BATTERY";
    public static final String KEY_DETECTION_CAR_OIL = "KEY_DETECTION_CAR_OIL";
    public static final String KEY_DETECTION_CAR_TEMPERATURE = "KEY_DETECTION_CAR_TEMPERATURE";
    public static final String KEY_DETECTION_CAR_INSURANCE = "KEY_DETECTION_CAR_INSURANCE";
    public static final String KEY_DETECTION_CAR_PROTECTION = "KEY_DETECTION_CAR_PROTECTION";
    public static final String KEY_DETECTION_CAR_SAFETY = "KEY_DETECTION_CAR_SAFETY";
    public static final String KEY_DETECTION_CAR_FAULT = "KEY_DETECTION_CAR_FAULT";
    public static final String KEY_DETECTION_CAR_EXAMINATION = "KEY_DETECTION_CAR_EXAMINATION";
    public static final String KEY_DETECTION_CAR_BREAK = "KEY_DETECTION_CAR_BREAK";
    public static final String KEY_DETECTION_CAR_LICENSE = "KEY_DETECTION_CAR_LICENSE";
    public static final String KEY_DETECTION_CAR_UPKEEP = "KEY_DETECTION_CAR_UPKEEP";
    public static final String KEY_DETECTION_CAR = "KEY_DETECTION_CAR";//汽车检测
    public static final String KEY_USER_HEAD_PATH = "userHeadPath";
    public static final String KEY_LAST_USER_NAME = "KEY_LAST_USER_NAME";
    public static final String KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD = "KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD";
    /**
     * Used only as a prefix: the stored key is this text followed by the sound file name, which
     * gives one entry per file.
     */
    private static final String KEY_PREX_OF_CUSTOM_SOUND = "key_custom_sound_";
    public static final String KEY_LAST_CHOOSE_CAR_ID = "key_last_choose_car_id";
    private static final String KEY_HOME_LIST_ADD_CAR = "KEY_HOME_LIST_ADD_CAR";
    private static final String KEY_LATEST_VERSON_DATA = "KEY_LATEST_VERSON_DATA";
    /**
     * The four last-location keys are written together by saveLastLoc, with latitude, longitude
     * and heading as floats and the time as epoch seconds.
     */
    public static final String KEY_LAST_LOC_LON = "KEY_LATEST_LOC_LON";
    public static final String KEY_LAST_LOC_LAT = "KEY_LATEST_LOC_LAT";
    public static final String KEY_LAST_LOC_HEAD = "KEY_LAST_LOC_HEAD";
    public static final String KEY_LAST_LOC_TIME = "KEY_LAST_LOC_TIME";
    private static final String KEY_LAST_CHOOSE_CITY = "KEY_LAST_CHOOSE_CITY";
    private static final String KEY_LAST_ACTIVITY_CITY = "KEY_LAST_ACTIVITY_CITY";
    public static final String KEY_BIND_PUBLIC = "KEY_BIND_PUBLIC";
    /**
     * The three life-page keys are prefixes; the stored key also appends the version name and user
     * id, and the request-param key puts the life type first.
     */
    public static final String KEY_LIFE_LAST_REFRESH_TIME = "key_life_last_refresh_time";
    public static final String KEY_LIFE_LAST_SCAN_FILTER = "key_life_last_scan_filter";
    public static final String KEY_LIFE_LAST_REQUEST_PARAM = "key_life_last_request_param";
    private static final String KEY_SHOW_CITY_CHANGE_DIALOG = "KEY_SHOW_CITY_CHANGE_DIALOG";
    public static final String KEY_SHOW_CAR_APP_GUIDE = "key_show_car_application_guide";
    public static final String KEY_SHOW_CAR_MSG_GUIDE = "key_show_car_message_guide";
    private static final String KEY_CHANGE_MUSIC = "key_change_music";
    private static final String KEY_SHOW_KPLAY = "key_show_kplay";
    private static final String KEY_CAR_CHAT = "key_car_chat";
    private static final String KEY_CAR_SET_DEFAULT = "key_car_set_default";
    private static final String KEY_CAR_LOOPER_FILTER = "key_car_looper_filter";
    private static final String KEY_IS_SHOW_FIND_TIP = "key_is_show_find_tip";
    private static final String KEY_IS_SHOW_MENURIGHTDOT_TIP = "key_is_show_menurightdot_tip";
    private static final String KEY_MORE_FRIEND_TIP = "key_more_friend_tip";
    private static final String KEY_SETTING_TIP = "key_setting_tip";
    private static final String KEY_MYMENU_TIP_VERSION = "key_mymenu_tip_version";
    private static final String KEY_SETTING_ABOUT_TIP = "key_setting_about_tip";

    public static final String KEY_IS_FIRST_INTO_MAIN_ACTIVITY = "key_is_first_into_main_activity";
    public static final String KEY_IS_FROM_PUSH_OPEN_CLICK = "key_is_from_push_open_click";

    /**
     * Used as a prefix followed by a vehicle id, so each vehicle keeps its own prompt time; see
     * getLastPromptTime.
     */
    public static final String KEY_NEAR_PROMPT_TIME = "key_near_prompt_time";
    private static final String KEY_REPORT_REQUEST_PARAM = "key_report_request_param";
    private static final String KEY_REPORT_CURRENT_MILE = "key_report_current_mile";
    private static final String KEY_REPORT_WELFARE_NUMBER = "key_report_welfare_number";
    public static final String KEY_PUSH_NOTIFICATION_DIALOG_SHOW_TIME = "key_push_notification_dialog_show_time";
    public static final String KEY_PUSH_NOTIFICATION_STATUS = "key_push_notification_status";

    /**
     * A single global entry with no user suffix, which clearNavHistoryRecord removes along with
     * the per-user record.
     */
    public static final String KEY_NAV_SEARCH_HISTORY = "key_nav_search_history";
    private static final String NAV_HISTORY_RECORD = "nav_history_record";
    /**
     * Prefix followed by the user id. The entry holds a JSON array of JSON strings, newest first
     * and capped at ten by addTrackSearchHistoryRecord.
     */
    private static final String TRACK_HISTTORY_RECORD = "track_history_record";

    private static final String KEY_UPDATE_VERSION_CURRENT_DOWNLOAD_ID = "key_update_version_current_download_id";
    public static final String KEY_DRIVE_MODE_SHOW_SPLASH = "key_drive_mode_show_splash";
    /**
     * The config id and hash are written as a pair through setConfigIdAndHash, so both land in the
     * same commit.
     */
    public static final String KEY_DYNAMIC_CONFIG_HASH = "key_dynamic_config_hash";
    public static final String KEY_DYNAMIC_CONFIG_ID = "key_dynamic_config_id";
    public static final String KEY_DYNAMIC_DOMAIN_CONFIG = "key_dynamic_domain_config";
    
    public static final String KEY_LABEL = "KEY_LABEL";
    /**
     * Default for the two-argument getLong and for getLastPromptTime. Zero means nothing has been
     * saved.
     */
    public static final long VALUE_DEFAULT_PROMPT_TIME = 0;
    /**
     * 用户兴趣标签是否第一次设置
     */
    private static final String KEY_USERINTEREST_TAG = "key_userinterest_tag";
    /**
     * 车房用户推送配置存放的key
     */
    private static final String KEY_NOTIFICATION_SETTING = "KEY_NOTIFICATION_SETTING";
    /**
     * 车房车圈显示距离设置
     */
    private static final String KEY_SHOW_WAY_SETTING = "KEY_SHOW_WAY_SETTING";
    /**
     * 道路信息-常开展示数据
     */
    private static final String KEY_MAP_TRAFFIC_SET_DATA = "KEY_MAP_TRAFFIC_SET_DATA";
    /**
     * 我的车房-快播-车小程-配置
     */
    private static final String KEY_PUBLIC_CONFIGURE_INFO = "KEY_PUBLIC_CONFIGURE_INFO";

    //保存详细地址
    private static final String KEY_LOCATION_DATA = "KEY_LOCATION_DATA";
    /**
     * 我的车房-行车测报-是否显示测报使用方法界面
     */
    private static final String KEY_REPORT_VIEW_STATUS = "KEY_REPORT_VIEW_STATUS";

    /**
     *我的车房-行车-综测中的卡片数据的model层数据
     */
    private static final String KEY_PELDENO_REPORT_MEDAL_DATA = "KEY_PELDENO_REPORT_MEDAL_DATA";
    /**
     * Together with the medal key above it, the event, plan and warn keys each hold one JSON
     * section. savePeldenoRePortData fills them, and getPeldenoReportData picks one from the
     * requested class.
     */
    private static final String KEY_PELDENO_REPORT_EVENT_DATA = "KEY_PELDENO_REPORT_EVENT_DATA";
    private static final String KEY_PELDENO_REPORT_PLAN_DATA = "KEY_PELDENO_REPORT_PLAN_DATA";
    private static final String KEY_PELDENO_REPORT_WARN_DATA = "KEY_PELDENO_REPORT_WARN_DATA";
    /**
     * Holds a serialized ReportHolidayData bean. This is separate from KEY_REPORT_HOLIDAY_INFO,
     * which stores a raw response string.
     */
    private static final String KEY_PELDENO_REPORT_HOLIDAY_DATA = "KEY_PELDENO_REPORT_HOLIDAY_DATA";
    /**
     * Used as a prefix followed by a vehicle id; savePeldenoRePortWarn and getPeldenoReportWarn
     * append the same id.
     */
    private static final String KEY_PELDENO_REPORT_TIP_DATA = "KEY_PELDENO_REPORT_TIP_DATA";
    /**
     * 我的车房-行车测报-用车推荐方案报价-用车攻略 第一章
     */
    private static final String KEY_QUOTE_REPORT_OPERATION_TIPS = "KEY_QUOTE_REPORT_OPERATION_TIPS";
    /**
     * 我的车房-行车测报-综测中总览数据以及用车绿车情分数
     */
    private static final String KEY_PELDENO_EMOTION_DATA = "KEY_PELDENO_EMOTION_DATA";
    /**
     * 我的车房-行车测报-绿车情分数-驾驶行为车况事件数据
     */
    private static final String KEY_PELDENO_CAR_ACTION_DATA = "KEY_PELDENO_CAR_ACTION_DATA";
    /**
     * 我的车房-行车测报-车辆历史事件数据
     */
    private static final String KEY_REPORT_HOLIDAY_INFO = "KEY_REPORT_HOLIDAY_INFO";

    /**
     * Falls back to zero when the key is absent. If the key was written with another type, the
     * platform throws ClassCastException instead of returning the default; the same holds for the
     * other typed getters here.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, VALUE_DEFAULT_PROMPT_TIME);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getAppSettingsSP(context).getLong(key, defValue);
    }

    /**
     * Each put helper opens its own editor and commits it, so two consecutive put calls are two
     * separate synchronous disk writes. Use putStrings when two values must be applied together.
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * An absent key yields the empty string, not null, so callers checking whether a value was
     * saved must test for emptiness.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences settings = getAppSettingsSP(context);
        return settings.getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Both pairs go through one editor and a single commit, so they are applied together. If key1
     * equals key2, the second value replaces the first.
     */
    public static void putStrings(Context context, String key1, String value1, String key2, String value2) {
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        editor.putString(key1, value1);
        editor.putString(key2, value2);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences settings = getAppSettingsSP(context);
        return settings.getInt(key, defValue);
    }

    /**
     * Returns 0 when the key is missing.
     */
    public static int getInt(Context context, String key) {
        return getAppSettingsSP(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences settings = getAppSettingsSP(context);
        return settings.getBoolean(key, defValue);
    }

    /**
     * Returns false when the key is missing; use the overload above with true for flags that
     * should start out on.
     */
    public static boolean getBoolean(Context context, String key) {
        return getAppSettingsSP(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = getAppSettingsSP(context);
        Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Checks only whether the key is present in the environment-specific file, whatever type its
     * value has.
     */
    public static boolean hasKey(Context context, String key) {
        SharedPreferences settings = getAppSettingsSP(context);
        return settings.contains(key);
    }

    /**
     * Returns the stored token when there is one. Otherwise it hashes a random UUID's UTF-8 bytes
     * with MD5 and lowercases the hex, giving 32 characters. The token stays the same for as long
     * as the environment-specific file keeps it.
     */
    public static String getAppToken(Context context) {
        String token = getString(context, KEY_APP_TOKEN);
        // TextUtils.isEmpty covers both the "" that getString returns for a missing key and a null
        // value.
        if (TextUtils.isEmpty(token)) {
            token = DigestUtils.md5Hex(StringUtils.getBytesUtf8(UUID.randomUUID().toString())).toLowerCase();
        }
        // Runs on every call, so an existing token is written back unchanged. A newly generated
        // token is saved here, which makes later calls return the same value.
        putString(context, KEY_APP_TOKEN, token);
        return token;
    }

    /**
     * Writes to the fixed "settings" file. Because getAppSettingsSP names its file after the
     * environment type, keeping this value outside it means it does not depend on which
     * environment file is in use.
     */
    public static void putEnvConfig(Context context, String value) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString(KEY_APP_ENV_CONFIG, value);
        editor.commit();
    }

    public static EnvConfig getEnvConfig(Context context) {
        // The default is the string form of EnvConfig.TEST_D_IP, and valueOf turns the stored text
        // back into a constant. No exception is caught here, so text that valueOf cannot resolve
        // propagates to the caller.
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        //noinspection ResourceType
        String env = settings.getString(KEY_APP_ENV_CONFIG, "" + EnvConfig.TEST_D_IP);
        return EnvConfig.valueOf(env);
    }

    public static void setUnreadMessageCount(Context context, int unreadCount) {
        putInt(context, KEY_BADGE_COUNT, unreadCount);
    }

    //config
    public static void setConfigHash(Context context, String hash) {
        putString(context, KEY_DYNAMIC_CONFIG_HASH, hash);
    }

    public static void setConfigId(Context context, String configId) {
        SharedPreferencesUtils.putString(context, KEY_DYNAMIC_CONFIG_ID, configId);
    }

    /**
     * Uses putStrings so the id and hash are committed in a single write.
     */
    public static void setConfigIdAndHash(Context context, String configId, String hash) {
        putStrings(context, KEY_DYNAMIC_CONFIG_ID, configId,
                KEY_DYNAMIC_CONFIG_HASH, hash);
    }

    public static String getConfigHash(Context context) {
        return getString(context, KEY_DYNAMIC_CONFIG_HASH, "");
    }
    public static String getConfigId(Context context) {
        return getString(context,KEY_DYNAMIC_CONFIG_ID,"");
    }

    /**
     * Stores abstract_info under the custom-sound prefix plus fileName; for example, fileName
     * "a.mp3" gives the key "key_custom_sound_a.mp3".
     */
    public static void setSoundAbstrackInfo(Context context, String abstract_info, String fileName){
        putString(context, KEY_PREX_OF_CUSTOM_SOUND + fileName, abstract_info);
    }

    public static String getSoundAbstrackInfo(Context context, String fileName){
        return getString(context, KEY_PREX_OF_CUSTOM_SOUND + fileName, "");
    }

    public static void setOffliapWifiOpenOrClose(Context context, boolean isOpen){
        putBoolean(context,KEY_IS_OPEN_OFFLINE_MAP_WIFI_AUTO_DOWNLOAD,isOpen);
    }

    /**
     * Defaults to true, so automatic offline-map download over Wi-Fi counts as on until false is
     * saved.
     */
    public static boolean getOfflineMapWifiOpenOrClose(Context context){
        return getBoolean(context,KEY_IS_OPEN_OFFLINE_MAP_WIFI_AUTO_DOWNLOAD,true);
    }

    public static int getUnreadMessageCount(Context context) {
        return getInt(context, KEY_BADGE_COUNT, 0);
    }

    public static void setEventRefresh(Context context, boolean isRefresh) {
        putBoolean(context, KEY_CAR_EVENT_REFRESH_FLAG, isRefresh);
    }

    /**
     * lat and lon are narrowed to float, which keeps about seven significant digits, so a
     * longitude such as 116.397128 reads back only approximately. The time is taken here as epoch
     * seconds, not passed in, and all four values share one commit.
     */
    public static void saveLastLoc(Context context, double lat, double lon, float head) {
        SharedPreferences sp = getAppSettingsSP(context);
        Editor editor = sp.edit();
        editor.putFloat(KEY_LAST_LOC_LAT, (float)lat);
        editor.putFloat(KEY_LAST_LOC_LON, (float)lon);
        editor.putFloat(KEY_LAST_LOC_HEAD, head);
        editor.putLong(KEY_LAST_LOC_TIME, System.currentTimeMillis() / 1000);
        editor.commit();
    }

    /**
     * Every field reads 0 when nothing was saved, so a time of 0 marks an empty record. The floats
     * widen back to double without regaining the precision lost when saving.
     */
    public static PeldenoMapLatLng getLastLoc(Context context) {
        SharedPreferences sp = getAppSettingsSP(context);
        double lat = sp.getFloat(KEY_LAST_LOC_LAT, 0);
        double lon = sp.getFloat(KEY_LAST_LOC_LON, 0);
        float head = sp.getFloat(KEY_LAST_LOC_HEAD, 0);
        long time = sp.getLong(KEY_LAST_LOC_TIME, 0);
        return new PeldenoMapLatLng(lat, lon, head, time);
    }

    public static String getAvatarPath(Context context){
        return getString(context,KEY_USER_HEAD_PATH);
    }
    /**设置车房车辆列表增加对应位置车辆卡片是否被删除
     *
     * @param context
     * @param isDel true:删除对应位置车辆卡片,false插入对应位置车辆卡片
     */
    public static void setHomeListAddCarCardState(Context context,boolean isDel) {
         putBoolean(context, KEY_HOME_LIST_ADD_CAR, isDel);
    }

    /**
     * Returns without writing when context or result is null. A serialization exception is printed
     * and leaves the previous value in place.
     */
    public static void setLatestVersonData(Context context, CheckVersionUpdateTask.ResJO.Result result) {
        if (context == null || result == null)
            return;

        try {
            SharedPreferences sp = getAppSettingsSP(context);
            Editor editor = sp.edit();
            editor.putString(KEY_LATEST_VERSON_DATA, MyJsonUtils.beanToJson(result));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null context or when parsing throws. For a missing entry, the result
     * depends on how MyJsonUtils handles a null string.
     */
    public static CheckVersionUpdateTask.ResJO.Result getLatestVersonData(Context context) {
        CheckVersionUpdateTask.ResJO.Result result = null;
        try {
            if (context == null)
                return result;

            SharedPreferences sp = getAppSettingsSP(context);
            String jsonStr = sp.getString(KEY_LATEST_VERSON_DATA, null);
            result = MyJsonUtils.jsonToBean(jsonStr, CheckVersionUpdateTask.ResJO.Result.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setLastLoginUsername(Context context,String userName){
        putString(context,KEY_LAST_USER_NAME,userName);
    }

    public static String getLastLoginUsername(Context context){
        return getString(context,KEY_LAST_USER_NAME);
    }


    public static void setLastLoginUsernameLoginByPassWord(Context context,String userName){
        putString(context,KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD,userName);
    }

    /**
     * 获取上次选择用密码登录的用户名
     * @param context
     * @return
     */
    public static String getLastLoginUsernameLoginByPassWord(Context context){
        return getString(context,KEY_LAST_USER_NAME_LOGIN_BY_PASSWORD);
    }

    /**
     * Counts as a first launch whenever the configured welcome-picture version exceeds the saved
     * one. For example, with nothing saved (0) and a configured version of 3, this returns true;
     * after setFirstLaunch saves 3, it returns false until the configuration moves to 4.
     */
    public static boolean isFirstLaunch(Context context) {
        int dbVersion = getInt(context, KEY_IS_FIRST_LAUNCH);
        //读取配置文件的版本号
        int curVersion = AppConfigs.getInstance().getWelComePictureVersion();
        if (curVersion > dbVersion) {
            return true;
        }
        return false;

    }

    /**
     * Saves the currently configured version, which makes isFirstLaunch return false for that
     * version.
     */
    public static void setFirstLaunch(Context context) {
        putInt(context, KEY_IS_FIRST_LAUNCH, AppConfigs.getInstance().getWelComePictureVersion());
    }

    /**
     * 获取用户授权读取联系人的状态
     * @param context
     * @return
     */
    public static boolean isAuthoritySyncContact(Context context) {
        return getBoolean(context, KEY_IS_SYNCHRONIZED_CONTACT);
    }

    /**
     * 设置用户授权读取联系人的状态
     * @param context
     */
    public static void setAuthoritySyncContact(Context context) {
        putBoolean(context, KEY_IS_SYNCHRONIZED_CONTACT, true);
    }

    /**
     * 查看用户是否点击过手机联系人界面的添加朋友
     * @param context
     * @return
     */
    public static boolean isClickedAddFriend(Context context) {
        return getBoolean(context, KEY_IS_CLICKED_ADD_FRIEND, false);
    }

    /**
     * 设置用户点击过手机联系人界面的添加朋友
     * @param context
     */
    public static void setClickedAddFriend(Context context) {
        putBoolean(context, KEY_IS_CLICKED_ADD_FRIEND, true);
    }

    /**
     * Per-user key with the id appended directly and no separator. It returns true until
     * setFirstSetUserInterestTag stores false.
     */
    public static boolean isFirstSetUserInterestTag(Context context, String selfId) {
        return getBoolean(context, KEY_USERINTEREST_TAG + selfId, true);
    }

    public static void setFirstSetUserInterestTag(Context context, String selfId, boolean flag) {
        putBoolean(context,KEY_USERINTEREST_TAG + selfId, flag);
    }

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<String> element type at runtime, so the
     * JSON can be rebuilt as a typed list. A null context or a parse exception gives null.
     */
    public static ArrayList<String> getCircleTeamVoicePlayIdlePrompt(Context context) {
        ArrayList<String> data = null;
        try {
            if (context == null)
                return data;

            SharedPreferences sp = getAppSettingsSP(context);
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
            data = MyJsonUtils.jsonToBean(sp.getString(KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT, null), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * A null context or list returns without writing, so the previously saved list stays.
     */
    public static void saveCircleTeamVoicePlayIdlePrompt(Context context, ArrayList<String> data) {
        try {
            if (context == null || data == null)
                return;

            SharedPreferences sp = getAppSettingsSP(context);
            Editor editor = sp.edit();
            editor.putString(KEY_CIRCLE_TEAM_VOICE_PLAY_IDLE_PROMPT, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is the base constant, a '#', then selfId; for example, selfId "42" gives
     * "KEY_NOTIFICATION_SETTING#42", one entry per user.
     */
    public static void setNotificationSetting(Context context, String selfId, PeldenoNotification notification) {
        String json = MyJsonUtils.beanToJson(notification);
        SharedPreferencesUtils.putString(context, KEY_NOTIFICATION_SETTING + '#' + selfId, json);
    }

    public static PeldenoNotification getNotificationSetting(Context context, String selfId) {
        PeldenoNotification notification = null;
        String json = SharedPreferencesUtils.getString(context, KEY_NOTIFICATION_SETTING + '#' + selfId,"");
        // A missing or blank entry yields a fresh PeldenoNotification. A stored value that fails to
        // parse yields null, because the catch leaves notification unset.
        if (MyTextUtils.isBlank(json)) {
            notification = new PeldenoNotification();
        } else {
            try {
                notification = MyJsonUtils.jsonToBean(json, PeldenoNotification.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notification;
    }

    /**
     * Builds the flags on a new PeldenoNotification: receiveMessage "1" sets bit 1,
     * showMessageDetail "1" sets bit 2 and isDoNotDisturb "1" sets bit 4. Any other text,
     * including "0", leaves the bit clear, and a null argument throws NullPointerException from
     * equals.
     */
    public static void saveNotificationSetting(Context context, String selfId, String isDoNotDisturb,
                                               String receiveMessage, String showMessageDetail) {
        PeldenoNotification notification = new PeldenoNotification();
        // Example: isDoNotDisturb "1", receiveMessage "1" and showMessageDetail "0" OR in 4 and
        // then 1, giving 5 when the new object's defaults start at 0.
        notification.defaults = notification.defaults | (isDoNotDisturb.equals("1") ? 4 : 0);
        notification.defaults = notification.defaults | (receiveMessage.equals("1") ? 1 : 0);
        notification.defaults = notification.defaults | (showMessageDetail.equals("1") ? 2 : 0);
        setNotificationSetting(context, selfId, notification);

    }

    /**
     *更新用车报警个人设置
     * @param context
     * @param selfId
     * @param isOpen ture:开启
     * @param alarmPosition
     */
    public static void updateNotificationSetting(Context context, String selfId, boolean isOpen, int alarmPosition) {

        // Reads the saved flags, changes only alarmPosition, and writes the whole object back. If
        // parserSwitch reports on and isOpen is false, alarmPosition is subtracted: defaults 7
        // with position 2 gives 5. If it reports off and isOpen is true, the bit is ORed in: 5
        // with 2 gives 7. Any other case leaves the value as it was but still rewrites it.
        PeldenoNotification notification = getNotificationSetting(context, selfId);
        if (notification.parserSwitch(alarmPosition) && !isOpen) {
            notification.defaults = notification.defaults - alarmPosition;
        } else if (!notification.parserSwitch(alarmPosition) &&isOpen) {
            notification.defaults = notification.defaults | alarmPosition;
        }
        setNotificationSetting(context, selfId, notification);
    }

    /**
     * A per-user boolean keyed with '#' and selfId; getShowWaySetting returns false until
     * something is saved.
     */
    public static void setShowWaySetting(Context context, String selfId, boolean isOpen) {
        SharedPreferencesUtils.putBoolean(context, KEY_SHOW_WAY_SETTING + '#' + selfId, isOpen);
    }

    public static boolean getShowWaySetting(Context context, String selfId) {
        return SharedPreferencesUtils.getBoolean(context,KEY_SHOW_WAY_SETTING + '#' + selfId,false);
    }

    /**
     * Serializes the array to JSON. A null context or array writes nothing.
     */
    public static void saveCarChatVoiceKeywordData(Context context, String[] data) {
        try {
            if (context == null || data == null)
                return;

            SharedPreferences sp = getAppSettingsSP(context);
            Editor editor = sp.edit();
            editor.putString(KEY_CAR_CHAT_VOICE_KEYWORD_DATA, MyJsonUtils.beanToJson(data));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存假期提醒信息
     * @param context
     * @param holidayResponse
     */
    public static void saveReportHolidayInfo(Context context, String holidayResponse) {
        SharedPreferencesUtils.putString(context, KEY_REPORT_HOLIDAY_INFO, holidayResponse);
    }

    /**
     * Returns the raw saved string, or "" when nothing has been stored.
     */
    public static String getReportHolidayInfo(Context context) {
        return SharedPreferencesUtils.getString(context,KEY_REPORT_HOLIDAY_INFO,"");
    }

    /**
     * 保存我的车房-行车测报-车辆历史事件数据
     * @param context
     * @param holidayData
     */
    public static void savePeldenoRePortHoldayData(Context context, ReportHolidayData holidayData) {
        // Writes the bean as JSON. A null context or data is ignored, and any earlier value is
        // kept.
        try {
            if (context == null || holidayData == null)
                return;

            SharedPreferences sp = getAppSettingsSP(context);
            Editor editor = sp.edit();
            editor.putString(KEY_PELDENO_REPORT_HOLIDAY_DATA, MyJsonUtils.beanToJson(holidayData));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的车房-行车测报-车辆历史事件数据
     * @param context
     * @return
     */
    public static ReportHolidayData getPeldenoReportHolidayData(Context context) {
        // Unlike most readers here, this does not check context for null. A null context throws
        // inside the try, the exception is caught, and the method returns null.
        ReportHolidayData holidayData = null;
        try {
            SharedPreferences sp = getAppSettingsSP(context);
            String jsonStr = sp.getString(KEY_PELDENO_REPORT_HOLIDAY_DATA, null);
            holidayData = MyJsonUtils.jsonToBean(jsonStr, ReportHolidayData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holidayData;
    }

    /**
     * Writes only when context and tipData are non-null and cid is not blank, so a blank vehicle
     * id never creates an entry under the bare prefix.
     */
    public static void savePeldenoRePortWarn(Context context,ReportTipData tipData ,String cid) {
        try {
            if (context != null && tipData != null && !MyTextUtils.isBlank(cid)) {
                SharedPreferences sp = getAppSettingsSP(context);
                Editor editor = sp.edit();
                editor.putString(KEY_PELDENO_REPORT_TIP_DATA+cid, MyJsonUtils.beanToJson(tipData));
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存动态域名配置内容
     * @param context
     * @param jsonContent
     */
    public static void saveDynamicDomainConifg(Context context,String jsonContent) {
        SharedPreferencesUtils.putString(context, KEY_DYNAMIC_DOMAIN_CONFIG, jsonContent);
    }

    /**
     * 获取动态域名配置内容，未保存时返回null
     * @param context
     * @return
     */
    public static String getDynamicDomainConfig(Context context) {
        // An empty stored value becomes null, so saving "" reads back the same as never saving.
        String value = SharedPreferencesUtils.getString(context,KEY_DYNAMIC_DOMAIN_CONFIG,"");
        if (value.equals("")) {
            value = null;
        }
        return value;
    }

    /**
     * 获取指定车辆保存的报警提醒数据
     * @param context
     * @return
     */
    public static List<Warn> getPeldenoReportWarn(Context context,String mCid) {
        // Reads the per-vehicle tip JSON, using "" when it is absent, and returns its tip list. It
        // returns null when the parsed bean is null or anything throws.
        List<Warn> tipWarn = null;
        try {
            SharedPreferences sp = getAppSettingsSP(context);
            ReportTipData tipData = MyJsonUtils.jsonToBean(sp.getString(KEY_PELDENO_REPORT_TIP_DATA+mCid, ""), ReportTipData.class);
            if (tipData != null) {
                tipWarn = tipData.tip;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tipWarn;
    }

    /**
     * 保存我的车房-行车测报-综测中的卡片数据的model层数据
     * @param context
     * @param reportData
     */
    public static void savePeldenoRePortData(Context context, ReportConfigData reportData) {
        try {
            if (context == null || reportData == null)
                return;

            SharedPreferences sp = getAppSettingsSP(context);
            Editor editor = sp.edit();
            // A section is written only when both it and its data are non-null, so a response
            // without a section keeps the previously cached JSON for that section instead of
            // erasing it. All sections that pass the check share the final commit.
            if (reportData.medal != null && reportData.medal.data != null) {
                editor.putString(KEY_PELDENO_REPORT_MEDAL_DATA, reportData.medal!= null?
                        MyJsonUtils.beanToJson(reportData.medal):"");
            }
            if (reportData.event != null && reportData.event.data != null) {
                editor.putString(KEY_PELDENO_REPORT_EVENT_DATA, reportData.event!= null?
                        MyJsonUtils.beanToJson(reportData.event):"");
            }
            if (reportData.plan !=null && reportData.plan.data != null) {
                editor.putString(KEY_PELDENO_REPORT_PLAN_DATA, reportData.plan!= null?
                        MyJsonUtils.beanToJson(reportData.plan):"");
            }
            if (reportData.warn != null && reportData.warn.data != null) {
                editor.putString(KEY_PELDENO_REPORT_WARN_DATA, reportData.warn!= null?
                        MyJsonUtils.beanToJson(reportData.warn):"");
            }

            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取它托管或者我的车房-行车测报-综测中的卡片数据的model层数据
     * @param context
     * @param t 此类型可以是ReportMedal，也可以是ReportEvent，也可以是ReportPlan，也可以是ReportWarn
     * @return
     */
    public static <T> T getPeldenoReportData(Context context, Type t) {
        // Chooses the key by comparing t with the four nested ReportConfigData classes, then
        // parses the cached JSON as t. A null context or type returns null at once.
        T tReportData = null;
        try {
            if (context == null || t == null)
                return tReportData;
            String key = "";
            // Class.equals matches only when t is exactly that Class object; a parameterized Type
            // built for the same class would not match.
            if (ReportConfigData.ReportMedal.class.equals(t)) {
                key = KEY_PELDENO_REPORT_MEDAL_DATA;
            }
            else if(ReportConfigData.ReportEvent.class.equals(t)) {
                key = KEY_PELDENO_REPORT_EVENT_DATA;
            }
            else if(ReportConfigData.ReportPlan.class.equals(t)){
                key = KEY_PELDENO_REPORT_PLAN_DATA;
            }
            else if (ReportConfigData.ReportWarn.class.equals(t)) {
                key = KEY_PELDENO_REPORT_WARN_DATA;
            }
            SharedPreferences sp = getAppSettingsSP(context);
            String jsonStr = sp.getString(key, null);
            tReportData = MyJsonUtils.jsonToBean(jsonStr, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tReportData;
    }

    /**
     * 保存我的车房-行车测报-绿车情分数-驾驶行为车况事件数据
     * @param context
     * @param carActionData
     */
    public static void savePeldenoCarActionData(Context context, PeldenoCarActionData carActionData) {
        try {
            if (context == null || carActionData == null)
                return;

            SharedPreferences sp = getAppSettingsSP(context);
            Editor editor = sp.edit();
            editor.putString(KEY_PELDENO_CAR_ACTION_DATA, MyJsonUtils.beanToJson(carActionData));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的车房-行车测报-绿车情分数-驾驶行为车况事件数据
     * @param context
     * @return
     */
    public static PeldenoCarActionData getPeldenoCarActionData(Context context) {
        // Returns null for a null context or when parsing throws.
        PeldenoCarActionData carActionData = null;
        try {
            if (context == null)
                return carActionData;

            SharedPreferences sp = getAppSettingsSP(context);
            String jsonStr = sp.getString(KEY_PELDENO_CAR_ACTION_DATA, null);
            carActionData = MyJsonUtils.jsonToBean(jsonStr, PeldenoCarActionData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carActionData;
    }

    /**
     * Central accessor. The file name is "settings_" followed by the environment type, opened in
     * private mode, so each environment has its own copy of every value in this class except the
     * environment choice. A null context throws NullPointerException here, and helpers without a
     * try pass it straight to the caller.
     */
    private static SharedPreferences getAppSettingsSP(Context context) {
        return context.getSharedPreferences("settings_" + EnvConfig.getEnvType(), Context.MODE_PRIVATE);
    }

    /**
     * 保存我的车房-行车测报-综测中总览数据以及用车绿车情分数
     * @param context
     * @param emotionData
     */
    public static void savePeldenoEmotionData(Context context, PeldenoEmotionData emotionData) {
        try {
            if (context == null || emotionData == null)
                return;

            SharedPreferences sp = getAppSettingsSP(context);
            Editor editor = sp.edit();
            editor.putString(KEY_PELDENO_EMOTION_DATA, MyJsonUtils.beanToJson(emotionData));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的车房-行车测报-综测中总览数据以及用车绿车情分数
     * @param context
     * @return
     */
    public static PeldenoEmotionData getPeldenoEmotionData(Context context) {
        // Follows the same pattern as the other bean readers: null for a null context or a caught
        // parse exception.
        PeldenoEmotionData emotionData = null;
        try {
            if (context == null)
                return emotionData;

            SharedPreferences sp = getAppSettingsSP(context);
            String jsonStr = sp.getString(KEY_PELDENO_EMOTION_DATA, null);
            emotionData = MyJsonUtils.jsonToBean(jsonStr, PeldenoEmotionData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emotionData;
    }

    /**
     * 保存我的车房-行车测报 是否显示使用方法界面
     * @param context
     * @param status
     */
    public static void saveReportViewStatus(Context context, int status) {
        putInt(context, KEY_REPORT_VIEW_STATUS, status);
    }

    /**
     * 获取我的车房-行车测报-是否显示使用方法界面
     * @param context
     * @return
     */
    public static int getReportViewStatus(Context context) {
        // Returns 1 when no status has been saved.
        return getInt(context, KEY_REPORT_VIEW_STATUS, 1);
    }
    /**
     * 保存我的车房-道路信息 常开数据
     * @param context
     * @param isOpen
     */
    public static void saveMapTrafficSet(Context context, boolean isOpen) {
        putBoolean(context, KEY_MAP_TRAFFIC_SET_DATA, isOpen);
    }

    /**
     * 获取我的车房-道路信息-常开数据
     * @param context
     * @return
     */
    public static boolean getMapTrafficSet(Context context) {
        // Returns false when nothing has been saved.
        return getBoolean(context, KEY_MAP_TRAFFIC_SET_DATA);
    }

    /**
     * If data is null or serialization throws, jsonStr stays null. Android's putString with a null
     * value removes the key, so the cached list is cleared rather than kept.
     */
    public static void savePublicConfigureInfoList(Context context, ArrayList<PublicConfigureInfo> data) {
        if (context == null)
            return;
        String jsonStr = null;
        if (data != null) {
            try {
                jsonStr = MyJsonUtils.beanToJson(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharedPreferences sp = getAppSettingsSP(context);
        Editor editor = sp.edit();
        editor.putString(KEY_PUBLIC_CONFIGURE_INFO, jsonStr);
        editor.commit();
    }

    public static ArrayList<PublicConfigureInfo> getPublicConfigureInfoList(Context context) {
        // Returns null for a null context or a parse failure; the TypeToken carries the
        // PublicConfigureInfo element type.
        ArrayList<PublicConfigureInfo> data = null;
        try {
            if (context == null)
                return data;

            SharedPreferences sp = getAppSettingsSP(context);
            Type type = new TypeToken<ArrayList<PublicConfigureInfo>>(){}.getType();
            data = MyJsonUtils.jsonToBean(sp.getString(KEY_PUBLIC_CONFIGURE_INFO, null), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 保存立保续保提醒刷新时间
     * @param context
     * @param time
     */
    public static void saveLibaoInsuranceRefresh(Context context, int time){
        // Stores the value as an int under its own key. There is no null check on context, so a
        // null context throws.
        SharedPreferences sp = getAppSettingsSP(context);
        Editor editor = sp.edit();
        editor.putInt(LIBAO_INSURANCE_REFRESH, time);
        editor.commit();
    }

    /**
     * Returns the commit result from saveJsonData: false for a null context or data, a caught
     * exception, or a failed write.
     */
    public static boolean saveLocationData(Context context, GeoCodingAddressDO locationData){
       return saveJsonData(context, KEY_LOCATION_DATA, locationData);
    }

    public static GeoCodingAddressDO getLocationData(Context context){
        return getJsonObjectData(context, KEY_LOCATION_DATA, GeoCodingAddressDO.class);
    }

    /**
     * 获取上次选择的城市
     * @param context
     * @return
     */
    public static String getLastActivityCity(Context context) {
        return SharedPreferencesUtils.getString(context, KEY_LAST_ACTIVITY_CITY);
    }

    /**
     * 保存上次选择的城市
     * @param context
     * @param city
     */
    public static void saveLastActivityCity(Context context, String city) {
        SharedPreferencesUtils.putString(context, KEY_LAST_ACTIVITY_CITY, city);
    }

    /**
     * 获取上次选择的城市
     * @param context
     * @param selfId
     * @return
     */
    public static List<CityBean> getLastChooseCity(Context context,String selfId) {
        // The key is the base constant plus selfId with no separator. Blank stored JSON and a
        // parse failure both give null.
        List<CityBean> citys = null;
        String json = SharedPreferencesUtils.getString(context, KEY_LAST_CHOOSE_CITY + selfId);
        if (MyTextUtils.isBlank(json)) {
            citys = null;
        } else {
            try {
                citys = MyJsonUtils.jsonToBean(json, new TypeToken<List<CityBean>>(){}.getType());
            } catch (Exception e) {
                citys = null;
                e.printStackTrace();
            }
        }
        return citys;
    }

    /**
     * The result reflects only whether citys was non-null: a null list writes nothing and returns
     * false.
     */
    public static boolean saveLastChooseCity(Context context,String selfId, List<CityBean> citys) {
        boolean flag = false;
        if (citys != null) {
            String json = MyJsonUtils.beanToJson(citys);
            putString(context,  KEY_LAST_CHOOSE_CITY + selfId, json);
            flag = true;
        }
        return flag;
    }
    /**
     * Defaults to true. saveCityChangeDialog only ever writes false, so once it has been called,
     * this stays false for the environment file.
     */
    public static boolean showCityChangeDialog(Context context){
        return SharedPreferencesUtils.getBoolean(context,KEY_SHOW_CITY_CHANGE_DIALOG,true);
    }
    public static void saveCityChangeDialog(Context context){
        SharedPreferencesUtils.putBoolean(context,KEY_SHOW_CITY_CHANGE_DIALOG,false);
    }
    /**
     * The key joins the base, '#' and accountNumber; getBindPublic reads the same key with a
     * default of false.
     */
    public static void saveBindPublic(Context context, String accountNumber, boolean flag) {
        SharedPreferencesUtils.putBoolean(context,KEY_BIND_PUBLIC+'#'+accountNumber,flag);
    }

    /**
     * 保存标签推荐列表
     * @param context
     * @param list
     */
    public static void saveLabelList(Context context, ArrayList<GetLableRecommendTask.Items> list) {
        try {
            if (context == null || list == null)
                return;

            SharedPreferences sp = getAppSettingsSP(context);
            Editor editor = sp.edit();
            editor.putString(KEY_LABEL, MyJsonUtils.beanToJson(list));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除存储的标签推荐列表
     * @param context
     */
    public static void clearLabelList(Context context) {
        // Removes only the label list. A null context returns without touching storage.
        try {
            if (context == null) {
                return;
            }
            SharedPreferences sp = getAppSettingsSP(context);
            Editor editor = sp.edit();
            editor.remove(KEY_LABEL);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取标签推荐列表保存的列表
     * @param context
     * @return
     */
    public static ArrayList<GetLableRecommendTask.Items> getLabelList(Context context) {
        // Returns null when there is no context or when parsing throws.
        ArrayList<GetLableRecommendTask.Items> list = null;
        try {
            if (context == null)
                return list;

            SharedPreferences sp = getAppSettingsSP(context);
            Type type = new TypeToken<ArrayList<GetLableRecommendTask.Items>>(){}.getType();
            list = MyJsonUtils.jsonToBean(sp.getString(KEY_LABEL, null), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean getBindPublic(Context context,String accountNumber) {
       return SharedPreferencesUtils.getBoolean(context,KEY_BIND_PUBLIC+'#'+accountNumber,false);
    }

    /**
     * 显示我的车房 下车友圈的车辆切换引导界面
     * @param context
     * @param flag
     */
    public static void putDisplayedCarAppGuide(Context context, boolean flag) {
        putBoolean(context,KEY_SHOW_CAR_APP_GUIDE,flag);
    }

    /**
     * 是否显示过我的车房 下车友圈的车辆切换引导界面
     * @param context
     * @return
     */
    public static boolean isDisplayedCarAppGuide(Context context) {
        // Each guide flag in this group returns false until its matching setter stores true.
        return getBoolean(context,KEY_SHOW_CAR_APP_GUIDE,false);
    }

    /**
     * 显示我的车房 车房里的设备管理引导界面
     * @param context
     * @param flag
     */
    public static void putDisplayedCarMsgGuide(Context context, boolean flag) {
        putBoolean(context,KEY_SHOW_CAR_MSG_GUIDE,flag);
    }

    /**
     * 是否显示过我的车房 车房里的设备管理引导界面
     * @param context
     * @return
     */
    public static boolean isDisplayedCarMsgGuide(Context context) {
        return getBoolean(context, KEY_SHOW_CAR_MSG_GUIDE,false);
    }

    /**
     * 显示快播的引导界面
     * @param context
     * @param flag
     */
    public static void setDisplayKplayGuide(Context context, boolean flag) {
        putBoolean(context,KEY_SHOW_KPLAY,flag);
    }

    /**
     *是否显示过快播的引导界面
     * @param context
     * @return
     */
    public static boolean isDisplayKplayGuide(Context context) {
        return getBoolean(context,KEY_SHOW_KPLAY,false);
    }

    /**
     * 显示解锁车载更多功能的引导界面
     * @param context
     * @param flag
     */
    public static void setDisplayChangeMusic(Context context, boolean flag) {
        putBoolean(context,KEY_CHANGE_MUSIC,flag);
    }

    /**
     * 是否显示过解锁车载更多功能的引导界面
     * @param context
     * @return
     */
    public static boolean isDisplayChangeMusic(Context context) {
        return getBoolean(context,KEY_CHANGE_MUSIC,false);
    }

    /**
     * 显示车载语音的引导界面
     * @param context
     * @param flag
     */
    public static void setDisplayCarChat(Context context, boolean flag) {
        putBoolean(context,KEY_CAR_CHAT,flag);
    }

    /**
     * 是否显示过车载语音的引导界面
     * @param context
     * @return
     */
    public static boolean isDisplayCarChat(Context context) {
        return getBoolean(context,KEY_CAR_CHAT,false);
    }

    /**
     * Stores accountNumber under a single global key; getCarDefault returns "" when nothing is
     * set.
     */
    public static void setCarDefault(Context context, String accountNumber) {
        putString(context,KEY_CAR_SET_DEFAULT,accountNumber);
    }

    public static String getCarDefault(Context context) {
        return getString(context,KEY_CAR_SET_DEFAULT);
    }

    /**
     * Shared writer for bean values. It serializes with MyJsonUtils and returns commit's result,
     * or false when context or data is null or an exception is caught.
     */
    private static boolean saveJsonData(Context context, String jsonKey, Object data){
        boolean isSuccess = false;
        if (context == null || data == null)
            return isSuccess;

        try {
            SharedPreferences sp = getAppSettingsSP(context);
            isSuccess = sp.edit().putString(jsonKey, MyJsonUtils.beanToJson(data)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Shared reader for beans given as a plain Class. When the key is absent it passes null to
     * jsonToBean, and it returns null for a null context or a caught exception.
     */
    private static <T> T getJsonObjectData(Context context, String jsonKey, Class<T> dataCls){
        T jsonData = null;
        try {
            if (context == null)
                return jsonData;
            SharedPreferences sp = getAppSettingsSP(context);
            jsonData = MyJsonUtils.jsonToBean(sp.getString(jsonKey, null), dataCls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Same as getJsonObjectData but takes a Type, so callers can pass a TypeToken type for generic
     * lists.
     */
    private static <T> T getJsonListObjectData(Context context, String jsonKey, Type type) {
        T t = null;
        try {
            if (context == null) {
                return t;
            }
            SharedPreferences sp = getAppSettingsSP(context);
            t = MyJsonUtils.jsonToBean(sp.getString(jsonKey, null), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Gets its Context from the application instance, so it needs no caller context but does need
     * that instance to exist. The key appends the version name and then the user id; for example,
     * version "2.0" and user "7" give "key_life_last_scan_filter2.07". After an upgrade the
     * version part changes and the old value is no longer found.
     */
    public static void saveLifeLastFilterType(int filterType){
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        putInt(context, KEY_LIFE_LAST_SCAN_FILTER + versionName + userId, filterType);
    }

    public static int getLifeLastFilterType(){
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        // Returns 0 when no filter has been saved for this version and user.
        return getInt(context, KEY_LIFE_LAST_SCAN_FILTER + versionName + userId);
    }

    /**
     * 生活页面最后一次请求数据的参数， 一般为url拼接的参数
     * lifeType 不同的LifeType 对应的request 不同
     * @param lastRequestParam
     */
    public static void saveLifeLastRequestParam(String lastRequestParam, int lifeType){
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        // The life type sits between the prefix and the version, so each type keeps its own
        // parameter string; for example, type 3, version "2.0" and user "7" give
        // "key_life_last_request_param32.07".
        putString(context, KEY_LIFE_LAST_REQUEST_PARAM + lifeType  + versionName + userId, lastRequestParam);
    }

    public static String getLifeLastRequestParam(int lifeType){
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        // Returns null, not "", when nothing has been saved.
        return getString(context, KEY_LIFE_LAST_REQUEST_PARAM + lifeType + versionName + userId, null);
    }

    /**
     * 生活页面最后一次刷新时间, 此值和userId和版本号相关
     * @param refreshTime
     */
    public static void saveLifeLastRefreshTime(long refreshTime) {
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        putLong(PeldenoApplication.getInstance().getApplicationContext(), KEY_LIFE_LAST_REFRESH_TIME + versionName + userId, refreshTime);
    }

    public static long getLifeLastRefreshTime() {
        String versionName = AppHelper.getInstance().getVersionName();
        String userId = AppHelper.getInstance().getUserId();
        // Returns 0 through getLong, meaning no refresh has been recorded for this version and
        // user.
        return getLong(PeldenoApplication.getInstance().getApplicationContext(), KEY_LIFE_LAST_REFRESH_TIME + versionName + userId);
    }

    /**
     * 设置发现页面是否显示小红点
     */
    public static void resetRedDotDisplayable(boolean isDisplay){
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String userId = AppHelper.getInstance().getUserId();
        // Scoped per user by appending the id, unlike the menu red-dot flags below, which use
        // global keys.
        putBoolean(context, KEY_IS_SHOW_FIND_TIP + userId, isDisplay);
    }

    public static boolean displayRedDot() {
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        String userId = AppHelper.getInstance().getUserId();
        // Returns false when nothing has been saved.
        return getBoolean(context, KEY_IS_SHOW_FIND_TIP + userId);
    }

    /**
     * 设置我的菜单页面版本号
     *
     * @param version 版本号
     */
    public static void setMymenuRedVersion(String version) {
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        // Stores only the version text; getMymenuRedVersion returns "" when nothing is set.
        putString(context, KEY_MYMENU_TIP_VERSION, version);
    }

    /**
     * 获取我的菜单页面版本号
     * @return 上次小红点保存的版本号
     */
    public static String getMymenuRedVersion() {
        return getString(PeldenoApplication.getInstance().getApplicationContext(), KEY_MYMENU_TIP_VERSION);
    }

    /**
     * 设置我的菜单-设置-关于页面版本号，关于页面的小红点
     *
     * @param version
     */
    public static void setAboutRedDotVersion(String version){
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        putString(context, KEY_SETTING_ABOUT_TIP, version);
    }

    /**
     * 获取我的菜单-设置-关于页面版本号，关于页面的小红点
     * @return 上次小红点保存的版本号
     */
    public static String getAboutRedDotVersion(){
        return getString(PeldenoApplication.getInstance().getApplicationContext(), KEY_SETTING_ABOUT_TIP);
    }

    /**
     * 设置topmenu右边"+"号的小红点
     * @param isShow
     */
    public static void setTopMenuRightDot(boolean isShow){
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        putBoolean(context, KEY_IS_SHOW_MENURIGHTDOT_TIP, isShow);
    }

    /**
     * 查询topmenu右边"+"号的小红点是否显示
     */
    public static boolean isTipMenuRightDot() {
        return getBoolean(PeldenoApplication.getInstance().getApplicationContext(), KEY_IS_SHOW_MENURIGHTDOT_TIP);
    }

    /**
     * 设置添加好友的小红点
     * @param isShow
     */
    public static void setTopMenuAddFriendRedDot(boolean isShow){
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        // A global flag with no user suffix; getTopMenuAddFriendRedDot returns false when it is
        // unset.
        putBoolean(context, KEY_MORE_FRIEND_TIP, isShow);
    }

    /**
     * 查询添加好友的小红点是否显示
     */
    public static boolean getTopMenuAddFriendRedDot() {
        return getBoolean(PeldenoApplication.getInstance().getApplicationContext(), KEY_MORE_FRIEND_TIP);
    }

    /**
     * 设置设置页面小红点的版本号
     *
     * @param version
     */
    public static void setSettingRedDotVersion(String version){
        Context context = PeldenoApplication.getInstance().getApplicationContext();
        // Stores the version text under a global key; getSettingRedDotVersion returns "" when it
        // is unset.
        putString(context, KEY_SETTING_TIP, version);
    }

    /**
     * 获取设置页面小红点的版本号
     * @return
     */
    public static String getSettingRedDotVersion(){
        return getString(PeldenoApplication.getInstance().getApplicationContext(), KEY_SETTING_TIP);
    }

    /**
     * 签约报价后 第一次进入使用攻略提示使用
     *
     * @param context
     */
    public static void saveQuoteReportOperationTips(Context context,boolean is) {
        putBoolean(context, KEY_QUOTE_REPORT_OPERATION_TIPS, is);
    }

    /**
     * 签约报价后 是否第一次进入使用攻略提示使用
     *
     * @param context
     * @return
     */
    public static boolean getQuoteReportOperationTips(Context context) {
        // Returns true when nothing has been saved.
        return getBoolean(context, KEY_QUOTE_REPORT_OPERATION_TIPS, true);
    }

    /**
     * 获取上次进行车辆捕获的提示时间
     * @param context
     * @param vin
     * @return
     */
    public static long getLastPromptTime(Context context, String vin) {
        // The key is KEY_NEAR_PROMPT_TIME plus vin, so each vehicle keeps its own time, and 0
        // means no prompt has been recorded.
        return getLong(context, KEY_NEAR_PROMPT_TIME + vin, VALUE_DEFAULT_PROMPT_TIME);
    }

    /**
     * 保存上次进行车辆捕获的提示时间
     * @param context
     * @param vin
     * @param promptTime
     */
    public static void saveLastPromptTime(Context context, String vin, long promptTime) {
        putLong(context, KEY_NEAR_PROMPT_TIME + vin, promptTime);
    }

    /**
     * 获取华为token
     * @param context
     * @return
     */
    public static String getHwPushToken(Context context) {
        // Returns "" when no token has been saved.
        return getString(context, KEY_HAIWEI_PUSH_TOKEN);
    }

    /**
     * 保存华为token
     * @param context
     * @param token
     */
    public static void saveHwPushToken(Context context, String token) {
        putString(context, KEY_HAIWEI_PUSH_TOKEN, token);
    }

    /**
     * 标记驾驶模式开场图已展示过
     * @param context
     */
    public static void putDriveSplashShow(Context context) {
        // Writing false is what marks the splash as shown: driveSplashNeedShow defaults to true
        // and returns false after this call.
        putBoolean(context, KEY_DRIVE_MODE_SHOW_SPLASH, false);
    }

    public static boolean driveSplashNeedShow(Context context) {
        return getBoolean(context, KEY_DRIVE_MODE_SHOW_SPLASH, true);
    }

    /**
     *
     * 保存车辆捕获的配置
     * @param context
     * @param filter
     * @return
     */
    public static boolean saveCarLooperFilter(Context context, CarLooperFilter filter){
        return saveJsonData(context, KEY_CAR_LOOPER_FILTER, filter);
    }

    /**
     * 获取车辆捕获的配置
     * @param context
     * @return
     */
    public static CarLooperFilter getCarLooperFilter(Context context){
        // Never returns null. A missing or unreadable value gives a fresh CarLooperFilter, which
        // is not saved.
        CarLooperFilter carLooperFilter = getJsonObjectData(context, KEY_CAR_LOOPER_FILTER, CarLooperFilter.class);
        if (carLooperFilter == null){
            carLooperFilter = new CarLooperFilter();
        }
        return carLooperFilter;
    }

    /**
     * 保存指定车辆报告的请求参数
     * @param context
     * @param params
     */
    public static void putReportRequestParam(Context context, String vin, String params){
        // Per-vehicle key made of the base plus vin.
        putString(context, KEY_REPORT_REQUEST_PARAM + vin, params);
    }

    /**
     * 获取指定车辆报告的请求参数
     * @param context
     */
    public static String getReportRequestParam(Context context, String vin){
        return getString(context, KEY_REPORT_REQUEST_PARAM+ vin);
    }

    /**
     * 保存我的车房 报告当前里程数
     * @param
     */
    public static void putReportCurrentMile(Context context, String vin, double odometer){
        // The mileage is stored as text from String.valueOf; for example, 12345.6 becomes
        // "12345.6", which getReportCurrentMile parses back.
        putString(context, KEY_REPORT_CURRENT_MILE + vin, String.valueOf(odometer));
    }

    /**
     * 获取我的车房 报告当前里程数
     * @param context
     */
    public static double getReportCurrentMile(Context context, String vin){
        String currentMile = getString(context, KEY_REPORT_CURRENT_MILE+ vin);
        // Blank or missing text gives 0. Otherwise Double.parseDouble runs outside any try, so
        // text that is not a number throws NumberFormatException to the caller.
        return MyTextUtils.isBlank(currentMile)?0:Double.parseDouble(currentMile);
    }

    /**
     * 保存我的车房 报告福利数
     * @param
     */
    public static void putReportWelfareNumber(Context context, String vin, String welfareResponse){
        // Stores the caller's string as given; getReportWelfareNumber later parses it as an int.
        putString(context, KEY_REPORT_WELFARE_NUMBER + vin, welfareResponse);
    }

    /**
     * 获取我的车房 报告福利数
     * @param context
     */
    public static int getReportWelfareNumber(Context context, String vin){
        String currentMile = getString(context, KEY_REPORT_WELFARE_NUMBER+ vin);
        // Blank gives 0. Integer.parseInt accepts only whole-number text, so "3" gives 3, while
        // text such as "3.0" throws NumberFormatException, which is not caught here.
        return MyTextUtils.isBlank(currentMile)?0: Integer.parseInt(currentMile);
    }

    /**
     * Returns the stored filter JSON, or the JSON of a default CarLooperFilter when none is
     * stored, without saving that default. Unlike getCarLooperFilter there is no try, so a null
     * context throws.
     */
    public static String getCarLooperFilterString(Context context){
        SharedPreferences sp = getAppSettingsSP(context);
        String jsonStr = sp.getString(KEY_CAR_LOOPER_FILTER, null);
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = MyJsonUtils.beanToJson(new CarLooperFilter());
        }
        return jsonStr;
    }

    /**
     * 清空当前用户的导航搜索记录
     * @param context
     * @param selfId
     */
    public static void clearNavHistoryRecord(Context context, String selfId) {
        // Removes NAV_HISTORY_RECORD plus the user id, and the list written by
        // setNavSearchHistory under KEY_NAV_SEARCH_HISTORY.
        try {
            if (context == null) {
                return;
            }
            SharedPreferences sp = getAppSettingsSP(context);
            // Both removals share one editor, so they are committed together.
            sp.edit().remove(NAV_HISTORY_RECORD + selfId).remove(KEY_NAV_SEARCH_HISTORY).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加历史查询地址到历史记录中
     * @param context
     * @param newRecord
     * @param selfId
     */
    public static void addTrackSearchHistoryRecord(Context context, SuggestionResult newRecord, String selfId) {
        // A null record is ignored.
        if (newRecord == null) {
            return;
        }
        // Reads through getTrackSearchHistoryRecord, which returns an empty list for missing or
        // unreadable data.
        List<String> oldRecord = getTrackSearchHistoryRecord(context, selfId);
        // Duplicates are found by comparing JSON text, so two results that differ in any
        // serialized field count as different entries.
        String mNewRecord = MyJsonUtils.beanToJson(newRecord);
        int index = -1;
        for (int i = 0;i < oldRecord.size();i++) {
            if (mNewRecord.equals(oldRecord.get(i))) {
                index = i;
                break;
            }
        }
        // Moves an existing match to the front instead of adding a duplicate; for example, a match
        // at index 4 is removed and reinserted at 0, and the size does not change.
        if (index != -1) {
            oldRecord.remove(index);
        }
        oldRecord.add(0, mNewRecord);
        // Caps the list at ten. With ten entries and a new record, the size becomes eleven and the
        // entry at index 10, the oldest, is dropped. Each call adds only one entry, so removing
        // one is enough as long as the stored list held at most ten.
        if (oldRecord.size() > 10) {
            oldRecord.remove(10);
        }
        // The list of JSON strings is serialized again, so the stored value is a JSON array whose
        // string elements each contain JSON.
        SharedPreferencesUtils.putString(context, TRACK_HISTTORY_RECORD + selfId, MyJsonUtils.beanToJson(oldRecord));
    }

    /**
     * 获取历史查询地址列表
     * @param context
     * @param selfId
     * @return
     */
    public static ArrayList<String> getTrackSearchHistoryRecord(Context context, String selfId) {
        ArrayList<String> records;
        // The key is TRACK_HISTTORY_RECORD plus selfId, and the "" that getString returns means
        // nothing has been saved.
        String historyRecord = SharedPreferencesUtils.getString(context, TRACK_HISTTORY_RECORD + selfId);
        if (TextUtils.isEmpty(historyRecord)) {
            records = new ArrayList<>();
        } else {
            try {
                records = MyJsonUtils.jsonToBean(historyRecord, new TypeToken<ArrayList<String>>(){}.getType());
            } catch (Exception e) {
                // A parse failure gives an empty list without printing the exception.
                records = new ArrayList<>();
            }
        }
        return records;
    }

    /**
     * 清空当前用户的轨迹查询的历史记录
     * @param context
     * @param selfId
     */
    public static void clearTrackSearchHistoryRecord(Context context, String selfId) {
        try {
            if (context == null) {
                return;
            }
            SharedPreferences sp = getAppSettingsSP(context);
            Editor editor = sp.edit();
            editor.remove(TRACK_HISTTORY_RECORD + selfId);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveUpdateVersionDownloadId(Context context, long downloadId) {
        // Saved as a long; getUpdateVersionDownloadId returns 0 when none has been saved.
        putLong(context, KEY_UPDATE_VERSION_CURRENT_DOWNLOAD_ID, downloadId);
    }

    public static long getUpdateVersionDownloadId(Context context) {
        return getLong(context, KEY_UPDATE_VERSION_CURRENT_DOWNLOAD_ID);
    }

    /**
     * 是否第一次进入历史轨迹详情页
     * @param context
     * @param isFirst
     */
    public static void putIsFirstEnterTrackDetail(Context context, boolean isFirst){
        putBoolean(context, KEY_FIRST_ENTER_TRACK_DETAIL, isFirst);
    }

    public static boolean getIsFirstEnterTrackDetail(Context context){
        // Returns true until putIsFirstEnterTrackDetail stores false.
        return getBoolean(context, KEY_FIRST_ENTER_TRACK_DETAIL, true);
    }

    /**
     * 获取app本次存活的开始时间
     * @param context
     * @return startTime
     */
    public static long getAppSurvivalStartTime(Context context){
        // Both survival times return 0 when they have never been written.
        return getLong(context, KEY_APP_SURVIVAL_START_TIME, 0L);
    }

    /**
     * app被启动时记录本次存活的开始时间
     * @param context
     * @param startTime
     */
    public static void setAppSurvivalStartTime(Context context, long startTime){
        putLong(context, KEY_APP_SURVIVAL_START_TIME, startTime);
    }

    /**
     * 获取上次app被结束时记录的本次存活的结束时间
     * @param context
     * @return endTime
     */
    public static long getAppSurvivalEndTime(Context context){
        return getLong(context, KEY_APP_SURVIVAL_END_TIME, 0L);
    }

    /**
     * app被结束时记录本次存活的结束时间
     * @param context
     * @param endTime
     */
    public static void setAppSurvivalEndTime(Context context, long endTime){
        putLong(context, KEY_APP_SURVIVAL_END_TIME, endTime);
    }
    /**
     * 导航记录
     * @param context
     * @param data
     */
	public static void setNavSearchHistory(Context context, String data) {
		SharedPreferencesUtils.putString(context, KEY_NAV_SEARCH_HISTORY, data);
	}

    public static String getNavSearchHistory(Context context) {
        // Defaults to "[]", an empty JSON array, so callers can parse the result without a
        // separate check for a missing value.
        return SharedPreferencesUtils.getString(context, KEY_NAV_SEARCH_HISTORY, "[]");
    }

    /**
     * 保存开启推送权限提示框的显示时间
     * @param context
     * @param time
     */
    public static void setPushNotificationDialogShowTime(Context context, long time) {
        SharedPreferencesUtils.putLong(context, KEY_PUSH_NOTIFICATION_DIALOG_SHOW_TIME, time);
    }

    /**
     * 获取开启推送权限提示框的显示时间
     * @param context
     * @return
     */
    public static long getPushNotificationDialogShowTime(Context context) {
        // Returns 0 through the two-argument getLong.
        return SharedPreferencesUtils.getLong(context, KEY_PUSH_NOTIFICATION_DIALOG_SHOW_TIME);
    }

    /**
     * 保存通知权限状态
     * @param context
     * @param isOpen
     */
    public static void setPushNotificationStatus(Context context, boolean isOpen) {
        putBoolean(context, KEY_PUSH_NOTIFICATION_STATUS, isOpen);
    }

    /**
     * 获取通知权限状态, 第一次进入默认是开启的
     * @param context
     * @return
     */
    public static boolean getPushNotificationStatus(Context context) {
        // Returns true when nothing has been saved.
        return getBoolean(context, KEY_PUSH_NOTIFICATION_STATUS, true);
    }
    /**
     * 标记已进入过MainActivity
     * @param context
     */
    public static void cancelFirstIntoMainActivity(Context context) {
        putBoolean(context, KEY_IS_FIRST_INTO_MAIN_ACTIVITY, false);
    }

    /**
     * 是否第一次进入MainActivity
     * @param context
     * @return
     */
    public static boolean isFirstIntoMainActivity(Context context) {
        // Returns true until cancelFirstIntoMainActivity stores false.
        return getBoolean(context, KEY_IS_FIRST_INTO_MAIN_ACTIVITY, true);
    }

    /**
     * 判断是不是从通知栏点击消息进入的MainActivity ;
     * @param context
     * @param isFromPushOpenClick
     */
    public static void setIsFromPushOpenClick(Context context, boolean isFromPushOpenClick) {
        putBoolean(context, KEY_IS_FROM_PUSH_OPEN_CLICK, isFromPushOpenClick);
    }

    /**
     * 判断是不是从通知栏点击消息进入的MainActivity ;
     * @param context
     * @return
     */
    public static boolean isFromPushOpenClick(Context context) {
        return getBoolean(context, KEY_IS_FROM_PUSH_OPEN_CLICK, false);
    }

    /**
     * which is the storage key itself and should be one of the public channel keys, so getPushInfo
     * can find the entry.
     */
    public static void savePushInfo(Context context, String which, @NonNull PushChannelInfo pushInfo) {
        String pushJson = MyJsonUtils.beanToJson(pushInfo);
        SharedPreferencesUtils.putString(context, which, pushJson);
    }

    //保存语法id
    public static void saveGrammarId(Context context, String which) {
        // A null context or blank id returns without writing, so a blank value never overwrites
        // the saved grammar id.
        if (context==null || MyTextUtils.isBlank(which)){
            return;
        }
        SharedPreferencesUtils.putString(context, KEY_SPEECH_GRAMMAR_ID, which);
    }

    public static String getGrammarId(Context context) {
        return SharedPreferencesUtils.getString(context, KEY_SPEECH_GRAMMAR_ID);
    }

    /**
     * Always returns a PushInfo object. Each of the six channels is parsed from its own key, and
     * an absent key passes "" to jsonToBean. All six share one try, so an exception on one channel
     * leaves it and every later channel unset, while channels already parsed are kept.
     */
    public static PushInfo getPushInfo(final Context context) {
        PushInfo pushInfo = new PushInfo();
        try {
            pushInfo.jpush = MyJsonUtils.jsonToBean(
                    SharedPreferencesUtils.getString(context, KEY_JPUSH_PUSH_INFO), PushChannelInfo.class);
            pushInfo.huawei = MyJsonUtils.jsonToBean(
                    SharedPreferencesUtils.getString(context, KEY_HUAWEI_PUSH_INFO), PushChannelInfo.class);
            pushInfo.xiaomi = MyJsonUtils.jsonToBean(
                    SharedPreferencesUtils.getString(context, KEY_XIAOMI_PUSH_INFO), PushChannelInfo.class);
            pushInfo.umeng = MyJsonUtils.jsonToBean(
                    SharedPreferencesUtils.getString(context, KEY_UMENG_PUSH_INFO), PushChannelInfo.class);
            pushInfo.getui = MyJsonUtils.jsonToBean(
                    SharedPreferencesUtils.getString(context, KEY_GETUI_PUSH_INFO), PushChannelInfo.class);
            pushInfo.xinge = MyJsonUtils.jsonToBean(
                    SharedPreferencesUtils.getString(context, KEY_XINGE_PUSH_INFO), PushChannelInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushInfo;
    }

    /**
     * 车载语音的语法模型
     * @param context
     * @param gmContent
     */
    public static void setCarChatVoiceGMContent(Context context,String gmContent) {
        putString(context, KEY_CAR_CHAT_VOICE_GRAMMAR_CONTENT, gmContent);
    }

    /**
     * 获取车载语音的语法模型
     * @param context
     * @return
     */
    public static String getCarChatVoiceGMContent(Context context){
        return getString(context, KEY_CAR_CHAT_VOICE_GRAMMAR_CONTENT);
    }

    /**
     * 车载语音的tip
     * @param context
     * @param tip
     */
    public static void saveCarChatVoiceTip(Context context,List<VoiceCarChatController.TipText > tip) {
        // The commit result from saveJsonData is discarded; a null context or list writes nothing.
        saveJsonData(context, KEY_CAR_CHAT_VOICE_TIP, tip);
    }

    /**
     * 获取车载语音的tip
     * @param context
     * @return
     */
    public static ArrayList<VoiceCarChatController.TipText> getCarChatVoiceTip(Context context) {
        // TypeToken keeps the element type, so the JSON list comes back as TipText objects. It
        // returns null for a null context or a parse failure.
        Type type = new TypeToken<ArrayList<VoiceCarChatController.TipText>>(){}.getType();
        return getJsonListObjectData(context, KEY_CAR_CHAT_VOICE_TIP, type);
    }

    /**
     * 车载语音的场景包
     * @param context
     * @param scene
     */
    public static void saveCarChatVoiceScene(Context context,List<Scenes> scene) {
        saveJsonData(context, KEY_CAR_CHAT_VOICE_SCENE, scene);
    }

    /**
     * 获取车载语音的场景包
     * @param context
     * @return
     */
    public static ArrayList<Scenes> getCarChatVoiceScene(Context context) {
        Type type = new TypeToken<ArrayList<Scenes>>(){}.getType();
        // Same approach for the scene list: the TypeToken carries Scenes as the element type.
        return getJsonListObjectData(context, KEY_CAR_CHAT_VOICE_SCENE, type);
    }

    /**
     * 显示过自动进入驾驶模式设置
     * @param context
     */
    public static void showedAutoEnterDriveModeDialog(Context context) {
        // Stores false. showAutoEnterDriveModeDialog defaults to true, so after this call it
        // returns false.
        putBoolean(context, KEY_SHOW_AUTO_ENTER_DRIVE_MODE_DIALOG, false);
    }

    /**
     * 是否显示过自动进入驾驶模式设置
     * @param context
     * @return 返回true 展示添加设置，false不再展示
     */
    public static boolean showAutoEnterDriveModeDialog(Context context) {
        return getBoolean(context, KEY_SHOW_AUTO_ENTER_DRIVE_MODE_DIALOG, true);
    }
}
