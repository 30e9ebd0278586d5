/*
 * Feeds a mixed list of plain objects to a RecyclerView, choosing a row kind from each object's
 * class and then building and binding the matching holder. The list is shared with the caller and
 * is read directly at each position. The ad map is public and is filled from outside. Once that
 * map holds any entry, getItemCount inserts a banner placeholder into the list if none is there.
 * Banner rows are then bound with all ad entries in key order.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.life.ad.AdHubData;
import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.discovery.life.entity.RefreshEntity;
import cn.obnotra.iov.app.discovery.life.entity.SearchEntity;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.discovery.life.model.BannerHolder;
import cn.obnotra.iov.app.discovery.life.model.FilterHolder;
import cn.obnotra.iov.app.discovery.life.model.RecommendHolder;
import cn.obnotra.iov.app.discovery.life.model.RefreshHolder;
import cn.obnotra.iov.app.discovery.life.model.SearchHolder;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LifeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SEARCH = 1;// 搜索栏
    private static final int TYPE_BANNER = 2;// U推广
    private static final int TYPE_RECOMMEND = 3;// 活动推荐
    private static final int TYPE_FILTER = 4;// 分类
    private static final int TYPE_TOPIC = 5;// 话题
    private static final int TYPE_ACTIVITY = 6;// 活动
    private static final int TYPE_EMPTY = 7;// 空数据
    private static final int TYPE_REFRESH = 8;// 刷新提示

    /**
     * Passed unchanged to each TopicHolder, which decides what it means.
     */
    private int mCurrentAct;
    /**
     * Sorted by key string, so keys from AdHubData.getDataKey come out in lexicographic order; for
     * example, "7#img#10" sorts before "7#img#2".
     */
    public final TreeMap<String, AdHubData> adHubDatas;

    /**
     * Not copied, so items added here, including the inserted banner, also appear in the caller's
     * list.
     */
    private List<Object> mObjects;

    /**
     * Height handed to the empty-data row; it stays 0 until setEmptyViewHeight is called.
     */
    private int mEmptyViewHeight;

    public LifeAdapter(List<Object> objects, int currentAct) {
        mObjects = objects;
        mCurrentAct = currentAct;
        adHubDatas = new TreeMap<>();
    }

    public void setEmptyViewHeight(int emptyViewHeight) {
        mEmptyViewHeight = emptyViewHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_SEARCH:
                holder = new SearchHolder(inflater.inflate(R.layout.search_layout, parent, false), "1500001006");
                break;
            case TYPE_BANNER:
                holder = new BannerHolder(inflater.inflate(R.layout.life_item_banner, parent, false));
                break;
            case TYPE_FILTER:
                holder = new FilterHolder(inflater.inflate(R.layout.life_item_filter, parent, false));
                break;
            case TYPE_RECOMMEND:
                holder = new RecommendHolder(inflater.inflate(R.layout.life_item_recommend, parent, false));
                break;
            case TYPE_TOPIC:
                holder = new TopicHolder(inflater.inflate(R.layout.life_item_topic, parent, false), mCurrentAct);
                break;
            case TYPE_ACTIVITY:
                holder = new ActivityHolder(inflater.inflate(R.layout.life_item_activity, parent, false));
                break;
            case TYPE_EMPTY:
                holder = new EmptyDataHolder(inflater.inflate(R.layout
                        .empty_data_layout, parent, false), parent.getContext());
                break;
            case TYPE_REFRESH:
                holder = new RefreshHolder(inflater.inflate(R.layout.refresh_item, parent, false));
                break;
            // Type 0, returned for an object of any unlisted class, gets a hidden bare View so the
            // row takes no space and nothing throws.
            default:
                View emptyView = new View(parent.getContext());
                emptyView.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(emptyView) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Search, refresh and unknown rows are not bound here; their holders show only what their
        // layouts or constructors set.
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                BannerEntity object = (BannerEntity) mObjects.get(position);
                // Copies the map values into a new list, in key order, on every bind, so the
                // banner holder sees the ads present at that moment.
                ArrayList<AdHubData> adHubDatas1 = new ArrayList<>(adHubDatas.values());
                ((BannerHolder) holder).bindData(object, adHubDatas1);
                break;
            case TYPE_FILTER:
                FilterHolder filterHolder = (FilterHolder) holder;
                FilterEntity filterEntity = (FilterEntity) mObjects.get(position);
                filterHolder.bindData(filterEntity);

                break;
            case TYPE_RECOMMEND:
                ((RecommendHolder) holder).bindData((RecommendEntity) mObjects.get(position));
                break;
            case TYPE_TOPIC:
                ((TopicHolder) holder).bindData((TopicResJo) mObjects.get(position));
                break;
            case TYPE_ACTIVITY:
                ((ActivityHolder) holder).bindData((ActivityResJo) mObjects.get(position));
                break;
            case TYPE_EMPTY:
                ((EmptyDataHolder) holder).bindData(R.drawable.tip_no_data_sweat, R.string.empty_data_suggest1, mEmptyViewHeight);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Runs before the size is read so that an inserted banner is already counted. RecyclerView
        // calls this often, but the insertion happens at most once while a banner stays in the
        // list.
        checkNeedAddBanner();
        return mObjects == null?0:mObjects.size();
    }

    // 有广告数据但列表中没有横幅时，在搜索栏之后插入一个空横幅
    private void checkNeedAddBanner() {
        // Does nothing when there are no ads or the list is empty or missing, so an empty list
        // never gets a lone banner.
        if (!adHubDatas.isEmpty() && mObjects != null && !mObjects.isEmpty()) {
            boolean flag = false;
            for (Object o : mObjects) {
                if (BannerEntity.class.isInstance(o)) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                BannerEntity bannerEntity = new BannerEntity();
                bannerEntity.banners = new ArrayList<>();
                // The index 1 comes from TYPE_SEARCH's value, so the banner lands second whatever
                // the first item is. For a one-item list this puts it at the end.
                mObjects.add(TYPE_SEARCH, bannerEntity);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in a fixed order and the first matching class wins; an object that matches
        // none maps to 0.
        Object obj = mObjects.get(position);
        if (SearchEntity.class.isInstance(obj)) {
            return TYPE_SEARCH;
        }
        if (BannerEntity.class.isInstance(obj)) {
            return TYPE_BANNER;
        }
        if (RecommendEntity.class.isInstance(obj)) {
            return TYPE_RECOMMEND;
        }
        if (FilterEntity.class.isInstance(obj)) {
            return TYPE_FILTER;
        }
        if (TopicResJo.class.isInstance(obj)) {
            return TYPE_TOPIC;
        }
        if (ActivityResJo.class.isInstance(obj)) {
            return TYPE_ACTIVITY;
        }
        if (EmptyEntity.class.isInstance(obj)) {
            return TYPE_EMPTY;
        }
        if (RefreshEntity.class.isInstance(obj)) {
            return TYPE_REFRESH;
        }
        return 0;
    }

}
