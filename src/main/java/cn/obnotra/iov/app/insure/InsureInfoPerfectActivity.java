/*
 * Screen that collects two driving-license photos for a car, an original and a copy, and submits
 * them. Each upload button records which slot is being filled and opens a take-photo or album
 * chooser. The returned image is scaled into a temp file and previewed in that slot. On complete,
 * both slots are checked, then the original is uploaded, then the copy, chained through callbacks.
 * The two returned server paths are then sent with the car id, under a blocking dialog that is
 * dismissed on any failure or on final success.
 */
package cn.obnotra.iov.app.insure;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webapi.task.uploadDrivingLicenseTask;
import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class InsureInfoPerfectActivity extends BaseActivity {

    /**
     * These slot values are stored in mImageIndex and passed to TempFileProvider when naming the
     * scaled file.
     */
    private static final int IMAGE_PATH_ORIGINAL_INDEX = 1;

    private static final int IMAGE_PATH_COPY_INDEX = 2;

    /**
     * Slot that the next picked image fills. It stays 0 until an upload button is pressed, and
     * with 0 setImagePath writes the scaled file but records nothing.
     */
    private int mImageIndex = 0;

    private String mCarId;

    /**
     * These hold paths of the scaled local files, not of the picked images. An empty or null value
     * means the slot is unfilled.
     */
    private String mOriginalImagePath;

    private String mCopyImagePath;

    @BindView(R.id.driving_listense_original)
    RoundedImageView mOriginalImage;

    @BindView(R.id.driving_listense_copy)
    RoundedImageView mCopyImage;

    private CommonActionDialog chooseDialog;

    /**
     * Server path returned for the original image, kept until the copy upload succeeds and both
     * are saved together.
     */
    private String mImgPathUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insure_info_perfect_activity);
        bindHeaderView();
        // Binding comes after setContentView because it looks up views in the window's decor view
        // and throws if they are absent.
        ButterKnife.bind(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        final Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.perfect_information));
        setPageInfoStatic();
        setRightTitle(getString(R.string.complete));
        // Created once here and reused for every submission.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.original_upload_btn)
    void uploadOriginalImageClick() {
        mImageIndex = IMAGE_PATH_ORIGINAL_INDEX;
        setImageDialog();
    }

    @OnClick(R.id.copy_upload_btn)
    void uploadCopyImageClick() {
        mImageIndex = IMAGE_PATH_COPY_INDEX;
        setImageDialog();
    }

    @OnClick(R.id.header_right_title)
    void completeBtnClick() {
        // If both slots are empty, a toast is shown. If exactly one is empty, an OK dialog names
        // the missing side: for example, with only the copy chosen, the original path is empty and
        // the message uses car_info_licence_plus. With both set, the chain starts with the
        // original and isUploaded false.
        if (MyTextUtils.isEmpty(mOriginalImagePath) && MyTextUtils.isEmpty(mCopyImagePath)) {
            ToastUtils.show(mActivity, getString(R.string.chose_drive_license_for_premium));
        } else if (MyTextUtils.isEmpty(mOriginalImagePath) || MyTextUtils.isEmpty(mCopyImagePath)) {
            String str = getString(R.string.chose_drive_license_for_premium_contnet,
                    MyTextUtils.isEmpty(mOriginalImagePath) ? getString(R.string.car_info_licence_plus)
                            : getString(R.string.car_info_licence_minus));
            DialogUtils.showOkAlertDialog(mActivity, str);
        } else {
            mBlockDialog.show();
            uploadImage(mOriginalImagePath, false);
        }
    }

    /**
     * isUploaded false means this is the original, so on success its server path is kept and the
     * copy upload starts. True means the copy, so both server paths go to saveImagePath. Failure
     * or cancellation at either step dismisses the block dialog and shows the same failure toast.
     */
    private void uploadImage(String uploadImage, final boolean isUploaded) {
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, uploadImage, new UploadFileTaskCallback() {
            @Override
            public void onSuccess(String filePath) {

                if (!isUploaded) {
                    mImgPathUrl = filePath;
                    uploadImage(mCopyImagePath, true);
                } else {
                    saveImagePath(mImgPathUrl, filePath);
                }

            }

            @Override
            public void onFailure() {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public void onCancelled() {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
            }

            // A response is accepted only while the activity is not destroyed, because the
            // handlers touch the dialog and the activity.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Final step, which sends the car id with both server paths. Success dismisses the block
     * dialog and shows a tip whose button closes the tip and finishes the activity. Failure and
     * error both dismiss the dialog and show the failure toast.
     */
    private void saveImagePath(String original, String copy) {
        CarWebService.getInstance().uploadDrivingLicense(true, mCarId, original, copy,
                new MyAppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(uploadDrivingLicenseTask.QueryParams requestParams, uploadDrivingLicenseTask.BodyJO requestBody,
                                          AppServerResJO resp) {
                        mBlockDialog.dismiss();
                        DialogUtils.showAlertDialog(mActivity, getString(R.string.tip), getString(R.string.car_info_licence_upload),
                                getString(R.string.common_text_cancel), false, false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(uploadDrivingLicenseTask.QueryParams requestParams, uploadDrivingLicenseTask.BodyJO requestBody,
                                          AppServerResJO resp) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                });
    }

    /**
     * The chooser is built once and reused. The caller sets mImageIndex before this, and that
     * value alone tells the result which slot to fill.
     */
    private void setImageDialog() {
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> contents = new ArrayList<ActionDialogAdapter.FontColor>();
            contents.add(new ActionDialogAdapter.FontColor(getString(R.string.takephoto)));
            contents.add(new ActionDialogAdapter.FontColor(getString(R.string.album)));
            chooseDialog.addDialogContent(contents);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int postion) {
                    chooseDialog.dismiss();
                    switch (postion) {
                        case 0:
                            // The camera writes to the capture content URI, so the result reads
                            // the file path from TempFileProvider instead of from the returned
                            // intent.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_use_photo_app)),
                                    20121);
                            break;
                        case 1:
                            Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(Intent.createChooser(intent2, getString(R.string.select_send_picture)),
                                    20122);
                            break;
                    }
                }
            });
        }
        chooseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 20121 and 20122 pair with the camera and album launches in the chooser.
        // Results other than OK are ignored.
        switch (requestCode) {
            case 20121:
                if (resultCode == Activity.RESULT_OK) {
                    String imagePath = TempFileProvider.getTempFilePath(mActivity, 101);
                    setImagePath(imagePath);
                }
                break;
            case 20122:
                // The picked URI is queried, and column 1 of the first row is taken as the file
                // path. Any exception leaves the path as "", and it is still passed on.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String filePath = "";
                    try {
                        final Uri uri = data.getData();
                        Cursor cursor = mActivity.getContentResolver().query(uri, null, null, null, null);
                        cursor.moveToFirst();
                        filePath = cursor.getString(1);
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setImagePath(filePath);
                }
                break;
        }
    }

    /**
     * The image at imagePath is scaled into the slot's temp file. Only if scaling reports success
     * is that file recorded and shown in the slot's preview. Exceptions are printed and swallowed.
     */
    public void setImagePath(String imagePath) {
        String fileName = TempFileProvider.getTempFilePathForUploadImage(this, mImageIndex);
        try {
            if (ImageUtils.scaleImageByShortSide(this, imagePath, fileName)) {
                switch (mImageIndex) {
                    case IMAGE_PATH_ORIGINAL_INDEX:
                        mOriginalImagePath = fileName;
                        mOriginalImage.setImageBitmap(BitmapFactory.decodeFile(fileName));
                        break;
                    case IMAGE_PATH_COPY_INDEX:
                        mCopyImagePath = fileName;
                        mCopyImage.setImageBitmap(BitmapFactory.decodeFile(fileName));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
