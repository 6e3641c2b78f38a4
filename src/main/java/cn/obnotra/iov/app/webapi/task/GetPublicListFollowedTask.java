/*
 * Fetches the public accounts a user follows and saves them locally. The GET request carries the
 * user and session ids as query parameters. Each returned item can build two rows: one for the
 * public info table and one for the merchant info table. Both rows are marked as followed. After
 * parsing, process hands the whole list to the public data store, keyed by the app's current user
 * id. A failed save is only logged, and the response is still returned.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.publics.model.PublicServiceInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取已关注公众号列表请求
 */
public class GetPublicListFollowedTask extends AppServerRequest<GetPublicListFollowedTask.QueryParams, Void, GetPublicListFollowedTask.ResJO>
        implements ResponsePostProcessor<GetPublicListFollowedTask.QueryParams, Void, GetPublicListFollowedTask.ResJO> {

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }

    public static class ResJO extends AppServerResJO {

        /**
         * One followed account; its fields map one-to-one onto the JSON keys, except publicNum.
         */
        public static class ResultItem {
            public String ptype;        //公众号类型
            public String merchantid;   //商户id
            public String logo;         //商户头像
            /**
             * The JSON key is "public", which cannot be a Java field name, so the annotation maps
             * it onto publicNum.
             */
            @SerializedName("public")
            public String publicNum;    //公众号
            public String publicname;   //公众号名称
            public String gid;          //群组id
            public String type;         //商户类型
            public ArrayList<PublicServiceInfo> service;//公众号服务
            public ArrayList<String> attention;//标签

            /**
             * A null list yields null rather than an empty string, so the stored service column is
             * null for accounts without services.
             */
            private String getServiceData() {
                return (service == null) ? null : MyJsonUtils.beanToJson(service);
            }

            /**
             * The tag list is stored as JSON the same way; a null list gives a null column.
             */
            private String getTagData() {
                return (attention == null) ? null : MyJsonUtils.beanToJson(attention);
            }

            /**
             * Every item comes from the followed list, so the row is always marked followed with
             * "1".
             */
            public ContentValues toPublicInfoContentValues() {
                // ptype fills the public type here, while type is used only for the merchant row.
                return new PublicInfoTable.ContentValuesBuilder()
                        .merchantId(merchantid)
                        .merchantLogo(logo)
                        .publicNum(publicNum)
                        .publicName(publicname)
                        .publicType(ptype)
                        .tagData(getTagData())
                        .chatGroupId(gid)
                        .serviceData(getServiceData())
                        .followStatus("1")
                        .build();
            }

            /**
             * The merchant row reuses publicname as the merchant name and the same logo. It takes
             * type, not ptype, as the merchant type.
             */
            public ContentValues toMerchantInfoContentValues() {
                return new MerchantInfoTable.ContentValuesBuilder()
                        .merchantId(merchantid)
                        .merchantName(publicname)
                        .merchantLogo(logo)
                        .merchantType(type)
                        .followStatus("1")
                        .build();
            }

        }

        /**
         * The list is passed whole to the store; serialization per item happens through the item's
         * own converters.
         */
        public ArrayList<ResultItem> result;

    }

    public GetPublicListFollowedTask(GetPublicListFollowedTask.QueryParams queryParams, AppServerTaskCallback<GetPublicListFollowedTask.QueryParams, Void, GetPublicListFollowedTask.ResJO> callback) {
        super(Request.Method.GET, PublicAppServerUrl.GET_PUBLIC_LIST_FOLLOWED, queryParams, true, GetPublicListFollowedTask.ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        AppHelper app = AppHelper.getInstance();

        // Uses the logged-in user's id from AppHelper rather than the userId query parameter sent
        // with the request.
        boolean result = app.getPublicData().savePublicListFollowed(AppHelper.getInstance().getUserId(), response.result);
        if (!result) {
            // Failure is logged only; callers still receive the response unchanged.
            Log.e("PublicListFollowedTask", ":保存已关注公众号数据失败");
        }
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
