/*
 * Lets the user set a sex and an avatar, then saves them and opens the interest-tag screen. init
 * reads the cached user info and sets isSetSex and isSetAvatar; both flags decide the colour of
 * the next button and whether GoInterestAct does anything. One shared action dialog shows either
 * the sex options or the photo options, using the parallel lists mFontColors and mList. The avatar
 * path goes camera or gallery, then crop, then upload, and the returned URL is stored in albumUrl.
 * When next is pressed, a new URL leads to requestAlbum, which on success may call syncUserInfo
 * for the sex. Without a new URL only syncUserInfo runs. Both end in startUserInterest.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadAvatarActivity extends BaseActivity {

    @BindView(R.id.upload_img)
    CircularImage mAvatarImg;
    @BindView(R.id.no_avatar)
    ImageView mImageView;
    @BindView(R.id.upload_avatar_hint)
    TextView mViewHint;
    @BindView(R.id.set_sex)
    LinearLayout mSetSexView;
    @BindView(R.id.sex_txt)
    TextView mSexTxt;
    @BindView(R.id.header_right_title)
    TextView mNextBtn;

    /**
     * The next step needs both flags true; they come from stored data in init or from choices made
     * on this screen.
     */
    private boolean isSetSex = false, isSetAvatar = false;
    private UserInfo mUserInfo;
    /**
     * Sex codes stored in UserInfo; any other value, such as 0, counts as not set.
     */
    private final int SEX_MAN = 1, SEX_WOMAN = 2;
    /**
     * Non-empty only after an upload on this screen returned a URL; GoInterestAct uses it to
     * choose between rewriting the album and only syncing the sex.
     */
    private String albumUrl;
    /**
     * Parallel to mList: the label at index i in the dialog belongs to the action type at index i
     * in mList.
     */
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    private CommonActionDialog chooseDialog;
    private List<Integer> mList = new ArrayList<>();
    /**
     * Action codes kept in mList; TYPE_MAN and TYPE_WOMAN are separate from SEX_MAN and SEX_WOMAN
     * even though the values match.
     */
    private final int TYPE_MAN = 1, TYPE_WOMAN = 2, TYPE_TAKE_PHOTO = 3, TYPE_ALBUM = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_avatar_activity);
        bindHeaderView();
        // Binding must follow setContentView so the views exist, and init must run before initView
        // because initView reads mUserInfo.
        ButterKnife.bind(this);
        setLeftTitle();
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Greys the next button on each resume while a field is missing; setRightBtnColor only
        // ever switches it back to the enabled colour.
        if (!isSetSex || !isSetAvatar) {
            mNextBtn.setTextColor(getResources().getColor(
                    R.color.header_text_un_enabled));
        }
        setRightTitle(getString(R.string.next_step));
    }

    /**
     * 数据初始化
     */
    private void init() {
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(
                getUserId_2());
        int sex = mUserInfo.getSex();
        if (sex == SEX_MAN
                || sex == SEX_WOMAN) {
            isSetSex = true;
        }
        // An avatar already on the account counts as set, even though albumUrl stays empty until a
        // new upload.
        if (MyTextUtils.isNotEmpty(mUserInfo.getAvatarPath())) {
            isSetAvatar = true;
        }
    }

    private void initView() {
        // With no avatar, the placeholder image and hint are shown; otherwise the stored avatar is
        // loaded into the round image.
        if (MyTextUtils.isEmpty(mUserInfo.getAvatarPath())) {
            ViewUtils.visible(mImageView, mViewHint);
        } else {
            ViewUtils.visible(mAvatarImg);
            ImageLoader.getInstance().displayImage(mUserInfo.getAvatarPath(),
                    mAvatarImg);
        }
        // sex not set yet
        if (mUserInfo.getSex() == 0) {
            ViewUtils.visible(mSetSexView);
        }
        // The blocking dialog is shown by syncUserInfo and requestAlbum while requests run.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.set_avatar)
    void uploadAvatar() {
        showDialog(false);
    }

    /**
     * 开始选择性别
     */
    @OnClick(R.id.set_sex)
    void startSelectSex() {
        showDialog(true);
    }

    /**
     * Both lists are cleared and refilled on every call, so the dialog always lists exactly two
     * options for the chosen mode.
     */
    private void showDialog(boolean isSex) {
        mFontColors.clear();
        mList.clear();
        if (isSex) {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.man)));
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.woman)));
            mList.add(TYPE_MAN);
            mList.add(TYPE_WOMAN);
        } else {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            mList.add(TYPE_TAKE_PHOTO);
            mList.add(TYPE_ALBUM);
        }
        // The dialog and its listener are created once and reused. The listener reads mFontColors
        // and mList at click time, so it follows the latest contents; after showDialog(true),
        // position 1 maps to TYPE_WOMAN and sets sex 2.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    String content = mFontColors.get(position).content;
                    // A sex choice shows the chosen label, updates the cached user info and may
                    // enable next. A photo choice starts another activity whose result is handled
                    // in onActivityResult under its request code.
                    switch (mList.get(position)) {
                        case TYPE_MAN:
                            mSexTxt.setText(content);
                            mUserInfo.setSex(SEX_MAN);
                            isSetSex = true;
                            setRightBtnColor();
                            break;
                        case TYPE_WOMAN:
                            mSexTxt.setText(content);
                            mUserInfo.setSex(SEX_WOMAN);
                            isSetSex = true;
                            setRightBtnColor();
                            break;
                        case TYPE_TAKE_PHOTO:
                            startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), 20121);
                            break;
                        case TYPE_ALBUM:
                            startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity), 20122);
                            break;
                    }
                }
            });
        }
        chooseDialog.addDialogContent(mFontColors);
        chooseDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes tie each result to its step: 20121 is the camera, 20122 the gallery and
        // 20123 the crop. Any result other than RESULT_OK is ignored, so cancelling at any step
        // leaves the screen unchanged.
        switch (requestCode) {
            case 20121:
                if (resultCode == Activity.RESULT_OK) {
                    cropImage(Uri.fromFile(new File(TempFileProvider.getTempFilePath(mActivity, 101))));
                }
                break;
            case 20122:
                // Gallery results carry the picked image's Uri in the Intent, so a null Intent is
                // skipped.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;
            case 20123:
                if (resultCode == Activity.RESULT_OK) {
                    updateUserAvatar(TempFileProvider.getTempFilePath(mActivity, 102));
                }
                break;
        }
    }

    private void cropImage(Uri uri) {
        // The crop result returns under 20123, whose branch uploads the file at the temp path with
        // key 102.
        startActivityForResult(ActivityIntentHelper.getCropUserAvatarIntent(mActivity, uri, TempFileProvider.CONTENT_URI_CROP_IMAGE), 20123);
    }

    private void updateUserAvatar(String filePath) {
        uploadImage(filePath);
    }

    private void uploadImage(String filePath) {
        // On success with a non-empty URL, the placeholder is swapped for the new image and the
        // avatar counts as set; an empty URL changes nothing and shows no message. acceptResp
        // drops responses that arrive after the activity is destroyed.
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, filePath,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        if (MyTextUtils.isNotEmpty(url)) {
                            albumUrl = url;
                            ViewUtils.gone(mImageView);
                            ViewUtils.visible(mAvatarImg);
                            ImageLoaderHelper.displayImage(url, mAvatarImg, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
                            isSetAvatar = true;
                            setRightBtnColor();
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    }

                    @Override
                    public void onCancelled() {
                        ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder builder) {
        // The blocking dialog is dismissed in each result callback. On success the next screen
        // opens; on failure the user stays here with a message.
        mBlockDialog.show();

        UserWebService.getInstance().updateMyInfo(true, builder, new UpdateMyInfoDynamicFieldTaskCallback() {
            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> respHeaders, AppServerResJO responseJO) {
                super.onSuccess(queryParams, respHeaders, responseJO);
                mBlockDialog.dismiss();
                startUserInterest();
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> respHeaders, AppServerResJO responseJO) {
                super.onFailure(queryParams, respHeaders, responseJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, responseJO.getMsg());
            }

            @Override
            public void onError(Throwable err) {
                super.onError(err);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void requestAlbum(ArrayList<UserImageRequest> userImageRequestList) {
        mBlockDialog.show();
        // This callback's methods do not call super, unlike those in syncUserInfo.
        UserWebService.getInstance().addAlbum(true, userImageRequestList, new MyAppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO, AppServerResJO responseJO) {
                mBlockDialog.dismiss();
                // A non-empty sex label means a sex was picked on this screen, so it is saved
                // before moving on; otherwise the flow goes straight to the interest screen.
                if (MyTextUtils.isNotEmpty(mSexTxt.getText().toString())) {
                    UpdateMyInfoDynamicFieldTask.BodyJOBuilder builder = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().sex(
                            mUserInfo.getSex());
                    syncUserInfo(builder);
                } else {
                    startUserInterest();
                }
            }

            @Override
            public void onFailure(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO, AppServerResJO responseJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, responseJO.getMsg());
            }

            @Override
            public void onError(Throwable err) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Only ever switches to the enabled colour, once both the sex and the avatar are set.
     */
    private void setRightBtnColor() {
        if (isSetSex && isSetAvatar) {
            mNextBtn.setTextColor(getResources().getColor(R.color.header_text));
        }
    }

    private void startUserInterest() {
        ActivityNavUser.getInstance().startInterestTag(mActivity, mPageInfo);
        // Finishing removes this screen, so going back from the interest screen does not return
        // here.
        finish();
    }

    @OnClick(R.id.header_right_title)
    void GoInterestAct() {
        // Both flags must be true; otherwise the tap is ignored.
        if (isSetSex && isSetAvatar) {
            ArrayList<UserImageRequest> userImageRequestList;
            if (MyTextUtils.isNotEmpty(albumUrl)) {
                userImageRequestList = new ArrayList<>();
                List<UserImage> imageList = null;
                try {
                    // obJectData is parsed as a JSON list of UserImage. A parse error is logged
                    // and leaves imageList null, which falls through to the single-entry branch.
                    imageList = MyJsonUtils.jsonToBean(mUserInfo.obJectData, new TypeToken<ArrayList<UserImage>>() {
                    }.getType());
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                }
                if (imageList != null && imageList.size() > 0) {
                    // at most the first 8 album images; the new avatar replaces the first one
                    int len = imageList.size() > 8 ? 8 : imageList.size();
                    // Example: with 10 stored images, len is 8. Entry 0 keeps its id but takes the
                    // new albumUrl and is_head true, and entries 1 to 7 keep their own URLs with
                    // is_head false. Null entries are skipped, so fewer than 8 requests may be
                    // sent.
                    for (int i = 0; i < len; i++) {
                        UserImage userImage = imageList.get(i);
                        if (userImage != null) {
                            UserImageRequest req = new UserImageRequest();
                            req.id = userImage.id;
                            if (i == 0) {
                                req.album_url = albumUrl;
                            } else {
                                req.album_url = userImage.album_url;
                            }
                            req.is_head = i == 0;
                            userImageRequestList.add(req);
                        }
                    }
                } else {
                    // With no existing album, one new head entry is sent with an empty id.
                    UserImageRequest req = new UserImageRequest();
                    req.id = "";
                    req.album_url = albumUrl;
                    req.is_head = true;
                    userImageRequestList.add(req);
                }
                requestAlbum(userImageRequestList);
            } else {
                // Without a new upload only the sex is synced, and only if a label was picked on
                // this screen; if neither changed, the tap has no effect.
                if (MyTextUtils.isNotEmpty(mSexTxt.getText().toString())) {
                    UpdateMyInfoDynamicFieldTask.BodyJOBuilder builder = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().sex(
                            mUserInfo.getSex());
                    syncUserInfo(builder);
                }
            }
        }
    }

}
