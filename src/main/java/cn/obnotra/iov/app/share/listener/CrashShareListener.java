/*
 * Sends a SendCrashMsg to the platform the user picks. Each of the nine callbacks calls the
 * message's own share method with the stored activity. Peldeno is the exception: it hands the
 * message to ActivityNav's sharing-platform selection.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendCrashMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

public class CrashShareListener extends BaseShareListener {
	private SendCrashMsg message;
	/**
	 * Must be a BaseActivity for shareToPeldeno, whose cast throws ClassCastException otherwise;
	 * the other platforms accept any Activity.
	 */
	private Activity mActivity;

	public CrashShareListener(Activity activity, SendCrashMsg message) {
		this.message = message;
		this.mActivity = activity;
	}

	@Override
	public void shareToPeldeno() {
		super.shareToPeldeno();
		// The page info is read from the activity when this method runs, not at construction.
		ActivityNav.common().startSelectSharingPlatfrom(mActivity, message, false, ((BaseActivity) mActivity).getPageInfo());
	}

	@Override
	public void shareToQQ() {
		super.shareToQQ();
		message.shareByQQ(mActivity);
	}

	@Override
	public void shareToWeiXin() {
		super.shareToWeiXin();
		message.shareByWeiXin(mActivity,false);
	}

	@Override
	public void shareToWeiBo() {
		super.shareToWeiBo();
		message.shareByWeibo(mActivity);
	}

	@Override
	public void shareToFriendCircle() {
		super.shareToFriendCircle();
		// Same call as shareToWeiXin, but with the flag set to true.
		message.shareByWeiXin(mActivity, true);
	}

    @Override
    public void shareToQzone() {
        super.shareToQzone();
        message.shareByQzone(mActivity);
    }

	@Override
	public void shareToCopyLink() {
		super.shareToCopyLink();
		message.shareByCopy(mActivity);
	}

	@Override
	public void shareToSms() {
		super.shareToSms();
		message.shareBySMS(mActivity);
	}

	@Override
	public void shareToFind() {
		super.shareToFind();
		message.shareByFind(mActivity);
	}

}
