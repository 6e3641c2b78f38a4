package cn.obnotra.iov.app.manager;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.url.AppCrawlerUrl;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.app.webapi.url.BaseAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.app.webapi.url.DiscoveryAppServerUrl;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.app.webapi.url.PeldenoServiceServerUrl;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Sets the server hosts: every host of BaseAppServerUrl starts at the chosen environment's base
 * URL and is replaced by the server's dynamic domain config where that names it; then every URL
 * class is rebuilt. The config is fetched from the environment's base URL and stored (with its id
 * and hash) in the settings.
 */
public final class DynamicDomainManager {

    private static final String TAG = "DynamicDomainManager";
    private static final String PATH_DOMAIN_CONFIG = "/config/domain/get";

    /** Applies data (null: the environment's hosts only) and rebuilds the URLs. */
    public static synchronized void refreshDynamicDomain(Context context, DynamicDomainGetTask.DynamicDomainConfigData data) {
        String base = EnvConfig.getEnvType().getBaseUrl(context);
        Map<String, String> domains = data == null ? null : data.domains;
        for (Field field : BaseAppServerUrl.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class && field.getName().startsWith("host")) {
                String host = domains == null ? null : domains.get(field.getName());
                try {
                    field.set(null, host == null || host.isEmpty() ? base : host);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        CommonDataServerUrl.initUrl();
        UserAppServerUrl.initUrl();
        WebViewUrl.initUrl();
        CarAppServerUrl.initUrl();
        ChatAppServerUrl.initUrl();
        GroupAppServerUrl.initUrl();
        PublicAppServerUrl.initUrl();
        PeldenoServiceServerUrl.initUrl();
        ApplicationOpenServerUrl.initUrl();
        AppCrawlerUrl.initUrl();
        DiscoveryAppServerUrl.initUrl();
        Log.d(TAG, "hosts set, base " + base);
    }

    public static void configDynamicDomain(DynamicDomainGetTask.DynamicDomainConfigData data) {
        refreshDynamicDomain(PeldenoApplication.getInstance(), data);
    }

    /** The stored config, or null when none (or an unreadable one) is stored. */
    public static DynamicDomainGetTask.DynamicDomainConfigData getLocalConfigData(Context context) {
        try {
            return MyJsonUtils.jsonToBean(SharedPreferencesUtils.getDynamicDomainConfig(context),
                    DynamicDomainGetTask.DynamicDomainConfigData.class);
        } catch (RuntimeException e) {
            Log.w(TAG, "stored domain config unreadable", e);
            return null;
        }
    }

    /** Stores a config the server sent (login, register, domain request) and applies it; null changes nothing. */
    public static void setUpConfigFromServer(Context context, DynamicDomainGetTask.DynamicDomainConfigData data) {
        if (data == null) {
            return;
        }
        SharedPreferencesUtils.saveDynamicDomainConifg(context, MyJsonUtils.beanToJson(data));
        SharedPreferencesUtils.setConfigIdAndHash(context, data.configid, data.confighash);
        refreshDynamicDomain(context, data);
    }

    /**
     * Asks the index-th domain config URL of the environment for the current config (a failed
     * request moves on to the next one; an answer arriving after the environment changed is dropped). reset drops the stored config first, so the whole config
     * comes back and is applied.
     */
    public static void getDynamicDomainConfig(Context context, final int index, boolean reset) {
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (reset) {
            SharedPreferencesUtils.saveDynamicDomainConifg(appContext, "");
            SharedPreferencesUtils.setConfigIdAndHash(appContext, "", "");
        }
        final String base = EnvConfig.getEnvType().getBaseUrl(appContext);
        String[] urls = {base + PATH_DOMAIN_CONFIG};
        if (index < 0 || index >= urls.length) {
            return;
        }
        CommonDataWebService.getInstance().getDynamicDomainConfig(appContext, urls[index],
                new MyAppServerTaskCallback<DynamicDomainGetTask.QueryParams, Void, DynamicDomainGetTask.ResJO>() {
                    @Override
                    public void onSuccess(DynamicDomainGetTask.QueryParams queryParams, Void aVoid, DynamicDomainGetTask.ResJO resJO) {
                        // An answer for an environment switched away from meanwhile is not applied.
                        if (base.equals(EnvConfig.getEnvType().getBaseUrl(appContext))) {
                            setUpConfigFromServer(appContext, resJO.result);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.w(TAG, "domain config request failed", throwable);
                        getDynamicDomainConfig(appContext, index + 1, false);
                    }

                    @Override
                    public void onTimestampInvalid(String msg) {
                        Log.w(TAG, "domain config: " + msg);
                    }

                    @Override
                    public void onChecksumInvalid() {
                        Log.w(TAG, "domain config: session refused");
                    }
                });
    }
}
