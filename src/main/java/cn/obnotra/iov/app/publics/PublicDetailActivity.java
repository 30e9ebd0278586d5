/*
 * Loads the account through PublicWebService.getPublicDetail into mInfo, and on success showDetail
 * draws every section from it. mInfo is then the only source read by the later actions. Follow and
 * unfollow (rightBtn, after a confirm dialog) call the server and reload the page, and unfollowing
 * also removes the locally stored account data. The notification switch calls the server and
 * either keeps the change in mInfo or flips the switch back. startPublicChat asks GroupWebService
 * for the account's chat group and opens the chat with its id.
 */
package cn.obnotra.iov.app.publics;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.obnotra.iov.app.webapi.task.ModifyPublicChatNotificationTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * A public account's page: who it is, three of its photos (all in the album), its history
 * messages, its service authorisation link, follow (and, in the header, unfollow), the chat
 * notification switch and the chat itself once followed.
 */
public class PublicDetailActivity extends BaseActivity {

    /**
     * mAttentionBtn shows while the account is not followed, and mActionPublicBtn only once it is
     * followed.
     */
    Button mAttentionBtn;
    Button mActionPublicBtn;
    ScrollView mDataLayout;
    RelativeLayout mMainLayout;
    TextView mNickNameText;
    ImageView mPublicTypeImage;
    TextView mAccountText;
    TextView mIdentityType;
    TextView mDescText;
    CircularImage mAvatarImage;
    ImageView mImage1;
    ImageView mImage2;
    ImageView mImage3;
    LinearLayout mToPhotoGridLayout;
    CheckBox mNotifyCheckBox;
    LinearLayout mNotificationLayout;
    ImageView mServerImage;
    TextView mServeAuthorTextView;
    LinearLayout mServeAuthorLayout;

