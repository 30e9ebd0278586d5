/*
 * Shares web pages and local images to WeChat through the Tencent SDK, either to a chat session or
 * to Moments. regToWx must run first, because it creates the static api handle that every send
 * method dereferences. It also refuses to register, with a toast, when WeChat is missing or
 * reports too old an API level. The web-page methods store context, title, description, URL and
 * scene flag in static fields, and sendReq reads them back. Each send builds a WXMediaMessage with
 * a thumbnail and posts a SendMessageToWX.Req whose scene is Timeline when the flag is true and
 * Session otherwise.
 */
package cn.obnotra.iov.app.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class ShareWXFriendsUtils {

    /**
     * Assigned only in regToWx; every share method calls sendReq on it.
     */
    private static IWXAPI api;
    /**
     * Kept from the last handShareContent call so that sendReq can load thumbnail resources later.
     */
    private static Context mContext;
    public static String shareTitle;// 分享标题
    public static String shareContent;// 分享描述内容
    public static String shareUrl;// 分享网页地址
    /**
     * True selects the Timeline scene and false the Session scene; in the base64 overload, true
     * also moves the content into the title.
     */
    private static boolean mShare;

    /**
     * 注册到微信
     *
     * @return 是否注册成功
     */
    public static boolean regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppConfigs.getInstance().getWeiXinAppId(), true);

        if (!api.isWXAppInstalled()) {
            ToastUtils.show(context, context.getString(R.string.wx_app_not_installed));
            return false;
        }

        // 最低支持的微信 API 版本
        if (api.getWXAppSupportAPI() < 553779201) {
            // Reached when the installed WeChat reports an API level below the threshold; the app
            // is not registered.
            ToastUtils.showFailure(context, context.getString(R.string.wx_app_support_api_prompt));
            return false;
        }

        // Registration is attempted only after both checks pass, and its result is returned as is.
        return api.registerApp(AppConfigs.getInstance().getWeiXinAppId());
    }

    // ------------------------------------share-------------------------------------

    /**
     * 分享信息内容
     */
    public static void handShareContent(Context context, String sharetitle, String sharecontent, String shareurl, boolean share, ShareUtils.ShareType type) {
        mContext = context;
        shareTitle = sharetitle;
        shareContent = sharecontent;
        shareUrl = shareurl;
        mShare = share;

        // Only null is filtered here; an empty URL is stored and then dropped by the check in
        // sendReq.
        if (shareUrl != null) {
            sendReq(type);
        }
    }

    /**
     * 分享信息内容
     *
     * @param base64Image 缩略图的 base64 数据，为空时使用默认图标
     */
    public static void handShareContent(Context context, String sharetitle, String sharecontent,
                                        String shareurl, String base64Image, boolean share) {
        mContext = context;
        shareTitle = sharetitle;
        shareContent = sharecontent;
        shareUrl = shareurl;
        mShare = share;

        // The fields are already overwritten before this return, so a later sendReq sees the new,
        // empty URL and also returns.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        String url = shareUrl;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // With mShare true the content text becomes the title and description stays unset;
        // otherwise title and description are used as given.
        if (mShare) {
            msg.title = shareContent;
        } else {
            msg.title = shareTitle;
            msg.description = shareContent;
        }

        // 处理分享缩略图
        if (!TextUtils.isEmpty(base64Image)) {
            // If decoding yields null, thumbData stays null and the bundled icon below is used
            // instead.
            byte[] bytes = ImageUtils.base64ToByteArray(base64Image);
            if (bytes != null) {
                msg.thumbData = bytes;
            }
        }
        // Covers both a blank base64 argument and a failed decode.
        if (msg.thumbData == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.weixin_share_icon_news_card);
            msg.thumbData = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags the request, for example "1700000000000".
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = mShare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Logs the boolean returned by the SDK's sendReq; the outcome is not reported to the
        // caller.
        Log.d(ShareWXFriendsUtils.class.getSimpleName(), "share to wechat " + api.sendReq(req));
    }

    /**
     * 发送请求
     */
    public static void sendReq(ShareUtils.ShareType type) {

        // Depends on static fields set by a prior handShareContent; mContext must be non-null by
        // the time the thumbnail is loaded.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        String url = shareUrl;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = shareTitle;
        msg.description = shareContent;

        // The thumbnail comes from the drawable that ShareUtils maps to the share type, never from
        // caller data.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ShareUtils.getDrawable(type));
        msg.thumbData = ImageUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = mShare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        Log.d(ShareWXFriendsUtils.class.getSimpleName(), api.sendReq(req)
                + "");
    }

    /**
     * 发送本地图片给微信
     *
     * @param imgPath 本地图片路径
     * @param scene  false 聊天  true 朋友圈
     */
    public static void sharePic(Context context, String shareTitle, String shareContent, String imgPath, boolean scene) {
        // The title and content parameters shadow the static fields, so this method leaves the
        // stored web-share state unchanged.
        try {

            File file = new File(imgPath);
            if (file.exists()) {
                //发送图片给微信
                WXImageObject imageObject = new WXImageObject();
                imageObject.setImagePath(imgPath);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                msg.title = shareTitle;
                msg.description = shareContent;

                Bitmap bm = BitmapFactory.decodeFile(imgPath);
                // Scaled to exactly 300x300 whatever the source aspect ratio; the full-size bitmap
                // is recycled straight after to free its memory.
                Bitmap thumbnail = Bitmap.createScaledBitmap(bm, 300, 300, true);
                bm.recycle();
                msg.thumbData = ImageUtils.bmpToByteArray(thumbnail, true);

                // Integer division rounds down: 33,791 bytes gives 32 and is sent, while 33,792
                // bytes gives 33 and is rejected.
                int size = msg.thumbData.length / 1024;
                if (size > 32) {
                    ToastUtils.show(context, context.getString(R.string.share_fail_pic_large));
                    return;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            } else {
                // A missing file shows a failure toast and sends nothing.
                ToastUtils.showFailure(context, context.getString(R.string.share_fail_pic_non_existent));
            }
        } catch (Exception e) {
            // Any exception, such as one from decoding or scaling, is only printed; no toast is
            // shown and nothing is sent.
            e.printStackTrace();
        }
    }
}
