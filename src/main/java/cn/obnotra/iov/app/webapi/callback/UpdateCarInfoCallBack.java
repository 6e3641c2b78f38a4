package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;

/**
 * Result of CarWebService.updateAndRequestTip: the reminder data was saved and, when the report
 * is to be refreshed, the new tip read (null when not asked for).
 */
public abstract class UpdateCarInfoCallBack {

    public abstract void onSuccess(ReportTipData tipData);

    /** The server refused the update. */
    public abstract void onFailure(AppServerResJO resJO);

    /** No reply could be read. */
    public abstract void onError();

    /** Saved, but the new tip could not be read. */
    public void editSuccessButTipFailure(AppServerResJO resJO) {
        onSuccess(null);
    }

    public boolean acceptResp() {
        return true;
    }
}
