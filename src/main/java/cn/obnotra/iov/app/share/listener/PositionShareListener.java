/*
 * Forwards platform callbacks to PositionShareMsg with the stored context. shareToCopyLink and
 * shareToFind are not overridden, so they run the empty base methods and do nothing. Peldeno takes
 * its own route, described in its method.
 */
package cn.obnotra.iov.app.share.listener;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.PositionShareMsg;
import cn.obnotra.iov.app.sys.ActivityNav;

public class PositionShareListener extends BaseShareListener {

	/**
	 * Any Context works for the platform methods; only the Peldeno path needs it to be a
	 * BaseActivity.
	 */
	private Context mContext;
	private PositionShareMsg mPositionShareMsg;

	public PositionShareListener(Context context, PositionShareMsg positionShareMsg) {
		this.mContext = context;
		this.mPositionShareMsg = positionShareMsg;
	}

	@Override
	public void shareToSms() {
		super.shareToSms();
		mPositionShareMsg.shareBySMS(mContext);
	}

	@Override
	public void shareToQzone() {
		super.shareToQzone();
		mPositionShareMsg.shareByQzone(mContext);
	}

	@Override
	public void shareToFriendCircle() {
		super.shareToFriendCircle();
		// Same call as shareToWeiXin, except for the true flag.
		mPositionShareMsg.shareByWeiXin(mContext, true);
	}

	@Override
	public void shareToWeiBo() {
		super.shareToWeiBo();
		mPositionShareMsg.shareByWeibo(mContext);
	}

	@Override
	public void shareToWeiXin() {
		super.shareToWeiXin();
		mPositionShareMsg.shareByWeiXin(mContext, false);
	}

	@Override
	public void shareToQQ() {
		super.shareToQQ();
		mPositionShareMsg.shareByQQ(mContext);
	}

	@Override
	public void shareToPeldeno() {
		super.shareToPeldeno();
		// Unlike the other listeners, Peldeno sharing goes to ActivityNav.car() with only the
		// message's mCarId. The context must still be a BaseActivity.
		ActivityNav.car().startSelectCircleForTeam(mContext, mPositionShareMsg.mCarId, ((BaseActivity)mContext).getPageInfo());
	}
}
