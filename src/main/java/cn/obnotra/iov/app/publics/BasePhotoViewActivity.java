/*
 * Full-screen pager showing a set of images whose paths arrive in a serialized PhotosData extra,
 * opening at the requested index. Touch interception is routed through the registered
 * OnScreenListener set. On each touch the listeners are asked whether a left or right move should
 * be held back, and the combined answer tells the pager which direction to block. A tap closes the
 * screen, while a long press or the function button opens an action dialog that can save the
 * current bitmap and, if a QR code decodes from it, act on that code. The function button is
 * disabled while the pager scrolls.
 */
package cn.obnotra.iov.app.publics;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.PhotoPagerAdapter;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.user.QRCodeUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BasePhotoViewActivity extends BaseActivity implements PhotoViewPager.OnInterceptTouchListener, ViewPager.OnPageChangeListener, IPhotoViewActivity {
    public static final String INTENT_EXTRA_PHOTOS_DATA = "mPhotosData";

    @BindView(R.id.viewpager)
    PhotoViewPager mViewPager;
    @BindView(R.id.func_btn)
    View mFuncBtn;

    /**
     * Listeners added through addScreenListener; being a set, adding the same listener twice keeps
     * one entry, and iteration order is unspecified.
     */
    HashSet<OnScreenListener> mScreenListeners = new HashSet<>();

    /**
     * True while the pager is dragging or settling; read by changeFuncBtnEnableStatus to block the
     * function button.
     */
    private boolean mViewScrolling;
    private PhotoPagerAdapter mPhotoPagerAdapter;
    private CommonActionDialog mFuncBtnDialog;
    private PhotosData mPhotosData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so images can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
        ButterKnife.bind(this);
        setPageInfoStatic();
        initViews();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        // Without extras mPhotosData stays null, so after onInitError the check below also falls
        // into the branch that hides the pager.
        if (bundle != null) {
            mPhotosData = (PhotosData) bundle.getSerializable(INTENT_EXTRA_PHOTOS_DATA);
        } else {
            onInitError(true);
        }

        // The pager is set up only when there is at least one path; a missing or empty array hides
        // both the pager and the function button instead.
        if (mPhotosData != null && mPhotosData.filePath != null && mPhotosData.filePath.length > 0) {
            mViewPager = (PhotoViewPager) findViewById(R.id.viewpager);
            mViewPager.setPageMargin(calculateViewPagerPageMargin());
            mViewPager.setOnInterceptTouchListener(this);
            mViewPager.setOnPageChangeListener(this);
            mPhotoPagerAdapter = new PhotoPagerAdapter(getFragmentManager(), mPhotosData.filePath);
            mViewPager.setAdapter(mPhotoPagerAdapter);
            // Keeps up to five pages on each side of the current one alive, so nearby images are
            // not rebuilt when swiping back and forth.
            mViewPager.setOffscreenPageLimit(5);

            int pos = 0;
            // An out-of-range index falls back to the first page; e.g. index 7 with 5 paths, or
            // index -1, opens page 0.
            if (mPhotosData.currentItemIndex >= 0 && mPhotosData.currentItemIndex < mPhotosData.filePath.length) {
                pos = mPhotosData.currentItemIndex;
            }
            mViewPager.setCurrentItem(pos);
        } else {
            mViewPager.setVisibility(View.GONE);
            mFuncBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The gap between pages is a fifth of the screen width: on a 1080 px wide display, 1080 * 20 *
     * 0.01 = 216 px.
     */
    private int calculateViewPagerPageMargin() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final int PAGE_MARGIN_PERCENT_OF_SCREEN_WIDTH = 20;
        return (int) (metrics.widthPixels * PAGE_MARGIN_PERCENT_OF_SCREEN_WIDTH * 0.01);
    }

    /**
     * A fragment counts as active only when the adapter's position for it equals the pager's
     * current item; always false before the pager has been set up.
     */
    @Override
    public boolean isFragmentActive(Fragment fragment) {
        return (mViewPager != null && mPhotoPagerAdapter != null &&
                mViewPager.getCurrentItem() == mPhotoPagerAdapter.getItemPosition(fragment));
    }

    @Override
    public void onPhotoViewClick() {
        this.finish();
    }

    @Override
    public void OnPhotoViewLongClick() {
        showFuncBtnDialog();
    }

    /**
     * The bitmap is taken from the adapter; null when the pager was never set up.
     */
    private Bitmap getCurrentItemData() {
        Bitmap data = null;
        if (mViewPager != null && mPhotoPagerAdapter != null) {
            data = mPhotoPagerAdapter.getItemData();
        }
        return data;
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    /**
     * Disabling the button during a page scroll keeps the dialog from acting on a page that is
     * about to change.
     */
    private void changeFuncBtnEnableStatus() {
        mFuncBtn.setEnabled(!mViewScrolling);
    }

    /**
     * Rebuilds the dialog rows on each call: row 0 is always save, and row 1 exists only when the
     * current bitmap decodes to a non-blank QR result. The click listener maps the clicked row
     * position to an action, so the row order built here must match the switch cases below.
     */
    private void showFuncBtnDialog() {
        final List<ActionDialogAdapter.FontColor> dialogContent = new ArrayList<ActionDialogAdapter.FontColor>();
        dialogContent.add(new ActionDialogAdapter.FontColor(getString(R.string.save)));

        String decodeResult = null;

        Bitmap data = getCurrentItemData();
        decodeResult = QRCodeUtils.decodeQRCodeBitmap(data);

        // 若图片中没有二维码,则没有识别二维码按钮(decodeResult为null).
        if (MyTextUtils.isNotBlank(decodeResult)) {
            dialogContent.add(new ActionDialogAdapter.FontColor(getString(R.string.decode_qrcode)));
        }

        // The dialog and its click listener are created on first use and reused on later calls.
        if (mFuncBtnDialog == null) {
            mFuncBtnDialog = new CommonActionDialog(mActivity);
            mFuncBtnDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mFuncBtnDialog.dismiss();
                    // The bitmap is fetched again at click time, so it reflects the page shown
                    // when the row is chosen.
                    Bitmap data = getCurrentItemData();
                    switch (position) {
                        case 0:
                            if (data != null) {
                                // The target path is derived from the source path of the page
                                // currently displayed in the pager.
                                String savePath = LocalFliePathConfig.getImageSaveFilePath(mPhotosData.filePath[mViewPager
                                        .getCurrentItem()]);
                                boolean saveSuccess = FileUtils.saveBitmapToFile(data, savePath);
                                if (saveSuccess) {
                                    ToastUtils.showToast(mActivity, getString(R.string.album_save_file,
                                            LocalFliePathConfig.getChatImageSavePath()), true);
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    // 通知媒体库更新文件夹
                                    intent.setData(Uri.fromFile(new File(savePath)));
                                    mActivity.sendBroadcast(intent);
                                } else {
                                    ToastUtils.showToast(mActivity, getString(R.string.album_save_file_fail), false);
                                }
                            } else {
                                ToastUtils.showToast(mActivity, getString(R.string.album_save_file_fail), false);
                            }
                            break;
                        case 1:
                            PeldenoStatsCommonAgent.onEvent(mActivity, "19980001011");
                            String decodeResult = null;
                            // The QR code is decoded a second time from the click-time bitmap; the
                            // result computed while building the rows is not kept.
                            decodeResult = QRCodeUtils.decodeQRCodeBitmap(data);
                            QRCodeUtils.onScanQRCodeResult(mActivity, decodeResult);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        mFuncBtnDialog.addDialogContent(dialogContent);
        mFuncBtnDialog.show();
    }

    @Override
    public void addScreenListener(OnScreenListener listener) {
        mScreenListeners.add(listener);
    }

    @Override
    public void removeScreenListener(OnScreenListener listener) {
        mScreenListeners.remove(listener);
    }

    /**
     * Asks each listener whether a left or right move at (x, y) should be intercepted; once any
     * listener answers true for a side, later listeners are not asked about that side again. Every
     * listener is also told its view is activated. E.g. listener A true for left only and B true
     * for right only gives BOTH; no true answer gives NONE.
     */
    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float x, float y) {
        boolean inLeftCondition = false;
        boolean inRightCondition = false;

        for (OnScreenListener screenListener : mScreenListeners) {
            if (!inLeftCondition) {
                inLeftCondition = screenListener.onInterceptMoveLeft(x, y);
            }
            if (!inRightCondition) {
                inRightCondition = screenListener.onInterceptMoveRight(x, y);
            }

            // 操作一个视图,其余视图本身就是未激活的状态,所以这里无需判断
            screenListener.onViewActivated();
        }

        PhotoViewPager.InterceptType type = PhotoViewPager.InterceptType.NONE;
        if (inLeftCondition && inRightCondition) {
            type = PhotoViewPager.InterceptType.BOTH;
        } else if (inLeftCondition) {
            type = PhotoViewPager.InterceptType.LEFT;
        } else if (inRightCondition) {
            type = PhotoViewPager.InterceptType.RIGHT;
        }

        return type;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than idle, that is dragging or settling, counts as scrolling.
        mViewScrolling = (state != ViewPager.SCROLL_STATE_IDLE);
        changeFuncBtnEnableStatus();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Selecting a page reactivates every listener's view and shows the function button again.
     */
    @Override
    public void onPageSelected(int position) {
        setViewActivated();
        ViewUtils.visible(mFuncBtn);
    }

    private void setViewActivated() {
        for (OnScreenListener listener : mScreenListeners) {
            listener.onViewActivated();
        }
    }

    /**
     * Serializable payload carried under INTENT_EXTRA_PHOTOS_DATA; filePath holds every page's
     * path and currentItemIndex the page to open first.
     */
    public final static class PhotosData implements Serializable {
        private static final long serialVersionUID = -504329390812701138L;

        /** 当前点击图片的索引(相对于所有图片路径集合) */
        public int currentItemIndex;
        /** 所有图片的路径集合 */
        public String[] filePath;
    }

}
