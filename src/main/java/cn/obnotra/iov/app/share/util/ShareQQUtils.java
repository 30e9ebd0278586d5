/*
 * Builds Bundles of share parameters and hands them to the Tencent SDK to post a link or a local
 * image to QQ, or a link with images to Qzone. Each public method fills its keys and checks that a
 * QQ app able to share is present. If none is, it shows an install-QQ toast instead of sharing.
 * callShare makes a fresh Tencent instance on each call, and every request reports to one shared
 * listener that only logs the outcome.
 */
package cn.obnotra.iov.app.share.util;

import android.app.Activity;
import android.os.Bundle;

import cn.obnotra.iov.app.config.AppConfigs;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import com.tencent.open.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareQQUtils {
  /**
   * Shared by all requests; cancel, success and failure are only logged, so callers get no result
   * back.
   */
  static IUiListener qqShareListener = new IUiListener() {
    @Override
    public void onCancel() {
      Log.e("GXL", ":分享取消");
    }

    @Override
    public void onComplete(Object response) {
      Log.e("GXL", ":分享成功");
    }

    @Override
    public void onError(UiError e) {
      Log.e("GXL", ":分享失败");
    }
  };

  public static void shareToQQ(Activity activity, String title, String message,
                               String shareUrl, String imageUrl) {
    final Bundle params = new Bundle();
    params.putString("title", title);
    params.putString("summary", message);
    params.putString("targetUrl", shareUrl);
    params.putString("imageUrl", imageUrl);
    params.putInt("req_type", 1);
    params.putInt("cflag", 2);
    if (Util.isMobileQQSupportShare(activity)) {
      callShare(activity).shareToQQ(activity, params, qqShareListener);
    } else {
      ToastUtils.show(activity, activity.getString(R.string.common_text_install_qq));
    }
  }

  public static void shareToQQ(Activity activity, String shareUrl, String imageLocalUrl) {
    // Returns without any feedback when no local image path is given; the link is sent together
    // with the image.
    if (MyTextUtils.isEmpty(imageLocalUrl)) {
      return;
    }
    final Bundle params = new Bundle();
    params.putString("targetUrl", shareUrl);
    params.putString("imageLocalUrl", imageLocalUrl);
    params.putInt("req_type", 5);
    params.putInt("cflag", 2);
    if (Util.isMobileQQSupportShare(activity)) {
      callShare(activity).shareToQQ(activity, params, qqShareListener);
    } else {
      ToastUtils.show(activity, activity.getString(R.string.common_text_install_qq));
    }
  }

  public static void shareToQzone(Activity activity, String title, String message,
                                  String shareUrl, ArrayList<String> imageUrl) {
    // Qzone sharing needs both a title and a link, so either one being empty ends the call
    // silently.
    if (MyTextUtils.isEmpty(title)) {
      return;
    }
    if (MyTextUtils.isEmpty(shareUrl)) {
      return;
    }
    Bundle params = new Bundle();
    params.putInt("req_type", 1);
    params.putString("title", title);
    params.putString("summary", message);
    params.putString("targetUrl", shareUrl);
    params.putStringArrayList("imageUrl", imageUrl);
    if (Util.isMobileQQSupportShare(activity)) {
      callShare(activity).shareToQzone(activity, params, qqShareListener);
    } else {
      ToastUtils.show(activity, activity.getString(R.string.common_text_install_qq));
    }
    // Logged whether or not QQ was available.
    Log.e("GXL", ":空间分享");
  }

  private static Tencent callShare(Activity activity) {
    // The configured QQ app id must have at least seven characters, else substring throws
    // StringIndexOutOfBoundsException; only the part after the first seven is given to the SDK.
    return Tencent.createInstance(AppConfigs.getInstance().getQQAppId().substring(7),
        activity.getApplicationContext());
  }

}
