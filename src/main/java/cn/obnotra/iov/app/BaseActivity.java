/*
 * Gives every screen that extends it a shared lifecycle. onCreate prepares resources, a fresh
 * PageInfo and a block dialog. onResume and onPause pair page and session statistics, and register
 * and then unregister the popup listener, so new popup messages reach only the screen in front.
 * All header helpers go through header(), which binds or builds the header on first use, so they
 * work in any order after setContentView. showPopupWindow runs from onResume and from the
 * listener, and uses the popup tag held in AppHelper so that only one popup screen opens at a
 * time. mDestroyed, set first in onDestroy, lets callbacks drop late results.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.statistics.PageStatsInterface;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Base of the app's screens: the header bar and its helpers, the page info handed to the next
 * screen, a block dialog, page statistics, and showing new popup messages over the screen.
 */
public class BaseActivity extends Activity implements PageStatsInterface {
    /**
     * Simple name of the concrete subclass, not of BaseActivity; showPopupWindow stores it as the
     * popup tag.
     */
    public String tag = getClass().getSimpleName();
    /**
     * The same object as this, kept for anonymous classes and helpers that need the Activity.
     */
    protected Activity mActivity;
    /**
     * Created in onCreate. Subclasses may replace it, as LoginActivity does, and onDestroy
     * dismisses whichever one is held if it is showing.
     */
    protected BlockDialog mBlockDialog;
    /**
     * Describes this screen to the next one; a new one is made on each onCreate and handed on by
     * showPopupWindow.
     */
    protected PageInfo mPageInfo;

    // Views with their own horizontal swipes (banners); the swipe-back gesture leaves them alone.
    private final List<View> mInterruptViews = new ArrayList<>();
    protected Resources mResources;
    protected CommonHeaderView mHeaderView;

    /**
     * True until the first onResume. This lets onResume skip the return-to-screen statistic on the
     * first showing, which onCreate reports instead.
     */
    protected boolean isFirstTimeEnterResume = true;
    /**
     * Set at the start of onDestroy, before super; read by isDestroyedCompat and showPopupWindow.
     */
    private boolean mDestroyed;
    private boolean mShowPushNotifyDialog = true;

