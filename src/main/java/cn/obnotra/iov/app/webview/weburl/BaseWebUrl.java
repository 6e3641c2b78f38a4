package cn.obnotra.iov.app.webview.weburl;

import java.io.Serializable;

/**
 * A web page address that is built when the page is requested (signatures carry a timestamp).
 */
public abstract class BaseWebUrl implements Serializable {

    public abstract String requestUrl();
}
