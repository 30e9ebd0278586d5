/*
 * Feeds a list of POI results to a RecyclerView, one PoiSearchView row per entry. getItemViewType
 * maps each entry's numeric type to a row kind, and onCreateViewHolder builds a VHForPoiSearch
 * configured for that kind. onBindViewHolder then hands the whole list, the position and the icon
 * id to the holder. The listener and favourite settings are read only when a holder is created, so
 * they should be set before the adapter is attached.
 */
package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.widget.PoiSearchView;

import java.util.ArrayList;

public class PoiSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kind for an empty list. It yields a hidden placeholder view rather than a
     * VHForPoiSearch.
     */
    private static final int TYPE_FOR_UNKNOWN = -1;
    private static final int TYPE_MY_LOCATION = 0;
    private static final int TYPE_POI_LOCATION = 1;
    private static final int TYPE_FOR_NAVI = 2;
    private static final int TYPE_FOR_FAVOR = 3;

    private Context mContext;
    private LayoutInflater mInflater;
    private int mIconResId = 0;
    /**
     * The adapter's own list. setDataList replaces its contents instead of keeping the caller's
     * list.
     */
    private ArrayList<PoiResultEntity> mPoiResultEntities = new ArrayList<>();
    private PoiSearchView.GetStartPointListener mStartPointListener;
    private boolean mShowDistance = false;
    private String mCid = null;
    /**
     * Favourite settings passed to rows of the favourite kind. They stay -1 until setFavoriteData
     * is called.
     */
    private int mSetType = -1;
    private int mRecommend = -1;

    public PoiSearchAdapter(Context context, boolean showDistance) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mShowDistance = showDistance;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_FOR_UNKNOWN:
                View view = new View(mContext);
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
            case TYPE_MY_LOCATION:
                // My-location rows never show distance, whatever the constructor flag says.
                holder = new VHForPoiSearch(new PoiSearchView(mContext), mContext, false);
                break;
            case TYPE_POI_LOCATION:
                holder = new VHForPoiSearch(new PoiSearchView(mContext), mContext, mShowDistance);
                break;
            case TYPE_FOR_NAVI:
                holder = new VHForPoiSearch(new PoiSearchView(mContext)
                        .setGetStartListener(mStartPointListener), mContext, mShowDistance);
                break;
            case TYPE_FOR_FAVOR:
                holder = new VHForPoiSearch(new PoiSearchView(mContext)
                        .setFavoriteData(mCid, mSetType, mRecommend), mContext, mShowDistance);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards the placeholder case, where the holder is not a VHForPoiSearch and the cast below
        // would fail.
        if (mPoiResultEntities.isEmpty()) {
            return;
        }
        ((VHForPoiSearch)holder).bindData(position, mPoiResultEntities, mIconResId);
    }

    @Override
    public int getItemViewType(int position) {
        if (mPoiResultEntities.isEmpty()) {
            return TYPE_FOR_UNKNOWN;
        }

        // Entity type 1 gives the my-location row, 3 or 5 the navi row with the start-point
        // listener, 4 the favourite row, and anything else a plain POI row. For example, type 5
        // becomes TYPE_FOR_NAVI.
        if(mPoiResultEntities.get(position).getType() == 1) {
            return TYPE_MY_LOCATION;
        } else if (mPoiResultEntities.get(position).getType() == 3 || mPoiResultEntities.get(position).getType() == 5) {
            return TYPE_FOR_NAVI;
        } else if (mPoiResultEntities.get(position).getType() == 4) {
            return TYPE_FOR_FAVOR;
        }
        return TYPE_POI_LOCATION;
    }

    @Override
    public int getItemCount() {
        return mPoiResultEntities.size();
    }

    public void setDataList(ArrayList<PoiResultEntity> dataList) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (dataList == null ) {
            return;
        }
        mPoiResultEntities.clear();
        mPoiResultEntities.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind, since it does not notify the adapter itself.
     */
    public void setIconResId(int id) {
        mIconResId = id;
    }

    public PoiSearchAdapter setStartPointListener(PoiSearchView.GetStartPointListener startPointListener) {
        mStartPointListener = startPointListener;
        return this;
    }

    public PoiSearchAdapter setFavoriteData(String cid, int type, int recommend) {
        this.mCid = cid;
        this.mSetType = type;
        this.mRecommend = recommend;
        return this;
    }
}
