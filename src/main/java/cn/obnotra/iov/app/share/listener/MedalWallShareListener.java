/*
 * Connects a share menu to a SendMedalWallShareMessage. Each platform callback forwards the stored
 * context to the message's matching share method. Peldeno instead opens the sharing-platform
 * selection through ActivityNav with the whole message.
 */
package cn.obnotra.iov.app.share.listener;

import android.content.Context;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.SendMedalWallShareMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

public class MedalWallShareListener extends BaseShareListener {
	/**
	 * Cast to BaseActivity in shareToPeldeno, so that path throws ClassCastException unless the
	 * context is one.
	 */
	private Context mContext;
	private SendMedalWallShareMessage mMessage;

	public MedalWallShareListener(Context context, SendMedalWallShareMessage message) {
		this.mContext = context;
		this.mMessage = message;
	}
	
	@Override
	public void shareToPeldeno() {
		super.shareToPeldeno();
		ActivityNav.common().startSelectSharingPlatfrom(mContext, mMessage, false, ((BaseActivity)mContext).getPageInfo());
	}

	@Override
	public void shareToSms() {
		super.shareToSms();
		mMessage.shareBySMS(mContext);
	}

	@Override
	public void shareToQzone() {
		super.shareToQzone();
		mMessage.shareByQzone(mContext);
	}

	@Override
	public void shareToQQ() {
		super.shareToQQ();
		mMessage.shareByQQ(mContext);
	}

	@Override
	public void shareToWeiXin() {
		super.shareToWeiXin();
		mMessage.shareByWeiXin(mContext,false);
	}

	@Override
	public void shareToWeiBo() {
		super.shareToWeiBo();
		mMessage.shareByWeibo(mContext);
	}

	@Override
	public void shareToFriendCircle() {
		super.shareToFriendCircle();
		// The flag is the only difference from shareToWeiXin, which passes false.
		mMessage.shareByWeiXin(mContext, true);
	}

	@Override
	public void shareToCopyLink() {
		super.shareToCopyLink();
		mMessage.shareByCopy(mContext);
	}

	@Override
	public void shareToFind() {
		super.shareToFind();
		mMessage.shareByFind(mContext);
	}

}
