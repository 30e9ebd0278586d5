/*
 * Shows a paged banner with one indicator dot per page inside a RecyclerView row, and advances it
 * automatically. bindData hands the banners and ad data to the adapter, rebuilds the dots and
 * schedules a BannerTask through TimerTaskManager every 4000 ms. The task only increments the
 * shared mBannerPosition and posts message 0 to mHandler, which scrolls the pager. The page-change
 * listener then writes the selected page back into mBannerPosition and highlights the matching
 * dot, so swipes and timer ticks share one counter.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.life.ad.AdHubData;
import cn.obnotra.iov.app.discovery.life.adapter.BannerAdapter;
import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.manager.TimerTaskManager;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;
import java.util.TimerTask;

public class BannerHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.banner_pager)
    ViewPager mBannerPager;
    @BindView(R.id.banner_indicator_layout)
    LinearLayout mIndicatorLayout;

    private Context mContext;
    private BannerAdapter mAdapter = new BannerAdapter();
    private BannerTask mBannerTask;
    private int mBannerPosition = 0;
    /**
     * A no-argument Handler is bound to the looper of the thread that builds the holder. Only
     * message 0 is handled: it smooth-scrolls the pager to the current mBannerPosition.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mBannerPager.setCurrentItem(mBannerPosition, true);
            }
        }
    };

    public BannerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        mBannerPager.addOnPageChangeListener(mPageChangeListener);
        mAdapter = new BannerAdapter();
        mBannerPager.setAdapter(mAdapter);
    }

    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // If no dots exist yet (before the first bindData), a page change leaves
            // mBannerPosition untouched.
            if (mIndicatorLayout.getChildCount() > 0) {
                mBannerPosition = position;

                for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
                    ImageView imageView = (ImageView) mIndicatorLayout.getChildAt(i);
                    imageView.setImageResource(i == position ? R.drawable.featrue_point_cur : R.drawable.featrue_point_big);
                }
            }
        }
    };

    private class BannerTask extends TimerTask {
        @Override
        public void run() {
            // When the adapter has no pages, the task cancels itself through the manager instead
            // of advancing.
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mBannerPosition++;
                // Wraps to the first page: with 3 pages, position 2 becomes 3, which equals the
                // count, so it resets to 0.
                mBannerPosition = mBannerPosition == mAdapter.getCount() ? 0 : mBannerPosition;
                mHandler.sendEmptyMessage(0);
            } else {
                TimerTaskManager.getInstance().clearTimer(mBannerTask);
            }
        }
    }

    public void bindData(BannerEntity bannerEntity, List<AdHubData> data) {
        if (bannerEntity == null) {
            return;
        }

        mAdapter.setData(bannerEntity.banners, data);
        // Clears the old dots so that rebinding a recycled holder does not stack a second set.
        mIndicatorLayout.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ViewUtils.dip2px(mContext, 9f);
            // The dot for the current mBannerPosition starts highlighted, so the dots match the
            // page after a rebind.
            imageView.setImageResource(i == mBannerPosition ? R.drawable.featrue_point_cur : R.drawable.featrue_point_big);
            mIndicatorLayout.addView(imageView, params);
        }

        // The first tick comes 4 s after binding, and then one every 4 s; mBannerTask now refers
        // to this new task.
        mBannerTask = new BannerTask();
        TimerTaskManager.getInstance().schedule(mBannerTask, 4000L, 4000L);
    }
}
