package cn.obnotra.iov.app.webview.appcall;

import android.net.Uri;

/**
 * Handles one kind of app call a web page makes: the page opens ktrar://NAME?params, and the
 * processer added under NAME to the WebViewController gets that uri.
 */
public interface AppCallProcesser {
    void process(Uri appCallUri);
}
