package cn.obnotra.iov.app.config;

import android.content.Context;

/** Which functions this product offers (menu rows, tabs) and how some of them act. */
public final class ProductConfigs {

    /** Rescue row: dial the rescue number. */
    public static final String FUNC_ACTION_RESCUE_CALL = "CALL";
    /** Rescue row: call the SOS number of my car (asking which car when there are several). */
    public static final String FUNC_ACTION_RESCUE_DEFAULT = "DEFAULT";
    /** Buy insurance: open the insurance page ("GO_PUBLIC": the merchant's public account). */
    public static final String FUNC_ACTION_INSURANCE_DEFAULT = "DEFAULT";

    private static ProductConfigs sInstance;

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new ProductConfigs();
        }
    }

    public static synchronized ProductConfigs getInstance() {
        if (sInstance == null) {
            sInstance = new ProductConfigs();
        }
        return sInstance;
    }

    public boolean funcEnabledCustomConfig() {
        return true;
    }

    public boolean funcEnabledDiscovery() {
        return true;
    }

    public boolean funcEnabledMall() {
        return true;
    }

    public boolean funcEnabledWallet() {
        return true;
    }

    public boolean funcEnabledTwoDimensionCode() {
        return true;
    }

    public boolean funcEnabledRescue() {
        return true;
    }

    public boolean funcEnabledCommonInfo() {
        return true;
    }

    public boolean funcEnabledBusiness() {
        return true;
    }

    public boolean funcEnabledPrivacySDKAuthList() {
        return true;
    }

    public boolean isShowTwoDimensionForAbout() {
        return true;
    }

    public String getFuncActionRescueMenuClick() {
        return FUNC_ACTION_RESCUE_DEFAULT;
    }

    public String funcActionBuyCarInsurance() {
        return FUNC_ACTION_INSURANCE_DEFAULT;
    }

    public String buyCarInsuranceNoPublicTip() {
        return "您的爱车暂未绑定服务商家，无法在线购买保险";
    }
}
