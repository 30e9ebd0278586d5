/*
 * Shows the pictures passed in the launching Intent as a swipeable pager and lets the user mark
 * pictures as chosen, up to a maximum, then return them. onCreate reads the preview flag and picks
 * which set of bars to show. initViews then copies the list, finds the start page and builds a
 * PictureChooseAdapter. Page changes update mCurrentPictureModel, which the header select toggle
 * and pickPicture act on. mChooseList follows the chosen flags of the models and drives the submit
 * button label. Results go back through setResult: the whole list on back, the chosen list on
 * submit, or the single current model on choose.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumwidget.PicSelectView;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PictureChooseActivity extends BaseActivity implements PhotoViewPager.OnInterceptTouchListener,
        ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys that the caller must use; INTENT_EXTRA_LIST also names the list that
     * clickBack puts in its result.
     */
    public static final String INTENT_EXTRA_LIST = "list";
    public static final String INTENT_CURRENT_FILEPATH = "filePath";
    public static final String INTENT_EXTRA_MAXPICK = "maxpicknum";
    public static final String INTENT_EXTRA_PREVIEW_PIC = "previewPic";

    /**
     * Every picture from the launching Intent, in page order, so a pager position indexes straight
     * into this list.
     */
    private ArrayList<PictureModel> mDataList = new ArrayList<PictureModel>();
    /**
     * Models now marked as chosen, kept in step with each model's chosen flag by pickPicture; its
     * size is checked against mMaxChooseNum and shown on the submit button.
     */
    private ArrayList<PictureModel> mChooseList = new ArrayList<PictureModel>();

    @BindView(R.id.viewpager)
    PhotoViewPager mViewPager;
    @BindView(R.id.id_submit)
    Button mSubmitTV;
    @BindView(R.id.header_center_title)
    TextView mHeaderCenterTitle;
    @BindView(R.id.header_left_title)
    TextView mHeaderLeftTitle;
    @BindView(R.id.header_layout)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.id_bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.single_pic_choose_bottom_layout)
    RelativeLayout mSinglePicBottomLayout;
    @BindView(R.id.view_photo)
    RelativeLayout mContentLayout;
    private PictureChooseAdapter mPhotoPagerAdapter;
    /**
     * Page index now shown: set to the start page in initViews and updated in onPageSelected.
     */
    private int mChoosePosition;
    /**
     * Flipped on each tap in onPhotoViewClick; true while the header and bottom bar are hidden.
     */
    private boolean isFullScreen = false;

    /**
     * Model on the current page, whose chosen flag pickPicture flips; stays null when the Intent
     * list was empty.
     */
    private PictureModel mCurrentPictureModel;
    PicSelectView mPicSelectView;
    /**
     * Upper bound on the size of mChooseList, 9 when the caller passes no value.
     */
    private int mMaxChooseNum;

    /**
     * True for single-picture preview: taps do not hide the bars, and the cancel and choose
     * buttons close the screen.
     */
    private boolean previewPic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the window out of full-screen mode so the status bar stays visible whatever the
        // caller used.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.activity_choose_photo_view);
        bindHeaderView();
        // Binding must follow setContentView, and every @BindView field read below depends on it.
        ButterKnife.bind(this);

        previewPic = getIntent().getBooleanExtra(INTENT_EXTRA_PREVIEW_PIC, false);
        // Preview mode shows the single-picture bar instead of the header and the multi-select
        // bottom bar; the normal mode does the reverse.
        if (previewPic) {
            ViewUtils.visible(mSinglePicBottomLayout);
            ViewUtils.gone(mCommonHeaderView, mBottomLayout);
        } else {
            ViewUtils.gone(mSinglePicBottomLayout);
            ViewUtils.visible(mCommonHeaderView, mBottomLayout);
        }
        initViews();
    }

    private void initViews() {
        //title
        mHeaderLeftTitle.setText(getString(R.string.back));
        //右边选择框
        mPicSelectView = new PicSelectView(mActivity);
        mPicSelectView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(mActivity, 60.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        mPicSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });
        //添加到标题栏的右边
        mHeaderView.addHeaderRightLayoutView(mPicSelectView);

        // With no extra the limit is 9 pictures.
        mMaxChooseNum = getIntent().getIntExtra(INTENT_EXTRA_MAXPICK, 9);

        ArrayList<PictureModel> list = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_LIST);
        String filePath = getIntent().getStringExtra(INTENT_CURRENT_FILEPATH);

        // With no pictures nothing else is set up, so the pager gets no adapter and
        // mCurrentPictureModel stays null, which pickPicture checks.
        if (list == null || list.isEmpty()) {
            onInitError(true);
            return;
        }
        mDataList.clear();
        mDataList.addAll(list);
        //如果有选择项,需要找出选择项的位置
        mChoosePosition = findPosition(filePath);
        // Gap between pages is 20% of the screen width, e.g. 216 px on a 1080 px wide screen.
        mViewPager.setPageMargin(calculateViewPagerPageMargin());
        mViewPager.setOnInterceptTouchListener(this);
        mViewPager.setOnPageChangeListener(this);
        mPhotoPagerAdapter = new PictureChooseAdapter(this, mDataList);
        mPhotoPagerAdapter.setOnPhotoViewClickListener(new PictureChooseAdapter.OnPhotoViewClickListener() {
            @Override
            public void onClick() {
                onPhotoViewClick();
            }
        });
        mViewPager.setAdapter(mPhotoPagerAdapter);
        // Opens the pager at the picture matched by filePath, or at page 0 when nothing matched.
        mViewPager.setCurrentItem(mChoosePosition);
        // Keeps up to five pages on each side alive, so their screen listeners stay registered in
        // the adapter.
        mViewPager.setOffscreenPageLimit(5);

        // Syncs the select toggle and title for the start page here rather than waiting for
        // onPageSelected.
        mCurrentPictureModel = mDataList.get(mChoosePosition);
        mPicSelectView.setChoosed(mCurrentPictureModel.isChoosed());
        // Title is one-based, e.g. index 2 of 12 pictures shows "3/12".
        mHeaderCenterTitle.setText((mChoosePosition + 1) + "/" + mDataList.size());
        refreshBottom();
    }

    //因为一次可以选择多个图片,所以需要找出简单选择项的位置
    private int findPosition(String filePath) {
        mChooseList.clear();
        int position = 0;
        if (TextUtils.isEmpty(filePath)) {
            mChooseList.addAll(mDataList);
            return 0;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            PictureModel pictureModel = mDataList.get(i);
            // Null models and models without a path are skipped, both for matching and for the
            // chosen list.
            if (null == pictureModel || TextUtils.isEmpty(pictureModel.getPicUrl())) {
                continue;
            }
            // If several models share the path, the last match wins.
            if (pictureModel.getPicUrl().equals(filePath)) {
                position = i;
            }
            if (pictureModel.isChoosed()) {
                mChooseList.add(pictureModel);
            }
        }
        return position;
    }

    private int calculateViewPagerPageMargin() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // widthPixels * 20 * 0.01 is 20% of the width, truncated to int.
        return (int) (metrics.widthPixels * 20 * 0.01);
    }

    public void onPhotoViewClick() {
        {
            // In preview mode taps do nothing, so the bars stay as onCreate set them.
            if (previewPic) {
                return;
            }
            isFullScreen = !isFullScreen;
            if (isFullScreen) {
                mCommonHeaderView.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.GONE);
                //View.SYSTEM_UI_FLAG_LOW_PROFILE会将下方的NavigationBar变为低调模式，
                // 即几个小点，不影响布局。
                mContentLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                mCommonHeaderView.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.VISIBLE);
                mContentLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float oldX, float newX) {
        // The adapter asks the current page's photo view whether it is using the drag, so a zoomed
        // photo can pan instead of turning the page.
        return mPhotoPagerAdapter.onTouchIntercept(oldX, newX);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The adapter is told first so it resets the zoom of the newly shown page and uses that
        // page for touch interception.
        mPhotoPagerAdapter.setChoosedPosition(position);
        mChoosePosition = position;
        mCurrentPictureModel = mDataList.get(position);
        // The toggle mirrors the new page's stored flag, so picks made on other pages are kept.
        mPicSelectView.setChoosed(mCurrentPictureModel.isChoosed());
        mHeaderCenterTitle.setText((mChoosePosition + 1) + "/" + mDataList.size());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.header_left_title)
    void clickBack() {
        //这一步很重要,需要把选择过的图片返回给上一个界面
        Intent intent = new Intent();
        // Returns the whole list, not mChooseList, so the caller reads each model's chosen flag to
        // learn what was picked.
        intent.putParcelableArrayListExtra(INTENT_EXTRA_LIST, mDataList);
        setResult(RESULT_OK, intent);
        onBackBtnClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through clickBack so the result is set before closing; returning true
        // stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.id_submit)
    void clickSubmitButt() {
        Intent intent = new Intent();
        // Only the chosen models are returned, under "chooselist"; refreshBottom keeps this button
        // disabled while that list is empty.
        intent.putParcelableArrayListExtra("chooselist", mChooseList);
        setResult(91, intent);
        onBackBtnClick();
    }

    /**
     * 点击图片选择框
     */
    private void pickPicture() {
        if (null == mCurrentPictureModel) {
            return;
        }
        boolean isChoose = mCurrentPictureModel.isChoosed();
        // Deselecting is always allowed, but a new pick past the limit is refused, e.g. with a
        // limit of 9 and 9 chosen, a toast shows and nothing changes.
        if (mChooseList.size() >= mMaxChooseNum && !isChoose) {
            ToastUtils.show(this, getString(R.string.album_choose_most_count, mMaxChooseNum));
            return;
        }
        mPicSelectView.setChoosed(!isChoose);
        // Removing first and then adding only on select keeps the model in the list at most once;
        // a deselect just removes it.
        mChooseList.remove(mCurrentPictureModel);
        if (!isChoose) {
            mChooseList.add(mCurrentPictureModel);
        }
        // The flag is stored on the model itself, which is also what clickBack returns through
        // mDataList.
        mCurrentPictureModel.setIsChoosed(!isChoose);
        refreshBottom();
    }

    /**
     * 根据所选择图片的数量刷新底部（提交）按钮
     */
    private void refreshBottom() {
        // Example: with 3 chosen the button shows the count 3 and is enabled; with none it reads
        // confirm and is disabled.
        if ((null != mChooseList) && !mChooseList.isEmpty()) {
            mSubmitTV.setText(getString(R.string.tv_submit_num, mChooseList.size()));
            mSubmitTV.setEnabled(true);
        } else {
            mSubmitTV.setText(getString(R.string.confirm));
            mSubmitTV.setEnabled(false);
        }

    }

    @OnClick(R.id.cancel_btn)
    void cancel() {
        onBackBtnClick();
    }

    @OnClick(R.id.choose_btn)
    void choose() {
        // Returns just the picture on screen, under "pictureModel"; with no current model the tap
        // does nothing.
        if (mCurrentPictureModel != null) {
            Intent intent = new Intent();
            intent.putExtra("pictureModel", mCurrentPictureModel);
            setResult(91, intent);
            onBackBtnClick();
        }
    }
}
