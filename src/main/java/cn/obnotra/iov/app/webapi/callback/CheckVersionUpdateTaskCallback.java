package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;

/**
 * After a version check has stored its answer, tells the screens with update red dots to look
 * again. Subclasses that override onSuccess call super first.
 */
public class CheckVersionUpdateTaskCallback extends MyAppServerTaskCallback<
        CheckVersionUpdateTask.QueryParams, Void, CheckVersionUpdateTask.ResJO> {

    private static final String TAG = "CheckVersionUpdateTaskCallback";

    @Override
    public void onSuccess(CheckVersionUpdateTask.QueryParams queryParams, Void bodyJO,
                          CheckVersionUpdateTask.ResJO resJO) {
        if (resJO != null && resJO.result != null) {
            Log.i(TAG, ":最新版本：" + resJO.result.version + "，需要更新：" + resJO.result.needUpdate());
            EventBusManager.global().post(new AppUpdateEvent());
        }
    }
}
