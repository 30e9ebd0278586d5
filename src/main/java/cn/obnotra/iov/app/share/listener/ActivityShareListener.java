/*
 * Routes each share-platform callback to the matching method on the ActivityShareMessage given at
 * construction, passing the stored context. Peldeno is the exception: it opens the
 * sharing-platform selection through ActivityNav with the whole message and the page info of the
 * context. Each override first runs the base method, which is empty in BaseShareListener.
 */
package cn.obnotra.iov.app.share.listener;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

public class ActivityShareListener extends BaseShareListener {

    /**
     * Held as given. shareToPeldeno casts it to BaseActivity, so a context of any other type makes
     * that call throw ClassCastException.
     */
    private Context mContext;
    private ActivityShareMessage message;

    public ActivityShareListener(Context c, ActivityShareMessage message) {
        this.mContext = c;
        this.message = message;
    }

    @Override
    public void shareToPeldeno() {
        super.shareToPeldeno();
        ActivityNav.common().startSelectSharingPlatfrom(mContext, message, false, ((BaseActivity) mContext).getPageInfo());
    }

    @Override
    public void shareToSms() {
        super.shareToSms();
        message.shareBySMS(mContext);
    }

    @Override
    public void shareToQzone() {
        super.shareToQzone();
        message.shareByQzone(mContext);
    }

    @Override
    public void shareToFriendCircle() {
        super.shareToFriendCircle();
        // This call differs from shareToWeiXin only in its flag, which is true here and false
        // there.
        message.shareByWeiXin(mContext, true);
    }

    @Override
    public void shareToWeiBo() {
        super.shareToWeiBo();
        message.shareByWeibo(mContext);
    }

    @Override
    public void shareToWeiXin() {
        super.shareToWeiXin();
        message.shareByWeiXin(mContext, false);
    }

    @Override
    public void shareToQQ() {
        super.shareToQQ();
        message.shareByQQ(mContext);
    }

    @Override
    public void shareToCopyLink() {
        super.shareToCopyLink();
        message.shareByCopy(mContext);
    }

    @Override
    public void shareToFind() {
        super.shareToFind();
        message.shareByFind(mContext);
    }
}
