package cn.obnotra.iov.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.obnotra.iov.app.data.content.ServerContactData;
import cn.obnotra.iov.app.data.database.DbHelperServerContact;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SyncContactEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.SynchronizeContactTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the phone's contacts (numbers of mobiles) so the server can match them with its users.
 * The server_contact table keeps what was uploaded last; later uploads send only the numbers added
 * and deleted since, unless the whole address book is asked for.
 */
public class SynchronizeContactService extends Service {

    private static final String TAG = "SynchronizeContactService";

    /**
     * Reads the contacts and uploads them; with isNotify a SyncContactEvent reports the outcome
     * (0 done, 1 refused by the server, 2 not reached). Nothing is sent without a logged-in user.
     */
    public static void syncContact(Context context, final boolean isSyncAll, final boolean isNotify) {
        final String myUserId = AppHelper.getInstance().getUserId();
        if (myUserId == null || myUserId.isEmpty()) {
            return;
        }
        Map<String, ServerContactData> phone = new LinkedHashMap<>();
        for (ServerContactData data : DbHelperServerContact.getContactPhone(context)) {
            phone.put(data.phone, data);
        }
        Map<String, ServerContactData> uploaded = new LinkedHashMap<>();
        for (ServerContactData data : DbHelperServerContact.getServerContactData(myUserId)) {
            uploaded.put(data.phone, data);
        }
        final List<ServerContactData> add = new ArrayList<>();
        final List<ServerContactData> del = new ArrayList<>();
        for (ServerContactData data : phone.values()) {
            ServerContactData old = uploaded.get(data.phone);
            if (isSyncAll || old == null || !data.name.equals(old.name)) {
                add.add(data);
            }
        }
        if (!isSyncAll) {
            for (ServerContactData data : uploaded.values()) {
                if (!phone.containsKey(data.phone)) {
                    del.add(data);
                }
            }
            if (add.isEmpty() && del.isEmpty()) {
                notify(isNotify, 0);
                return;
            }
        }
        final List<ServerContactData> all = new ArrayList<>(phone.values());
        UserWebService.getInstance().synchronizeContacts(true,
                isSyncAll ? SynchronizeContactTask.TYPE_ALL : SynchronizeContactTask.TYPE_CHANGES, add, del,
                new MyAppServerTaskCallback<SynchronizeContactTask.QueryParams, SynchronizeContactTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SynchronizeContactTask.QueryParams queryParams,
                                          SynchronizeContactTask.BodyJO body, AppServerResJO resJO) {
                        if (isSyncAll) {
                            DbHelperServerContact.deleteAll(myUserId);
                            DbHelperServerContact.insertServerContact(myUserId, all);
                        } else {
                            DbHelperServerContact.deleteServerContact(myUserId, del);
                            DbHelperServerContact.deleteServerContact(myUserId, add);
                            DbHelperServerContact.insertServerContact(myUserId, add);
                        }
                        SynchronizeContactService.notify(isNotify, 0);
                    }

                    @Override
                    public void onFailure(SynchronizeContactTask.QueryParams queryParams,
                                          SynchronizeContactTask.BodyJO body, AppServerResJO resJO) {
                        SynchronizeContactService.notify(isNotify, 1);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, ":同步通讯录出错", throwable);
                        SynchronizeContactService.notify(isNotify, 2);
                    }
                });
    }

    private static void notify(boolean isNotify, int status) {
        if (isNotify) {
            EventBusManager.global().post(new SyncContactEvent(status));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
