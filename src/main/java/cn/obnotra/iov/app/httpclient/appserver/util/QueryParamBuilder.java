package cn.obnotra.iov.app.httpclient.appserver.util;

import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a query-parameter map. Null values are left out; other values are sent as their
 * String.valueOf form.
 */
public final class QueryParamBuilder {

    public static final String KEY_TIMESTAMP = "ts";

    private final Map<String, String> mParams = new LinkedHashMap<>();

    public static QueryParamBuilder create() {
        return new QueryParamBuilder();
    }

    /**
     * The @QueryParam fields of a query bean; a Map is copied as it is; null gives an empty map.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> fromBean(Object bean) {
        QueryParamBuilder builder = create();
        if (bean instanceof Map) {
            builder.mParams.putAll((Map<String, String>) bean);
        } else if (bean != null) {
            for (Field field : bean.getClass().getFields()) {
                QueryParam qp = field.getAnnotation(QueryParam.class);
                if (qp != null) {
                    try {
                        builder.put(qp.key(), field.get(bean));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return builder.build();
    }

    public QueryParamBuilder put(String key, Object value) {
        if (key != null && value != null) {
            mParams.put(key, String.valueOf(value));
        }
        return this;
    }

    public QueryParamBuilder putTokenData(String userId, String sessionId) {
        return put("uid", userId).put("sid", sessionId);
    }

    /** The current time in seconds, under "ts". */
    public QueryParamBuilder putTimestamp() {
        return put(KEY_TIMESTAMP, System.currentTimeMillis() / 1000);
    }

    public Map<String, String> build() {
        return mParams;
    }
}
