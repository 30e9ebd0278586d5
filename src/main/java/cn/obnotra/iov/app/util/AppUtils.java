/*
 * Small static helpers for hashing a password, taking the host out of a URL, choosing a
 * device-type code from the build brand and an installed package, and checking whether any
 * activity can open a URL. getOsType and getXmServiceFlag read the same package with the same
 * version threshold, and getDeviceInfo wraps the latter into a DeviceInfo.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.obnotra.iov.app.bean.DeviceInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.android.commons.codec.binary.StringUtils;
import org.apache.android.commons.codec.digest.DigestUtils;

public final class AppUtils {

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters; null gives an empty
     * string rather than a hash.
     */
    public static String encryptPassword(String password) {
        String result = "";
        if (password != null) {
            result = DigestUtils.md5Hex(StringUtils.getBytesUtf8(password.toString())).toLowerCase();
        }
        return result;
    }

    /**
     * Returns the whole host in lower case, not only its last labels; a malformed URL is logged
     * and gives an empty string.
     */
    public static String getTopDomain(String url) {
        String result = "";
        try {
            URL aURL = new URL(url);
            result = aURL.getHost().toLowerCase();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 2 for the first brand string when the named package is installed with version code
     * 105 or higher, 3 for either of the other two brand strings, and 1 otherwise, including when
     * the package is missing.
     */
    public static int getOsType(Context context) {
        PackageManager pm = context.getPackageManager();
        int os = 1;
        try {
            String brand = Build.BRAND.toLowerCase();
            if (TextUtils.equals("xiaomi", brand)) {
                PackageInfo packageInfo = pm.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
                if (packageInfo != null && packageInfo.versionCode >= 105) {
                    os = 2;
                }
            } else if (TextUtils.equals("huawei", brand) || TextUtils.equals("honor", brand)) {
                os = 3;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return os;
    }

    /**
     * Returns 1 when the named package is installed at version code 105 or above, and 0 when it is
     * older or absent.
     */
    public static int getXmServiceFlag(Context context) {
        PackageManager pm = context.getPackageManager();
        int flag = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
            if (packageInfo != null && packageInfo.versionCode >= 105) {
                flag = 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Only hasXmService is set here, from getXmServiceFlag.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo result = new DeviceInfo();
        result.hasXmService = getXmServiceFlag(context);
        return result;
    }

    /**
     * True when at least one installed activity resolves an ACTION_VIEW Intent for the parsed URL.
     */
    public static boolean isIntentExisting(Context context, String url) {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> info = pm.queryIntentActivities(it, 65536);
        if (info.size() <= 0) {
            return false;
        }

        return true;
    }

}
