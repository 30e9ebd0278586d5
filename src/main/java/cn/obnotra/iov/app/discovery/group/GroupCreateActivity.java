/*
 * Lets the user create a group with a name and an uploaded avatar. Tapping the upload area offers
 * camera or album, and onActivityResult routes the results by request code: 20121 and 20122 lead
 * to a crop started as 20123, and its output is uploaded. A successful upload stores the URL in
 * mHeadPic and sets flag_head. The confirm button runs goCreate, which needs flag_head and a
 * non-blank name before requestCreateGroup sends mGroupInfo. On success the server ids are copied
 * into it, the success page opens with it, and this page finishes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupCreateActivity extends BaseActivity {

    @BindView(R.id.lin_group_upload_head)
    LinearLayout mLinearLayout;//上传头像按钮
    @BindView(R.id.lin_create_image_default)
    LinearLayout mLinearDefault;
    @BindView(R.id.lin_create_image_head)
    LinearLayout mLinearHead;
    @BindView(R.id.group_create_head)
    CircularImage mImageHead;
    @BindView(R.id.common_item_input)
    EditText mEditText;

    /**
     * Applied as a LengthFilter in onCreate only when greater than 0, so 20 caps the name at 20
     * characters.
     */
    private int maxLength = 20; //名称限定长度

    private String mHeadPic;    //头像地址

    /**
     * Only a successful upload sets this true; a failed or cancelled upload sets it back to false,
     * and goCreate will not continue while it is false.
     */
    private boolean flag_head; //头像情况
    private boolean flag_name; //名称情况

    /**
     * Built up in steps: avatar and album in goCreate, the name just before sending, server ids in
     * onSuccess, and then it is handed to the success page.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    /**
     * Built on the first tap and reused for later taps.
     */
    private CommonActionDialog chooseDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        bindHeaderView();
        // Binding needs the layout set above, and it must run before the filter setup below, which
        // uses mEditText.
        ButterKnife.bind(mActivity);
        setLeftTitle();
        setHeaderTitle(getString(R.string.name_group_create));
        setRightTitle(getString(R.string.confirm));
        setPageInfoStatic();
        // Shown while the create request runs and dismissed in each of its three callbacks.
        mBlockDialog = new BlockDialog(mActivity);
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        init();
    }

    private void init() {
        mGroupInfo = new GetGroupDetailTask.GroupInfo();
    }

    private void setHead(String itemUrl) {
        // A blank URL leaves the default placeholder layout shown.
        if (MyTextUtils.isNotBlank(itemUrl)) {
            ViewUtils.gone(mLinearDefault);
            ViewUtils.visible(mLinearHead);
            ImageLoaderHelper.displayImage(itemUrl, mImageHead, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        }
    }

    @OnClick(R.id.lin_group_upload_head)
    public void goUpload() {
        showUploadImageDialog();
    }

    private void showUploadImageDialog() {
        if (null == chooseDialog2) {
            chooseDialog2 = new CommonActionDialog(mActivity);

            List<ActionDialogAdapter.FontColor> list = new ArrayList<>();
            list.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            list.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            chooseDialog2.addDialogContent(list);
            chooseDialog2.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog2.dismiss();
                    // Positions follow the order of the list above: 0 is take photo and 1 is
                    // album; the request codes pick the branch in onActivityResult.
                    switch (position) {
                        case 0:
                            startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), 20121);
                            break;
                        case 1:
                            startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity), 20122);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        chooseDialog2.show();
    }

    @OnClick(R.id.header_right_title)
    public void goCreate() {
        // The avatar is checked before the name, so with neither set only the photo tip appears.
        if (flag_head) {
            mGroupInfo.gpic = mHeadPic;
            // The album is replaced by one picture that holds the same URL as gpic.
            mGroupInfo.galbum = new ArrayList<>();
            GetGroupDetailTask.GroupPicture pic = new GetGroupDetailTask.GroupPicture();
            pic.url = mHeadPic;
            mGroupInfo.galbum.add(pic);
            //创建群
            if (MyTextUtils.isBlank(mEditText.getText().toString())) {
                flag_name = false;
                ToastUtils.show(mActivity, getString(R.string.name_group_create_tips));
            } else {
                flag_name = true;
                // The name is sent as typed, without trimming.
                mGroupInfo.gname = mEditText.getText().toString();
                requestCreateGroup(mGroupInfo);
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.group_create_photo_tips));
        }
    }

    private void requestCreateGroup(GetGroupDetailTask.GroupInfo groupInfo) {
        // Both flags are already true when this is called from goCreate; in any other case this
        // guard stops the request.
        if (flag_head && flag_name) {
            // Read once and kept final so all three callbacks log the same source page.
            final int pageFrom = IntentExtra.getPageFrom(getIntent());
            mBlockDialog.show();
            GroupWebService.getInstance().createGroup(mActivity, groupInfo, new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO>() {
                @Override
                public boolean acceptResp() {
                    // Accepts the response only while this page is not destroyed.
                    if (mActivity instanceof BaseActivity) {
                        return !((BaseActivity) mActivity).isDestroyedCompat();
                    }
                    return true;
                }

                @Override
                public void onSuccess(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    PeldenoStatsCommonAgent.onEvent(mActivity, "150212");
                    // This event gets "1" on success and "0" in onFailure and onError, with the
                    // source page as the last value.
                    PeldenoStatsCommonAgent.onEvent(mActivity,"1120001010","1",String.valueOf(pageFrom));
                    // With a null result the dialog is dismissed, but the page stays open and
                    // shows no message.
                    if (resJO.result != null) {
                        mGroupInfo.gid = resJO.result.gid;
                        mGroupInfo.gnumber = resJO.result.gnumber;
                        mGroupInfo.gType = resJO.result.gtype;
                        mGroupInfo.role = 3;
                        ActivityNavDiscovery.getInstance().startCreateGroupSuccessActivity(mActivity, mGroupInfo);
                        // Finishing after starting the success page keeps back navigation from
                        // returning to the filled-in form.
                        finish();
                    }
                }

                @Override
                public void onFailure(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, resJO);
                    PeldenoStatsCommonAgent.onEvent(mActivity,"1120001010","0",String.valueOf(pageFrom));
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                    PeldenoStatsCommonAgent.onEvent(mActivity,"1120001010","0",String.valueOf(pageFrom));
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Set on every result, even a cancelled one; goCreate sets it again from the text before
        // sending, so the name check still applies.
        flag_name = true;
        switch (requestCode) {
            case 20121:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result is read from temp file 101, not from the returned intent.
                    Uri sourceUri = Uri.fromFile(new File(TempFileProvider.getTempFilePath(mActivity, 101)));
                    cropImage(sourceUri);
                }
                break;
            case 20122:
                // The album result needs a returned intent, whose data URI is the picked image.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    Uri sourceUri = intent.getData();
                    cropImage(sourceUri);
                }
                break;
            case 20123:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is read from temp file 102 and uploaded.
                    String outputFilePath = TempFileProvider.getTempFilePath(mActivity, 102);
                    updateUserAvatar(outputFilePath);
                }
                break;
        }
    }

    private void cropImage(Uri sourceUri) {
        // The crop result comes back as request 20123.
        Intent cropIntent = ActivityIntentHelper.getCropUserAvatarIntent(mActivity, sourceUri, TempFileProvider.CONTENT_URI_CROP_IMAGE);
        startActivityForResult(cropIntent, 20123);
    }

    private void updateUserAvatar(String filePath) {
        uploadImage(filePath);
    }

    private void uploadImage(String filePath) {
        // Uploads the file as an avatar; the callbacks below change flag_head and the shown image.
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, filePath, new UploadFileTaskCallback() {
            @Override
            public boolean acceptResp() {
                if (mActivity instanceof BaseActivity) {
                    return !((BaseActivity) mActivity).isDestroyedCompat();
                }
                return true;
            }

            @Override
            public void onSuccess(String url) {
                // mHeadPic changes only on success. After a later failure the old URL stays, but
                // flag_head is false, so goCreate will not send it.
                flag_head = true;
                mHeadPic = url;
                setHead(mHeadPic);
            }

            @Override
            public void onFailure() {
                flag_head = false;
                ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
            }

            @Override
            public void onCancelled() {
                flag_head = false;
                ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
            }
        });
    }
}
