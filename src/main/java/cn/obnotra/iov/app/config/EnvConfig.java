package cn.obnotra.iov.app.config;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.peldeno3.R;

/**
 * The server environments the app can be switched between (EnvConfigActivity). Each one's base
 * URL is a setting in res/values/config.xml.
 */
public enum EnvConfig {
    DEV(R.string.env_base_url_dev),
    TEST_D_IP(R.string.env_base_url_test_d_ip),
    TEST_D_DOMAIN(R.string.env_base_url_test_d_domain),
    PRE_RELEASE(R.string.env_base_url_pre_release),
    PRE_RELEASE_DOMAIN(R.string.env_base_url_pre_release_domain),
    RELEASE(R.string.env_base_url_release);

    private final int mBaseUrlResId;

    EnvConfig(int baseUrlResId) {
        mBaseUrlResId = baseUrlResId;
    }

    public String getBaseUrl(Context context) {
        return context.getString(mBaseUrlResId);
    }

    /**
     * The environment stored in the settings (TEST_D_IP when none is stored, or before the
     * application exists).
     */
    public static EnvConfig getEnvType() {
        Context context = PeldenoApplication.getInstance();
        return context == null ? TEST_D_IP : SharedPreferencesUtils.getEnvConfig(context);
    }
}
