/*
 * Turns stored customization entries into values the UI can use. Each getter asks CustomizedUtil
 * for one tag's "data" JSON and maps it to a bean with MyJsonUtils. Image fields are decoded from
 * Base64 into bitmaps or drawables. Every getter returns null when the product config turns
 * customization off, when the tag has no data, when the needed field is empty, or when any step
 * throws, so callers must treat null as "nothing customized".
 */
package cn.obnotra.iov.app.customized;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Base64;

import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.customized.data.HomeFloatMenuData;
import cn.obnotra.iov.app.customized.data.HomeTitleData;
import cn.obnotra.iov.app.customized.data.LoginBgData;
import cn.obnotra.iov.app.customized.data.LoginLogoData;
import cn.obnotra.iov.app.customized.data.LoginTelData;
import cn.obnotra.iov.app.customized.data.MyMenuData;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.customized.data.SplashData;
import cn.obnotra.iov.app.customized.data.VIPMenuData;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CustomizedHelper {

    /**
     * Every getter checks this first, before it reads any stored data.
     */
    public static boolean isEnableCustomConfig() {
        return ProductConfigs.getInstance().funcEnabledCustomConfig();
    }

    public static String getSplashHtml() {
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag("splash");
                if (!TextUtils.isEmpty(json)) {
                    // Any exception while parsing or reading the bean falls into the catch below,
                    // and the method then returns null.
                    SplashData mData = MyJsonUtils.jsonToBean(json, SplashData.class);
                    if (!TextUtils.isEmpty(mData.html)) {
                        return mData.html;
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

    public static Bitmap getLoginLogo() {
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag("login_logo");
                if (!TextUtils.isEmpty(json)) {
                    LoginLogoData mData = MyJsonUtils.jsonToBean(json,
                            LoginLogoData.class);
                    if (!TextUtils.isEmpty(mData.img)) {
                        // img holds Base64 image bytes. BitmapFactory.decodeByteArray returns null
                        // for bytes it cannot decode, so the result can still be null even when
                        // img is set.
                        byte[] bitmapArray = Base64.decode(mData.img, Base64.DEFAULT);
                        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

    /**
     * Same steps as getLoginLogo, but for the "login_bg" tag.
     */
    public static Bitmap getLoginBg() {
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag("login_bg");
                if (!TextUtils.isEmpty(json)) {
                    LoginBgData mData = MyJsonUtils.jsonToBean(json,
                            LoginBgData.class);
                    if (!TextUtils.isEmpty(mData.img)) {
                        byte[] bitmapArray = Base64.decode(mData.img, Base64.DEFAULT);
                        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

    public static String getLoginTel() {
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag("login_tel");
                if (!TextUtils.isEmpty(json)) {
                    LoginTelData mData = MyJsonUtils.jsonToBean(json,
                            LoginTelData.class);
                    // An empty tel gives null, not an empty string.
                    if (!TextUtils.isEmpty(mData.tel)) {
                        return mData.tel;
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

    public static String getTitle() {
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag("home_title");
                if (!TextUtils.isEmpty(json)) {
                    HomeTitleData mData = MyJsonUtils.jsonToBean(json,
                            HomeTitleData.class);
                    if (!TextUtils.isEmpty(mData.title)) {
                        return mData.title;
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

    /**
     * An empty tels list is reported as null, the same as a missing one.
     */
    public static ArrayList<ServiceTelData.Item> getServiceTel() {
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag("service_tel");
                if (!TextUtils.isEmpty(json)) {
                    ServiceTelData mData = MyJsonUtils.jsonToBean(json,
                            ServiceTelData.class);
                    if (mData.tels != null && mData.tels.size() != 0) {
                        return mData.tels;
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

    public static ArrayList<VIPMenuData.Item> getVIPMenu() {
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag("vip_menu");
                if (!TextUtils.isEmpty(json)) {
                    VIPMenuData mData = MyJsonUtils.jsonToBean(json,
                            VIPMenuData.class);
                    if (mData.items != null && mData.items.size() != 0) {
                        ArrayList<VIPMenuData.Item> items = mData.items;
                        // Each item needs both icon and icon_checked. A null or malformed string
                        // on any one item throws, and the whole menu then comes back as null.
                        for (VIPMenuData.Item item : items) {
                            byte[] bmpBytes = Base64.decode(item.icon, Base64.DEFAULT);
                            byte[] bmpCheckedBytes = Base64.decode(item.icon_checked,
                                    Base64.DEFAULT);
                            BitmapDrawable bmpDrawable = new BitmapDrawable(
                                    BitmapFactory.decodeByteArray(bmpBytes, 0, bmpBytes.length));
                            BitmapDrawable bmpCheckedDrawable = new BitmapDrawable(
                                    BitmapFactory.decodeByteArray(bmpCheckedBytes, 0,
                                            bmpCheckedBytes.length));
                            StateListDrawable drawable = new StateListDrawable();
                            // StateListDrawable uses the first state set that matches. The checked
                            // entry must therefore come before the empty catch-all set, or the
                            // catch-all would match every time and the checked icon would never
                            // show.
                            drawable.addState(new int[] {
                                R.attr.tabChecked
                            }, bmpCheckedDrawable);
                            drawable.addState(new int[] {}, bmpDrawable);
                            // The drawable is set on the parsed item itself, so the list returned
                            // is the bean's own list with drawables filled in.
                            item.drawable = drawable;
                        }
                        return items;
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

    public static ArrayList<MyMenuData.Item> getMyMenuData() {
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag("my_menus");
                if (!TextUtils.isEmpty(json)) {
                    MyMenuData mData = MyJsonUtils.jsonToBean(json, MyMenuData.class);
                    if (mData.items != null && mData.items.size() != 0) {
                        // Each item has a single icon and no checked state. As in getVIPMenu, one
                        // bad icon makes the whole result null.
                        for (MyMenuData.Item item : mData.items) {
                            byte[] bmpBytes = Base64.decode(item.icon, Base64.DEFAULT);
                            BitmapDrawable bmpDrawable = new BitmapDrawable(
                                    BitmapFactory.decodeByteArray(bmpBytes, 0, bmpBytes.length));
                            item.drawable = bmpDrawable;
                        }
                        return mData.items;
                    }
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

    public static HomeFloatMenuData getHomeFloatMenu() {
        if (isEnableCustomConfig()) {
            try {
                String json = CustomizedUtil.getInstance().getCustomizedDataByTag("home_float_menu");
                if (!TextUtils.isEmpty(json)) {
                    // No field is checked here. The bean is returned as parsed, so callers must
                    // handle empty or missing members themselves.
                    return MyJsonUtils.jsonToBean(json, HomeFloatMenuData.class);
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        return null;
    }

}
