/*
 * Lets a drive-report screen share its SendDriveReportMsg. Each platform callback runs the empty
 * base method, then passes the stored context to the message, so all content and platform handling
 * sit in the message object. The listener holds only its two constructor arguments and never
 * reassigns them.
 */
package cn.obnotra.iov.app.share.listener;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendDriveReportMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * Forwards every platform to SendDriveReportMsg, except Peldeno, which goes through ActivityNav
 * with the whole message.
 */
public class DriveReportShareListener extends BaseShareListener {
    /**
     * A plain Context is accepted here, but shareToPeldeno casts it to BaseActivity. Any context
     * that is not a BaseActivity therefore throws ClassCastException on that path only.
     */
    private Context mContext;
    private SendDriveReportMsg baseSendMessage;

    public DriveReportShareListener(Context c, SendDriveReportMsg baseSendMessage) {
        this.mContext = c;
        this.baseSendMessage = baseSendMessage;
    }

    @Override
    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mContext, baseSendMessage, false, ((BaseActivity) mContext).getPageInfo());
    }

    @Override
    public void shareToSms() {
        super.shareToSms();
        baseSendMessage.shareBySMS(mContext);
    }

    @Override
    public void shareToQzone() {
        super.shareToQzone();
        baseSendMessage.shareByQzone(mContext);
    }

    @Override
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        // WeiXin friend circle and direct WeiXin use the same message method and differ only in
        // this flag.
        baseSendMessage.shareByWeiXin(mContext, true);
    }

    @Override
    public void shareToWeiBo() {
        super.shareToWeiBo();
        baseSendMessage.shareByWeibo(mContext);
    }

    @Override
    public void shareToWeiXin() {
        super.shareToWeiXin();
        baseSendMessage.shareByWeiXin(mContext, false);
    }

    @Override
    public void shareToQQ() {
        super.shareToQQ();
        baseSendMessage.shareByQQ(mContext);
    }

    @Override
    public void shareToCopyLink() {
        super.shareToCopyLink();
        baseSendMessage.shareByCopy(mContext);
    }

    @Override
    public void shareToFind() {
        super.shareToFind();
        baseSendMessage.shareByFind(mContext);
    }
}
