/*
 * Binds a list's header row, which holds a top pager of banners that advances by itself and a
 * middle pager of label pages, each with a row of dot indicators. The constructor gives both
 * pagers their adapters once. bindData swaps in new lists, hides a section whose list is empty,
 * builds dots only when there is more than one page, and starts a timer. The timer task runs on
 * the Timer's own thread and only computes the next banner index, then hands off to a Handler that
 * moves the pager. Register a MyCallback before bindData to receive each new task so the owner can
 * cancel it.
 */
package cn.obnotra.iov.app.discovery.handpicked;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.webapi.task.GetDiscoverySelectedBannerLabelTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VHForHeader extends RecyclerView.ViewHolder {

    private Context mContext;

    private View topView;
    private ViewPager topPager;
    private LinearLayout topIndicator;

    private View middleView;
    private ViewPager middlePager;
    private LinearLayout middleIndicator;

    private BannerPagerAdapter bannerAdapter;
    private LabelPagerAdapter labelAdapter;

    /**
     * Next banner index, written by the timer task and read by the handler when it turns the page.
     */
    private int curPosBanner;

    /**
     * Receiver for each timer task started by bindData; null until addCallBack is called.
     */
    private MyCallback mMyCallback;

    public VHForHeader(View itemView, Context context, Fragment fragment) {
        super(itemView);

        mContext = context;

        topView = itemView.findViewById(R.id.top_view);
        topPager = (ViewPager) itemView.findViewById(R.id.top_pager);
        topIndicator = (LinearLayout) itemView.findViewById(R.id.top_indicator);
        middleView = itemView.findViewById(R.id.middle_view);
        middlePager = (ViewPager) itemView.findViewById(R.id.middle_pager);
        middleIndicator = (LinearLayout) itemView.findViewById(R.id.middle_indicator);

        // Both adapters use the given fragment's child fragment manager and are created once per
        // holder; later binds only replace their lists.
        bannerAdapter = new BannerPagerAdapter(context, MyFragmentUtils.getChildFragmentManager(fragment));
        topPager.setAdapter(bannerAdapter);

        labelAdapter = new LabelPagerAdapter(context, MyFragmentUtils.getChildFragmentManager(fragment));
        middlePager.setAdapter(labelAdapter);

        addPageListener();
    }

    public void bindData(ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Banner> bannerList,
                         ArrayList<ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label>> labelList) {
        bannerAdapter.setList(bannerList);
        labelAdapter.setList(labelList);

        // An empty banner list collapses the whole top section; otherwise the pager returns to the
        // first banner on each bind.
        if (bannerAdapter.getCount() == 0) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            topPager.setCurrentItem(0);
        }
        // A single page gets no dots, and clearing here also removes dots left from an earlier
        // bind with more pages.
        if (bannerAdapter.getCount() > 1) {
            addTopIndicator();
        } else {
            topIndicator.removeAllViews();
        }

        if (labelAdapter.getCount() == 0) {
            middleView.setVisibility(View.GONE);
        } else {
            middleView.setVisibility(View.VISIBLE);
            middlePager.setCurrentItem(0);
        }
        if (labelAdapter.getCount() > 1) {
            addMiddleIndicator();
        } else {
            middleIndicator.removeAllViews();
        }

        // Every call starts a fresh Timer whose task first runs after 6 seconds and then every 4
        // seconds.
        Timer autoGallery = new Timer();
        ImageTimerTask timeTaks = new ImageTimerTask();
        autoGallery.schedule(timeTaks, 6000, 4000); //创建定时器

        // Only the task is handed out, and cancelling it stops its future runs. This class keeps
        // no reference to the task or the Timer.
        if (mMyCallback != null) {
            mMyCallback.cancelTask(timeTaks);
        }
    }

    public void addCallBack(MyCallback callback) {
        this.mMyCallback = callback;
    }

    /**
     * Implemented by the holder's owner to take each timer task so it can stop the auto-advance
     * later.
     */
    public interface MyCallback {
        void cancelTask(ImageTimerTask task);
    }

    // 处理轮播图片
    class ImageTimerTask extends TimerTask {

        @Override
        public void run() {
            // A message is sent on every run; with what left at 0 when there are no banners, the
            // handler ignores it.
            Message msg = Message.obtain();
            // 当全局变量不为null并且是大于0的情况下处理
            if (bannerAdapter != null && bannerAdapter.getCount() > 0) {
                curPosBanner = topPager.getCurrentItem();
                curPosBanner++;
                // Wraps to the start: with three banners and the pager on index 2, the next index
                // is 3, which equals the count, so it becomes 0.
                if (curPosBanner == bannerAdapter.getCount()) {
                    curPosBanner = 0;
                }
                msg.what = 1;
            }
            han.sendMessage(msg);
        }
    }

    /**
     * Built with no Looper argument, so it delivers on the looper of the thread that constructs
     * this holder; the page change happens there instead of on the Timer's thread.
     */
    Handler han = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                topPager.setCurrentItem(curPosBanner, true);
            }
        }
    };

    private void addTopIndicator() {
        topIndicator.removeAllViews();
        for (int i = 0; i < bannerAdapter.getCount(); i++) {
            ImageView point = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = ViewUtils.dip2px(mContext, 5);
            // The first dot is marked current to match the pager's reset to item 0 in bindData.
            if (i == 0) {
                point.setImageResource(R.drawable.featrue_point_cur);
            } else {
                point.setImageResource(R.drawable.featrue_point_big);
            }
            topIndicator.addView(point, lp);
        }
    }

    private void addMiddleIndicator() {
        middleIndicator.removeAllViews();
        for (int i = 0; i < labelAdapter.getCount(); i++) {
            ImageView point = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Middle dots get 2.5dp on each side, where top dots get 5dp on the left only.
            lp.leftMargin = ViewUtils.dip2px(mContext, 2.5f);
            lp.rightMargin = ViewUtils.dip2px(mContext, 2.5f);
            if (i == 0) {
                point.setImageResource(R.drawable.featrue_point_cur);
            } else {
                point.setImageResource(R.drawable.featrue_point_big);
            }
            middleIndicator.addView(point, lp);
        }
    }

    private void addPageListener() {
        topPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Dots are built one per page, so position indexes a dot; with no dots (a single
                // page) nothing is updated. Every dot is reset first, then the selected one is
                // marked.
                if (topIndicator.getChildCount() > 0) {
                    for (int j = 0; j < topIndicator.getChildCount(); j++) {
                        ImageView img = (ImageView) topIndicator.getChildAt(j);
                        img.setImageResource(R.drawable.featrue_point_big);
                    }
                    ImageView image = (ImageView) topIndicator.getChildAt(position);
                    image.setImageResource(R.drawable.featrue_point_cur);
                }
            }
        });

        middlePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (middleIndicator.getChildCount() > 0) {
                    for (int j = 0; j < middleIndicator.getChildCount(); j++) {
                        ImageView img = (ImageView) middleIndicator.getChildAt(j);
                        img.setImageResource(R.drawable.featrue_point_big);
                    }
                    ImageView image = (ImageView) middleIndicator.getChildAt(position);
                    image.setImageResource(R.drawable.featrue_point_cur);
                }
            }
        });
    }
}
