/*
 * Shows a full-screen ViewPager of welcome images, one page per resource id from InitManager, with
 * a circle indicator and an enter button. The button is shown and the indicator hidden only on the
 * last page, or at once when there is at most one page. When the activity was started with
 * ACTION_FIRST_LAUNCH, the button opens the home screen if an account is logged in and the login
 * screen otherwise. In every case the button finishes this activity. onResume and onPause report
 * page and session start and end to StatisticsUtils, and onResume also clears the unread count and
 * cancels all notifications.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.obnotra.iov.app.config.InitManager;
import cn.obnotra.iov.app.push.NotifyManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavHome;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity extends Activity {
    /**
     * Set in onCreate and used as the context for the adapter and for navigation from the click
     * listener.
     */
    Activity mActivity;
    public static final String ACTION_FIRST_LAUNCH = "ACTION_FIRST_LAUNCH";
    /**
     * True only for ACTION_FIRST_LAUNCH; otherwise the enter button just closes this screen.
     */
    boolean mIsFirstLaunch;
    private ImageButton mEnterBtn;
    private CirclePageIndicator mIndicator;
    private PageInfo mPageInfo;

    private static final class LauncherPagerAdapter extends PagerAdapter {
        /**
         * Read once per adapter instance; an empty array gives zero pages.
         */
        int[] IMAGE_RES_IDS = InitManager.getInstance().getWelcomlResIds();

        private final View[] mViews;

        /**
         * Inflates every page up front and keeps them for the adapter's lifetime, so swiping back
         * reuses a view instead of inflating it again.
         */
        public LauncherPagerAdapter(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // 初始化视图
            mViews = new View[IMAGE_RES_IDS.length];
            for (int i = 0, len = IMAGE_RES_IDS.length; i < len; ++i) {
                // No parent here because the view is attached to the pager's container in
                // instantiateItem.
                View view = inflater.inflate(R.layout.pager_item_welcome, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                imageView.setImageResource(IMAGE_RES_IDS[i]);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                mViews[i] = view;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the key object, so isViewFromObject can compare by identity.
            View view = mViews[position];
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches; the view stays in mViews and is added again when its page returns.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Set before setContentView so the first layout pass already fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // The constant is on the left, so a null action does not throw.
        if (intent != null && ACTION_FIRST_LAUNCH.equals(intent.getAction())) {
            mIsFirstLaunch = true;
        }

        setContentView(R.layout.welcome_activity);
        mEnterBtn = (ImageButton) findViewById(R.id.enter);
        mEnterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsFirstLaunch) {
                    // Home only if an account is already logged in; otherwise login receives the
                    // page info carried by this activity's intent.
                    if (AppHelper.getInstance().existLoggedInAccount()) {
                        ActivityNavHome.getInstance().startHomeActivity(mActivity);
                    } else {
                        ActivityNav.user().startLogin(mActivity, IntentExtra.getPageInfo(getIntent()));
                    }
                }
                // Runs for first launch and for other starts alike, so the welcome screen never
                // stays on the back stack.
                finish();
            }
        });
        // Must follow setContentView because it finds the pager and indicator by id.
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.pageStart(getClass().getSimpleName());
        StatisticsUtils.sessionStart(this);
        // Runs on every resume, not just on the first one.
        NotifyManager.clearUnreadMsgNumber();
        AppHelper.getInstance().getNotificationController().cancelAllNotifications();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.pageEnd(getClass().getSimpleName());
        StatisticsUtils.sessionEnd(this);
    }

    private void initViewPager() {
        final PagerAdapter adapter = new LauncherPagerAdapter(mActivity);
        // Captured once because the page set never changes after the adapter is built.
        final int itemCount = adapter.getCount();

        ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(adapter);

        mIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_indicator);
        mIndicator.setViewPager(vp);
        // Registered on the indicator, which after setViewPager receives the pager's page changes
        // and forwards them here.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                changeIndicatorEnterStatus(arg0, itemCount);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // onPageSelected does not fire for the initial page, so the first state is set directly.
        changeIndicatorEnterStatus(vp.getCurrentItem(), itemCount);
    }

    /**
     * Example: count 3 shows the indicator on positions 0 and 1 and the button on 2; count 1 or 0
     * shows the button at once.
     */
    void changeIndicatorEnterStatus(int position, int count) {
        if (count > 1) {
            if (position == count - 1) {
                //如果是翻到最后一页
                ViewUtils.visible(mEnterBtn);
                ViewUtils.invisible(mIndicator);
            } else {
                ViewUtils.invisible(mEnterBtn);
                ViewUtils.visible(mIndicator);
            }
        } else {
            //如果是只有一页的情况,出现 进入按钮
            ViewUtils.visible(mEnterBtn);
            ViewUtils.invisible(mIndicator);
        }
    }
}
