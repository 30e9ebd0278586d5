/*
 * Shows a single photo full screen: either an image loaded from the path passed in the intent, or,
 * when no path is given, a bitmap decoded from a drawable resource id. onCreate reads both extras.
 * initView then hides every view and either goes straight to showImage or shows the loading
 * indicator while the image loader fetches the path, whose callbacks lead to showImage or
 * showFailView. Only a loaded image sets mBitmap and reveals the function button. That button's
 * action dialog offers to save the bitmap and, when a QR code is found in it, to handle the
 * decoded text. Tapping the photo or the mask closes the screen.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ViewAvatarPhotoActivity extends BaseActivity {

    /**
     * Intent extra keys: the photo path is tried first, and the drawable id (default 0) is used
     * only when the path is empty.
     */
    public static final String INTENT_EXTRA_PHOTO_PATH = "photoPath";
    public static final String INTENT_EXTRA_DRAWABLE_ID = "drawableId";

    @BindView(R.id.fail_view)
    View mFailView;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.click_mask_view)
    View mClickMaskView;
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;
    @BindView(R.id.func_btn)
    View mFuncBtn;

    private String mPhotoPath;
    private int mDrawable;
    /**
     * Built on the first function-button click and reused after that, so its entries and the QR
     * text it holds come from mBitmap as it was at that first click.
     */
    private CommonActionDialog mFuncBtnDialog;
    /**
     * Set only when the loader delivers a bitmap; it stays null when the resource drawable is
     * shown, which is also when the function button stays hidden.
     */
    private Bitmap mBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_avatar_photo);
        // Binding must follow setContentView so the annotated views exist before initView touches
        // them.
        ButterKnife.bind(mActivity);

        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mPhotoPath = intent.getStringExtra(INTENT_EXTRA_PHOTO_PATH);
        mDrawable = intent.getIntExtra(INTENT_EXTRA_DRAWABLE_ID,0);
    }

    private void initView() {
        // Every view starts hidden, so each path below only has to reveal what it needs.
        ViewUtils.gone(mLoadingView, mClickMaskView, mFailView, mPhotoView, mFuncBtn);

        if (MyTextUtils.isEmpty(mPhotoPath)) {
            showImage(null);
        } else {
            ViewUtils.visible(mLoadingView, mClickMaskView);
            // On failure the fail view replaces the loading state, and on success the bitmap goes
            // to showImage; the start and cancel callbacks change nothing.
            ImageLoaderHelper.loadImage(mPhotoPath, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    showFailView();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    showImage(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

    /**
     * A null bitmap means there is no loaded image, so the drawable resource is decoded and shown
     * with transforms disabled and no function button. A loaded bitmap is kept in mBitmap and
     * shown with transforms enabled. Decode or bind errors, including running out of memory, are
     * only logged, and the photo view stays hidden.
     */
    private void showImage(Bitmap bitmap) {
        try {
            if (bitmap == null) {
                ViewUtils.gone(mFuncBtn);
                bitmap = BitmapFactory.decodeResource(mActivity.getResources(), mDrawable);
                mPhotoView.enableImageTransforms(false);
            } else {
                ViewUtils.visible(mFuncBtn);
                mBitmap = bitmap;
                mPhotoView.enableImageTransforms(true);
            }

            mPhotoView.bindPhoto(bitmap);
            ViewUtils.visible(mPhotoView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The mask stays visible alongside the fail view, so a tap still closes the screen.
     */
    private void showFailView() {
        ViewUtils.visible(mFailView, mClickMaskView);
        ViewUtils.gone(mLoadingView, mPhotoView);
    }

    @OnClick(R.id.click_mask_view)
    void onMaskViewClick() {
        onTapScreen();
    }

    @OnClick(R.id.photo_view)
    void onAvatarViewClick() {
        onTapScreen();
    }

    /**
     * Any tap on the mask or the photo simply finishes the activity.
     */
    private void onTapScreen() {
        finish();
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    /**
     * Entry positions map to actions: 0 saves the bitmap and 1 handles the QR text. Entry 1 is
     * added only when decoding mBitmap yields non-blank text.
     */
    private void showFuncBtnDialog() {
        if(mFuncBtnDialog == null){
            mFuncBtnDialog = new CommonActionDialog(mActivity);
            List<ActionDialogAdapter.FontColor> btnList = new ArrayList<>();
            btnList.add(new ActionDialogAdapter.FontColor(getString(R.string.save)));
            // Decoded only when the dialog is first built; the listener below captures this value
            // for every later click.
            final String qrcode = QRCodeUtils.decodeQRCodeBitmap(mBitmap);
            if(MyTextUtils.isNotBlank(qrcode)){
                btnList.add(new ActionDialogAdapter.FontColor(getString(R.string.decode_qrcode)));
            }

            mFuncBtnDialog.addDialogContent(btnList);
            mFuncBtnDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    // The dialog closes before the chosen entry is acted on.
                    mFuncBtnDialog.dismiss();
                    switch (position){
                        case 0:
                            // After a successful save, the file is announced to the media scanner
                            // so gallery apps can list it; a failed save only shows a toast.
                            String filePath = LocalFliePathConfig.getAvatarImageSaveFilePath();
                            boolean isSuccess = FileUtils.saveBitmapToFile(mBitmap, filePath);
                            if(isSuccess){
                                ToastUtils.showToast(mActivity, getString(R.string.picture_save_to, filePath), true);
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri contentUri = Uri.fromFile(new File(filePath));
                                mediaScanIntent.setData(contentUri);
                                mActivity.sendBroadcast(mediaScanIntent);
                            } else {
                                ToastUtils.showToast(mActivity, getString(R.string.save_picture_fail), false);
                            }
                            break;
                        case 1:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "19980001011");
                            QRCodeUtils.onScanQRCodeResult(mActivity, qrcode);
                            break;
                        default: break;
                    }
                }
            });
        }

        mFuncBtnDialog.show();
    }
}
