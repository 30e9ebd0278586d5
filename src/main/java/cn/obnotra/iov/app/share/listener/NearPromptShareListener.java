/*
 * Forwards each of the nine platform callbacks to the SendNearPromptMsg with the stored activity,
 * so picking a platform runs that platform's share on the message. Peldeno is the exception: it
 * hands the message, the false flag and the activity's page info to ActivityNav's sharing-platform
 * selection.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendNearPromptMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

public class NearPromptShareListener extends BaseShareListener {

	/**
	 * Must be a BaseActivity for the cast in shareToPeldeno to succeed; the other callbacks only
	 * pass it on.
	 */
	private Activity mActivity;
	private SendNearPromptMsg mSendNearPromptMsg;

	public NearPromptShareListener(Activity activity, SendNearPromptMsg sendNearPromptMsg) {
		this.mActivity = activity;
		this.mSendNearPromptMsg = sendNearPromptMsg;
	}

	@Override
	public void shareToPeldeno() {
		super.shareToPeldeno();
		ActivityNav.common().startSelectSharingPlatfrom(mActivity, mSendNearPromptMsg, false, ((BaseActivity)mActivity).getPageInfo());
	}

	@Override
	public void shareToSms() {
		super.shareToSms();
		mSendNearPromptMsg.shareBySMS(mActivity);
	}

	@Override
	public void shareToFind() {
		super.shareToFind();
		mSendNearPromptMsg.shareByFind(mActivity);
	}

	@Override
	public void shareToQzone() {
		super.shareToQzone();
		mSendNearPromptMsg.shareByQzone(mActivity);
	}

	@Override
	public void shareToFriendCircle() {
		super.shareToFriendCircle();
		// Friend circle and WeiXin differ only in this flag, which is true here and false in
		// shareToWeiXin.
		mSendNearPromptMsg.shareByWeiXin(mActivity, true);
	}

	@Override
	public void shareToWeiBo() {
		super.shareToWeiBo();
		mSendNearPromptMsg.shareByWeibo(mActivity);
	}

	@Override
	public void shareToWeiXin() {
		super.shareToWeiXin();
		mSendNearPromptMsg.shareByWeiXin(mActivity, false);
	}

	@Override
	public void shareToQQ() {
		super.shareToQQ();
		mSendNearPromptMsg.shareByQQ(mActivity);
	}

	@Override
	public void shareToCopyLink() {
		super.shareToCopyLink();
		mSendNearPromptMsg.shareByCopy(mActivity);
	}
}
