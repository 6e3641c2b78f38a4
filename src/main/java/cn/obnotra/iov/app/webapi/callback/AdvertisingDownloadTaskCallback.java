package cn.obnotra.iov.app.webapi.callback;

import org.apache.http.Header;

import java.io.File;

/**
 * Result of downloading a launch ad page to the ad cache.
 */
public interface AdvertisingDownloadTaskCallback {

    void onSuccess(int statusCode, Header[] headers, File response);

    void onFailure();
}
