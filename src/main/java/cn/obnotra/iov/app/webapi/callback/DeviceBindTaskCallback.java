/*
 * Handles the server's reply to a device bind request. On success, the returned car info is
 * converted to ContentValues and saved for the logged-in user under the cid that was sent in the
 * request, and a failed save is only logged. The failure and error callbacks do nothing, and
 * acceptResp always returns true.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.content.ContentValues;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;

public class DeviceBindTaskCallback extends MyAppServerTaskCallback<
        DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> {
    @Override
    public void onSuccess(DeviceBindTask.QueryParams queryParams,
                             DeviceBindTask.BodyJO requestJO,
                             DeviceBindTask.ResJO responseJO) {
        ContentValues carInfoContentValues = responseJO.result.toContentValues();
        String userId = AppHelper.getInstance().getUserId();
        // The cid is read from the request body, not the response, so the saved car record is
        // keyed by the id the client asked to bind.
        String cid = requestJO.cid;

        if (!AppHelper.getInstance().getCarData().saveCarInfo(userId, cid, carInfoContentValues)) {
            Log.e("DeviceBindTaskCallback", ":更新车信息失败");
        }
    }

    @Override
    public boolean acceptResp() {
        return true;
    }

    @Override
    public void onFailure(DeviceBindTask.QueryParams queryParams,
                             DeviceBindTask.BodyJO requestJO,
                             DeviceBindTask.ResJO responseJO) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
