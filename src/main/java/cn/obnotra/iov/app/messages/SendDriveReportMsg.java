/*
 * Shares a car's drive report (daily, monthly or yearly, chosen by mType) to an in-app group, by
 * SMS, or to WeChat. Each channel builds its text from getShareTime, which formats mShareTime at
 * the precision mType selects, so the date in the text matches the kind of report. The group
 * message is built by OutgoingMessageFactory and sent through the app's message controller.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.cstonline.peldeno3.R;

public class SendDriveReportMsg extends BaseSendMessage {

  /**
   * 1 means day, 2 month and 3 year; any other value falls back to the day format and the generic
   * title.
   */
  private int mType;
  private String mCid;
  private long mShareTime;
  private String mShareUrl;
  private String mShareId;

  public SendDriveReportMsg(int type, String cid, long shareTime, String shareUrl, String shareId) {
    mType = type;
    mCid = cid;
    mShareTime = shareTime;
    mShareUrl = shareUrl;
    mShareId = shareId;
  }

  @Override
  public boolean shareByMessage(Context context, String groupId, String groupType) {
    AppHelper appHelper = AppHelper.getInstance();

    String sendText;
    String mCarDisplayName = Tools.getCarDisplayNameById(mCid);
    // The wording depends on groupType: "6" produces text addressed to the car by its display
    // name, and every other type produces text that relays the request to the recipient.
    if ("6".equals(groupType)) {
      sendText = mCarDisplayName + ",把" + getShareTime() + "的用车报告分享一下。";
    } else {
      sendText = "我让" + mCarDisplayName + "把他" + getShareTime() + "的用车报告分享给你。";
    }
    Message message = new OutgoingMessageFactory(appHelper.getUserId(), groupId, groupType)
        .createInstructDriveReportShare(sendText, mCid, mType, mShareId, "C10030101");
    // The result is whatever sendMessage reports for the current user's message.
    return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message);
  }

  @Override
  public void shareBySMS(Context context) {
    // The SMS body is the content sentence followed directly by the URL, with no separator.
    AppUtils.shareBySMS(context, getShareContent() + mShareUrl);
  }

  @Override
  public void shareByWeiXin(Context context, boolean isCircle) {
    AppUtils.shareToWeiXin(context, getWeiXinShareTitle(), getShareContent(), mShareUrl, isCircle, ShareWXFriendsUtils.WeiXinShareType.DRIVE_REPORT);
  }

  private String getShareContent() {
    return "这是我" + getShareTime() + "的用车报告，请查看。";
  }

  /**
   * For example, mType 2 formats mShareTime with getYYYYMMCN, so the date has year and month only;
   * unknown types use the full date, like type 1.
   */
  private String getShareTime() {
    String time = "";
    switch (mType) {
      case 1:
        time = TimeUtils.getYYYYMMDDCN(mShareTime);
        break;
      case 2:
        time = TimeUtils.getYYYYMMCN(mShareTime);
        break;
      case 3:
        time = TimeUtils.getYYYYCN(mShareTime);
        break;
      default:
        time = TimeUtils.getYYYYMMDDCN(mShareTime);
        break;
    }
    return time;
  }

  /**
   * Titles come from string resources, so they follow the app's locale.
   */
  private String getWeiXinShareTitle() {
    String title = "";
    switch (mType) {
      case 1:
        title = PeldenoApplication.getInstance().getString(R.string.day_report_share);
        break;
      case 2:
        title = PeldenoApplication.getInstance().getString(R.string.month_report_share);
        break;
      case 3:
        title = PeldenoApplication.getInstance().getString(R.string.year_report_share);
        break;
      default:
        title = PeldenoApplication.getInstance().getString(R.string.report_share);
        break;
    }
    return title;
  }
}
