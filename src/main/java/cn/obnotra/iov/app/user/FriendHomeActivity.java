/*
 * Shows any user's profile from the server and adapts it to who is looking. onCreate reads the
 * user id, works out whether this is the viewer's own page and hides the optional rows. onResume
 * reloads the profile through loadInfo and the latest news every time, and updateView rebuilds
 * every list and picks the bottom buttons from the friend flag. The add, accept and send-message
 * actions call the web services and refresh the profile on success. The isFriend result is left on
 * the activity for when it closes.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.car.EditCarActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetUserNewDynamicTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.app.user.news.SquareRoundedAdapter;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.wefika.flowlayout.FlowLayout;


/**
 * A user's home page: profile, cars, interests and latest news. Others can be added (with a
 * validation message when they ask for one), messaged and given a remark; a friend request
 * (messageId extra) is accepted here. For the user themself it offers editing and the QR code.
 * Opened for result, it returns whether the user is now a friend (isFriend extra).
 */
public class FriendHomeActivity extends BaseActivity {
    /**
     * Request code for the remark page; its reply updates both the remark and the shown name.
     */
    private static final int REQUEST_REMARK = 3001;

    GroupScrollView mScrollView;
    GroupPullHeadLayout mGroupPullHeadLayout;
    SquareImageView mBackgroundImg;
    LinearLayout mNewDynamicLayout;
    TextView mDynamicNum;
    GridView mDynamicPicLayout;
    TextView mFriendPeldenoNo;
    TextView mFriendCons;
    RelativeLayout mFriendConsLayout;
    TextView mFriendCity;
    RelativeLayout mEmailLayout;
    TextView mUserEmail;
    LinearLayout carListLayout;
    RelativeLayout mCarListLayout;
    TextView mFriendMood;
    TextView mFriendRemark;
    RelativeLayout friendRemarkLayout;
    RelativeLayout friendDescriptionLayout;
    TextView mFriendDescription;
    TextView mFriendDescriptionTv;
    RelativeLayout mBottomLayout;
    WithImageButton addFriendBtn;
    WithImageButton sendMessageBtn;
    RelativeLayout mMainLayout;
    RelativeLayout mDataLayout;
    RelativeLayout mUserInterestLayout;
    FlowLayout mInterestTagLayout;
    ImageView mIdentifyPersonImg;
    ImageView mUserSex;
    TextView mUserAgeTag;
    TextView mUserName;
    LinearLayout mGroupRemarkView;
    TextView mGroupRemarkTxt;
    View mUserQrcodeView;
    ImageView mGradesImg;
    ImageView mRightArrow;
    LinearLayout mUserInfoView;

