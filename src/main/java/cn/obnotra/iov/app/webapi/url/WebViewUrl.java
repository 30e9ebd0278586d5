/*
 * Supplies H5 page addresses in two ways. Five static fields are filled once by initUrl from the
 * inherited hosts. The getters concatenate a host, a path and URL-encoded arguments each time they
 * are called, so they follow later host changes without another initUrl, while the fields keep the
 * hosts they saw. Each page reads its own host, so pages may point to different servers.
 */
package cn.obnotra.iov.app.webapi.url;

import android.content.Context;
import android.net.Uri;

/**
 * H5 pages shown in the app's web views. The fields are null until initUrl runs; the getters read
 * the hosts when called.
 */
public class WebViewUrl extends BaseAppServerUrl {
    public static String ASK_RESCUE;
    public static String BUY_CAR_DEVICE;
    public static String COPY_RIGHT_KPLAY;
    public static String INSURE_DECLARATION;
    public static String VIOLATION_FAQ;

    public static void initUrl() {
        ASK_RESCUE = hostInsuranceH5 + "/h5/rescue/ask";
        BUY_CAR_DEVICE = hostShop + "/h5/device/buy";
        COPY_RIGHT_KPLAY = hostKplayH5 + "/h5/kplay/copyright";
        INSURE_DECLARATION = hostInsuranceH5 + "/h5/insure/declaration";
        VIOLATION_FAQ = hostConfigH5 + "/h5/violation/faq";
    }

    public static String getAboutClauseUrl(Context context) {
        // The package name goes through Uri.encode, so reserved characters cannot break the query
        // string.
        return hostConfigH5 + "/h5/about/clause?pkg=" + Uri.encode(context.getPackageName());
    }

    public static String getCarDetectFaultUrl(Context context, String carId, String data) {
        // Both values are encoded, so data can hold characters such as & or = without splitting
        // the query into extra parameters.
        return hostCarCheckH5 + "/h5/car/fault?cid=" + Uri.encode(carId) + "&data=" + Uri.encode(data);
    }

    public static String getCarReportMonth(String carId, long recordTime) {
        // recordTime is appended as a plain long without encoding; for example, 1500 gives
        // "&time=1500".
        return hostCarReportH5 + "/h5/report/month?cid=" + Uri.encode(carId) + "&time=" + recordTime;
    }

    public static String getCarReportYear(String carId, long recordTime) {
        return hostCarReportH5 + "/h5/report/year?cid=" + Uri.encode(carId) + "&time=" + recordTime;
    }

    public static String getDeviceNotOnlinePageUrl() {
        return hostCarCheckH5 + "/h5/device/offline";
    }

    public static String getInsureUrl(String carId) {
        return hostInsuranceH5 + "/h5/insure?cid=" + Uri.encode(carId);
    }

    public static String getMerchantHomeUrl(String merchantId, String groupType) {
        return hostSpsH5 + "/h5/merchant/home?mid=" + Uri.encode(merchantId) + "&type=" + Uri.encode(groupType);
    }

    public static String getNewCardUrl(String id, int from) {
        // id is encoded, but from is an int and is appended as its decimal digits.
        return hostMessageH5 + "/h5/news/card?id=" + Uri.encode(id) + "&from=" + from;
    }

    public static String getSdkAuthList() {
        return hostConfigH5 + "/h5/sdk/auth/list";
    }
}