    /**
     * Kept as one field so the same instance is registered in onResume and unregistered in
     * onPause. Any new message set triggers a fresh popup check; reads are ignored here.
     */
    private final PopupMessageNotificationManager.PopupMessageChangeListener mPopupListener
            = new PopupMessageNotificationManager.PopupMessageChangeListener() {
        @Override
        public void onPopupMessageNew(Set<String> msgId) {
            showPopupWindow();
        }

        @Override
        public void onPopupMessageRead(String msgId) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mResources = getResources();
        mPageInfo = new PageInfo();
        mBlockDialog = new BlockDialog(this);
        // Only a fresh start is counted; a recreate with saved state is not. The post runs the
        // call after this onCreate and the subclass's onCreate have both returned, so the
        // subclass's getStatsPageInfo can see its own state.
        if (savedInstanceState == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    PeldenoStatsCommonAgent.statsPage(mActivity, "19990004", BaseActivity.this);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first is counted as a return to the screen.
        if (!isFirstTimeEnterResume) {
            PeldenoStatsCommonAgent.statsPage(mActivity, "19990006", this);
        } else {
            isFirstTimeEnterResume = false;
        }
        StatisticsUtils.pageStart(getClass().getSimpleName());
        StatisticsUtils.sessionStart(this);
        // Registered on each resume and removed in onPause, so only the foreground screen reacts.
        // The direct call after it catches messages that arrived while the screen was paused.
        PopupMessageNotificationManager.getInstance(this).registerMessageChangeListener(mPopupListener);
        showPopupWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.pageEnd(getClass().getSimpleName());
        StatisticsUtils.sessionEnd(this);
        PopupMessageNotificationManager.getInstance(this).unregisterMessageChangeListener(mPopupListener);
    }

    @Override
    protected void onDestroy() {
        // Set before anything else so late callbacks see the screen as gone. The dialog is
        // dismissed before super.onDestroy, since a dialog still showing on a destroyed window
        // leaks that window.
        mDestroyed = true;
        if (mBlockDialog != null && mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }
        super.onDestroy();
        PeldenoStatsCommonAgent.statsPage(mActivity, "19990005", this);
    }

    public AppHelper getAppHelper() {
        return AppHelper.getInstance();
    }

    /**
     * The logged-in user id, "" when nobody is logged in. (Named so because Context has its own
     * int getUserId().)
     */
    public String getUserId_2() {
        // An empty or null id becomes "", so callers can compare the result without null checks.
        String userId = getAppHelper().getAccountData().getUserId();
        return MyTextUtils.isEmpty(userId) ? "" : userId;
    }

    public boolean isDestroyedCompat() {
        return mDestroyed;
    }

    /**
     * Bad or missing start data: tells the user and, with finish, closes the screen.
     */
    protected void onInitError(boolean finish) {
        Toast.makeText(this, R.string.param_error, Toast.LENGTH_SHORT).show();
        if (finish) {
            finish();
        }
    }

    /**
     * Besides finishing, hides the soft keyboard and plays the slide-right animation. The header's
     * back text calls this, and subclasses can override it to change what back does.
     */
    protected void onBackBtnClick() {
        finish();
        ViewUtils.hideSoftInput(mActivity);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    //----------------------------------------------页面信息

    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    /**
     * The next screen shows this screen's title as its back text.
     */
    protected void setPageInfoStatic() {
        // 1 marks the title as static; setLeftTitle on the next screen tests for any non-zero
        // value.
        mPageInfo.setStaticTitle(1);
    }

    protected void setPageInfoTitle(String title) {
        mPageInfo.setTitle(title);
    }

    @Override
    public boolean isStatsPage() {
        return true;
    }

    @Override
    public String[] getStatsPageInfo() {
        // No extra page data by default; subclasses return their own values for the statistics
        // calls.
        return new String[0];
    }

    //----------------------------------------------标题栏

    /**
     * Finds the header (a CommonHeaderView with id header_layout) or, when the layout has none,
     * puts one above the layout. Call it after setContentView.
     */
    protected void bindHeaderView() {
        // The cast assumes that a view with id header_layout is a CommonHeaderView.
        mHeaderView = (CommonHeaderView) findViewById(R.id.header_layout);
        if (mHeaderView == null) {
            // android.R.id.content holds the set layout as its first child. When nothing has been
            // set yet, the header is added alone.
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            View page = content.getChildAt(0);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            mHeaderView = (CommonHeaderView) getLayoutInflater().inflate(R.layout.common_header, column, false);
            column.addView(mHeaderView);
            if (page != null) {
                content.removeView(page);
                // Height 0 with weight 1 makes the page fill whatever height is left below the
                // header.
                column.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A header without a center title has no child views yet, so the standard set is inflated
        // into it. Every header_* lookup below depends on those ids.
        if (mHeaderView.findViewById(R.id.header_center_title) == null) {
            getLayoutInflater().inflate(R.layout.common_header_view, mHeaderView, true);
        }
    }

    /**
     * Binds on first use, so the header helpers work even if the subclass never called
     * bindHeaderView.
     */
    private CommonHeaderView header() {
        if (mHeaderView == null) {
            bindHeaderView();
        }
        return mHeaderView;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T headerView(int id) {
        // Unchecked cast to the type the caller assigns to. A wrong type fails with
        // ClassCastException at the call site, and a missing id gives null.
        return (T) header().findViewById(id);
    }

    protected void setHeaderTitle(CharSequence title) {
        TextView titleView = headerView(R.id.header_center_title);
        titleView.setText(title);
        // Keeps the page info title in step with the shown title, so a static-titled screen passes
        // on exactly what the user sees.
        mPageInfo.setTitle(title == null ? null : title.toString());
    }

    protected void setHeaderTitle(int strResId) {
        setHeaderTitle(getString(strResId));
    }

    /**
     * Back button; its text is the previous screen's title when that screen is static-titled.
     */
    protected void setLeftTitle() {
        // Reads the previous screen's PageInfo from this screen's start intent; it is null when
        // none was passed.
        PageInfo pageInfo = IntentExtra.getPageInfo(getIntent());
        String text = getString(R.string.back);
        // Titles longer than 5 characters are cut: "Vehicle Settings" becomes "Vehic...". A title
        // of 5 or fewer characters is kept whole.
        if (pageInfo != null && pageInfo.getStaticTitle() != 0 && pageInfo.getTitle() != null) {
            text = pageInfo.getTitle();
            if (text.length() > 5) {
                text = text.substring(0, 5) + "...";
            }
        }
        setLeftTitleShowIcon(text);
    }

    protected void setHeaderLeftTextBtn() {
        setLeftTitle();
    }

    protected void setLeftTitleShowIcon(String text) {
        TextView left = leftTitle(text);
        left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.header_back_icon, 0, 0, 0);
    }

    protected void setLeftTitleHideIcon(String text) {
        TextView left = leftTitle(text);
        left.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Shows the back text and routes its click to onBackBtnClick. The two public variants differ
     * only in the left icon.
     */
    private TextView leftTitle(String text) {
        TextView left = headerView(R.id.header_left_title);
        left.setText(text);
        ViewUtils.visible(left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtnClick();
            }
        });
        return left;
    }

    protected void setLeftSubTitle(String text) {
        TextView subTitle = headerView(R.id.header_left_sub_title);
        subTitle.setText(text);
        ViewUtils.visible(subTitle);
    }

    protected void setRightTitle(String text) {
        TextView right = headerView(R.id.header_right_title);
        right.setText(text);
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ViewUtils.visible(right);
    }

    protected void setRightTextAndIcon(String text, int iconResId) {
        TextView right = headerView(R.id.header_right_title);
        right.setText(text);
        // The third drawable slot puts the icon to the right of the text.
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
        ViewUtils.visible(right);
    }

    protected void setRightIcon(int iconResId) {
        ImageButton icon = headerView(R.id.header_right_icon);
        icon.setImageResource(iconResId);
        ViewUtils.visible(icon);
    }

    protected void setRightSubIcon(int iconResId) {
        ImageButton icon = headerView(R.id.header_right_sub_icon);
        icon.setImageResource(iconResId);
        ViewUtils.visible(icon);
    }

    protected void hiddenRightIcon() {
        ViewUtils.gone(headerView(R.id.header_right_icon));
    }

    protected void hiddenRightTitle() {
        ViewUtils.gone(headerView(R.id.header_right_title));
    }

    protected void setHeaderBackground(@ColorRes int color) {
        header().setBackgroundColor(getResources().getColor(color));
    }

    protected void setTitleVisibility(int visibility) {
        header().setVisibility(visibility);
    }

    //----------------------------------------------弹窗消息

    /**
     * Whether new popup messages may open over this screen (default yes).
     */
    protected void setPushNotifyDialog(boolean show) {
        // Read only by showPopupWindow; false keeps popups from opening over this screen.
        mShowPushNotifyDialog = show;
    }

    /**
     * Opens the popup screen over this one when the logged-in user has unread popups and no popup
     * screen is open yet (the popup tag marks an open one; the popup screen clears it).
     */
    private void showPopupWindow() {
        AppHelper appHelper = getAppHelper();
        // Returns early when popups are off, the screen is going away, nobody is logged in, or a
        // popup screen is already open, which a non-null tag marks.
        if (!mShowPushNotifyDialog || mDestroyed || isFinishing() || !appHelper.existLoggedInAccount()
                || appHelper.getPopupMsgData().getPopupTag() != null) {
            return;
        }
        List<?> pointMessages = appHelper.getPointMessages().getPopupMessageList();
        // Opens when the current user has unread popups or any point messages are waiting. The tag
        // is set before starting, so a second resume or listener call does not open another.
        if (appHelper.getPopupMsgData().hasUnreadPopupMsg(getUserId_2())
                || (pointMessages != null && !pointMessages.isEmpty())) {
            appHelper.getPopupMsgData().setPopupTag(tag);
            ActivityNav.home().startPopupWindow(this, mPageInfo);
        }
    }

    /**
     * Views are kept until the screen is destroyed. A view added twice is checked twice, which
     * gives the same answer.
     */
    public void addInterruptView(View view) {
        mInterruptViews.add(view);
    }

    /**
     * Takes raw screen coordinates and is true when the point lies inside any shown registered
     * view. Example: a view at (0, 300) sized 1080×400 covers rawX 0 to 1079 and rawY 300 to 699;
     * its right and bottom edges are excluded.
     */
    public boolean isInInterruptView(float rawX, float rawY) {
        // One buffer is reused for every view's position.
        int[] xy = new int[2];
        for (View v : mInterruptViews) {
            v.getLocationOnScreen(xy);
            if (v.isShown() && rawX >= xy[0] && rawX < xy[0] + v.getWidth()
                    && rawY >= xy[1] && rawY < xy[1] + v.getHeight()) {
                return true;
            }
        }
        return false;
    }
}
