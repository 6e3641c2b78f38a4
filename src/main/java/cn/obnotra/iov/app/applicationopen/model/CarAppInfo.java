/*
 * Models one car app with its status, authorization, red-dot and display-content fields, and
 * builds ContentValues for CarAppTable from them in two separate sets. getContentValues covers the
 * core app columns and serialises the labels and app_pics lists to JSON through MyJsonUtils.
 * getAppExtraContentValues covers only the id and the content title, value, unit and background
 * colour. The boolean helpers read the int flags against the constants declared at the top.
 */
package cn.obnotra.iov.app.applicationopen.model;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.database.table.CarAppTable;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.List;

public class CarAppInfo extends TableContent {
    public static final int VALUE_SHOW_APP_ICON = 0;
    public static final int VALUE_SHOW_APP_CONTENT = 1;
    public static final int VALUE_STATUS_APP_NARMAL = 0;
    public static final int VALUE_STATUS_APP_FAILURES = 1;

    /**
     * Values for app_org_authorize.
     */
    public static final int VALUE_STATUS_APP_UNAUTHORIZED = 0;
    public static final int VALUE_STATUS_APP_AUTHENTICATED = 1;

    /**
     * Values for red_dot_status.
     */
    public static final int VALUE_STATUS_RED_DOT_HIDE = 0;
    public static final int VALUE_STATUS_RED_DOT_SHOW = 1;

    public String app_id;
    public String app_icon;
    public String app_name;
    public String app_detail;
    public String app_intro;
    // 正常为0，下线为1
    public int app_status;
    public String app_url;
    public List<LabelInfo> labels;
    public List<String> app_pics;
    public String app_org;
    // 授权状态 0->未授权；1->已授权
    public int app_org_authorize;
    public String app_req_version; // 空的时候表示未知，此时不用管
    // 0->不覆盖原先的状态；1->显示红点
    public int red_dot_status;

    // 显示模式，0-显示app图标（默认） 1-显示app内容
    public int display_mode;
    // 内容标题
    public String title;
    // 内容值-例如"50"
    public String val;
    // 内容值单位-例如"%"
    public String unit;
    // 背景色
    public String bgcolor;

    /**
     * Only display_mode 1 counts as content mode; 0 or any other value means icon mode.
     */
    public boolean isShowContent() {
        return VALUE_SHOW_APP_CONTENT == display_mode;
    }

    /**
     * Only 1 shows the dot; 0 and any other value leave it hidden.
     */
    public boolean isShowRedDot() {
        return VALUE_STATUS_RED_DOT_SHOW == red_dot_status;
    }

    /**
     * If serialisation throws, the stack trace is printed and an empty string is returned, so the
     * labels column then gets "" instead of JSON text.
     */
    public String getLabelsJson() {
        try {
            return MyJsonUtils.beanToJson(labels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same fallback as getLabelsJson: any exception gives "" for the pics column.
     */
    public String getPicsJson() {
        try {
            return MyJsonUtils.beanToJson(app_pics);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Labels and pics go in as JSON strings from the two helpers above. display_mode, title, val,
     * unit and bgcolor are not written here; the extras go through getAppExtraContentValues
     * instead.
     */
    public ContentValues getContentValues() {
        return new CarAppTable.ContentValuesBuilder()
                .appId(app_id)
                .appIcon(app_icon)
                .appName(app_name)
                .appDetail(app_detail)
                .appIntro(app_intro)
                .appStatus(app_status)
                .appUrl(app_url)
                .appLabels(getLabelsJson())
                .appPics(getPicsJson())
                .appOrg(app_org)
                .appAuthorize(app_org_authorize)
                .appReqVersion(app_req_version)
                .redDotstatus(red_dot_status)
                .build();
    }

    /**
     * Writes the id with the content extras but no display_mode, so a row built from this keeps
     * whatever the builder does for a column it is not given.
     */
    public ContentValues getAppExtraContentValues() {
        return new CarAppTable.ContentValuesBuilder()
                .appId(app_id)
                .appTitle(title)
                .appContent(val)
                .appUnit(unit)
                .appBgColor(bgcolor)
                .build();
    }
}
