/*
 * Downloads an HTML page with a GET to a caller-supplied absolute URL and saves it as a local file
 * for offline use. The parsed reply is a ResJO whose result carries the html string. The
 * post-processing hook process builds the file name from the query's appid and cid and places the
 * file under the offline H5 directory. Nothing is written when the reply is not successful or html
 * is null or empty. The same response object is returned either way.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

public class DownloadXPDataTask extends AppServerRequest<
        DownloadXPDataTask.QueryParams,
        Void,
        DownloadXPDataTask.ResJO>
        implements ResponsePostProcessor<
        DownloadXPDataTask.QueryParams,
        Void,
        DownloadXPDataTask.ResJO> {


    public DownloadXPDataTask(String absoluteUrlStr, QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, absoluteUrlStr, queryParams, true, ResJO.class, callback);
    }

    /**
     * Writes a file only when all three hold: the reply is successful, result is non-null and html
     * is non-empty. Any other reply passes straight through unchanged.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO responseValue) throws Throwable {
        if (responseValue.isSuccess()) {
            if(responseValue.result != null &&
                    !TextUtils.isEmpty(responseValue.result.html)) {
                QueryParams queryParams = request.getQueryParams();
                String fileName = LocalFliePathConfig.createXPFileName(queryParams.appid, queryParams.cid);
                Log.d("DownloadXPDataTask", "process()"+ " fileName="+fileName);
                File file = new File(LocalFliePathConfig.getOfflineH5Path(), fileName);
                // For a new file the parent directories are created first, so createNewFile does
                // not fail on a missing directory. An existing file is deleted, and the
                // FileOutputStream below creates it again, so the old page is replaced, never
                // appended to.
                if (!file.exists()) {
                    File tempFile = new File(file.getParent());
                    tempFile.mkdirs();
                    file.createNewFile();
                } else {
                    file.delete();
                }

                FileOutputStream out;
                out = new FileOutputStream(file);
                // close is in finally, so the stream is released even when write throws; that
                // exception still leaves process.
                try {
                    // The text is always encoded as UTF-8, whatever the device's default charset.
                    out.write(responseValue.result.html.getBytes(Charset.forName("UTF-8")));
                } finally {
                    out.close();
                }
            }
        }
        return responseValue;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class ResJO extends AppServerResJO {
        public static class ResultItem {
            public String html;
        }

        public ResultItem result;

    }

    /**
     * Each field is sent under the key named in its QueryParam annotation; appid and cid also
     * decide the local file name.
     */
    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "appid")
        public String appid;
    }
}
