package cn.obnotra.iov.app.httpclient.appserver;

/**
 * Callback of a request without body.
 */
public interface AppServerGetTaskCallback<QueryParams, ResponseJO> extends AppServerTaskCallback<QueryParams, Void, ResponseJO> {
}
