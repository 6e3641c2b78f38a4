/*
 * Downloads an ad page into a temp file in the ad save directory, then keeps it under a name built
 * from the MD5 hex of its URL plus ".html", and decides whether a cached ad can be shown.
 * saveHtmlToFile and isDisplayAD derive the file name from the URL the same way, so a page saved
 * by one is found by the other. deleteADCache empties that directory through FileUtils.
 */
package cn.obnotra.iov.app.customized;

import android.text.TextUtils;

import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.customized.data.AdvertisingData;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.webapi.callback.AdvertisingDownloadTaskCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;

import org.apache.android.commons.codec.digest.DigestUtils;
import org.apache.http.Header;

public class AdvertisingController {

    public void saveHtmlToFile(String url, final AdvertisingDownloadTaskCallback callback) {
        // Must match the name built in isDisplayAD, or a saved page is never found there.
        final String fileName = DigestUtils.md5Hex(url) + ".html";
        FileUtils.deleteOtherFiles(LocalFliePathConfig.getADSavePath(), fileName);
        final File tempFile = new File(LocalFliePathConfig.getADSavePath() + File.separator
                + "temp.html");

        // If the temp file cannot be created, the caller gets onFailure and no request is sent.
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                callback.onFailure();
                return;
            }
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new FileAsyncHttpResponseHandler(tempFile) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                File targetFile = new File(LocalFliePathConfig.getADSavePath() + File.separator
                        + fileName);
                // An existing target gets the temp contents copied over it; otherwise the temp
                // file is simply renamed into place. Either way the temp file is deleted
                // afterwards.
                if (targetFile.exists()) {
                    FileUtils.copyFile(tempFile.getAbsolutePath(),
                            LocalFliePathConfig.getADSavePath(), fileName);
                } else {
                    tempFile.renameTo(targetFile);
                }
                tempFile.delete();
                callback.onSuccess(statusCode, headers, file);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // The callback gets no status or cause, and the temp file is left as it is.
                callback.onFailure();
            }

        });
    }

    /**
     * Returns true only when data is non-null, its url is non-empty, the cached page for that url
     * exists, and dur is above zero.
     */
    public boolean isDisplayAD(AdvertisingData data) {
        if (data == null) {
            return false;
        }
        if (TextUtils.isEmpty(data.url)) {
            return false;
        } else {
            String fileName = DigestUtils.md5Hex(data.url) + ".html";
            File targetFile = new File(LocalFliePathConfig.getADSavePath() + File.separator
                    + fileName);
            if (!targetFile.exists()) {
                return false;
            }
            if (data.dur <= 0) {
                return false;
            }
        }
        return true;
    }

    public void deleteADCache() {
        FileUtils.deleteAllFileInPath(LocalFliePathConfig.getADSavePath());
    }

}