    /**
     * Set once in onCreate from the intent; every later choice between the own page and someone
     * else's reads mIsMyself.
     */
    private String mUserId;
    private boolean mIsMyself;
    /**
     * Latest profile from the server. It stays null until the first load succeeds, which the
     * button handlers check.
     */
    private GetFriendInfoTask.ResJO.Result mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_home);
        bindHeaderView();
        mUserId = IntentExtra.getUserId(getIntent());
        mIsMyself = AppHelper.getInstance().isMyself(mUserId);
        setLeftTitle();
        // A display name in the intent becomes the title; without one, a generic title is shown.
        setHeaderTitle(MyTextUtils.isNotEmpty(IntentExtra.getDisplayName(getIntent()))
                ? IntentExtra.getDisplayName(getIntent()) : getString(R.string.person_info));
        // Only the own page gets the header's edit text; the right icon is hidden in both cases.
        if (mIsMyself) {
            setRightTitle(getString(R.string.edit));
        } else {
            hiddenRightTitle();
        }
        hiddenRightIcon();
        ButterKnife.bind(this);
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));

        // These rows stay hidden until the profile loads, when updateView shows the ones that
        // apply.
        ViewUtils.gone(mBottomLayout, friendRemarkLayout, friendDescriptionLayout, mGroupRemarkView, mUserQrcodeView);
        String messageId = IntentExtra.getMessageId(getIntent());
        // A message id means the page was opened from a friend request. It adds a hint row here
        // and, later, the accept label on the add button.
        if (MyTextUtils.isNotEmpty(messageId)) {
            ViewUtils.visible(friendDescriptionLayout);
            mFriendDescriptionTv.setText(getString(R.string.friend_request_accept_hint));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, so the page reflects edits made on pages opened from
        // here.
        loadInfo();
        UserWebService.getInstance().getUserNewDynamic(true, mUserId,
                new MyAppServerTaskCallback<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserNewDynamicTask.QueryParams queryParams, Void body,
                                          GetUserNewDynamicTask.ResJO resJO) {
                        // Only success updates the news row; failure and error leave it unchanged
                        // and show nothing.
                        showDynamic(resJO.result);
                    }

                    @Override
                    public void onFailure(GetUserNewDynamicTask.QueryParams queryParams, Void body,
                                          GetUserNewDynamicTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable tr) {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void loadInfo() {
        UserWebService.getInstance().getFriendInfo(true, mUserId, new GetFriendInfoTaskCallback() {
            @Override
            public void onSuccess(GetFriendInfoTask.QueryParams queryData, Void bodyData, GetFriendInfoTask.ResJO resJO) {
                super.onSuccess(queryData, bodyData, resJO);
                // Stored before drawing, so the button handlers see the same data the page shows.
                mInfo = resJO.result;
                updateView();
            }

            @Override
            public void onFailure(GetFriendInfoTask.QueryParams queryData, Void bodyData, GetFriendInfoTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void updateView() {
        GetFriendInfoTask.ResJO.Result info = mInfo;
        ImageLoaderHelper.displayPhotoImage(info.background_url, mBackgroundImg);
        // A remark set by the viewer takes the place of the nickname.
        mUserName.setText(MyTextUtils.isNotEmpty(info.remark) ? info.remark : info.nickname);
        // Sex 2 shows the woman icon; every other value, unset included, shows the man icon.
        mUserSex.setImageResource(info.sex == 2 ? R.drawable.friend_home_sex_woman : R.drawable.friend_home_sex_man);
        mUserAgeTag.setText(UserInfoUtils.getAgeTag(mActivity, String.valueOf(info.sex), info.birthday));
        // The badge shows only when vip is exactly "1".
        ViewUtils.setVisible(mIdentifyPersonImg, "1".equals(info.vip));
        mGradesImg.setImageResource(UserInfoUtils.getDrawableRes(info.lv, true, mActivity));
        mFriendPeldenoNo.setText(info.peldeno);
        mFriendMood.setText(info.signature);
        mFriendCity.setText(getAppHelper().getCityData().getCityName(info.city));
        // The constellation row needs a birthday and is hidden without one.
        if (MyTextUtils.isNotEmpty(info.birthday)) {
            ViewUtils.visible(mFriendConsLayout);
            mFriendCons.setText(UserInfoUtils.getConstellation(info.birthday));
        } else {
            ViewUtils.gone(mFriendConsLayout);
        }
        // The email row is hidden in every case.
        ViewUtils.gone(mEmailLayout);

        // Rows are removed first because updateView runs after every load; without this, each
        // resume would add the cars again.
        carListLayout.removeAllViews();
        // The car section shows only for a non-empty list; a null list also skips the loop.
        ViewUtils.setVisible(mCarListLayout, info.cars != null && !info.cars.isEmpty());
        if (info.cars != null) {
            for (final UserCarData car : info.cars) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.friend_home_car_item, carListLayout, false);
                // The model is appended after two spaces only when present: name "A" with model
                // "X" reads "A  X".
                row.setText(car.getDisplayName() + (MyTextUtils.isNotEmpty(car.model) ? "  " + car.model : ""));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsMyself) { // my own car opens its hub
                            startActivity(EditCarActivity.newIntent(mActivity, car.cid, mPageInfo));
                            return;
                        }
                        // Another user's car opens the car home page instead.
                        ActivityNav.car().startUserCarHome(mActivity, car.cid, null, mPageInfo);
                    }
                });
                carListLayout.addView(row);
            }
        }

        // Interest tags are rebuilt the same way and shown only for a non-empty list.
        mInterestTagLayout.removeAllViews();
        ViewUtils.setVisible(mUserInterestLayout, info.interests != null && !info.interests.isEmpty());
        if (info.interests != null) {
            for (Label label : info.interests) {
                TextView tag = (TextView) getLayoutInflater().inflate(R.layout.interest_tag_item, mInterestTagLayout, false);
                tag.setText(label.labelname);
                mInterestTagLayout.addView(tag);
            }
        }

        // The own page shows the QR code row and the arrow, with no bottom buttons.
        if (mIsMyself) {
            ViewUtils.visible(mUserQrcodeView, mRightArrow);
        } else {
            ViewUtils.gone(mRightArrow);
            ViewUtils.visible(mBottomLayout);
            // Friend flag 1 shows the remark row and the message button; any other value shows the
            // add button instead.
            boolean friend = info.friend == 1;
            ViewUtils.setVisible(friendRemarkLayout, friend);
            mFriendRemark.setText(info.remark);
            ViewUtils.setVisible(addFriendBtn, !friend);
            ViewUtils.setVisible(sendMessageBtn, friend);
            // The add button reads as accept when the page was opened from a friend request,
            // matching the first branch of onAddBtn.
            addFriendBtn.setButtonText(getString(MyTextUtils.isNotEmpty(IntentExtra.getMessageId(getIntent()))
                    ? R.string.friend_request_accept : R.string.add_friend));
            sendMessageBtn.setButtonText(getString(R.string.send_message));
        }
    }

    private void showDynamic(GetUserNewDynamicTask.ResJO.Result result) {
        // A missing result shows 0 and gives the adapter null pictures.
        mDynamicNum.setText(String.valueOf(result == null ? 0 : MyTextUtils.parseInt(result.newsnum)));
        // A new adapter is made on each load rather than updating the old one.
        SquareRoundedAdapter adapter = new SquareRoundedAdapter(mActivity);
        adapter.setDate(result == null ? null : result.newspic);
        mDynamicPicLayout.setAdapter(adapter);
    }

    /**
     * Sets the result without finishing; the caller gets isFriend true when the user leaves this
     * page.
     */
    private void setFriendResult() {
        Intent data = new Intent();
        IntentExtra.setIsFriend(data, true);
        setResult(RESULT_OK, data);
    }

    void goDynamic() {
        ActivityNavUser.getInstance().startLatestNewsActivity(mActivity, mUserId, mPageInfo);
    }

    void onUpdateRemarkBtn() {
        Intent intent = new Intent(mActivity, UpdateFriendRemarkActivity.class);
        IntentExtra.setUserId(intent, mUserId);
        // The current remark is passed so the remark page starts with it.
        IntentExtra.setFriendRemark(intent, mFriendRemark.getText().toString());
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivityForResult(intent, REQUEST_REMARK);
    }

    void onAddBtn() {
        // Before the profile has loaded, the validation flag is unknown, so a tap is ignored.
        if (mInfo == null) {
            return;
        }
        // There are three paths: accept the pending request, open the validation page when the
        // user demands one (validate 1), or add directly.
        if (MyTextUtils.isNotEmpty(IntentExtra.getMessageId(getIntent()))) {
            acceptRequest();
        } else if (mInfo.validate == 1) {
            // The validation page is started without a result, so this path sets no isFriend
            // result.
            ActivityNav.user().startFriendValidation(mActivity, mUserId, mPageInfo);
        } else {
            mBlockDialog.show();
            // The direct path sends no validation message, hence null.
            UserWebService.getInstance().addFriend(true, mUserId, null,
                    new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO body, AppServerResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showSuccess(mActivity, getString(R.string.add_friend_success));
                            setFriendResult();
                            // Reloading the profile swaps the add button for the message button
                            // once the server reports the friendship.
                            loadInfo();
                        }

                        @Override
                        public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO body, AppServerResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable tr) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    private void acceptRequest() {
        mBlockDialog.show();
        // Accepts by user id; the message id only chose this path.
        UserWebService.getInstance().setFriendRequestVerity(true, mUserId,
                new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetFriendRequestVerityTask.QueryParams queryParams,
                                          SetFriendRequestVerityTask.BodyJO body, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.add_friend_success));
                        setFriendResult();
                        loadInfo();
                    }

                    @Override
                    public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams,
                                          SetFriendRequestVerityTask.BodyJO body, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** A one-to-one chat is the group the server keeps for the two users. */
    void onSendBtn() {
        // The other user's id and "1" go to getGroup, and the reply's group id and type open the
        // chat.
        GroupWebService.getInstance().getGroup(true, mUserId, "1",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO body, GetGroupTask.ResJO resJO) {
                        ActivityNav.chat().startManChat(mActivity, resJO.result.gid,
                                String.valueOf(resJO.result.gtype), mPageInfo);
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO body, GetGroupTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    void showUserQRCodePage() {
        // Reads the cached info for this id rather than the server profile; without a cached QR
        // code the tap does nothing.
        UserInfo me = getAppHelper().getUserInfoData().getMyInfo(mUserId);
        if (me != null && MyTextUtils.isNotEmpty(me.getQrcode())) {
            ActivityNav.qrcode().startUserQRCodePage(mActivity, mPageInfo, me.getQrcode(), me.getNickname(),
                    me.getAvatarPath(), me.getSex());
        }
    }

    void startMyGrades() {
        // Only the own page with loaded info shows the level, with mInfo.lv filling the format
        // string.
        if (mIsMyself && mInfo != null) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.user_level, mInfo.lv));
        }
    }

    /** The header's icon is hidden; its handler edits the friend's remark like the remark row. */
    void rightBtn() {
        // Non-friends have no remark to edit, so the tap is ignored for them.
        if (mInfo != null && mInfo.friend == 1) {
            onUpdateRemarkBtn();
        }
    }

    void startEditUser() {
        Intent intent = new Intent(mActivity, EditUserInfoActivity.class);
        // The edit page is started without a result; onResume reloads this page when the user
        // comes back.
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before onResume, which reloads the profile anyway; setting the text here shows
        // the new remark at once.
        if (requestCode == REQUEST_REMARK && resultCode == RESULT_OK) {
            mFriendRemark.setText(IntentExtra.getContent(data));
            // An emptied remark falls back to the nickname, as in updateView.
            mUserName.setText(MyTextUtils.isNotEmpty(IntentExtra.getContent(data)) ? IntentExtra.getContent(data)
                    : mInfo.nickname);
        }
    }
}
