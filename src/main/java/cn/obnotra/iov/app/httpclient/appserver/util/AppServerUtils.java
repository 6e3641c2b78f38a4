/*
 * Signs app-server query params and builds the fixed request headers.
 * processQueryParamsWithChecksum adds an MD5 'cs' entry to the caller's own map and then removes
 * 'sid', so sid is signed but not sent. The body overload first adds the JSON body as 'Data' so
 * that it is signed too, and removes it afterwards. generateChecksum is the digest step shared by
 * both overloads, and createRequestHeaders turns AppServerRequestHeaderParams into headers.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;

import java.util.Map;
import java.util.TreeMap;

import org.apache.android.commons.codec.binary.StringUtils;
import org.apache.android.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public final class AppServerUtils {

	private static final String ERROR_MSG_TOKEN_DATA_INVALID = "query params must contain param 'uid' and param 'sid'";

	/**
	 * 请求需要验证，那么必须同时有uid和sid，或者同时没有uid和sid
	 *
	 * @param queryParams queryParams
	 * @return true if QP is valid
	 */
	public static boolean containsValidTokenData(Map<String, String> queryParams) {
		String uid = null;
		String sid = null;
		if (queryParams != null) {
			uid = queryParams.get("uid");
			sid = queryParams.get("sid");
		}

		// A null map counts as valid, because both values are then null.
		return (uid != null && sid != null) || (uid == null && sid == null);
	}

	/**
	 * 添加CS到QP并移除sid。
	 * 如果QP有uid，那么必须有sid。反之亦然。不然抛异常。
	 *
	 * @param queryParams 请求参数
	 * @return 处理后的请求参数
	 */
	public static Map<String, String> processQueryParamsWithChecksum(Map<String, String> queryParams) {
		if (containsValidTokenData(queryParams)) {
			// The checksum is taken while sid is still present and before cs exists. For example,
			// {uid=7, sid=abc} is signed as "sid[abc];uid[7];" and then leaves as {uid=7,
			// cs=<digest>}.
			queryParams.put("cs", generateChecksum(queryParams));
			queryParams.remove("sid");
		} else {
			throw new IllegalArgumentException(ERROR_MSG_TOKEN_DATA_INVALID);
		}
		return queryParams;
	}

	/**
	 * 把jsonBody作为Data参数一起算入签名，计算后再移除Data。
	 * queryParams为null时原样返回。
	 *
	 * @param queryParams 请求参数
	 * @param jsonBody 请求体
	 * @return 处理后的请求参数
	 */
	public static Map<String, String> processQueryParamsWithChecksum(Map<String, String> queryParams,
	                                                                 String jsonBody) {
		if (queryParams != null) {
			// A null jsonBody is stored as a null value, which generateChecksum then skips.
			queryParams.put("Data", jsonBody);
			queryParams = processQueryParamsWithChecksum(queryParams);
			queryParams.remove("Data");
		}

		return queryParams;
	}

	/**
	 * 生成签名，MD5摘要算法(32位小写)
	 * <p/>
	 * 将参数按照key的ASCII从小到大的顺序排列，跳过值为空的参数，
	 * 拼成“key[value];”形式，例如“count[2000];start[5];”，
	 * 再对其UTF-8字节做MD5摘要。
	 *
	 * @param queryParams 请求参数
	 * @return 签名，参数为空时返回空串
	 */
	public static String generateChecksum(Map<String, String> queryParams) {
		if (queryParams == null || queryParams.size() < 1) {
			return "";
		}

		// 按Ascii码排序
		if (queryParams.size() > 1) {
			// TreeMap orders keys by String natural order, which for ASCII keys puts uppercase
			// first, so 'Data' comes before 'cs'. A one-entry map is already in order and is read
			// as it is.
			queryParams = new TreeMap<>(queryParams);
		}

		String cs = "";
		StringBuilder joinParamsSB = new StringBuilder();
		try {
			// 1. 拼装请求参数
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				// Entries with a null or empty value are left out of the signed string completely,
				// key included.
				if (entry != null && !TextUtils.isEmpty(entry.getValue())) {
					joinParamsSB.append(entry.getKey()).append("[").append(entry.getValue()).append("];");
				}
			}
			// 2. 字符串 转化为 字节数组
			byte[] bytes = StringUtils.getBytesUtf8(joinParamsSB.toString());
			// 3. 获取摘要并转成字符串
			cs = DigestUtils.md5Hex(bytes).toLowerCase();

			if (cs == null) {
				cs = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
			cs = "";
		}
		return cs;
	}

	public static Header[] createRequestHeaders(final AppServerRequestHeaderParams params) {
		if (params != null) {
			// Nine headers in a fixed order. A null params object throws instead of producing a
			// request without them.
			return new Header[] {
					// 版本号
					new BasicHeader("ver", params.getAppVersion()),
					// 包名
					new BasicHeader("pkg", params.getAppPackageName()),
					// 操作系统
					new BasicHeader("os", params.getAppOs()),
					// 纬度
					new BasicHeader("k_lat", params.getLat()),
					// 经度
					new BasicHeader("k_lng", params.getLng()),
					// 省代码
					new BasicHeader("k_prov_code", params.getProvCode()),
					// 市代码
					new BasicHeader("k_city_code", params.getCityCode()),
					// 配置ID
					new BasicHeader("k_cfgid", params.getConfigId()),
					// 配置HASH
					new BasicHeader("k_cfghash", params.getConfigHash())
			};
		}else{
			throw new NullPointerException("params is null");
		}
	}

}
