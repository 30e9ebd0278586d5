/*
 * Routes each share-platform action for a trace to its SendTraceMessage, passing the held Activity
 * along. Every override first runs the BaseShareListener version and then delegates. The in-app
 * option instead opens the platform-selection screen with the same message. Both WeChat targets go
 * through shareByWeiXin and differ only in the boolean flag.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendTraceMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

public class TraceShareListener extends BaseShareListener {
  private SendTraceMessage sendTraceMessage;
  private Activity mActivity;

  public TraceShareListener(Activity mActivity, SendTraceMessage sendTraceMessage) {
    this.mActivity = mActivity;
    this.sendTraceMessage = sendTraceMessage;
  }

  @Override
  public void shareToPeldeno() {
    super.shareToPeldeno();
    // mActivity must be a BaseActivity, otherwise the cast used to read getPageInfo throws
    // ClassCastException.
    ActivityNav.common().startSelectSharingPlatfrom(mActivity, sendTraceMessage, false,
        ((BaseActivity) mActivity).getPageInfo());
  }

  @Override
  public void shareToSms() {
    super.shareToSms();

    sendTraceMessage.shareBySMS(mActivity);
  }

  @Override
  public void shareToQzone() {
    super.shareToQzone();

    sendTraceMessage.shareByQzone(mActivity);
  }

  @Override
  public void shareToFriendCircle() {
    super.shareToFriendCircle();

    // Passing true here, against false in shareToWeiXin, is the only difference between the
    // friend-circle share and the chat share.
    sendTraceMessage.shareByWeiXin(mActivity, true);

  }

  @Override
  public void shareToWeiBo() {
    super.shareToWeiBo();

    sendTraceMessage.shareByWeibo(mActivity);

  }

  @Override
  public void shareToWeiXin() {
    super.shareToWeiXin();

    sendTraceMessage.shareByWeiXin(mActivity, false);
  }

  @Override
  public void shareToQQ() {
    super.shareToQQ();

    sendTraceMessage.shareByQQ(mActivity);
  }

  @Override
  public void shareToCopyLink() {
    super.shareToCopyLink();

    sendTraceMessage.shareByCopy(mActivity);
  }

  @Override
  public void shareToFind() {
    super.shareToFind();

    sendTraceMessage.shareByFind(mActivity);
  }

}
