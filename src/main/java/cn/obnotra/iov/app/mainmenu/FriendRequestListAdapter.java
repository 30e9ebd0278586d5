/*
 * Renders friend-request and phone-contact messages from a list shared with the calling activity,
 * and runs the accept or add action behind each row's status view. getView fills in the avatar,
 * name and text, then styles the status view from addFriendsMsgStatus. Clicking the status marks
 * the message as opened. For a friend request it then confirms the request through
 * setFriendRequestVerity. For a contact message it first fetches the sender's info, then either
 * opens the validation screen or adds the friend directly. Every network path shares one
 * BlockDialog, shown before the request and dismissed by setFriendValidationMessageAgreed,
 * onErrorView or the validation branch. Each callback drops its response once a BaseActivity
 * context reports that it has been destroyed.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FriendRequestListAdapter extends BaseAdapter {
    /**
     * A single dialog instance shared by all rows and requests; whichever path finishes first
     * dismisses it.
     */
    private BlockDialog mBlockDialog;

    private Context mContext;
    private Resources mResources;
    private AppHelper mAppHelper;
    /**
     * The same list object the activity fills, never copied here, so getCount reflects the
     * caller's latest contents after notifyDataSetChanged.
     */
    private ArrayList<Message> mData;
    private LayoutInflater inflater;

    public FriendRequestListAdapter(Context context, ArrayList<Message> data) {
        this.mContext = context;
        mResources = mContext.getResources();
        mAppHelper = AppHelper.getInstance();
        this.mData = data;
        inflater = LayoutInflater.from(context);
        mBlockDialog = new BlockDialog(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView, which dereferences the message, is never called
        // in that case.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Message getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list is reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous message's state, which is why the code below
        // resets the avatar, the texts and the status styling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_request_list_item, parent, false);
        }

        ImageView avatar = ViewHolder.get(convertView, R.id.friend_request_avatar);
        TextView nickName = ViewHolder.get(convertView, R.id.friend_request_nickName);
        TextView content = ViewHolder.get(convertView, R.id.friend_request_content);
        TextView status = ViewHolder.get(convertView, R.id.friend_request_status);
        final Message message = getItem(position);
        // The earlier display task on this recycled ImageView is cancelled and the default avatar
        // set before the new load starts, so the row does not show the previous sender's image
        // while loading.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(message.senderAvatarPath, avatar);
        nickName.setText(message.senderNickname);
        // Type "98" puts the sender's name before the parsed text; any other type gets the
        // phone-contact label as a prefix.
        if("98".equals(message.msgType)) { // 朋友请求
            content.setText(message.senderNickname +"："
                    + MessageBody.parseTextMsgBody(message.msgBody).txt);
        }
        else { // 手机通讯录关联
            content.setText(mContext.getString(R.string.user_info_phone_contact) + MessageBody.parseTextMsgBody(message.msgBody).txt);
        }

        // setOnClickListener makes the view clickable, so it must run before the switch, whose
        // setClickable(false) for finished statuses would otherwise be undone. Each new listener
        // captures this row's message, so a recycled view never acts on its old one.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("98".equals(message.msgType)) { // 朋友请求
                    setMessageOpended(message);
                    agreeFriendRequest(message);
                }
                else { // 手机通讯录关联
                    setMessageOpended(message);
                    loadFriendsInfo(message);
                }
            }
        });
        String messageStatus = message.addFriendsMsgStatus;
        // Colour and size are reset before the switch because only status "1" changes them. For
        // example, a row recycled from a "1" row goes back from 12dip to 14dip.
        status.setTextColor(mResources.getColor(R.color.common_list_prompt_color));
        status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // A null addFriendsMsgStatus throws here, because switching on a String calls its
        // hashCode.
        switch(messageStatus) {
            case "20": {
                // Statuses "20" and "10" show the ignored or agreed label as plain text, with no
                // background and no click action.
                status.setBackgroundResource(0);
                status.setClickable(false);
                status.clearFocus();

                String friendStatus = mContext.getString(R.string.user_text_have_ignore);
                status.setText(friendStatus);
            }
                break;
            case "10": {
                status.setBackgroundResource(0);
                status.setClickable(false);
                status.clearFocus();

                String friendStatus = mContext.getString(R.string.user_text_have_agree);
                status.setText(friendStatus);
            }
                break;
            case "1": { // 指未对消息进行操作的状态
                status.setClickable(true);
                status.requestFocus();

                if("98".equals(message.msgType)) { // 朋友请求
                    status.setText(R.string.friend_request_agree);
                    status.setBackgroundResource(R.drawable.page_middle_important_btn_bg);
                    status.setTextColor(mResources.getColor(R.color.btn_text_color_white));
                }
                else { // 手机通讯录关联
                    status.setText(R.string.friend_request_add);
                    status.setBackgroundResource(R.drawable.btn_bg_corner_white);
                    status.setTextColor(mResources.getColor(R.color.btn_text_color_black666));
                }
                status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Looks up the contact's user record by senderId, then passes its uid and validate flag to
     * addFriendRequest. The dialog stays up across both requests unless an error or the validation
     * branch closes it.
     */
    private void loadFriendsInfo(final Message message) {

        mBlockDialog.show();
        UserWebService.getInstance().getFriendInfo(true, message.senderId, new GetFriendInfoTaskCallback(){
            @Override
            public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void bodyJO, GetFriendInfoTask.ResJO resJO) {
                super.onSuccess(queryParams, bodyJO, resJO);
                addFriendRequest(message, resJO.result.uid, resJO.result.validate);
            }

            @Override
            public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void bodyJO, GetFriendInfoTask.ResJO resJO) {
                super.onFailure(queryParams, bodyJO, resJO);
                onErrorView();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                onErrorView();
            }

            @Override
            public boolean acceptResp() {
                // Only a BaseActivity context can report that it has been destroyed; with any
                // other context, responses are always accepted.
                if (mContext instanceof BaseActivity) {
                    return !((BaseActivity) mContext).isDestroyedCompat();
                }
                return true;
            }
        });
    }

    /**
     * Any validate value other than 1 sends the add request immediately; on success the stored
     * message is marked agreed, which also dismisses the dialog.
     */
    private void addFriendRequest(final Message message, String uid, int validate) {
        // 如果对方允许加好友时需要进行好友验证
        if(validate == 1) {
            mBlockDialog.dismiss();
            // mContext is cast to BaseActivity without a check, so this path needs the adapter to
            // have been created with such an activity.
            ActivityNav.user().startFriendValidation(mContext, uid, ((BaseActivity)mContext).getPageInfo());
        }
        else {
            UserWebService.getInstance().addFriend(true, uid, null, new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {
                @Override
                public void onSuccess(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    setFriendValidationMessageAgreed(message);
                }

                @Override
                public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                    onErrorView();
                }

                @Override
                public void onError(Throwable error) {
                    onErrorView();
                }

                @Override
                public boolean acceptResp() {
                    if (mContext instanceof BaseActivity) {
                        return !((BaseActivity) mContext).isDestroyedCompat();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Logs the statistics event, blocks the UI, and approves the sender's request; on success the
     * stored message is marked agreed, and on failure or error a toast is shown.
     */
    private void agreeFriendRequest(final Message message) {

        PeldenoStatsCommonAgent.onEvent(mContext, "2211");
        mBlockDialog.show();

        UserWebService.getInstance().setFriendRequestVerity(true, message.senderId, new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetFriendRequestVerityTask.QueryParams queryParams, SetFriendRequestVerityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                setFriendValidationMessageAgreed(message);
            }

            @Override
            public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams, SetFriendRequestVerityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                onErrorView();
            }

            @Override
            public void onError(Throwable error) {
                onErrorView();
            }

            @Override
            public boolean acceptResp() {
                if (mContext instanceof BaseActivity) {
                    return !((BaseActivity) mContext).isDestroyedCompat();
                }
                return true;
            }
        });
    }

    /**
     * Called before the request is sent, so the message counts as opened even if the request then
     * fails.
     */
    private void setMessageOpended(Message message) {
        mAppHelper.addFriendsMsgData().setMessageOpened(mAppHelper.getUserId(), message.msgId);
    }

    /**
     * Updates only the stored message; the row's label changes once the owner reloads the list and
     * calls notifyDataSetChanged.
     */
    private void setFriendValidationMessageAgreed(Message message) {
        mBlockDialog.dismiss();
        mAppHelper.addFriendsMsgData().setMessageAgreed(mAppHelper.getUserId(), message.msgId);
    }

    /**
     * Shared by every failure and error callback, so any failed request both closes the dialog and
     * shows the error toast.
     */
    private void onErrorView() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mContext);
    }
}
