package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;

/**
 * MyAppServerTaskCallback of a request without body.
 */
public abstract class MyAppServerGetTaskCallback<QueryParams, ResponseJO> extends MyAppServerTaskCallback<QueryParams, Void, ResponseJO>
        implements AppServerGetTaskCallback<QueryParams, ResponseJO> {
}
