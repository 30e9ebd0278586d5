/*
 * Shares a server-side object identified by an id and a numeric type. Each external channel first
 * calls the share-request endpoint for the title, url, content, picture and SMS text, then passes
 * them to the matching platform. The channel travels into shareReq as a code and is chosen in the
 * success callback, so nothing is shared until the server answers. isGroupType reports object type
 * 2, and mObjId is protected so that subclasses such as ActivityShareMessage can read it.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class FindShareMessage extends BaseSendMessage {
	protected String mObjId;
	private int mObjType;

	public boolean isGroupType() {
		return mObjType == 2;
	}

	public FindShareMessage(String objId, int objType) {
		mObjId = objId;
		mObjType = objType;
	}

	@Override
	public void shareBySMS(Context context) {
		shareReq(context, 1);
	}

	@Override
	public void shareByWeiXin(Context context, boolean isTimeLine) {
		// Moments use code 3 and a friend chat uses code 2.
		shareReq(context, isTimeLine ? 3 : 2);
	}

	@Override
	public void shareByQQ(Context context) {
		shareReq(context, 6);
	}

	@Override
	public void shareByQzone(Context context) {
		shareReq(context, 7);
	}

	@Override
	public void shareByWeibo(Context context) {
		shareReq(context, 8);
	}

	@Override
	public void shareByCopy(Context context) {
		shareReq(context, 9);
	}

	@Override
	public void shareByFind(Context context) {
		//空处理

	}

	@Override
	public boolean shareByMessage(Context mContext, String receiverId, String receiverType) {
		return false;
	}

	// extenalShareType: 1 SMS, 2 WeChat friend, 3 WeChat moments, 6 QQ, 7 Qzone, 8 Weibo, 9 copy link
	private void shareReq(final Context context, final int extenalShareType) {
		// The request is covered by a blocking dialog that each of the three outcome callbacks
		// dismisses; the literal 3 and null are sent to shareRequest as they are.
		final BlockDialog blockDialog = new BlockDialog(context);
		blockDialog.show();
		DiscoveryWebService.getInstance().shareRequest(true, mObjId, mObjType, 3, null,
				new MyAppServerTaskCallback<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO>() {
					@Override
					public void onFailure(ShareRequestTask.QueryParams queryParams, ShareRequestTask.BodyJO bodyJO, ShareRequestTask.ResJO resJO) {
						blockDialog.dismiss();
						ToastUtils.showFailure(context, resJO);
					}

					@Override
					public void onSuccess(ShareRequestTask.QueryParams queryParams, ShareRequestTask.BodyJO bodyJO, ShareRequestTask.ResJO resJO) {
						blockDialog.dismiss();
						// A null response or result shows a link-share failure toast instead.
						if (resJO != null && resJO.result != null) {
							String title = resJO.result.title;
							String url = resJO.result.url;
							String content = resJO.result.content;
							String pic = resJO.result.pic;
							switch (extenalShareType) {
								case 1:
									// SMS uses the separate smscontent field rather than the title
									// or url.
									sharetoSMS(context, resJO.result.smscontent);
									break;
								case 2:
									shareToWechat(context, false, title, content, url, pic);
									break;
								case 3:
									shareToWechat(context, true, title, content, url, pic);
									break;
								case 6:
									// QQ and Qzone get a local file path that getImagePath builds
									// from the returned picture.
									ShareUtils.shareByQQ((Activity)context, title, content, url, getImagePath(context, pic));
									break;
								case 7:
									ArrayList<String> imgPaths = new ArrayList<>();
									imgPaths.add(getImagePath(context, pic));
									ShareUtils.shareByQzone((Activity)context, title, content, url, imgPaths);
									break;
								case 8:
									String weiboContent = content;
									// For object type 1, title A and content B become A【B】; other
									// types send the content alone.
									if (mObjType == 1) {
										weiboContent = title + "【" + content + "】";
									}
									ShareUtils.shareToWeiboByFind(context, url, weiboContent, pic, ShareUtils.ShareType.FIND);
									break;
								case 9:
									ShareUtils.shareByCopy(context, url);
									break;
								default:
									break;
							}
						} else {
							ToastUtils.showFailure(context, PeldenoApplication.getInstance().getString(R.string.link_share_failure));
						}
					}

					@Override
					public void onError(Throwable throwable) {
						blockDialog.dismiss();
						ToastUtils.showError(context);
					}

					@Override
					public boolean acceptResp() {
						//防止Activity已经finish情况下showDialog
						if (context instanceof BaseActivity) {
							return !(((BaseActivity) context).isDestroyedCompat());
						}
						return true;
					}
				});
	}

	/**
	 * A non-empty pic is treated as Base64 image data, decoded and saved through isSaveSuc;
	 * otherwise the default FIND image is saved, and either way isSaveSuc's result is returned.
	 */
	private String getImagePath(Context context, String imgByBase64) {
		String filePath;
		// 接口返回图片
		if (MyTextUtils.isNotEmpty(imgByBase64)) {
			byte[] logoByte = ImageUtils.base64ToByteArray(imgByBase64);
			filePath = ShareUtils.isSaveSuc(logoByte);
		} else {// 没图片的取默认图片
			filePath = ShareUtils.isSaveSuc(context, ShareUtils.ShareType.FIND);
		}
		return filePath;
	}

	private void sharetoSMS(Context context, String smsContent) {
		// The bare smsto URI opens an SMS app with no recipient, and the body goes in the sms_body
		// extra.
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		smsIntent.putExtra("sms_body", smsContent);
		context.startActivity(smsIntent);
	}

	private void shareToWechat(Context context, boolean isTimeLine, String title, String content, String url, String pic) {
		ShareUtils.shareToWeiXinByFind(context, title, content, url, pic, isTimeLine);
	}
}
