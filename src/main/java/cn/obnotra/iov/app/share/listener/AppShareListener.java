package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.AppShareMsg;

/**
 * shareToPeldeno and shareToFind are not overridden, so they fall through to the empty base methods
 * and do nothing. No BaseActivity cast is made here, so any Activity works.
 */
public class AppShareListener extends BaseShareListener {

	private Activity mActivity;
	private AppShareMsg message;

	public AppShareListener(Activity activity, AppShareMsg message) {
		this.mActivity = activity;
		this.message = message;
	}

    @Override
    public void shareToQzone() {
        super.shareToQzone();
        message.shareByQzone(mActivity);
    }

    @Override
	public void shareToFriendCircle() {
		super.shareToFriendCircle();
		message.shareByWeiXin(mActivity, true);
	}

	@Override
	public void shareToWeiBo() {
		super.shareToWeiBo();
		message.shareByWeibo(mActivity);
	}

	@Override
	public void shareToWeiXin() {
		super.shareToWeiXin();
		message.shareByWeiXin(mActivity,false);
	}

	@Override
	public void shareToQQ() {
		super.shareToQQ();
		message.shareByQQ(mActivity);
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

}
