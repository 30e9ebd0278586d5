/*
 * Shares a PK comparison for a car to an in-app group, by SMS, or to WeChat. mPkShareType, a
 * string from "1" to "5", selects the category in every channel: group text from
 * MessageStrFactory, SMS and WeChat content from string resources, and the WeChat share type.
 * groupType "6" selects the circle variant of the group text instead of the person-to-person one.
 */
package cn.obnotra.iov.app.messages;

import android.content.Context;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.ShareWXFriendsUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.cstonline.peldeno3.R;

public class SendPKMsg extends BaseSendMessage {

  private String mCarId;
  private String mShareId;
  private String mShareUrl;
  private String mPkShareType;

  public SendPKMsg(String carId, String shareId, String shareUrl, String pkShareType) {
    mCarId = carId;
    mShareId = shareId;
    mShareUrl = shareUrl;
    mPkShareType = pkShareType;
  }

  @Override
  public boolean shareByMessage(Context context, String groupId, String groupType) {
    String sendText = "";
    AppHelper appHelper = AppHelper.getInstance();

    String mCarDisplayName = Tools.getCarDisplayNameById(mCarId);
    // A null or unrecognised mPkShareType leaves sendText empty, yet the message is still built
    // and sent.
    if (mPkShareType != null) {
      switch (mPkShareType) {
        case "1":// 油耗
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CirclePkFuelMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PPkFuelMsg(mCarDisplayName);
          }
          break;
        case "2":// 行驶里程
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CirclePkMileageMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PPkMileageMsg(mCarDisplayName);
          }
          break;
        case "3":// 驾驶时长
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CirclePkDrivingTimeMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PPkDrivingTimeMsg(mCarDisplayName);
          }
          break;
        case "4":// 平均车速
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CirclePkSpeedMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PPkSpeedMsg(mCarDisplayName);
          }
          break;
        case "5":// 舒适度
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CirclePkDriveActionMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PPkDriveActionMsg(mCarDisplayName);
          }
          break;
      }
    }

    Message message = new OutgoingMessageFactory(appHelper.getUserId(), groupId, groupType)
        .createInstructPkShare(sendText, mCarId, mShareId, "10020157");
    // The ternary passes sendMessage's boolean through unchanged.
    return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message) ? true : false;
  }

  @Override
  public void shareBySMS(Context context) {
    // SMS content is the category sentence with the share URL appended directly.
    AppUtils.shareBySMS(context, getShareContent() + mShareUrl);
  }

  @Override
  public void shareByWeiXin(Context context, boolean isCircle) {
    // Unlike the SMS path, WeChat sharing is skipped completely when the category is null or not
    // one of "1" to "5".
    ShareWXFriendsUtils.WeiXinShareType shareType = null;
    if (mPkShareType != null) {
      switch (mPkShareType) {
        case "1":// 油耗
          shareType = ShareWXFriendsUtils.WeiXinShareType.PK_FUEL;
          break;
        case "2":// 行驶里程
          shareType = ShareWXFriendsUtils.WeiXinShareType.PK_MILLEAGE;
          break;
        case "3":// 驾驶时长
          shareType = ShareWXFriendsUtils.WeiXinShareType.PK_DRIVE_TIME;
          break;
        case "4":// 平均车速
          shareType = ShareWXFriendsUtils.WeiXinShareType.PK_AVER_SPEED;
          break;
        case "5":// 舒适度
          shareType = ShareWXFriendsUtils.WeiXinShareType.PK_COMFORT;
          break;
      }
    }
    if (shareType != null) {
      // The title is fixed for every PK category; only the content and share type vary.
      AppUtils.shareToWeiXin(context, "驾图PK分享", getShareContent(), mShareUrl, isCircle, shareType);
    }
  }

  /**
   * Starts from the rank_share string, so a null or unknown category still gives non-empty SMS
   * content.
   */
  private String getShareContent() {
    String content = PeldenoApplication.getInstance().getString(R.string.rank_share);
    if (mPkShareType != null) {
      switch (mPkShareType) {
        case "1":// 油耗
          content = PeldenoApplication.getInstance().getString(R.string.fuel_pk_share);
          break;
        case "2":// 行驶里程
          content = PeldenoApplication.getInstance().getString(R.string.mil_pk_share);
          break;
        case "3":// 驾驶时长
          content = PeldenoApplication.getInstance().getString(R.string.drive_time_pk_share);
          break;
        case "4":// 平均车速
          content = PeldenoApplication.getInstance().getString(R.string.speed_pk_share);
          break;
        case "5":// 舒适度
          content = PeldenoApplication.getInstance().getString(R.string.comfort_pk_share);
          break;
      }
    }
    return content;
  }
}
