/*
 * Loads the user's cached info, or an empty UserInfo when none is cached, and fills the page from
 * it in updateView. Each edit updates the shown value and records the field in one builder that
 * changes() creates on first use. An edit can be made in a dialog here, on another page whose text
 * returns through onActivityResult, or in UserImagesFragment. saveUserInfo sends that builder in a
 * single request, or just closes when nothing was recorded. The pull header's height follows the
 * album through the fragment's callback, and pulls are allowed according to the scroll view's
 * position.
 */
package cn.obnotra.iov.app.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.UserCityBean;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CityActionSheetDialog;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrDefaultHandler;
import cn.obnotra.iov.app.widget.pullOnDetail.PtrHandler;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Edits the user's own profile: account number (once), nickname, mood, sex, birthday, city,
 * email, interests, album, avatar and background. Changes are shown at once and sent together
 * by the header's save button.
 */
public class EditUserInfoActivity extends BaseActivity {
    /**
     * Request codes for the account number and interest pages; the nickname, mood and email pages
     * reply under CommonItemUserEditActivity's item codes instead.
     */
    private static final int REQUEST_PELDENO_NO = 2034;
    private static final int REQUEST_INTEREST = 2036;

    ScrollView mScrollView;
    GroupPullHeadLayout mGroupPullHeadLayout;
    SquareImageView mBackgroundImg;
    TextView mUserPeldenoNoTv;
    View mItemRightArraw;
    TextView mUserNickNameTv;
    TextView mUserMoodTv;
    TextView mUserSexTv;
    TextView mUserBirthTv;
    TextView mUserEmailTv;
    TextView mUserAgeTag;
    TextView mUserCityTv;
    FlowLayout mInterestTagLayout;

    private UserInfo mUserInfo;
    private UserImagesFragment mUserImagesFragment;
    private CityActionSheetDialog mCityActionSheet;
    /**
     * Indexes into the city sheet's lists. It starts as a fresh bean and is replaced by each pick,
     * so the sheet reopens on the last choice.
     */
    private UserCityBean mUserCityBean = new UserCityBean();
    /**
     * Filled once by updateView; later interest picks are appended, and the whole list is sent.
     */
    private final ArrayList<Label> mLabels = new ArrayList<>();
    /**
     * Null until the first edit; saveUserInfo relies on this to skip the request when nothing
     * changed.
     */
    private UpdateMyInfoDynamicFieldTask.BodyJOBuilder mChanges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        bindHeaderView();
        setLeftTitle();
        setRightTitle(getString(R.string.save));
        setHeaderTitle(R.string.person_info);
        ButterKnife.bind(this);
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        // Without cached info, the page still opens with empty fields instead of failing on null.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }

        // The fragment is declared in the layout, so it can be found by id once setContentView has
        // run.
        mUserImagesFragment = (UserImagesFragment) getFragmentManager().findFragmentById(R.id.user_images_fragment);
        // The callbacks report choices made in the album. A new background is shown and recorded,
        // a new avatar is only recorded and announced by a toast, and the album's size resizes the
        // pull header.
        mUserImagesFragment.initFragment(true, new UserImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String url) {
                ImageLoaderHelper.displayPhotoImage(url, mBackgroundImg);
                changes().backgroundUrl(url);
            }

            @Override
            public void setViewHeight(int size) {
                ViewUtils.setAlbumBgHeight(mActivity, mGroupPullHeadLayout, size);
            }

