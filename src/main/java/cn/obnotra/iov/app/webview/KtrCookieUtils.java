/*
 * Writes two cookies for a given URL into the WebView's shared CookieManager. The first is a
 * Base64 JSON cookie that holds the app package, the version and a data version. The second is an
 * HttpOnly single-sign-on cookie that holds an HS256-signed JWS carrying the user id, an optional
 * car id, the last known location, the URL, a timestamp and a nonce, signed with a key derived
 * from the session id. In release builds the SSO cookie is written only for hosts under a
 * configured domain allow list, and other environments scope it to the exact host.
 * removeAllCookies clears the store with whichever API the running SDK level offers.
 */
package cn.obnotra.iov.app.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cst.android.os.OsUtils;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.UUID;

import org.apache.android.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class KtrCookieUtils {

    private final static String TAG = KtrCookieUtils.class.getSimpleName();
    private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public static void refreshUserAgentCookie(String url) {
        // Null or empty URLs are ignored; otherwise the cookie value is the Base64 of the JSON
        // from createUserAgentData, encoded without line wraps so it stays a single cookie value.
        if (url == null || url.isEmpty()) {
            return;
        }
        String uaData = createUserAgentData();
        String cookie = "KTRAUA="
                + (uaData != null ? Base64.encodeToString(uaData.getBytes(CHARSET_UTF8), Base64.NO_WRAP) : "")
                + ";Path=/;Version=1";
        CookieManager.getInstance().setCookie(url, cookie);
        Log.d(TAG, "setCookie for url:" + url + "\n" + cookie);
    }

    /**
     * A put failure is only printed, so the result holds the fields added before the exception,
     * still serialized as JSON.
     */
    private static String createUserAgentData() {
        JSONObject dataJson = new JSONObject();
        AppHelper cxtHelper = AppHelper.getInstance();

        try {
            dataJson.put("data_ver", 1);
            dataJson.put("pkg", cxtHelper.getPackageName());
            dataJson.put("ver", cxtHelper.getVersionName());
            dataJson.put("os", String.valueOf(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataJson.toString();
    }

    public static void refreshSSOTokenCookie(String url, String cid) {
        // Stops without writing when the account has no user id or session id (each logged as a
        // warning), when the URL is empty, or when the URL has no host.
        String uid = AppHelper.getInstance().getAccountData().getUserId();
        if (uid == null || uid.isEmpty()) {
            Log.w(TAG, "uid is empty");
            return;
        }

        String sid = AppHelper.getInstance().getAccountData().getSessionId();
        if (sid == null || sid.isEmpty()) {
            Log.w(TAG, "sid is empty");
            return;
        }

        if (url == null || url.isEmpty()) {
            return;
        }

        String hostName = Uri.parse(url).getHost();
        if (hostName == null || hostName.isEmpty()) {
            return;
        }

        String cookieDomain = null;
        if (EnvConfig.RELEASE.equals(EnvConfig.getEnvType())) {
            String[] whiteListDomains = Configs.SSO_COOKIE_ALLOWED_DOMAINS;
            if (whiteListDomains == null || whiteListDomains.length < 1) {
                return;
            }

            // Among allowed suffixes of the host, a later match replaces the current one only if
            // it ends with it, so the most specific one wins. Example: list {".b.c", ".a.b.c"} and
            // host "x.a.b.c": ".b.c" is taken first, then ".a.b.c" ends with ".b.c" and replaces
            // it. In the reverse order ".b.c" does not end with ".a.b.c" and is skipped, so
            // ".a.b.c" wins either way.
            for (String d : whiteListDomains) {
                if (d != null && !d.isEmpty() && hostName.endsWith(d)) {
                    if (cookieDomain == null || d.endsWith(cookieDomain)) {
                        cookieDomain = d;
                    }
                }
            }
        } else {
            cookieDomain = hostName;
        }

        // When no allowed domain matches, no SSO cookie is written for this host.
        if (cookieDomain == null) {
            return;
        }

        String cookieData = createSSOJWTString(url, uid, sid, cid);
        String cookie = "KTRASTK=" + cookieData
                + ";Domain=" + cookieDomain
                + ";Path=/;Version=1;HttpOnly";
        CookieManager.getInstance().setCookie(url, cookie);

        Log.d(TAG, "setCookie for url:" + url);
    }

    /**
     * Produces the compact header.payload.signature form; any failure while building or signing is
     * printed, and null is returned.
     */
    private static String createSSOJWTString(String url, String uid, String sid, String cid) {
        String ssoTokenString = null;
        try {
            String ssoTokenData = createSSOTokenData(url, uid, cid);
            Payload payload = new Payload(ssoTokenData);
            // Create JWS header with HS256 algorithm and JWT type
            JWSHeader header = new JWSHeader(JWSAlgorithm.HS256, JOSEObjectType.JWT, null, null, null,
                    null, null, null, null, null, null, null, null);

            // Create JWS object
            JWSObject jwsObject = new JWSObject(header, payload);

            // The key is the 32-character lowercase hex MD5 of the session id, giving 32 bytes
            // (256 bits), which is enough key material for HS256 signing.
            byte[] jwtTokenSecret = createSSOTokenSecretData(sid);

            // Create HMAC signer
            JWSSigner signer = new MACSigner(jwtTokenSecret);
            jwsObject.sign(signer);

            // Serialise to JWS compact form
            ssoTokenString = jwsObject.serialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssoTokenString;
    }

    /**
     * cid is added only when it is not empty. Without a known location, the location fields fall
     * back to empty strings and 0.0, so the JSON always has the same keys.
     */
    private static String createSSOTokenData(String url, String uid, String cid) {
        JSONObject dataJson = new JSONObject();

        try {
            dataJson.put("data_ver", 2);
            dataJson.put("uid", uid);
            if (MyTextUtils.isNotEmpty(cid)) {
                dataJson.put("cid", cid);
            }

            String prov = "";
            String city = "";
            String prov_code = "";
            String city_code = "";
            double lat = 0.0;
            double lng = 0.0;
            AddressResult locData = AppHelper.getInstance().getLocationInfo();
            if (locData != null) {
                prov = locData.provName;
                city = locData.cityName;
                prov_code = locData.provCode;
                city_code = locData.cityCode;
                lat = locData.lat;
                lng = locData.lng;
            }

            dataJson.put("prov", prov);
            dataJson.put("city", city);
            dataJson.put("prov_code", prov_code);
            dataJson.put("city_code", city_code);
            dataJson.put("lat", lat);
            dataJson.put("lng", lng);

            dataJson.put("url", url);

            // The millisecond timestamp and the random UUID nonce make each token different, even
            // for the same user and URL.
            dataJson.put("ts", new Date().getTime());
            dataJson.put("nonce", UUID.randomUUID().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataJson.toString();
    }

    private static byte[] createSSOTokenSecretData(String sid) {
        String sign = DigestUtils.md5Hex(sid.getBytes(CHARSET_UTF8)).toLowerCase();
        return sign.getBytes(CHARSET_UTF8);
    }

    @SuppressLint("NewApi")
    public static void removeAllCookies(){
        try{
            // From Lollipop on, removal runs asynchronously with no callback, and flush persists
            // the store. Older versions use the synchronous removal followed by a
            // CookieSyncManager sync. Any exception is printed and not rethrown.
            if (OsUtils.isSdkVersionNoLessThan(android.os.Build.VERSION_CODES.LOLLIPOP)) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d(TAG,"removeAllCookies");
    }
}
