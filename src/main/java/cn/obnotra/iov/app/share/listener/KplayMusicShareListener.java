/*
 * Forwards each platform button of the share dialog to the matching method of one KPlay collection
 * message, always with the activity given at construction.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendKplayCollectionMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Shares one KPlay collection; the platform dialog offers no SMS for it.
 */
public class KplayMusicShareListener extends BaseShareListener {
    private Activity mActivity;
    private SendKplayCollectionMessage mMessage;

    public KplayMusicShareListener(Activity activity, SendKplayCollectionMessage message) {
        mActivity = activity;
        mMessage = message;
    }

    @Override
    public void shareToPeldeno() {
        // The activity must be a BaseActivity, since it is cast to read the page info; the message
        // itself goes to the sharing-platform picker.
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, mMessage, false, ((BaseActivity) mActivity).getPageInfo());
    }

    @Override
    public void shareToWeiXin() {
        mMessage.shareByWeiXin(mActivity, false);
    }

    @Override
    public void shareToFriendCircle() {
        // The friend circle and WeChat use the same message method; only the timeline flag
        // differs.
        mMessage.shareByWeiXin(mActivity, true);
    }

    @Override
    public void shareToQQ() {
        mMessage.shareByQQ(mActivity);
    }

    @Override
    public void shareToQzone() {
        mMessage.shareByQzone(mActivity);
    }

    @Override
    public void shareToWeiBo() {
        mMessage.shareByWeibo(mActivity);
    }

    @Override
    public void shareToCopyLink() {
        mMessage.shareByCopy(mActivity);
    }

    @Override
    public void shareToFind() {
        mMessage.shareByFind(mActivity);
    }
}
