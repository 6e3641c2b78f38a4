package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetGasStationTask;

import java.util.List;

/**
 * Result of a gas station search around the car: the server's own stations, a hint to search
 * the map instead (onGoBaidu), nothing found (onData), or a failure.
 */
public abstract class GasStationInfoCallBack extends MyAppServerGetTaskCallback<
        GetGasStationTask.QueryParams, GetGasStationTask.ResJO> {

    public abstract void onSuccessCustomGasPoi(List<GetGasStationTask.ResJO.Result.CustomGasPoi> customGasPoi);

    public abstract void onGoBaidu();

    public abstract void onFailure();

    /**
     * No station was found.
     */
    public abstract void onData();

    @Override
    public void onSuccess(GetGasStationTask.QueryParams queryParams, Void bodyJO, GetGasStationTask.ResJO resJO) {
        GetGasStationTask.ResJO.Result result = resJO.result;
        if (result != null && result.source == GetGasStationTask.ResJO.Result.SOURCE_BAIDU) {
            onGoBaidu();
        } else if (result == null || result.pois == null || result.pois.isEmpty()) {
            onData();
        } else {
            onSuccessCustomGasPoi(result.pois);
        }
    }

    @Override
    public void onFailure(GetGasStationTask.QueryParams queryParams, Void bodyJO, GetGasStationTask.ResJO resJO) {
        onFailure();
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        onFailure();
    }
}
