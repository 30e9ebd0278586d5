/*
 * Shares a car's ranking, either the overall list or one metric, to an in-app group, by SMS, or to
 * WeChat. mRankShareType, from "0" to "5", selects the group text, the instruct code, the WeChat
 * share type, the title and the content. Group messages go through OutgoingMessageFactory and the
 * message controller, and groupType "6" selects the circle wording. SMS and WeChat share the same
 * seven-day content strings.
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

public class SendRankMsg extends BaseSendMessage {

  private String mCarId;
  private String mShareId;
  private String mShareUrl;
  private String mRankShareType;

  public SendRankMsg(String carId, String shareId, String shareUrl, String rankShareType) {
    mCarId = carId;
    mShareId = shareId;
    mShareUrl = shareUrl;
    mRankShareType = rankShareType;
  }

  @Override
  public boolean shareByMessage(Context context, String groupId, String groupType) {
    String sendText = "";
    AppHelper appHelper = AppHelper.getInstance();
    // Stays empty when the category is null or unknown, so the message is then sent with an empty
    // instruct code and empty text.
    String instruct = "";

    String mCarDisplayName = Tools.getCarDisplayNameById(mCarId);
    if (mRankShareType != null) {
      switch (mRankShareType) {
        case "0":// 排行榜
          // The overall list "0" has its own instruct code, while metric categories "1" to "5" all
          // share "10020102".
          instruct = "10020101";
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CircleRankingListMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PRankingListMsg(mCarDisplayName);
          }
          break;
        case "1":// 油耗
          instruct = "10020102";
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CircleRankingFuelMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PRankingFuelMsg(mCarDisplayName);
          }
          break;
        case "2":// 行驶里程
          instruct = "10020102";
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CircleRankingMileageMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PRankingMileageMsg(mCarDisplayName);
          }
          break;
        case "3":// 驾驶时长
          instruct = "10020102";
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CircleRankingDrivingTimeMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PRankingDrivingTimeMsg(mCarDisplayName);
          }
          break;
        case "4":// 平均车速
          instruct = "10020102";
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CircleRankingSpeedMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PRankingSpeedMsg(mCarDisplayName);
          }
          break;
        case "5":// 舒适度
          instruct = "10020102";
          if ("6".equals(groupType)) {
            sendText = MessageStrFactory.getP2CircleRankingDriveActionMsg(mCarDisplayName);
          } else {
            sendText = MessageStrFactory.getP2PRankingDriveActionMsg(mCarDisplayName);
          }
          break;
      }
    }

    Message message = new OutgoingMessageFactory(appHelper.getUserId(), groupId, groupType)
        .createInstructRankShare(sendText, mCarId, mShareId, instruct);
    // Returns sendMessage's result as is; the ternary does not change it.
    return appHelper.getMessageController().sendMessage(appHelper.getUserId(), message) ? true : false;
  }

  @Override
  public void shareBySMS(Context context) {
    // SMS text is the seven-day content string followed by the share URL.
    AppUtils.shareBySMS(context, getShareContent() + mShareUrl);
  }

  @Override
  public void shareByWeiXin(Context context, boolean isCircle) {
    ShareWXFriendsUtils.WeiXinShareType shareType = null;
    if (mRankShareType != null) {
      switch (mRankShareType) {
        case "0":// 排行榜
          shareType = ShareWXFriendsUtils.WeiXinShareType.RANK_ALL;
          break;
        case "1":// 油耗
          shareType = ShareWXFriendsUtils.WeiXinShareType.RANK_FUEL;
          break;
        case "2":// 行驶里程
          shareType = ShareWXFriendsUtils.WeiXinShareType.RANK_MILLEAGE;
          break;
        case "3":// 驾驶时长
          shareType = ShareWXFriendsUtils.WeiXinShareType.RANK_DRIVE_TIME;
          break;
        case "4":// 平均车速
          shareType = ShareWXFriendsUtils.WeiXinShareType.RANK_AVER_SPEED;
          break;
        case "5":// 舒适度
          shareType = ShareWXFriendsUtils.WeiXinShareType.RANK_COMFORT;
          break;
      }
    }
    // WeChat sharing happens only for categories "0" to "5"; anything else returns without
    // sharing.
    if (shareType != null) {
      AppUtils.shareToWeiXin(context, getShareTitle(isCircle), getShareContent(), mShareUrl, isCircle, shareType);
    }
  }

  /**
   * Friend shares always use the generic rank_share title; only circle shares get a
   * metric-specific title. For example, category "1" gives fuel_rank_share for a circle and
   * rank_share for a friend.
   */
  private String getShareTitle(boolean isCircle) {
    String title = PeldenoApplication.getInstance().getString(R.string.rank_share);
    if (isCircle && mRankShareType != null) {
      switch (mRankShareType) {
        case "0":// 排行榜
          title = PeldenoApplication.getInstance().getString(R.string.rank_share);
          break;
        case "1":// 油耗
          title = PeldenoApplication.getInstance().getString(R.string.fuel_rank_share);
          break;
        case "2":// 行驶里程
          title = PeldenoApplication.getInstance().getString(R.string.mil_rank_share);
          break;
        case "3":// 驾驶时长
          title = PeldenoApplication.getInstance().getString(R.string.drive_rank_share);
          break;
        case "4":// 平均车速
          title = PeldenoApplication.getInstance().getString(R.string.speed_rank_share);
          break;
        case "5":// 舒适度
          title = PeldenoApplication.getInstance().getString(R.string.comfort_rank_share);
          break;
      }
    }
    return title;
  }

  /**
   * Categories "0" to "5" map to their seven-day strings; null or unknown values keep the
   * rank_share string as the fallback.
   */
  private String getShareContent() {
    String content = PeldenoApplication.getInstance().getString(R.string.rank_share);
    if (mRankShareType != null) {
      switch (mRankShareType) {
        case "0":// 排行榜
          content = PeldenoApplication.getInstance().getString(R.string.seven_days_rank);
          break;
        case "1":// 油耗
          content = PeldenoApplication.getInstance().getString(R.string.seven_days_fuel_rank);
          break;
        case "2":// 行驶里程
          content = PeldenoApplication.getInstance().getString(R.string.seven_days_mil_rank);
          break;
        case "3":// 驾驶时长
          content = PeldenoApplication.getInstance().getString(R.string.seven_days_drive_rank);
          break;
        case "4":// 平均车速
          content = PeldenoApplication.getInstance().getString(R.string.seven_days_speed_rank);
          break;
        case "5":// 舒适度
          content = PeldenoApplication.getInstance().getString(R.string.seven_days_comfort_rank);
          break;
      }
    }
    return content;
  }
}
