package cn.obnotra.iov.app.httpclient.json;

/**
 * Result of a JSON request. acceptResp is asked first; when it returns false nothing else is
 * called (e.g. the screen that asked is gone).
 */
public interface JsonGetTaskCallback<QueryParams, AddData, ResponseJO> {

    boolean acceptResp();

    void onSuccess(QueryParams queryParams, AddData addData, ResponseJO responseJO);

    void onFailure(QueryParams queryParams, AddData addData, ResponseJO responseJO);

    void onError(Throwable throwable);

    void onCancelled();
}
