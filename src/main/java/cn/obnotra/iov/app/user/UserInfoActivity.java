/*
 * Shows and edits the signed-in user's profile: background and photo album, number, nickname,
 * mood, sex, birthday, city, real name, ID number and the friend-verification switch. onCreate
 * injects the views, loads the cached UserInfo and builds the dialogs, then fills the screen from
 * that record. Each row's click handler edits in one of two ways. Inline pickers (sex, birthday,
 * city) update the label and the record, then send a one-field update through syncUserInfo. The
 * other rows open a separate screen under a numeric request code, and onActivityResult copies the
 * returned text into the matching label. onResume fetches the latest "dynamic" text each time the
 * screen comes back.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.ProvinceBean;
import cn.obnotra.iov.app.bean.UserCityBean;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CityActionSheetDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserNewDynamicTask;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;

public class UserInfoActivity extends BaseActivity {
    public static final int REQUEST_CAPTURE_IMAGE = 20121;
    public static final int REQUEST_SELECT_IMAGE = 20122;
    public static final int REQUEST_CROP_IMAGE = 20123;
    private static final String TAG = UserInfoActivity.class.getSimpleName();

    /**
     * These package-visible fields are filled by UserInfoActivity$$ViewInjector during
     * ButterKnife.inject and nulled by its reset.
     */
    @SuppressWarnings("unused") @InjectView(R.id.user_info_scroll_view) ScrollView mScrollView;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_pull_head_layout) GroupPullHeadLayout
            mGroupPullHeadLayout;
    @SuppressWarnings("unused") @InjectView(R.id.bg_img_view) SquareImageView mBackgroundImg;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_dynamic) LinearLayout
            mNewDynamicLayout;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_dynamic_tv) TextView mNewDynamicTv;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_peldenoNo_tv) TextView mUserPeldenoNoTv;
    @SuppressWarnings("unused") @InjectView(R.id.item_right_arrow) View mItemRightArraw;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_nickName_tv) TextView mUserNickNameTv;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_mood_tv) TextView mUserMoodTv;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_sex_tv) TextView mUserSexTv;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_birth_tv) TextView mUserBirthTv;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_city_tv) TextView mUserCityTv;
    @SuppressWarnings("unused") @InjectView(R.id.privacy_friend_switch) CheckBox friendSwitchButton;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_real_name_tv) TextView
            mUserRealNameTv;
    @SuppressWarnings("unused") @InjectView(R.id.user_info_ID_number_tv) TextView mUserIDNumTv;

    private SmileyParser mSmileyParser;
    private UserInfo mUserInfo;
    private UserImagesFragment mUserImagesFragment;
    /**
     * Replaced by a new dialog on every onSetSex call. It is kept in a field so that
     * mSheetListener can dismiss it.
     */
    private ActionSheetDialog chooseDialog;
    /**
     * Holds the currently selected province and city (codes, names and picker indices).
     * initUserBean fills it, and onSetCity reads it to preselect the picker.
     */
    private UserCityBean mUserCityBean = new UserCityBean();
    CityActionSheetDialog cityActionSheet;
    DateActionSheetDialog dateActionSheet;
    /**
     * Handles all three buttons of the sex sheet. The dialog is dismissed first for every button.
     * Cancel returns before any change, while man and woman set the label and store 1 or 2, the
     * same codes updateView maps back to text.
     */
    private View.OnClickListener mSheetListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            chooseDialog.dismiss();
            switch (v.getId()) {
                case R.id.action_sheet_man_btn:
                    mUserSexTv.setText(R.string.man);
                    mUserInfo.setSex(1);
                    break;
                case R.id.action_sheet_woman_btn:
                    mUserSexTv.setText(R.string.woman);
                    mUserInfo.setSex(2);
                    break;
                case R.id.action_sheet_cancel_btn:
                    return;
            }
            // Only the sex field goes into the update body, so the server call changes nothing
            // else on the profile.
            syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                    .sex(mUserInfo.getSex()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        ButterKnife.inject(mActivity);
        // initView reads mUserInfo (updateView, initUserBean), so it must be loaded first.
        // updateView and initUserBean tolerate null here.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        // Order matters here: setContentView must precede inject, or findRequiredView finds no
        // views.
        initView();
        // The parser is initialised here, but requestNewDynamic uses it only from a callback that
        // starts in onResume, which runs after onCreate.
        SmileyParser.init(mActivity);
        mSmileyParser = SmileyParser.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the dynamic text is refreshed after
        // returning from any edit screen.
        requestNewDynamic();
    }

    /**
     * A null or empty path leaves whatever image is already displayed instead of clearing it.
     */
    public void setBackground(String imagePath) {
        if (MyTextUtils.isNotEmpty(imagePath)) {
            ImageLoaderHelper.displayPhotoImage(imagePath, mBackgroundImg);
        }
    }

    /**
     * Builds the dialogs before calling updateView and initUserBean, because those two write into
     * dateActionSheet and cityActionSheet. Moving them earlier would dereference null sheets.
     */
    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.person_info));
        setPageInfoStatic();

        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        // The fragment comes from the inflated layout, so R.id.user_images_fragment must be
        // declared in user_info_activity.
        mUserImagesFragment = (UserImagesFragment)
                getFragmentManager().findFragmentById(R.id.user_images_fragment);
        // The album fragment calls back into this activity. A new background is shown locally and
        // sent to the server, and the album size resizes the pull header. A new avatar is only
        // written to the local user store, with no server call made in this callback.
        mUserImagesFragment.initFragment(true, new UserImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String url) {
                setBackground(url);
                UserWebService.getInstance().updateMyInfo(true,
                        UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                                .backgroundUrl(url),
                        new UpdateMyInfoDynamicFieldTaskCallback());
            }

            @Override
            public void setViewHeight(int size) {
                ViewUtils.setAlbumBgHeight(mActivity, mGroupPullHeadLayout, size);
            }

            @Override
            public void setAvatar(String url) {
                getAppHelper().getUserInfoData().saveMyInfo(getUserId_2(), UpdateMyInfoDynamicFieldTask.BodyJOBuilder
                        .create()
                        .avatar(url)
                        .getContentValues());
            }
        });

        cityActionSheet = new CityActionSheetDialog(mActivity);
        Calendar c = Calendar.getInstance();
        // The picker's bounds come from today's date. The selection then defaults to 1990-1-1
        // until updateView or onSetBirth moves it to the stored birthday.
        dateActionSheet = new DateActionSheetDialog(mActivity, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), true);
        dateActionSheet.setNowDate(1990, 1, 1);
        dateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {

            @Override
            public void onDone(int year, int month, int day) {
                // The chosen date is formatted once and the same string is used for the label, the
                // cached record and the server body. This keeps all three identical.
                String nowDate = MyDateUtils.userBirthdayFormat(year, month, day);
                mUserBirthTv.setText(nowDate);
                mUserInfo.setBirthday(nowDate);
                syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                        .birthday(nowDate));

            }
        });

        updateView();
        initUserBean();

        // 下拉刷新
        mGroupPullHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout groupPullHeadLayout) {
                return PtrDefaultHandler.checkContentCanBePulledUp(groupPullHeadLayout,
                        mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout groupPullHeadLayout) {
                return PtrDefaultHandler.checkCanDoRefreshDown(groupPullHeadLayout,
                        UserInfoActivity.this.mScrollView);
            }
        });
    }

    /**
     * The record stores only codes. Names are looked up from the city data, and indices from the
     * picker's own list, so the picker can reopen on the saved city. Example: a stored province
     * code maps to its province name, that name maps to the province's position in the sheet, and
     * the city index is searched only within that province.
     */
    private void initUserBean() {
        if (mUserInfo == null) {
            return;
        }
        mUserCityBean.userProvinceCode = mUserInfo.provinceCode;
        mUserCityBean.userCityCode = mUserInfo.cityCode;
        mUserCityBean.userProvinceName =
                getAppHelper().getCityData().getProvinceName(mUserInfo.provinceCode);
        mUserCityBean.userCityName =
                getAppHelper().getCityData().getCityName(mUserInfo.cityCode);
        mUserCityBean.userProvinceIndex =
                cityActionSheet.getProvinceIndex(mUserCityBean.userProvinceName);
        mUserCityBean.userCityIndex = cityActionSheet.getCityIndex(
                mUserCityBean.userProvinceIndex, mUserCityBean.userCityName);
        mUserCityTv.setText(getCityName(mUserCityBean.userProvinceName,
                mUserCityBean.userCityName));
        // The listener is attached only when a record exists, so with no cached user the city
        // picker confirms without saving anything.
        cityActionSheet.setOnDoneListener(new CityActionSheetDialog.OnDoneListener() {

            @Override
            public void onDone(UserCityBean userBean) {
                // Replacing the whole bean keeps the picker indices in step with the new choice,
                // so the next onSetCity opens on it.
                mUserCityBean = userBean;
                mUserCityTv.setText(getCityName(userBean.userProvinceName, userBean.userCityName));
                mUserInfo.provinceCode = userBean.userProvinceCode;
                mUserInfo.cityCode = userBean.userCityCode;
                // Province and city go out as two separate one-field updates, each with its own
                // callback, rather than in a single body.
                syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                        .province(mUserInfo.provinceCode));
                syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                        .city(mUserInfo.cityCode));
            }
        });
    }

    /**
     * Joins the names with a space but collapses an identical pair. For example, ("Guangdong",
     * "Shenzhen") gives "Guangdong Shenzhen", while ("Beijing", "Beijing") gives just "Beijing".
     * trim drops the separator space when one side is blank.
     */
    private String getCityName(String provinceName, String cityName) {
        String resultCityName = provinceName + " " + cityName;
        if (provinceName.equals(cityName)) {
            resultCityName = cityName;
        }
        return resultCityName.trim();
    }

    private void updateView() {
        if (mUserInfo != null) {
            setBackground(mUserInfo.backgroundUrl);

            // A parse failure here is logged and swallowed, so a bad album JSON still lets the
            // rest of the profile fill in.
            try {
                ArrayList<UserImage> userImageList =
                        (ArrayList<UserImage>) MyJsonUtils.jsonToBean(mUserInfo.obJectData,
                                new TypeToken<ArrayList<UserImage>>() {
                                }.getType());
                if (userImageList != null) {
                    mUserImagesFragment.setImages(userImageList);
                }
            } catch (Exception e) {
                Log.e("userInfo", e.getMessage(), e);
            }

            String peldenoNum = mUserInfo.getPeldenoNum();
            // The arrow marks the number as editable. It shows only while no number is set,
            // matching onSetPeldenoNo, which refuses edits once one exists.
            if (MyTextUtils.isEmpty(peldenoNum)) {
                ViewUtils.visible(mItemRightArraw);
            } else {
                mUserPeldenoNoTv.setText(peldenoNum);
                ViewUtils.gone(mItemRightArraw);
            }

            friendSwitchButton.setChecked(mUserInfo.needFriendValidate());
            mUserNickNameTv.setText(mUserInfo.getNickname());
            mUserMoodTv.setText(mUserInfo.getSignature());
            String sex = "";
            // Only 1 and 2 have labels. Any other value, such as 0, leaves the sex label blank.
            switch (mUserInfo.getSex()) {
                case 1:
                    sex = getString(R.string.man);
                    break;
                case 2:
                    sex = getString(R.string.woman);
                    break;
            }
            mUserSexTv.setText(sex);
            String bth = mUserInfo.getBirthday();
            if (MyTextUtils.isEmpty(bth)) {
                mUserBirthTv.setText("");
            } else {
                // The stored birthday is expected as year-month-day with dashes. For example,
                // "1988-05-20" splits into three parts and moves the picker to 1988, 5, 20. Any
                // other number of parts shows a blank label and keeps the 1990-1-1 default.
                String[] dateArr = bth.split("-");
                if (dateArr.length == 3) {
                    dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                            Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
                    mUserBirthTv.setText(bth);
                } else {
                    mUserBirthTv.setText("");
                }
            }
            mUserRealNameTv.setText(mUserInfo.userRealName);
            mUserIDNumTv.setText(mUserInfo.userIDCard);
        }
    }

    /**
     * Logs the visit to both statistics services before opening the news list, passing no extra
     * target and this page's info.
     */
    @OnClick(R.id.user_info_dynamic)
    void onNewDynamicClick() {
        // 统计, 查看个人动态
        PeldenoStatsAgent.onEvent(mActivity, "140312");
        StatisticsUtils.onEvent(mActivity, "personal_trends");

        ActivityNavUser.getInstance().startLatestNewsActivity(mActivity, null,
                ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.user_info_peldenoNo)
    void onSetPeldenoNo() {
        // The check reads the label, not the record. So once onActivityResult fills the label with
        // a new number, further edits are refused without reloading.
        if (mUserInfo != null) {
            String peldenoNum = mUserPeldenoNoTv.getText().toString();
            if (MyTextUtils.isNotEmpty(peldenoNum)) {
                ToastUtils.show(mActivity, "驾图号已存在，不能修改");
            } else {
                // Request code 2034 must match the case in onActivityResult that writes the
                // returned number into the label.
                ActivityNav.user().startUpdatePeldenoNo(mActivity, mPageInfo,
                        2034);
            }
        }
    }

    @OnClick(R.id.user_info_nickName)
    void onSetNickName() {
        // The current label text is passed as the starting value. Code 2030 returns the new
        // nickname to onActivityResult. Real name and ID number follow the same pattern with 2031
        // and 2032.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity,
                2030, mUserNickNameTv.getText().toString(), true,
                mPageInfo);
    }

    @OnClick(R.id.user_info_mood)
    void onSetMood() {
        // Mood uses its own editor screen. Its result comes back under code 2033.
        ActivityNav.user().startUpdateMood(mActivity, mUserMoodTv.getText().toString(), true,
                mPageInfo, 2033);
    }

    @OnClick(R.id.user_info_sex)
    void onSetSex() {
        // The sheet is inflated and shown first, then its buttons are looked up in that same root
        // view and all wired to the shared mSheetListener.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        chooseDialog = new ActionSheetDialog(mActivity);
        View rootView = inflater.inflate(R.layout.user_sex_action_sheet, null);
        chooseDialog.setContentView(rootView);
        chooseDialog.show();

        Button manBtn = (Button) rootView.findViewById(R.id.action_sheet_man_btn);
        Button womanBtn = (Button) rootView.findViewById(R.id.action_sheet_woman_btn);
        Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);
        manBtn.setOnClickListener(mSheetListener);
        womanBtn.setOnClickListener(mSheetListener);
        cancelBtn.setOnClickListener(mSheetListener);
    }

    /**
     * Every inline edit sends a body holding only the fields set on the builder. All of them share
     * one kind of callback.
     */
    private void syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder) {
        UserWebService.getInstance().updateMyInfo(true,
                bodyJOBuilder, new UpdateMyInfoDynamicFieldTaskCallback());
    }

    @OnClick(R.id.user_info_birth)
    void onSetBirth() {
        String bth = mUserBirthTv.getText().toString();
        // A blank label or a label of "0" means no birthday, so the picker keeps its previous
        // selection. Any other text is assumed to be three dash-separated numbers, the form that
        // updateView and onDone write.
        if (!MyTextUtils.isEmpty(bth) && !"0".equals(bth)) {
            String[] dateArr = bth.split("-");
            dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]),
                    Integer.parseInt(dateArr[2]));
        }
        dateActionSheet.show();
    }

    @OnClick(R.id.user_info_city)
    void onSetCity() {
        ArrayList<ProvinceBean> cityList = getAppHelper().getCityData().getCityList();
        // With no city data loaded, the click does nothing. initCityView runs before the province
        // and city indices are applied, so those indices select from fresh lists.
        if (cityList != null && cityList.size() != 0) {
            cityActionSheet.initCityView();
            cityActionSheet.setNowProvince(mUserCityBean.userProvinceIndex);
            cityActionSheet.setNowCity(mUserCityBean.userCityIndex);
            cityActionSheet.show();
        }
    }

    @OnClick(R.id.user_info_real_name)
    void onSetRealName() {
        ActivityNav.user().starCommonUserItemEditActivity(mActivity,
                2031, mUserRealNameTv.getText().toString(), true,
                mPageInfo);
    }

    @OnClick(R.id.user_info_ID_number)
    void onSetIDNumber() {
        ActivityNav.user().starCommonUserItemEditActivity(mActivity,
                2032, mUserIDNumTv.getText().toString(), true,
                mPageInfo);
    }

    @OnClick(R.id.user_info_driving_license)
    void onSetDrivingLicense() {
        // Started without a request code, so onActivityResult sees no result from this screen.
        ActivityNav.user().startUpdateDriverLicense(mActivity, mPageInfo);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.privacy_friend_switch)
    public void isCheckedFriend() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_friend");
        mBlockDialog.show();
        // 1: 需要好友验证, 2: 不需要
        int authorizeType = 2;
        if (friendSwitchButton.isChecked()) {
            authorizeType = 1;
        }

        UserWebService.getInstance().setFriendVerityAuthorize(true, authorizeType,
                new MyAppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams, SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetFriendVerityAuthorizeTask.QueryParams queryParams,
                                          SetFriendVerityAuthorizeTask.BodyJO bodyJO,
                                          AppServerResJO resJO) {
                        AppHelper appHelper = AppHelper.getInstance();
                        // On success the sent body is written to the local record for the user id
                        // in the request. A failed local write is only logged, and the success
                        // toast is still shown.
                        if (!appHelper.getUserInfoData().saveMyInfo(queryParams.userId,
                                bodyJO.toContentValues())) {
                            Log.e(TAG, "",
                                    new RuntimeException(
                                            "更新我的信息失败"));
                        }

                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity,
                                getString(R.string.save_success));
                    }

                    @Override
                    public void onFailure(SetFriendVerityAuthorizeTask.QueryParams queryParams,
                                          SetFriendVerityAuthorizeTask.BodyJO bodyJO,
                                          AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        if (friendSwitchButton.isChecked()) {
                            friendSwitchButton.toggle();
                        }
                        // Shows the server's error code and message joined by a colon, for example
                        // "code:message".
                        ToastUtils.show(mActivity,
                                resJO.getError() + ":" +
                                        resJO.getMsg());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        if (friendSwitchButton.isChecked()) {
                            friendSwitchButton.toggle();
                        }
                        ToastUtils.showError(mActivity);
                    }
                }
        );
    }

    private void requestNewDynamic() {

        UserWebService.getInstance()
                .getUserNewDynamic(true, null,
                        new MyAppServerTaskCallback<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO>() {
                            @Override
                            public void onSuccess(GetUserNewDynamicTask.QueryParams queryParams,
                                                  Void aVoid,
                                                  GetUserNewDynamicTask.ResJO resJo) {
                                if (resJo != null && resJo.result != null &&
                                        MyTextUtils.isNotEmpty(resJo.result.dynamic_txt)) {
                                    // The smiley text is laid out using the nickname label's width
                                    // and the dynamic label's paint. If the nickname label has not
                                    // been measured yet, that width is 0.
                                    CharSequence text = mSmileyParser.strToSmiley(mUserNickNameTv
                                                    .getWidth(),
                                            mNewDynamicTv.getPaint(),
                                            resJo.result.dynamic_txt);
                                    mNewDynamicTv.setText(text);
                                    ViewUtils.visible(mNewDynamicLayout);
                                } else {
                                    // An empty or missing result hides the row, while failure and
                                    // error below leave the row as it was.
                                    ViewUtils.gone(mNewDynamicLayout);
                                }
                            }

                            @Override
                            public void onFailure(GetUserNewDynamicTask.QueryParams queryParams,
                                                  Void aVoid,
                                                  GetUserNewDynamicTask.ResJO resJo) {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each known code copies the returned text into its label only on RESULT_OK. mUserInfo
        // itself is not changed here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2034:
                if (resultCode == Activity.RESULT_OK) {
                    String peldenoNumber = IntentExtra.getContent(data);
                    mUserPeldenoNoTv.setText(peldenoNumber);
                }
                break;
            case 2030:
                if (resultCode == Activity.RESULT_OK) {
                    String nickname = IntentExtra.getContent(data);
                    mUserNickNameTv.setText(nickname);
                }
                break;
            case 2033:
                if (resultCode == Activity.RESULT_OK) {
                    String mood = IntentExtra.getContent(data);
                    mUserMoodTv.setText(mood);
                }
                break;
            case 2032:
                if (resultCode == Activity.RESULT_OK) {
                    String idNum = IntentExtra.getContent(data);
                    mUserIDNumTv.setText(idNum);
                }
                break;
            case 2031:
                if (resultCode == Activity.RESULT_OK) {
                    String readName = IntentExtra.getContent(data);
                    mUserRealNameTv.setText(readName);
                }
                break;
        }

        // 通知刷新数据
        EventBusManager.global().post(new RefreshDataEvent(true));
    }
}
