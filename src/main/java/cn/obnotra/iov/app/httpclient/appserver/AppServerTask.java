package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * One app-server endpoint run by AppServerTaskManager (one shared instance per class, so a task
 * keeps no per-request state). The query is built from the @QueryParam fields of the query bean;
 * a signed task (needChecksum) also gets a timestamp, and the manager adds the checksum.
 */
public abstract class AppServerTask<QueryParams, ResponseJO extends AppServerResJO> {

    public abstract String getUrl();

    public boolean needChecksum() {
        return false;
    }

    /** false: the reply body is not read and the callback gets null. */
    public boolean hasResponse() {
        return true;
    }

    public Map<String, String> processQueryParams(QueryParams queryParams) {
        Map<String, String> params = QueryParamBuilder.fromBean(queryParams);
        if (needChecksum() && !params.containsKey(QueryParamBuilder.KEY_TIMESTAMP)) {
            params.putAll(QueryParamBuilder.create().putTimestamp().build());
        }
        return params;
    }

    /** The ResponseJO type argument the subclass gives. */
    @SuppressWarnings("unchecked")
    public Class<ResponseJO> getResponseJOClass() {
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != AppServerTask.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls == null ? null : cls.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[1];
            if (arg instanceof Class) {
                return (Class<ResponseJO>) arg;
            }
        }
        return (Class<ResponseJO>) (Class<?>) AppServerResJO.class;
    }
}
