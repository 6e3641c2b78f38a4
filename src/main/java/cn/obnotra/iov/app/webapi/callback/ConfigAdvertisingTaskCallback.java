package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.ConfigAdvertisingTask;

/**
 * Result of the launch ad request. Every way of not getting an ad (error, cancel, refused
 * session or timestamp, after the usual toast) is handed to onFailure with null arguments, so
 * the launch screen moves on in every case.
 */
public abstract class ConfigAdvertisingTaskCallback extends MyAppServerTaskCallback<
        ConfigAdvertisingTask.QueryParams, ConfigAdvertisingTask.BodyJO, ConfigAdvertisingTask.ResJO> {

    @Override
    public abstract void onFailure(ConfigAdvertisingTask.QueryParams queryParams, ConfigAdvertisingTask.BodyJO bodyJO,
                                   ConfigAdvertisingTask.ResJO resJO);

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        onFailure(null, null, null);
    }

    @Override
    public void onCancelled() {
        onFailure(null, null, null);
    }

    @Override
    public void onChecksumInvalid() {
        super.onChecksumInvalid();
        onFailure(null, null, null);
    }

    @Override
    public void onTimestampInvalid(String msg) {
        super.onTimestampInvalid(msg);
        onFailure(null, null, null);
    }
}
