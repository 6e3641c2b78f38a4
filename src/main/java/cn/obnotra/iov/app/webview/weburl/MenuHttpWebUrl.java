package cn.obnotra.iov.app.webview.weburl;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.sys.AppHelper;

import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * The http page of a menu: its url, signed with the user token, a timestamp and a checksum when
 * it is requested.
 */
public class MenuHttpWebUrl extends BaseWebUrl {

    private final String url;

    public MenuHttpWebUrl(String url) {
        this.url = url;
    }

    @Override
    public String requestUrl() {
        AppHelper appHelper = AppHelper.getInstance();
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();
        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        return HttpClientUtils.getUrlWithQueryString(true, url, new RequestParams(queryParams));
    }
}
