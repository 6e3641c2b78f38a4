package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.database.DbHelperReportInfo;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/** The car report's cached days and its medal configuration. */
public final class CarReportData {

    private static CarReportData sInstance;

    private final Context mContext;

    private CarReportData(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized CarReportData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CarReportData(context);
        }
        return sInstance;
    }

    /** Hands the configured medals (empty when no config was received) to action. */
    public void getConfigMedals(Action1<List<ReportConfigData.ReportMedal.Medal>> action) {
        ReportConfigData.ReportMedal medal = SharedPreferencesUtils.getPeldenoReportData(mContext, ReportConfigData.ReportMedal.class);
        action.call(medal == null || medal.data == null ? new ArrayList<ReportConfigData.ReportMedal.Medal>() : medal.data);
    }

    /** Deletes the user's cached report days. */
    public static boolean clearCache(Context context, String myUserId) {
        return DbHelperReportInfo.clearReportCache(myUserId);
    }
}
