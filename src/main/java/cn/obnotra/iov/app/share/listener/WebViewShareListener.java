/*
 * Maps each platform override to the matching shareBy method of a BaseSendMessage, always after
 * running the BaseShareListener hook first, with the stored Activity as the caller. The in-app
 * option opens the platform-selection screen instead. The two WeChat targets share shareByWeiXin
 * and are told apart by a true or false flag.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

public class WebViewShareListener extends BaseShareListener {
  private BaseSendMessage message;
  private Activity mActivity;

  public WebViewShareListener(Activity mActivity, BaseSendMessage message) {
    this.mActivity = mActivity;
    this.message = message;
  }

  @Override
  public void shareToPeldeno() {
    super.shareToPeldeno();
    // Throws ClassCastException unless mActivity is a BaseActivity, because getPageInfo is read
    // through that cast.
    ActivityNav.common().startSelectSharingPlatfrom(mActivity, message, false,
        ((BaseActivity) mActivity).getPageInfo());
  }

  @Override
  public void shareToSms() {
    super.shareToSms();
    message.shareBySMS(mActivity);
  }

  @Override
  public void shareToQzone() {
    super.shareToQzone();
    message.shareByQzone(mActivity);
  }

  @Override
  public void shareToFriendCircle() {
    super.shareToFriendCircle();
    // true marks the friend-circle share; shareToWeiXin passes false.
    message.shareByWeiXin(mActivity, true);
  }

  @Override
  public void shareToWeiBo() {
    super.shareToWeiBo();
    message.shareByWeibo(mActivity);

  }

  @Override
  public void shareToWeiXin() {
    super.shareToWeiXin();
    message.shareByWeiXin(mActivity, false);
  }

  @Override
  public void shareToQQ() {
    super.shareToQQ();
    message.shareByQQ(mActivity);
  }

  @Override
  public void shareToCopyLink() {
    super.shareToCopyLink();
    message.shareByCopy(mActivity);
  }

  @Override
  public void shareToFind() {
    super.shareToFind();
    message.shareByFind(mActivity);
  }
}