            @Override
            public void setAvatar(String url) {
                changes().avatar(url);
                ToastUtils.show(mActivity, getString(R.string.user_image_avatar_set));
            }
        });
        mGroupPullHeadLayout.setHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoPullUp(GroupPullHeadLayout layout) {
                // Both pull directions are decided by PtrDefaultHandler from the scroll view's
                // position.
                return PtrDefaultHandler.checkContentCanBePulledUp(layout, mScrollView);
            }

            @Override
            public boolean checkCanDoPullDown(GroupPullHeadLayout layout) {
                return PtrDefaultHandler.checkCanDoRefreshDown(layout, mScrollView);
            }
        });
        mCityActionSheet = new CityActionSheetDialog(mActivity);
        mCityActionSheet.setOnDoneListener(new CityActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(UserCityBean userBean) {
                // A chosen city is kept in three places: the bean for reopening the sheet,
                // mUserInfo, and the builder for saving. Only its name is shown.
                mUserCityBean = userBean;
                mUserInfo.provinceCode = userBean.userProvinceCode;
                mUserInfo.cityCode = userBean.userCityCode;
                mUserCityTv.setText(userBean.userCityName);
                changes().province(userBean.userProvinceCode).city(userBean.userCityCode);
            }
        });
        updateView();
    }

    /**
     * Lazy creation: the first edit makes the builder and later edits add to it, so one request
     * carries every change.
     */
    private UpdateMyInfoDynamicFieldTask.BodyJOBuilder changes() {
        if (mChanges == null) {
            mChanges = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create();
        }
        return mChanges;
    }

    private void updateView() {
        // An empty background URL leaves the image as it is.
        if (MyTextUtils.isNotEmpty(mUserInfo.backgroundUrl)) {
            ImageLoaderHelper.displayPhotoImage(mUserInfo.backgroundUrl, mBackgroundImg);
        }
        try {
            // Album and interests are stored as JSON and share one try block. An album that fails
            // to parse therefore also skips the interests, and the failure is only logged.
            ArrayList<UserImage> images = MyJsonUtils.jsonToBean(mUserInfo.obJectData,
                    new TypeToken<ArrayList<UserImage>>() {
                    }.getType());
            if (images != null) {
                mUserImagesFragment.setImages(images);
            }
            Label[] labels = MyJsonUtils.jsonToBean(mUserInfo.labels, Label[].class);
            if (labels != null) {
                mLabels.addAll(Arrays.asList(labels));
            }
        } catch (Exception e) {
            cn.obnotra.iov.app.util.Log.e(tag, "bad stored album or interests", e);
        }
        String peldenoNum = mUserInfo.getPeldenoNum();
        mUserPeldenoNoTv.setText(peldenoNum);
        // The arrow inviting the user to set the number shows only while the number is empty,
        // matching onSetPeldenoNo, which allows it to be set once.
        ViewUtils.setVisible(mItemRightArraw, MyTextUtils.isEmpty(peldenoNum));
        mUserNickNameTv.setText(mUserInfo.getNickname());
        mUserMoodTv.setText(mUserInfo.getSignature());
        // Sex 1 shows as man and 2 as woman; any other value shows nothing. onSetSex stores values
        // in the same scheme.
        mUserSexTv.setText(mUserInfo.getSex() == 1 ? getString(R.string.man)
                : mUserInfo.getSex() == 2 ? getString(R.string.woman) : "");
        mUserBirthTv.setText(mUserInfo.getBirthday());
        mUserEmailTv.setText(mUserInfo.getEmail());
        // The city is stored as a code, and its name comes from the app's city data.
        mUserCityTv.setText(getAppHelper().getCityData().getCityName(mUserInfo.cityCode));
        showAgeTag();
        showLabels();
    }

    private void showAgeTag() {
        // The age tag depends on both sex and birthday, so it is recomputed whenever either one
        // changes.
        mUserAgeTag.setText(UserInfoUtils.getAgeTag(mActivity, String.valueOf(mUserInfo.getSex()),
                mUserInfo.getBirthday()));
    }

    private void showLabels() {
        // The tags are cleared first, so each call shows the list once instead of appending to
        // earlier tags.
        mInterestTagLayout.removeAllViews();
        for (Label label : mLabels) {
            TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.interest_tag_item, mInterestTagLayout, false);
            tagView.setText(label.labelname);
            mInterestTagLayout.addView(tagView);
        }
    }

    void saveUserInfo() {
        // No edits were recorded, so the page closes without a request.
        if (mChanges == null) {
            finish();
            return;
        }
        mBlockDialog.show();
        // All recorded edits go in one update. On failure the page stays open and mChanges is
        // kept, so saving can be tried again.
        UserWebService.getInstance().updateMyInfo(true, mChanges, new UpdateMyInfoDynamicFieldTaskCallback() {
            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO,
                                  AppServerResJO resJO) {
                super.onSuccess(queryParams, bodyJO, resJO);
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                finish();
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO,
                                  AppServerResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    void onSetPeldenoNo() {
        // Reads the shown text rather than mUserInfo, so a number set earlier in this visit also
        // counts as fixed.
        if (MyTextUtils.isNotEmpty(mUserPeldenoNoTv.getText().toString())) {
            ToastUtils.show(mActivity, getString(R.string.peldeno_number_fixed));
        } else {
            // The reply only updates the view; the number is never added to changes, so saving
            // does not send it.
            ActivityNav.user().startUpdatePeldenoNo(mActivity, mPageInfo, REQUEST_PELDENO_NO);
        }
    }

    void onSetNickName() {
        // The current text is passed as the starting value, and the reply comes back to
        // onActivityResult under NICKNAME.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, CommonItemUserEditActivity.NICKNAME,
                mUserNickNameTv.getText().toString(), false, mPageInfo);
    }

    void onSetMood() {
        // Mood is opened through its own navigator method but still replies under MOOD.
        ActivityNav.user().startUpdateMood(mActivity, mUserMoodTv.getText().toString(), false, mPageInfo,
                CommonItemUserEditActivity.MOOD);
    }

    void onSetEmail() {
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, CommonItemUserEditActivity.EMAIL,
                mUserEmailTv.getText().toString(), false, mPageInfo);
    }

    void onSetSex() {
        // Options are listed as man, then woman, so position + 1 gives the stored value: 0 becomes
        // 1 (man) and 1 becomes 2 (woman).
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        dialog.addDialogContent(Arrays.asList(new ActionDialogAdapter.FontColor(getString(R.string.man)),
                new ActionDialogAdapter.FontColor(getString(R.string.woman))));
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                mUserInfo.setSex(position + 1);
                mUserSexTv.setText(position == 0 ? R.string.man : R.string.woman);
                changes().sex(position + 1);
                showAgeTag();
            }
        });
        dialog.show();
    }

    void onSetBirth() {
        // Defaults, used when the shown birthday does not split into three dash-separated parts,
        // for example when it is empty.
        int year = 1990, month = 1, day = 1;
        String[] parts = mUserBirthTv.getText().toString().split("-");
        if (parts.length == 3) {
            // Example: "1985-07-20" gives year 1985, month 7 and day 20.
            year = MyTextUtils.parseInt(parts[0]);
            month = MyTextUtils.parseInt(parts[1]);
            day = MyTextUtils.parseInt(parts[2]);
        }
        new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // DatePicker months count from 0, hence month - 1 going in and m + 1 coming out:
                // picking July gives m = 6 and month 7.
                String birthday = MyDateUtils.userBirthdayFormat(y, m + 1, d);
                mUserInfo.setBirthday(birthday);
                mUserBirthTv.setText(birthday);
                changes().birthday(birthday);
                showAgeTag();
            }
        }, year, month - 1, day).show();
    }

    void onSetCity() {
        // Without loaded city data the sheet has nothing to show, so the tap does nothing.
        if (getAppHelper().getCityData().getCityList() == null || getAppHelper().getCityData().getCityList().isEmpty()) {
            return;
        }
        // The sheet is rebuilt and set to the last pick before each show.
        mCityActionSheet.initCityView();
        mCityActionSheet.setNowProvince(mUserCityBean.userProvinceIndex);
        mCityActionSheet.setNowCity(mUserCityBean.userCityIndex);
        mCityActionSheet.show();
    }

    void setInterestTag() {
        Intent intent = new Intent(mActivity, AddInterestTagActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // The reply's content is one new interest name, which onActivityResult appends.
        startActivityForResult(intent, REQUEST_INTEREST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled page, or a reply without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String content = IntentExtra.getContent(data);
        switch (requestCode) {
            case REQUEST_PELDENO_NO:
                // The account number only changes the view, and the arrow hides because the number
                // can no longer be set.
                mUserPeldenoNoTv.setText(content);
                ViewUtils.gone(mItemRightArraw);
                break;
            case CommonItemUserEditActivity.NICKNAME:
                mUserNickNameTv.setText(content);
                changes().nickname(content);
                break;
            case CommonItemUserEditActivity.MOOD:
                mUserMoodTv.setText(content);
                changes().signature(content);
                break;
            case CommonItemUserEditActivity.EMAIL:
                mUserEmailTv.setText(content);
                changes().email(content);
                break;
            case REQUEST_INTEREST:
                // Each reply appends one label, even when the same name is already listed, and the
                // full list is then passed to interestTag.
                Label label = new Label();
                label.labelname = content;
                mLabels.add(label);
                showLabels();
                changes().interestTag(mLabels);
                break;
        }
    }
}
