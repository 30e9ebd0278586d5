/*
 * Shares through whichever BaseSendMessage it is given. Every platform callback passes the stored
 * context to the message's matching share method, and Peldeno opens ActivityNav's sharing-platform
 * selection with the message.
 */
package cn.obnotra.iov.app.share.listener;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

public class RankShareListener extends BaseShareListener {
    /**
     * Cast to BaseActivity in shareToPeldeno, which throws ClassCastException for other contexts;
     * the other methods only pass it along.
     */
    private Context mContext;
    private BaseSendMessage baseSendMessage;

    public RankShareListener(Context c, BaseSendMessage baseSendMessage) {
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
        // The flag is true here and false in shareToWeiXin, and it is the only difference between
        // the two paths.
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

    /**
     * Unlike PositionShareListener and TeamMapShareListener, this class handles Find by forwarding
     * it to the message.
     */
    @Override
    public void shareToFind() {
        super.shareToFind();
        baseSendMessage.shareByFind(mContext);
    }
}