    private String mPublicId;
    /**
     * The last loaded detail: null until a successful load, and null again after a load whose
     * result is null. The actions check it or read from it.
     */
    private GetPublicInfoTask.ResJO.Result mInfo;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_detail);
        bindHeaderView();
        // Binds the view fields, so it must follow setContentView and come before their first use
        // in the ViewTipModule below.
        ButterKnife.bind(this);
        mPublicId = IntentExtra.getPublicId(getIntent());
        String name = IntentExtra.getPublicName(getIntent());
        setLeftTitle();
        // The name from the intent shows while loading; showDetail replaces it with the server's
        // name.
        setHeaderTitle(MyTextUtils.isNotBlank(name) ? name : getString(R.string.public_account_info));
        setPageInfoStatic();
        // The header icon is set and then hidden; showDetail shows it again only for a followed,
        // non-forced account.
        setRightIcon(R.drawable.friend_home_more_btn);
        hiddenRightIcon();
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadDetail();
            }
        });
        mServeAuthorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing before a load, or when the account has no auth URL.
                if (mInfo != null && MyTextUtils.isNotBlank(mInfo.authUrl)) {
                    ActivityNav.common().startCommonWebView(mActivity, mInfo.authUrl, mPageInfo);
                }
            }
        });
        loadDetail();
    }

    private void loadDetail() {
        // Also used to refresh the page after a follow or unfollow.
        mViewTipModule.showLodingState();
        PublicWebService.getInstance().getPublicDetail(true, mPublicId,
                new MyAppServerGetTaskCallback<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicInfoTask.QueryParams q, Void v, GetPublicInfoTask.ResJO resJO) {
                        mInfo = resJO.result;
                        // A success with no result shows the empty state and leaves mInfo null,
                        // which turns off the actions guarded by it.
                        if (mInfo == null) {
                            mViewTipModule.showNoDataState(getString(R.string.public_account_no_info));
                            return;
                        }
                        mViewTipModule.showSuccessState();
                        showDetail();
                    }

                    @Override
                    public void onFailure(GetPublicInfoTask.QueryParams q, Void v, GetPublicInfoTask.ResJO resJO) {
                        mViewTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private boolean isFollowed() {
        // Followed only when attention is the string "1"; any other value, or no loaded data,
        // counts as not followed.
        return mInfo != null && "1".equals(mInfo.attention);
    }

    private void showDetail() {
        setHeaderTitle(mInfo.publicname);
        mNickNameText.setText(mInfo.publicname);
        // The default avatar is set first, so a missing or failed logo still leaves the
        // placeholder.
        mAvatarImage.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
        ImageLoaderHelper.displayAvatar(mInfo.logo, mAvatarImage);
        // ptype 1 shows the business badge and the organisation; any other value shows the
        // personal one.
        boolean official = mInfo.ptype == 1;
        mPublicTypeImage.setImageResource(official ? R.drawable.public_identify_business : R.drawable.public_identity_person);
        mIdentityType.setText(official ? getString(R.string.identify_business) + " " + (mInfo.organization == null ? "" : mInfo.organization)
                : getString(R.string.identify_person));
        mAccountText.setText(getString(R.string.public_account_content, mInfo.publicNo == null ? "" : mInfo.publicNo));
        mDescText.setText(mInfo.des);

        ImageView[] images = {mImage1, mImage2, mImage3};
        // Up to three photos, with each slot beyond the count hidden: two photos leave the third
        // view gone. The album link needs at least one photo.
        int photos = mInfo.photo == null ? 0 : mInfo.photo.length;
        for (int i = 0; i < images.length; i++) {
            ViewUtils.setVisible(images[i], i < photos);
            if (i < photos) {
                ImageLoaderHelper.displayPhotoImage(mInfo.photo[i], images[i]);
            }
        }
        ViewUtils.setVisible(mToPhotoGridLayout, photos > 0);

        // The service authorisation row appears only when its text is not blank.
        ViewUtils.setVisible(mServeAuthorLayout, MyTextUtils.isNotBlank(mInfo.authText));
        mServeAuthorTextView.setText(mInfo.authText);
        ViewUtils.setVisible(mServerImage, mInfo.isDefault == 1);

        boolean followed = isFollowed();
        // The follow button and the controls for followed accounts never show together.
        ViewUtils.setVisible(mAttentionBtn, !followed);
        ViewUtils.setVisible(mActionPublicBtn, followed);
        ViewUtils.setVisible(mNotificationLayout, followed);
        // The switch is on only when notification is 1.
        mNotifyCheckBox.setChecked(mInfo.notification == 1);
        // a forced subscription cannot be ended here
        if (followed && mInfo.isForce != 1) {
            setRightIcon(R.drawable.friend_home_more_btn);
        } else {
            hiddenRightIcon();
        }
    }

    void attention() {
        // Follow sends "1", the same value that isFollowed reads back.
        follow("1");
    }

    /** Unfollows after the user confirms. */
    void rightBtn() {
        // Does nothing when no detail is loaded or the account is not followed.
        if (!isFollowed()) {
            return;
        }
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.public_unfollow_confirm, mInfo.publicname), getString(R.string.common_text_yes),
                getString(R.string.common_text_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button unfollows; either button closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            follow("0");
                        }
                        dialog.dismiss();
                    }
                });
    }

    private void follow(final String attention) {
        // The blocking dialog stays until one of the outcomes below dismisses it.
        mBlockDialog.show();
        PublicWebService.getInstance().attentionPublic(true, mPublicId, "8", attention,
                new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
                    @Override
                    public void onSuccess(AttentionPublicTask.QueryParams q, AttentionPublicTask.BodyJO b, AttentionPublicTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // After an unfollow, the local copy is removed through onPublicUnfollow
                        // with its chat group id; this step is skipped when the account is not
                        // stored locally.
                        if ("0".equals(attention)) {
                            PublicInfo info = getAppHelper().getPublicData().getPublicInfo(getUserId_2(), mPublicId);
                            if (info != null) {
                                getAppHelper().getPublicData().onPublicUnfollow(getUserId_2(), mPublicId, info.chatGroupId);
                            }
                        }
                        // Reloads after both follow and unfollow, so the buttons and header icon
                        // match the server's new state.
                        loadDetail();
                    }

                    @Override
                    public void onFailure(AttentionPublicTask.QueryParams q, AttentionPublicTask.BodyJO b, AttentionPublicTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    void startPublicChat() {
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true, mPublicId, "8",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams q, GetGroupTask.BodyJO b, GetGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // The chat opens only with a non-empty group id; otherwise the call ends
                        // with no message.
                        if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.gid)) {
                            ActivityNav.publicAccount().startPublicChatActivity(mActivity, mPublicId,
                                    resJO.result.gid, mInfo.publicname, mPageInfo);
                        }
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams q, GetGroupTask.BodyJO b, GetGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** The switch has already flipped; a refused change flips it back. */
    void setNotifyCheckBox() {
        // Read after the CheckBox has toggled, so this is the requested state.
        final boolean on = mNotifyCheckBox.isChecked();
        PublicWebService.getInstance().modifyPublicChatNotification(true, mPublicId, on ? 1 : 0,
                new MyAppServerTaskCallback<ModifyPublicChatNotificationTask.QueryParams,
                        ModifyPublicChatNotificationTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ModifyPublicChatNotificationTask.QueryParams q,
                                          ModifyPublicChatNotificationTask.BodyJO b, AppServerResJO resJO) {
                        // Keeps mInfo in step without reloading the page.
                        mInfo.notification = on ? 1 : 0;
                    }

                    @Override
                    public void onFailure(ModifyPublicChatNotificationTask.QueryParams q,
                                          ModifyPublicChatNotificationTask.BodyJO b, AppServerResJO resJO) {
                        // Flips the switch back: turning it on and failing sets it off again.
                        mNotifyCheckBox.setChecked(!on);
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mNotifyCheckBox.setChecked(!on);
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    void GoAlbum() {
        // The album opens only with at least one photo, the same rule that shows the link.
        if (mInfo != null && mInfo.photo != null && mInfo.photo.length > 0) {
            ActivityNav.publicAccount().startPhotoGridActivity(mActivity, mInfo.photo, mPageInfo);
        }
    }

    /** The account's published messages are on its home page. */
    void GoHistoryMessage() {
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.getMerchantHomeUrl(mPublicId, "8"), mPageInfo);
    }
}
