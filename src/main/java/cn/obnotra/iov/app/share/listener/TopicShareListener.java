/*
 * Shares a TopicShareMessage to the chosen platform and, for six of the platforms, then reports
 * the share through PeldenoHoneyStatistics. Each callback runs the empty base method, then the
 * message's share method with the stored activity, then gatherHoney where it applies. Peldeno
 * opens ActivityNav's sharing-platform selection instead.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.TopicShareMessage;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.honey.PeldenoHoneyStatistics;

import kotlin.Pair;

public class TopicShareListener extends BaseShareListener {

    /**
     * Must be a BaseActivity for the cast in shareToPeldeno.
     */
    private Activity mActivity;
    private TopicShareMessage message;

    public TopicShareListener(Activity activity, TopicShareMessage message) {
        this.mActivity = activity;
        this.message = message;
    }

    /**
     * Reports task 14 with a single pair whose key is "id" and whose value is the message's send
     * id. The method is public, so callers can also report without sharing. Each call reports
     * again.
     */
    public void gatherHoney() {
        PeldenoHoneyStatistics.receiveTask(
                14, new Pair<>("id", message.getSendId()));
    }

    @Override
    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common()
                .startSelectSharingPlatfrom(mActivity, message, false,
                        ((BaseActivity) mActivity).getPageInfo());
    }

    @Override
    public void shareToSms() {
        super.shareToSms();
        message.shareBySMS(mActivity);
        // Reporting runs after the share call, so an exception thrown by shareBySMS skips it.
        gatherHoney();
    }

    @Override
    public void shareToQzone() {
        super.shareToQzone();
        message.shareByQzone(mActivity);
        gatherHoney();
    }

    @Override
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        message.shareByWeiXin(mActivity, true);
        gatherHoney();
    }

    @Override
    public void shareToWeiBo() {
        super.shareToWeiBo();
        message.shareByWeibo(mActivity);
        gatherHoney();
    }

    @Override
    public void shareToWeiXin() {
        super.shareToWeiXin();
        message.shareByWeiXin(mActivity, false);
        gatherHoney();
    }

    @Override
    public void shareToQQ() {
        super.shareToQQ();
        message.shareByQQ(mActivity);
        gatherHoney();
    }

    @Override
    public void shareToCopyLink() {
        super.shareToCopyLink();
        // Copy-link, Find and Peldeno shares do not call gatherHoney.
        message.shareByCopy(mActivity);
    }

    @Override
    public void shareToFind() {
        super.shareToFind();
        message.shareByFind(mActivity);
    }
}
