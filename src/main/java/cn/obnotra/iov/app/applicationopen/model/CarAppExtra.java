/*
 * Holds the content shown for one car app in place of its icon (title, value, unit, background
 * colour, display mode) and turns it into ContentValues for CarAppTable through the table's
 * builder.
 */
package cn.obnotra.iov.app.applicationopen.model;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.database.table.CarAppTable;

public class CarAppExtra extends TableContent {
    public static final int VALUE_SHOW_APP_ICON = 0;
    public static final int VALUE_SHOW_APP_CONTENT = 1;
    // 应用id
    public String appid;
    // 内容标题
    public String title;
    // 内容值-例如"50"
    public String val;
    // 内容值单位-例如"%"
    public String unit;
    // 背景色
    public String bgcolor;
    // 显示模式，0-显示app图标（默认） 1-显示app内容
    public int display_mode;

    /**
     * true stores VALUE_SHOW_APP_CONTENT (1) and false stores VALUE_SHOW_APP_ICON (0), so this
     * setter only ever writes those two values.
     */
    public void setShowContent(boolean flag) {
        display_mode = flag ? VALUE_SHOW_APP_CONTENT : VALUE_SHOW_APP_ICON;
    }

    public boolean isShowContent() {
        return VALUE_SHOW_APP_CONTENT == display_mode;
    }

    /**
     * Writes display_mode as the raw int along with the extras, whereas CarAppInfo's method of the
     * same name leaves display_mode out.
     */
    public ContentValues getAppExtraContentValues() {
        return new CarAppTable.ContentValuesBuilder()
                .appId(appid)
                .appTitle(title)
                .appContent(val)
                .appUnit(unit)
                .appBgColor(bgcolor)
                .appDisplayMode(display_mode)
                .build();
    }
}
