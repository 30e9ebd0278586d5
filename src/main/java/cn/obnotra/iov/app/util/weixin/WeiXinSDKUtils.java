/*
 * Creates WeChat SDK API handles registered with the app id from AppConfigs and uses them to start
 * an in-app payment. requestAppPay first runs checkSupportAppPay, which shows a failure toast and
 * stops if the installed WeChat reports too low an API level. It then copies the server-supplied
 * pay fields one to one into a PayReq and sends it. createWXAPI builds and registers a new handle
 * on every call, so one payment creates two handles: one for the version check and one for
 * sending.
 */
package cn.obnotra.iov.app.util.weixin;

import android.content.Context;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webview.data.WeiXinAppPayData;
import cn.cstonline.peldeno3.R;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WeiXinSDKUtils {

    public static IWXAPI createWXAPI(Context context) {
        String appid = AppConfigs.getInstance().getWeiXinAppId();
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appid);
        iwxapi.registerApp(appid);
        return iwxapi;
    }

    public static void requestAppPay(Context context, WeiXinAppPayData data) {
        if (!checkSupportAppPay(context)) {
            return;
        }
        // A null data object or a missing pay_data block ends the call silently, with no toast,
        // unlike the version-check failure above.
        if (data != null && data.pay_data != null) {
            WeiXinAppPayData.PayData payData = data.pay_data;
            IWXAPI iwxapi = WeiXinSDKUtils.createWXAPI(context);
            if (iwxapi == null) {
                return;
            }
            PayReq payReq = new PayReq();

            payReq.appId = payData.appid;
            payReq.partnerId = payData.partnerid;
            payReq.prepayId = payData.prepayid;
            payReq.nonceStr = payData.noncestr;
            payReq.timeStamp = payData.timestamp;
            payReq.packageValue = payData.packageValue;
            payReq.sign = payData.sign;

            // extData is copied along with the signed fields, so whatever the server put there
            // travels with the request unchanged.
            payReq.extData = payData.extdata;

            iwxapi.sendReq(payReq);
        }
    }

    public static boolean checkSupportAppPay(Context context) {
        // minimum WeChat API level that supports app pay
        if (!isSupportAPI(context, 570425345)) {
            // The user is told here, so callers only need to act on the false result.
            ToastUtils.showFailure(context, context.getString(R.string.we_chat_version_low));
            return false;
        }
        return true;
    }

    // ========================================================
    // Private
    // ========================================================

    private static boolean isSupportAPI(Context context, int api) {
        IWXAPI iwxapi = createWXAPI(context);
        // A null handle is treated the same as an API level that is too low.
        return iwxapi != null && iwxapi.getWXAppSupportAPI() >= api;
    }
}
