/*
 * Shows a banner header of ad items in a ViewPager backed by KBannerPagerAdapter, with a dot
 * indicator and automatic paging. bindData loads the list, hides the header when it is empty,
 * builds the dots when there are at least two items and schedules an ImageTimerTask on
 * TimerTaskManager. The task works out the next page and posts a Message to han, whose handler
 * moves the pager. Each bindData call schedules a new task and passes it to the registered
 * MyCallback, if any, so the owner can cancel it.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.manager.TimerTaskManager;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.TimerTask;

public class VHKPlayADHeader extends RecyclerView.ViewHolder {

    private View topView;
    private ViewPager topPager;
    private LinearLayout topIndicator;
    private KBannerPagerAdapter bannerAdapter;
    private Context mContext;
    //viewpage控制自动轮播

    private int curPosBanner;
    /**
     * Receives each newly scheduled banner task so the owner can cancel it later.
     */
    public interface MyCallback {
        void cancelTask(ImageTimerTask task);
    }
    private MyCallback mMyCallback;
    /**
     * The context must be a BaseActivity for the addInterruptView call.
     */
    public VHKPlayADHeader(View itemView, Context context, FragmentManager fragmentManager) {
        super(itemView);
        mContext = context;
        topView = itemView.findViewById(R.id.kplay_top_view);
        topPager = (ViewPager) itemView.findViewById(R.id.kplay_top_pager);
        topIndicator = (LinearLayout) itemView.findViewById(R.id.kplay_top_indicator);
        bannerAdapter = new KBannerPagerAdapter(context, fragmentManager);
        topPager.setAdapter(bannerAdapter);
        addPageListener();
        ((BaseActivity)mContext).addInterruptView(topView);
    }

    public void bindData(ArrayList<KMusicLst.ADDataList> list){
        bannerAdapter.setList(list);
        // The count is read after setList, so it reflects the new list.
        if (bannerAdapter.getCount() == 0) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
            topPager.setCurrentItem(0);//设置到第一个
        }

        // A single banner gets no dots, which also keeps the page listener from updating them.
        if (bannerAdapter.getCount() > 1) {
            addTopIndicator();
        } else {
            topIndicator.removeAllViews();
        }

        ImageTimerTask task=new ImageTimerTask();
        // First advance after 5000 ms, then every 4000 ms.
        TimerTaskManager.getInstance().schedule(task,5000,4000);
        // addCallBack must be called before bindData for the owner to receive this task.
        if (mMyCallback != null){
            mMyCallback.cancelTask(task);
        }

    }

    public void addCallBack(MyCallback callBack){
        this.mMyCallback = callBack;
    }
    /**
     * Marks the first dot as current, matching setCurrentItem(0) in bindData.
     */
    private void addTopIndicator() {
        topIndicator.removeAllViews();
        for (int i = 0; i < bannerAdapter.getCount(); i++) {
            ImageView image = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = ViewUtils.dip2px(mContext, 5);
            if (i == 0) {
                image.setImageResource(R.drawable.featrue_point_cur);
            } else {
                image.setImageResource(R.drawable.featrue_point_big);
            }
            topIndicator.addView(image, params);
        }
    }

    private void addPageListener() {
        topPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resets every dot to the normal image, then marks the selected position.
                if (topIndicator.getChildCount() > 0) {
                    //重置上一个引导颜色
                    for (int i = 0; i < topIndicator.getChildCount(); i++) {
                        ((ImageView) topIndicator.getChildAt(i))
                                .setImageResource(R.drawable.featrue_point_big);
                    }
                    ((ImageView) topIndicator.getChildAt(position))
                            .setImageResource(R.drawable.featrue_point_cur);
                }
            }
        });
    }

    class ImageTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message=Message.obtain();
            // With an empty adapter message.what stays 0 and the handler ignores it. Example:
            // count 3, current 2 becomes 3, which wraps to 0.
            if (bannerAdapter != null && bannerAdapter.getCount() > 0){
                curPosBanner = topPager.getCurrentItem();
                curPosBanner++;
                if (curPosBanner == bannerAdapter.getCount()){
                    curPosBanner = 0;
                }
                message.what=1;
            }

            han.sendMessage(message);
        }
    }
    //在主线程切换到下一页
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Scrolls smoothly to the computed page.
                topPager.setCurrentItem(curPosBanner, true);
            }
        }
    };

}
