/*
 * Shares a fixed title, content and URL for the app to external platforms, using
 * ShareType.APP_SHARE for the image and platform helpers. Each platform method calls ShareUtils
 * directly, with no server round trip. In-app publishing does nothing, and shareByMessage returns
 * false.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;

import java.util.ArrayList;

public class AppShareMsg extends BaseSendMessage {
	private final ShareUtils.ShareType mShareType = ShareUtils.ShareType.APP_SHARE;
	private String title;
	private String content;
	private String url;

	public AppShareMsg(String title, String content, String url) {
		this.title = title;
		this.content = content;
		this.url = url;
	}

	@Override
	public void shareBySMS(Context context) {
		// The SMS body is title, content and url joined with no separators.
		ShareUtils.shareBySMS(context, title + content + url);
	}

	@Override
	public void shareByWeiXin(Context context, boolean shareToTimeline) {
		ShareUtils.shareToWeiXin(context, title, content, url, shareToTimeline, mShareType);
	}

	@Override
	public void shareByQQ(Context context) {
		// QQ and Qzone need a saved image path; when none is produced, the user sees a
		// save-failure toast and nothing is shared. context must be an Activity for the cast.
		String img = ShareUtils.isSaveSuc(context, mShareType);
		if (MyTextUtils.isNotEmpty(img)) {
			ShareUtils.shareByQQ((Activity) context, title, content, url, img);
		} else {
			ToastUtils.showSavePicFail(context);
		}
	}

	@Override
	public void shareByQzone(Context context) {
		String img = ShareUtils.isSaveSuc(context, mShareType);
		if (MyTextUtils.isNotEmpty(img)) {
			ArrayList<String> imgPaths = new ArrayList<>();
			imgPaths.add(img);
			ShareUtils.shareByQzone((Activity) context, title, content, url, imgPaths);
		} else {
			ToastUtils.showSavePicFail(context);
		}
	}

	@Override
	public void shareByWeibo(Context context) {
		// Weibo gets title and content joined as its text.
		ShareUtils.shareToWeibo(context, url, title + content, mShareType);
	}

	@Override
	public void shareByCopy(Context context) {
		ShareUtils.shareByCopy(context, url);
	}

	@Override
	public void shareByFind(Context context) {

	}

	@Override
	public boolean shareByMessage(Context mContext, String receiverId, String receiverType) {
		return false;
	}
}
