/*
 * Routes share-menu callbacks to a SendPKMsg. Each callback runs the empty base method, then the
 * message's matching share method with the stored activity. Peldeno goes through ActivityNav's
 * sharing-platform selection with the whole message.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendPKMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

public class PkDetailShareListener extends BaseShareListener {

	/**
	 * Cast to BaseActivity in shareToPeldeno; any other Activity type throws ClassCastException
	 * there.
	 */
	private Activity mActivity;
	private SendPKMsg mSendPKMsg;

	public PkDetailShareListener(Activity activity, SendPKMsg sendPKMsg) {
		this.mActivity = activity;
		this.mSendPKMsg = sendPKMsg;
	}

	@Override
	public void shareToPeldeno() {
		super.shareToPeldeno();
		// The page info is fetched from the activity on each call.
		ActivityNav.common().startSelectSharingPlatfrom(mActivity, mSendPKMsg, false, ((BaseActivity)mActivity).getPageInfo());
	}

	@Override
	public void shareToSms() {
		super.shareToSms();
		mSendPKMsg.shareBySMS(mActivity);
	}

	@Override
	public void shareToQzone() {
		super.shareToQzone();
		mSendPKMsg.shareByQzone(mActivity);
	}

	@Override
	public void shareToFriendCircle() {
		super.shareToFriendCircle();
		// Same message method as shareToWeiXin, with true instead of false.
		mSendPKMsg.shareByWeiXin(mActivity, true);
	}

	@Override
	public void shareToWeiBo() {
		super.shareToWeiBo();
		mSendPKMsg.shareByWeibo(mActivity);
	}

	@Override
	public void shareToWeiXin() {
		super.shareToWeiXin();
		mSendPKMsg.shareByWeiXin(mActivity, false);
	}

	@Override
	public void shareToQQ() {
		super.shareToQQ();
		mSendPKMsg.shareByQQ(mActivity);
	}

	@Override
	public void shareToCopyLink() {
		super.shareToCopyLink();
		mSendPKMsg.shareByCopy(mActivity);
	}

	@Override
	public void shareToFind() {
		super.shareToFind();
		mSendPKMsg.shareByFind(mActivity);
	}

}
