/*
 * Shares a car's position by opening the team-share-by-time screen through ActivityNav. Each call
 * passes the stored car id, a null, true, the CIRCLE_TEAM share type, a per-channel integer and
 * the stored page info. SMS and copy pass the same value 1. WeiXin passes 3 or 2, QQ passes 6,
 * Qzone 7 and Weibo 8. Nothing is sent directly from this class, in-app chat sharing reports
 * false, and the discovery channel does nothing.
 */
package cn.obnotra.iov.app.share.data;

import android.content.Context;

import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

public class PositionShareMsg extends BaseSendMessage {
    public String mCarId;
    /**
     * Page info is captured at construction and forwarded unchanged to every navigation call.
     */
    private PageInfo mPageInfo;

    public PositionShareMsg(String carId, PageInfo pageInfo) {
        mCarId = carId;
        mPageInfo = pageInfo;
    }

    @Override
    public boolean shareByMessage(Context context, String targetId, String chatType) {
        // Returns false without building or sending a chat message, so callers see chat sharing as
        // not done.
        return false;
    }

    @Override
    public void shareBySMS(Context context) {
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 1, mPageInfo);
    }

    @Override
    public void shareByWeiXin(Context context, boolean isTimeline) {
        // Example: isTimeline true gives 3 and false gives 2; everything else matches the other
        // channels.
        int type = isTimeline ? 3 : 2;
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, type, mPageInfo);
    }

    /**
     * Has an empty body: a position share has no discovery-circle action.
     */
    @Override
    public void shareByFind(Context context) {

    }

    @Override
    public void shareByQQ(Context context) {
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 6, mPageInfo);
    }

    @Override
    public void shareByQzone(Context context) {
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 7, mPageInfo);
    }

    @Override
    public void shareByWeibo(Context context) {
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 8, mPageInfo);
    }

    @Override
    public void shareByCopy(Context context) {
        // Opens the same screen with the same arguments as shareBySMS, so copy and SMS are
        // indistinguishable to the target screen.
        ActivityNav.car().startTeamShareByTime(context, mCarId, null, true, ShareUtils.ShareType.CIRCLE_TEAM, 1, mPageInfo);
    }


}
