/*
 * Forwards share callbacks to SendTeamMapMsg with the stored activity. shareToFind is not
 * overridden, so Find does nothing here.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendTeamMapMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

public class TeamMapShareListener extends BaseShareListener {
	/**
	 * Must be a BaseActivity for the Peldeno cast; the other platforms accept any Activity.
	 */
	private Activity mActivity;
	private SendTeamMapMsg mSendTeamMapMsg;

	public TeamMapShareListener(Activity activity, SendTeamMapMsg teamMapMsg) {
		this.mActivity = activity;
		this.mSendTeamMapMsg = teamMapMsg;
	}

	@Override
	public void shareToPeldeno() {
		super.shareToPeldeno();
		// Unlike the other listeners, this calls the five-argument startSelectSharingPlatfrom,
		// adding true after the false flag.
		ActivityNav.common().startSelectSharingPlatfrom(mActivity, mSendTeamMapMsg, false, true,((BaseActivity)mActivity).getPageInfo());
	}

	@Override
	public void shareToSms() {
		super.shareToSms();
		mSendTeamMapMsg.shareBySMS(mActivity);
	}

	@Override
	public void shareToQzone() {
		super.shareToQzone();
		mSendTeamMapMsg.shareByQzone(mActivity);
	}

	@Override
	public void shareToFriendCircle() {
		super.shareToFriendCircle();
		// Only the flag separates this call from shareToWeiXin.
		mSendTeamMapMsg.shareByWeiXin(mActivity, true);
	}

	@Override
	public void shareToWeiBo() {
		super.shareToWeiBo();
		mSendTeamMapMsg.shareByWeibo(mActivity);
	}

	@Override
	public void shareToWeiXin() {
		super.shareToWeiXin();
		mSendTeamMapMsg.shareByWeiXin(mActivity, false);
	}

	@Override
	public void shareToQQ() {
		super.shareToQQ();
		mSendTeamMapMsg.shareByQQ(mActivity);
	}

	@Override
	public void shareToCopyLink() {
		super.shareToCopyLink();
		mSendTeamMapMsg.shareByCopy(mActivity);
	}
}
