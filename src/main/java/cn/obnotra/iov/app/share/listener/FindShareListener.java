package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

/**
 * shareToFind is not overridden, so that button does nothing for this listener.
 */
public class FindShareListener extends BaseShareListener {
	private Activity mActivity;

	private GetGroupDetailTask.GroupInfo mGroupInfo;

	private BaseSendMessage mBaseSendMessage;

	public FindShareListener(Activity activity, BaseSendMessage message) {
		this.mActivity =activity;
		this.mBaseSendMessage = message;
	}

	/**
	 * Call this before shareToPeldeno. Until it is called, mGroupInfo is null and that null is
	 * passed on.
	 */
	public void setGroupInfo(GetGroupDetailTask.GroupInfo mGroupInfo) {
		this.mGroupInfo = mGroupInfo;
	}
	@Override
	public void shareToPeldeno() {
		super.shareToPeldeno();
		// Only the Peldeno path uses mGroupInfo; the other platforms go through mBaseSendMessage.
		// mActivity must be a BaseActivity for this cast.
		ActivityNavDiscovery.getInstance().startInvitedMemberActivity(mActivity, String.valueOf(2), mGroupInfo, ((BaseActivity)mActivity).getPageInfo());

	}

	@Override
	public void shareToQQ() {
		super.shareToQQ();
		mBaseSendMessage.shareByQQ(mActivity);
	}

	@Override
	public void shareToWeiXin() {
		super.shareToWeiXin();
		mBaseSendMessage.shareByWeiXin(mActivity,false);
	}

	@Override
	public void shareToWeiBo() {
		super.shareToWeiBo();
		mBaseSendMessage.shareByWeibo(mActivity);
	}

	@Override
	public void shareToFriendCircle() {
		super.shareToFriendCircle();
		mBaseSendMessage.shareByWeiXin(mActivity, true);
	}

    @Override
    public void shareToQzone() {
        super.shareToQzone();
        mBaseSendMessage.shareByQzone(mActivity);
    }

	@Override
	public void shareToCopyLink() {
		super.shareToCopyLink();
		mBaseSendMessage.shareByCopy(mActivity);
	}

	@Override
	public void shareToSms() {
		super.shareToSms();
		mBaseSendMessage.shareBySMS(mActivity);
	}
}
