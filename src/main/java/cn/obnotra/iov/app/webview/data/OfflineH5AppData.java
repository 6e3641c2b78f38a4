package cn.obnotra.iov.app.webview.data;

import java.io.Serializable;

/**
 * An offline H5 app to show: its id, the car it is opened for and where its page is downloaded.
 */
public class OfflineH5AppData implements Serializable {
    public String appid;
    public String cid;
    public String download_url;

    @Override
    public String toString() {
        return "OfflineH5AppData{appid=" + appid + ", cid=" + cid + ", download_url=" + download_url + "}";
    }
}
