/*
 * Shares a link, optional text and an image to Sina Weibo through the Weibo SDK, keeping its state
 * in static fields. regToSinaWB must run first. It creates the API object and records whether the
 * Weibo app is installed, which chooses between sending through the app and the SDK's all-in-one
 * path with a stored access token. Each handShareContent overload saves the context, link and
 * text, then builds a WeiboMultiMessage of text, image and web-page objects and sends it.
 * Responses come back through handleWeiboResponse or onNewIntent.
 */
package cn.obnotra.iov.app.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class ShareSinaWeiBoUtil {

  /**
   * Values for mShareType; any other value, such as the 0 it holds before regToSinaWB runs, makes
   * sendMultiMessage send nothing.
   */
  public final static int SHARE_CLIENT = 1;
  public final static int SHARE_ALL_IN_ONE = 2;
  private static IWeiboShareAPI mWeiboShareAPI;
  /**
   * Set by each handShareContent call and read by the builders below; it must be an Activity by
   * the time a request is sent.
   */
  private static Context mContext;
  public static int mShareType;

  public static String mShareUrl;
  public static String mShareContent;

  // 注册到微博客户端
  public static boolean regToSinaWB(Context context) {
    mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, AppConfigs.getInstance().getWeiBoAppKey());
    if (mWeiboShareAPI.isWeiboAppInstalled()) {
      mShareType = SHARE_CLIENT;
    } else {
      mShareType = SHARE_ALL_IN_ONE;
    }
    // The share type is decided before registering, so it is set even when registerApp returns
    // false.
    return mWeiboShareAPI.registerApp();
  }

  // 处理微博客户端返回的数据
  public static boolean handleWeiboResponse(Activity activity, IWeiboHandler.Response response) {
    // Reads the result from the Activity's current Intent; mWeiboShareAPI stays null until
    // regToSinaWB has run.
    return mWeiboShareAPI.handleWeiboResponse(activity.getIntent(), response);
  }

  public static void onNewIntent(Context context, Intent intent) {
    // The context must implement IWeiboHandler.Response, or the cast throws ClassCastException.
    mWeiboShareAPI.handleWeiboResponse(intent, (IWeiboHandler.Response) context);
  }

  /**
   * 分享第一个参数是要上下文，第二个是分享url地址，第三个是分享内容，第四个是分享类型，第五个Base64
   */
  public static void handShareContent(Context context, String shareUrl, String shareContent,
                                      ShareUtils.ShareType type, String imageUrl) {
    mContext = context;
    mShareUrl = shareUrl;
    mShareContent = shareContent;
    // An empty link stops here, after the static fields have already been overwritten.
    if (MyTextUtils.isEmpty(mShareUrl)) {
      return;
    }

    // Only the installed-app path checks API support; if it is missing, a toast is shown and
    // nothing is sent.
    if (ShareSinaWeiBoUtil.SHARE_CLIENT == mShareType) {
      if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
        String topointStr = context.getString(R.string.common_text_weibo_no_share);
        ToastUtils.showFailure(context, topointStr);
        return;
      }
    }
    // 发送请求消息到微博，唤起微博分享界面
    sendMultiMessage(imageUrl, type);
  }

  public static void handShareContent(Context context, String shareUrl, String shareContent,
                                      String imageLocalUrl) {
    mContext = context;
    mShareUrl = shareUrl;
    mShareContent = shareContent;
    if (MyTextUtils.isEmpty(mShareUrl)) {
      return;
    }

    if (ShareSinaWeiBoUtil.SHARE_CLIENT == mShareType) {
      if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
        String topointStr = context.getString(R.string.common_text_weibo_no_share);
        ToastUtils.showFailure(context, topointStr);
        return;
      }
    }
    // 发送请求消息到微博，唤起微博分享界面
    sendMultiMessage(imageLocalUrl);
  }

  // 1. 初始化微博的分享消息
  private static void sendMultiMessage(String imageUrl, ShareUtils.ShareType type, String imageLocalUrl) {
    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
    // 设置分享的内容
    if (MyTextUtils.isNotEmpty(mShareContent)) {
      weiboMessage.textObject = getTextObject(mShareContent);
    }
    // An image is built when Base64 data is given or a share type is set, because the type alone
    // can supply a fallback drawable. Through the overloads only one of imageUrl and imageLocalUrl
    // is ever non-null; a local image would replace this one.
    if (MyTextUtils.isNotEmpty(imageUrl) || type != null) {
      weiboMessage.imageObject = getImageObj(imageUrl, type);
    }
    if (MyTextUtils.isNotEmpty(imageLocalUrl)) {
      weiboMessage.imageObject = getImageObj(imageLocalUrl);
    }
    // The web-page object is always attached and carries mShareUrl, which handShareContent has
    // already checked is non-empty.
    weiboMessage.mediaObject = getWebpageObj();
    // 发送请求消息到微博，唤起微博分享界面
    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
    // The current time in milliseconds serves as the transaction id.
    request.transaction = String.valueOf(System.currentTimeMillis());
    request.multiMessage = weiboMessage;

    AuthInfo authInfo;

    if (mShareType == SHARE_CLIENT) {
      mWeiboShareAPI.sendRequest((Activity) mContext, request);
    } else if (mShareType == SHARE_ALL_IN_ONE) {
      // 2. 初始化微博消息并设置分享时自带的Token
      authInfo = new AuthInfo(mContext, AppConfigs.getInstance().getWeiBoAppKey(),
          "https://api.weibo.com/oauth2/default.html",
          "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
      // Without a saved token an empty string is passed. A token returned on completion is stored
      // for the next share, while errors and cancel are ignored.
      Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
      String token = "";
      if (accessToken != null) {
        token = accessToken.getToken();
      }
      mWeiboShareAPI.sendRequest((Activity) mContext, request, authInfo, token, new WeiboAuthListener() {
        @Override
        public void onWeiboException(WeiboException exception) {
        }

        @Override
        public void onComplete(Bundle bundle) {
          Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
          AccessTokenKeeper.writeAccessToken(mContext, newToken);
        }

        @Override
        public void onCancel() {
        }
      });
    }
  }

  private static void sendMultiMessage(String imageLocalUrl) {
    sendMultiMessage(null, null, imageLocalUrl);
  }

  private static void sendMultiMessage(String imageUrl, ShareUtils.ShareType type) {
    sendMultiMessage(imageUrl, type, null);
  }

  /**
   * 创建文本消息对象。
   *
   * @return 文本消息对象。
   */
  private static TextObject getTextObject(String text) {
    TextObject textObject = new TextObject();
    textObject.text = text;
    return textObject;
  }

  /**
   * 创建图片消息对象。
   *
   * @return 图片消息对象。
   */
  private static ImageObject getImageObj(String imageUrl, ShareUtils.ShareType type) {
    ImageObject imageObject = new ImageObject();

    if (!TextUtils.isEmpty(imageUrl)) {
      // A non-empty imageUrl is treated as Base64 image data. If it is empty or decoding yields
      // null, the drawable that ShareUtils.getWeiboDrawable picks for the share type is
      // PNG-encoded instead.
      byte[] byteData = ImageUtils.base64ToByteArray(imageUrl);
      if (byteData != null) {
        imageObject.thumbData = byteData;
      }
    }
    if (imageObject.thumbData == null) {
      imageObject.thumbData = ImageUtils.bitmap2Bytes(BitmapFactory.decodeResource(
          mContext.getResources(), ShareUtils.getWeiboDrawable(type)),
          Bitmap.CompressFormat.PNG);
    }
    // The full image is rebuilt from the same bytes as the thumbnail, so both hold one picture.
    imageObject.setImageObject(ImageUtils.bytes2Bimap(imageObject.thumbData));
    return imageObject;
  }

  /**
   * 创建本地图片消息对象。
   *
   * @return 图片消息对象。
   */
  private static ImageObject getImageObj(String imageLocalUrl) {
    ImageObject imageObject = new ImageObject();
    // An empty path yields an ImageObject with no image data.
    if (MyTextUtils.isNotEmpty(imageLocalUrl)) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPurgeable = true;
      options.inSampleSize = 2;
      // The local file is reduced to a thumbnail, with 200dp converted to pixels for each of its
      // four size arguments. The thumbnail is PNG-encoded into thumbData and then decoded back to
      // set the image.
      imageObject.thumbData = ImageUtils.bitmap2Bytes(ImageUtils.getImageThumbnail(mContext, imageLocalUrl,
          ImageUtils.dip2px(mContext, 200),
          ImageUtils.dip2px(mContext, 200),
          ImageUtils.dip2px(mContext, 200),
          ImageUtils.dip2px(mContext, 200)), Bitmap.CompressFormat.PNG);
      imageObject.setImageObject(ImageUtils.bytes2Bimap(imageObject.thumbData));
    }
    return imageObject;
  }

  /**
   * 创建多媒体（网页）消息对象。
   *
   * @return 多媒体（网页）消息对象。
   */
  private static WebpageObject getWebpageObj() {
    WebpageObject mediaObject = new WebpageObject();
    // Title, description and default text are left empty, so the link and the fixed news-card
    // thumbnail are the page's only content.
    mediaObject.actionUrl = mShareUrl;
    mediaObject.identify = Utility.generateGUID();
    mediaObject.title = "";
    mediaObject.description = "";
    // 设置 Bitmap 类型的图片到网页对象里
    mediaObject.setThumbImage(BitmapFactory.decodeResource(mContext.getResources(),
        R.drawable.weixin_share_icon_news_card));
    mediaObject.defaultText = "";
    return mediaObject;
  }

}
