/*
 * Writes two cookies into the WebView CookieManager and can also wipe every cookie.
 * refreshUserAgentCookie stores Base64 JSON giving the app package, version and os field under
 * KTRAUA for any non-empty URL. refreshSSOTokenCookie builds an HS256-signed JWT keyed by a hash
 * of the session id; its payload holds the user id, optional cid, last known location, target URL,
 * timestamp and a random nonce. That token is stored as an HttpOnly KTRASTK cookie, with its
 * domain limited to an allow list in release builds. removeAllCookies clears the store using the
 * API that suits the Android version.
 */
package cn.obnotra.iov.app.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.obnotra.android.os.OsUtils;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.UUID;

import org.apache.android.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class KtrCookieUtils {
    private static final String TAG = "KtrCookieUtils";
    private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public static void refreshUserAgentCookie(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }

        String userAgentData = createUserAgentData();
        String userAgentBase64String = null;
        if (userAgentData != null) {
            // NO_WRAP keeps the Base64 text on one line, so no line break lands inside the cookie
            // value.
            userAgentBase64String = Base64.encodeToString(userAgentData.getBytes(CHARSET_UTF8), Base64.NO_WRAP);
        }
        // With no data the cookie is still written, with an empty value; Path=/ applies it to
        // every path on the URL's host.
        String cookie = "KTRAUA" + "=" + (userAgentBase64String != null ? userAgentBase64String : "") + ";Path=/;Version=1";
        CookieManager.getInstance().setCookie(url, cookie);
        Log.d(TAG, "setCookie for url:" + url + "\n" + cookie);
    }

    /**
     * Builds an object such as {"data_ver":1,"pkg":...,"ver":...,"os":"2"}; a JSON error is only
     * printed and leaves a partial object, so the method never returns null.
     */
    private static String createUserAgentData() {
        JSONObject jsonObject = new JSONObject();

        AppHelper appHelper = AppHelper.getInstance();
        try {
            jsonObject.put("data_ver", 1);
            jsonObject.put("pkg", appHelper.getPackageName());
            jsonObject.put("ver", appHelper.getVersionName());
            jsonObject.put("os", String.valueOf(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static void refreshSSOTokenCookie(String url, String cid) {
        // The checks run in order: uid, session id, URL, host. Any failure returns without
        // touching the cookie store, so an existing KTRASTK cookie stays as it was.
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
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || host.isEmpty()) {
            return;
        }

        String resultDomain = host;
        if (EnvConfig.RELEASE.equals(EnvConfig.getEnvType())) {
            //正式环境限定cookie域名只能从指定域名名单中选择，其他环境使用host
            String[] allAllowedDomain = Configs.SSO_COOKIE_ALLOWED_DOMAINS;
            if (allAllowedDomain == null || allAllowedDomain.length < 1) {
                return;
            }

            String maxAllowedDomain = null;
            // Keeps the most specific allowed domain that contains the host. For host
            // a.b.example.com and the list [example.com, b.example.com], the loop first takes
            // example.com, then replaces it because b.example.com ends with it, giving
            // b.example.com. A later entry that does not end with the current pick never replaces
            // it.
            for (String allowedDomain : allAllowedDomain) {
                if (allowedDomain == null || allowedDomain.isEmpty() || !isHostInDomain(host, allowedDomain)) {
                    continue;
                }
                if (maxAllowedDomain == null || allowedDomain.endsWith(maxAllowedDomain)) {
                    maxAllowedDomain = allowedDomain;
                }
            }
            resultDomain = maxAllowedDomain;
        }
        // In release this is null when no allowed domain matches the host, so that site gets no
        // token cookie.
        if (resultDomain == null) {
            return;
        }

        String tokenString = createSSOJWTString(url, uid, sid, cid);
        // The Domain attribute extends the cookie to every subdomain of resultDomain, and HttpOnly
        // keeps it away from page scripts.
        String cookie = "KTRASTK" + "=" + tokenString + ";Domain=" + resultDomain + ";Path=/;Version=1;HttpOnly";
        CookieManager.getInstance().setCookie(url, cookie);
        Log.d(TAG, "setCookie for url:" + url);
    }

    /**
     * Both forms accept the bare domain and its subdomains: .example.com and example.com each
     * accept example.com and x.example.com. A host like badexample.com is rejected, because a
     * match needs a dot boundary or an exact match.
     */
    private static boolean isHostInDomain(String host, String domain) {
        if (domain.startsWith(".")) {
            return host.endsWith(domain) || host.equals(domain.substring(1));
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Signs the payload with HMAC-SHA256 and returns the compact header.payload.signature form; on
     * any failure it prints the error and returns null.
     */
    private static String createSSOJWTString(String url, String uid, String secret, String cid) {
        String result = null;
        try {
            String tokenData = createSSOTokenData(url, uid, cid);

            Payload payload = new Payload(tokenData);
            // Only the algorithm and the JWT type are set; every other header parameter is left
            // empty.
            JWSHeader header = new JWSHeader(JWSAlgorithm.HS256, JOSEObjectType.JWT, null, null, null, null, null, null, null, null, null, null, null);
            JWSObject jwsObject = new JWSObject(header, payload);

            // The secret passed in is the session id.
            byte[] secretData = createSSOTokenSecretData(secret);
            MACSigner signer = new MACSigner(secretData);
            jwsObject.sign(signer);
            result = jwsObject.serialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String createSSOTokenData(String url, String uid, String cid) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("data_ver", 2);
            jsonObject.put("uid", uid);
            if (MyTextUtils.isNotEmpty(cid)) {
                jsonObject.put("cid", cid);
            }
            // Without location info, these fields are sent as empty strings and 0 coordinates
            // rather than left out.
            String prov = "";
            String city = "";
            String provCode = "";
            String cityCode = "";
            double lat = 0;
            double lng = 0;
            AddressResult locationInfo = AppHelper.getInstance().getLocationInfo();
            if (locationInfo != null) {
                prov = locationInfo.provName;
                city = locationInfo.cityName;
                provCode = locationInfo.provCode;
                cityCode = locationInfo.cityCode;
                lat = locationInfo.lat;
                lng = locationInfo.lng;
            }
            jsonObject.put("prov", prov);
            jsonObject.put("city", city);
            jsonObject.put("prov_code", provCode);
            jsonObject.put("city_code", cityCode);
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("url", url);
            // A millisecond timestamp plus a fresh UUID nonce make each token different, even for
            // the same user and URL.
            jsonObject.put("ts", new Date().getTime());
            jsonObject.put("nonce", UUID.randomUUID().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    private static byte[] createSSOTokenSecretData(String secret) {
        // The MD5 hex of the session id is 32 ASCII characters, or 256 bits, which meets
        // MACSigner's minimum key length for HS256.
        String hmacHashKeyString = DigestUtils.md5Hex(secret.getBytes(CHARSET_UTF8)).toLowerCase();
        return hmacHashKeyString.getBytes(CHARSET_UTF8);
    }

    @SuppressLint("NewApi")
    public static void removeAllCookies() {
        try {
            // Lollipop and later remove cookies asynchronously with no callback and then flush to
            // storage; older versions use the deprecated removal plus a CookieSyncManager sync.
            // Any exception is printed, and the log line below still runs.
            if (OsUtils.isSdkVersionNoLessThan(Build.VERSION_CODES.LOLLIPOP)) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "removeAllCookies");
    }
}
