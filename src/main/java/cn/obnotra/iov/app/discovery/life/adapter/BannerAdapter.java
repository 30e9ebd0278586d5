/*
 * Pages a ViewPager over two lists that share one index range: positions below the banner count
 * show banners, and the rest show ads shifted down by that count. setData replaces both lists and
 * notifies the pager. Because getItemPosition always answers POSITION_NONE, every live page is
 * then torn down and rebuilt from the new data. Each page is a fresh full-size ImageView that
 * instantiateItem adds to the container and destroyItem removes, and that view is also the page
 * key.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.discovery.life.ad.AdHubData;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

/**
 * Banner pages: the server's banners (a tap opens their page), then the loaded ads.
 */
public class BannerAdapter extends PagerAdapter {
    /**
     * Both lists are owned by the adapter, and setData fills them with addAll, so the pager
     * changes only when setData runs again.
     */
    private final List<GetLifeListTask.ResJO.Banner> mBanners = new ArrayList<>();
    private final List<AdHubData> mAds = new ArrayList<>();

    /**
     * A null argument counts as an empty list. Old pages are cleared before the new ones are
     * added.
     */
    public void setData(List<GetLifeListTask.ResJO.Banner> banners, List<AdHubData> ads) {
        mBanners.clear();
        mAds.clear();
        if (banners != null) {
            mBanners.addAll(banners);
        }
        if (ads != null) {
            mAds.addAll(ads);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBanners.size() + mAds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(container.getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Example: 3 banners and 2 ads give 5 pages, and position 4 reads ad 4 - 3 = 1.
        if (position < mBanners.size()) {
            final GetLifeListTask.ResJO.Banner banner = mBanners.get(position);
            ImageLoaderHelper.displayImage(banner.imgpath, iv, ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only banner pages log a tap event and open a link; ad pages get no click
                    // listener here.
                    PeldenoStatsCommonAgent.onEvent(v.getContext(), "1500001003");
                    PeldenoDataUtils.openUrl(v.getContext(), banner.jumpurl, "jump_mode_normal");
                }
            });
        } else {
            ImageLoaderHelper.displayImage(mAds.get(position - mBanners.size()).getImageUrl(), iv,
                    ImageLoaderHelper.OPTIONS_RECTANGLE_BG);
        }
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, so no page keeps an old image
        // after positions shift.
        return POSITION_NONE;
    }
}
