/*
 * Full-screen viewer that pages through the image messages of one group or public-helper
 * conversation, opening at a message named in the launching intent. onCreate reads the chat type,
 * group id and message id, and stops before any layout is set if the type or group id is missing.
 * initView loads the image list and start index from the matching data store and feeds them to a
 * pager adapter. Page callbacks keep the function button's enabled and visible states in step. The
 * button or a long press opens one reused action dialog whose save, forward and QR-decode rows are
 * rebuilt for the current photo each time.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.QRCodeUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ViewChatPhotosActivity extends BaseActivity implements PhotoViewPager.OnInterceptTouchListener,
        ViewPager.OnPageChangeListener, IPhotoViewActivity {

    @BindView(R.id.viewpager)
    PhotoViewPager mViewPager;

    @BindView(R.id.func_btn)
    View mFuncBtn;

    /**
     * Action codes stored in mList; mList.get(position) maps a tapped dialog row back to one of
     * these.
     */
    private final int TYPE_SAVE = 1;
    private final int TYPE_FORWARD = 2;
    private final int TYPE_QRCODE = 3;

    private CommonActionDialog mFuncBtnDialog;
    /**
     * mFontColors and mList are parallel: entry i of each describes the same dialog row, and
     * showFuncBtnDialog clears and refills both together.
     */
    private List<ActionDialogAdapter.FontColor> mFontColors = new ArrayList<>();
    private List<Integer> mList = new ArrayList<>();

    private ViewChatPhotosPagerAdapter mPhotoPagerAdapter;
    private ChatType mChatType;
    private String mGroupId;
    private String mInitMessageId;

    /**
     * True while the pager is dragging or settling; read by changeFuncBtnEnableStatus.
     */
    private boolean mViewScrolling;
    /**
     * A HashSet, so registering the same listener twice keeps a single entry.
     */
    private HashSet<OnScreenListener> mScreenListeners = new HashSet<>();

    /**
     * QR text decoded when the dialog was last built; the QR row's click handler reads this value
     * later.
     */
    private String mPhotoQRCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        // getIntentData has already called onInitError(true) for this case; returning here skips
        // setContentView and binding, so the view fields stay null.
        if (mChatType == null || !MyTextUtils.isNotBlank(mGroupId)) {
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_chat_photos);
        // Binding needs the inflated layout, so it must follow setContentView; initView then
        // relies on the bound mViewPager and mFuncBtn.
        ButterKnife.bind(mActivity);
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mChatType = IntentExtra.getChatType(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mInitMessageId = IntentExtra.getMessageId(intent);

        if (mChatType == null || !MyTextUtils.isNotBlank(mGroupId)) {
            onInitError(true);
        }
    }

    private void initView() {
        Map<String, Object> map = null;

        // Only GROUP and PUBLIC_HELPER load data; any other chat type leaves map null and takes
        // the no-photos branch.
        switch (mChatType) {
            case GROUP:
                map = getAppHelper().getMessageData().getGroupImageMessages(
                        getUserId_2(), mGroupId, mInitMessageId);
                break;
            case PUBLIC_HELPER:
                map = getAppHelper().getPublicHelperMessageData().getImageMessageList(
                        getUserId_2(), mGroupId, mInitMessageId);
                break;
        }

        // no photos
        if (map == null) {
            mViewPager.setVisibility(View.GONE);
            mFuncBtn.setVisibility(View.GONE);
            return;
        }

        // The store returns "list" for the messages and "mid" for the index to open at; this cast
        // assumes "list" holds an ArrayList of Message.
        ArrayList<Message> messageList = (ArrayList<Message>) map.get("list");
        if (messageList.size() == 0) {
            mViewPager.setVisibility(View.GONE);
            mFuncBtn.setVisibility(View.GONE);
            return;
        }

        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setPageMargin(calculateViewPagerPageMargin());
        mViewPager.setOnInterceptTouchListener(this);
        mViewPager.setOnPageChangeListener(this);

        mPhotoPagerAdapter = new ViewChatPhotosPagerAdapter(getFragmentManager(), messageList, mChatType);
        mViewPager.setAdapter(mPhotoPagerAdapter);
        // The start index is unboxed from the map's Object value, so "mid" must hold an Integer.
        int mid = (int) map.get("mid");
        mViewPager.setCurrentItem(mid);
    }

    // 寻找传入的messageId对应的指针
    private int getViewPagerInitItemIndex(ArrayList<Message> list) {

        // Linear search for the first message whose msgId equals mInitMessageId; it returns 0 when
        // the id is blank, the list is null or empty, or nothing matches. Example: ids a, b, c
        // with mInitMessageId b gives 1.
        int result = 0;
        String messageId = mInitMessageId;

        if (MyTextUtils.isNotBlank(messageId) && list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Message msg = list.get(i);
                if (msg != null && messageId.equals(msg.msgId)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    private int calculateViewPagerPageMargin() {
        // Example: a 1080-pixel-wide screen gives 1080 * 20 * 0.01 = 216 pixels between pages; the
        // int cast drops any fraction.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // page margin is 20% of the screen width
        return (int) (metrics.widthPixels * 20 * 0.01);
    }

    private Message getCurrentItemData() {
        if (mViewPager != null && mPhotoPagerAdapter != null) {
            // Returns null when initView returned early and no adapter was created.
            return mPhotoPagerAdapter.getItemData(mViewPager.getCurrentItem());
        } else {
            return null;
        }
    }

    @OnClick(R.id.background_layout)
    void onBackgroundLayoutClick() {
        onTapScreen();
    }

    /**
     * Tapping the background or a photo closes the viewer.
     */
    private void onTapScreen() {
        finish();
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    private void changeFuncBtnEnableStatus() {

        // refresh func btn status
        boolean enable = true;

        // disable func btn when view is scrolling
        if (mViewScrolling) {
            enable = false;
        }

        // Called from onPageScrollStateChanged, so the button stays disabled until the pager is
        // idle again.
        mFuncBtn.setEnabled(enable);
    }

    private void changeFuncBtnVisibleStatus() {

        // refresh func btn status
        boolean visible = false;

        // hide func btn when no item
        if (mViewPager != null && mViewPager.getCurrentItem() >= 0) {
            ArrayList<FuncBtnItem> funcBtnItems = getFuncBtnItems(mViewPager.getCurrentItem());
            // hide func btn when item has no func
            if (funcBtnItems != null && funcBtnItems.size() > 0) {
                visible = true;
            }
        }

        mFuncBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // messageId对应的图片支持的操作
    // 保存或转发
    private enum FuncBtnItem {
        SAVE, FORWARD
    }

    /**
     * Assumes initView created the adapter. The result is empty when the position has no message.
     * The order here does not set the dialog order, which showFuncBtnDialog fixes with its own
     * contains checks.
     */
    private ArrayList<FuncBtnItem> getFuncBtnItems(int pos) {
        ArrayList<FuncBtnItem> result = new ArrayList<>();
        Message data = mPhotoPagerAdapter.getItemData(pos);
        if (data != null) {
            if (MessageUtils.checkImageMessageUseFuncForward(data)) {
                result.add(FuncBtnItem.FORWARD);
            }
            if (MessageUtils.checkImageMessageUseFuncSave(data)) {
                result.add(FuncBtnItem.SAVE);
            }

        }
        return result;
    }

    private void showFuncBtnDialog() {
        // Both lists are rebuilt from scratch so the rows match the photo shown now.
        mFontColors.clear();
        mList.clear();

        final Message message = getCurrentItemData();
        // create dialog
        if (mFuncBtnDialog == null) {
            mFuncBtnDialog = new CommonActionDialog(mActivity);
            mFuncBtnDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    mFuncBtnDialog.dismiss();
                    // the dialog is reused, so act on the photo shown now
                    Message currentMessage = getCurrentItemData();
                    // The row position indexes mList, which was filled in the same order as
                    // mFontColors.
                    switch (mList.get(position)) {
                        case TYPE_SAVE:
                            if (currentMessage != null) {
                                MessageUtils.saveImageMessageImageToLocal(currentMessage, true);
                            }
                            break;
                        case TYPE_FORWARD:
                            if (currentMessage != null) {
                                ActivityNav.common().startSelectSharingPlatfrom(mActivity,
                                        new ForwardMessage(currentMessage), true,
                                        ((BaseActivity) mActivity).getPageInfo());
                            }
                            break;
                        case TYPE_QRCODE:
                            // mPhotoQRCode holds the text found when this dialog was last built.
                            if (currentMessage != null && MyTextUtils.isNotBlank(mPhotoQRCode)) {
                                PeldenoStatsCommonAgent.onEvent(mActivity, "19980001011");
                                QRCodeUtils.onScanQRCodeResult(mActivity, mPhotoQRCode);
                            }
                            break;
                    }
                }
            });
        }

        // refresh dialog content
        ArrayList<FuncBtnItem> funcBtnItems = getFuncBtnItems(mViewPager.getCurrentItem());
        // Rows always appear in the order save, forward, then QR decode when a code is found.
        if (funcBtnItems.contains(FuncBtnItem.SAVE)) {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.save)));
            mList.add(TYPE_SAVE);
        }
        if (funcBtnItems.contains(FuncBtnItem.FORWARD)) {
            mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.transpond)));
            mList.add(TYPE_FORWARD);
        }
        if (MessageUtils.checkImageMessageCanViewImage(message)) {
            try {
                // Decodes the local image file into a full bitmap and scans it; the stored result
                // lets the click listener act on it later.
                mPhotoQRCode = QRCodeUtils.decodeQRCodeBitmap(BitmapFactory.decodeFile(message.msgExtraLocalUri));
                if (MyTextUtils.isNotBlank(mPhotoQRCode)) {
                    mFontColors.add(new ActionDialogAdapter.FontColor(getString(R.string.decode_qrcode)));
                    mList.add(TYPE_QRCODE);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        mFuncBtnDialog.addDialogContent(mFontColors);
        // show dialog
        mFuncBtnDialog.show();
    }

    @Override
    public boolean isFragmentActive(Fragment fragment) {
        // True when the pager's current index equals the position the adapter reports for this
        // fragment; false before initView has set up the adapter.
        return mViewPager != null
                && mPhotoPagerAdapter != null
                && mViewPager.getCurrentItem()
                == mPhotoPagerAdapter.getItemPosition(fragment);
    }

    @Override
    public void onPhotoViewClick() {
        onTapScreen();
    }

    @Override
    public void OnPhotoViewLongClick() {
        showFuncBtnDialog();
    }

    @Override
    public void addScreenListener(OnScreenListener listener) {
        mScreenListeners.add(listener);
    }

    @Override
    public void removeScreenListener(OnScreenListener listener) {
        mScreenListeners.remove(listener);
    }

    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float origX, float origY) {
        // Each direction is ORed over all listeners, and once one listener claims a direction,
        // later ones are not asked about it; every listener still gets onViewActivated. Example: A
        // claims only left and B only right, giving BOTH; with no listeners the result is NONE.
        boolean left = false;
        boolean right = false;
        for (OnScreenListener listener : mScreenListeners) {
            if (!left) {
                left = listener.onInterceptMoveLeft(origX, origY);
            }
            if (!right) {
                right = listener.onInterceptMoveRight(origX, origY);
            }
            listener.onViewActivated();
        }
        PhotoViewPager.InterceptType interceptType = PhotoViewPager.InterceptType.NONE;
        if (left && right) {
            interceptType = PhotoViewPager.InterceptType.BOTH;
        } else if (left) {
            interceptType = PhotoViewPager.InterceptType.LEFT;
        } else if (right) {
            interceptType = PhotoViewPager.InterceptType.RIGHT;
        }
        return interceptType;
    }

    // on view pager page change listener
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mViewScrolling = (state != ViewPager.SCROLL_STATE_IDLE);
        changeFuncBtnEnableStatus();
    }

    @Override
    public void onPageSelected(int position) {
        // Notifies listeners first, then checks whether the newly selected photo has any actions
        // to offer.
        setViewActivated();
        changeFuncBtnVisibleStatus();
    }

    private void setViewActivated() {
        for (OnScreenListener listener : mScreenListeners) {
            listener.onViewActivated();
        }
    }
}
