/*
 * Shares a team position map link through in-app chat, SMS, social share helpers and clipboard
 * copy. Content and saved images use the fixed CIRCLE_TEAM share type. The URL and group id come
 * from the constructor, and shareByFind does nothing.
 */
package cn.obnotra.iov.app.share.data;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SendTeamMapMsg extends BaseSendMessage {
    private String mShareUrl;
    /**
     * Fixed at CIRCLE_TEAM, never reassigned, and used for share content, saved images and the
     * shareToWeibo call.
     */
    private ShareUtils.ShareType mShareType = ShareUtils.ShareType.CIRCLE_TEAM;
    private String mGroupId;

    public SendTeamMapMsg(String mShareUrl, String mGroupId) {
        this.mShareUrl = mShareUrl;
        this.mGroupId = mGroupId;
    }

    @Override
    public boolean shareByMessage(Context ctx, String roomId, String chatType) {
        AppHelper ah = AppHelper.getInstance();
        String userId = ah.getUserId();
        // The chat text is a fixed string resource. Only the group id travels as data in the
        // instruct message; the URL is not included.
        String msg = ctx.getString(R.string.callback_createTeam_2);
        Message message = new OutgoingMessageFactory(userId, roomId, chatType).createInstructTeamMapShare(msg, mGroupId);
        return ah.getMessageController().sendMessage(userId, message);
    }

    @Override
    public void shareBySMS(Context ctx) {
        AppHelper ah = AppHelper.getInstance();
        // Formats the current user's nickname into an SMS template and appends the URL. The result
        // of getMyInfo is dereferenced directly, so the user's own info must already be loaded.
        ShareUtils.shareBySMS(ctx, String.format(ctx.getString(R.string.position_share_sms_content), ah.getUserInfoData().getMyInfo(ah.getUserId()).getNickname()) + mShareUrl);
    }

    @Override
    public void shareByWeiXin(Context ctx, boolean isFriendCircle) {
        ShareUtils.shareToWeiXin(ctx, getShareTitle(ctx), ShareUtils.getShareContent(mShareType), mShareUrl, isFriendCircle, mShareType);

    }

    @Override
    public void shareByQQ(Context ctx) {
        // An empty saved-image path shows the save-failure toast instead of sharing, and the cast
        // requires ctx to be an Activity.
        String path = ShareUtils.isSaveSuc(ctx, mShareType);
        if (MyTextUtils.isNotEmpty(path)) {
            ShareUtils.shareByQQ((Activity) ctx, getShareTitle(ctx), ShareUtils.getShareContent(mShareType), mShareUrl, path);
        } else {
            ToastUtils.showSavePicFail(ctx);
        }
    }

    @Override
    public void shareByQzone(Context ctx) {
        String path = ShareUtils.isSaveSuc(ctx, mShareType);
        if (MyTextUtils.isNotEmpty(path)) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(path);
            ShareUtils.shareByQzone((Activity) ctx, getShareTitle(ctx), ShareUtils.getShareContent(mShareType), mShareUrl, arrayList);
        } else {
            ToastUtils.showSavePicFail(ctx);
        }
    }

    @Override
    public void shareByWeibo(Context context) {
        // Unlike the rank variant, this passes the share type itself instead of an image file
        // path.
        ShareUtils.shareToWeibo(context, mShareUrl, ShareUtils.getShareContent(mShareType), mShareType);
    }

    @Override
    public void shareByFind(Context ctx) {

    }

    @Override
    public void shareByCopy(Context context) {
        ShareUtils.shareByCopy(context, mShareUrl);
    }

    /**
     * Every channel here shares the same title, whatever the friend-circle flag.
     */
    private String getShareTitle(Context ctx) {
        return ctx.getString(R.string.team_position_share);
    }
}
