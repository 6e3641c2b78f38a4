package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;

/**
 * Result of an app-server request: onSuccess when error is 0, onChecksumInvalid when the
 * session or checksum is refused, onTimestampInvalid when the request time is refused,
 * onFailure for any other server error, onError when no reply could be read.
 */
public interface AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> extends JsonGetTaskCallback<QueryParams, BodyJO, ResponseJO> {

    void onTimestampInvalid(String msg);

    void onChecksumInvalid();
}
