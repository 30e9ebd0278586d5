/*
 * Drives the activity list RecyclerView from one mixed list of objects. ActivityResJo entries
 * become activity cards, and any other object at position 0 or 1 becomes the city chooser bar or
 * the empty-data placeholder. getItemViewType picks the row type from the position and the
 * element's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * in. Callers set the current activity value and the empty height before rows are created or
 * bound, and pass title positions through resetTypeAndNotify, which redraws every row.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.CityAddrBarHolder;
import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * 活动列表页面的 Adapter
 */
public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_EMPTY = 2;
    private static final int VIEW_TYPE_CITY_BAR = 3;

    /**
     * Shared with the caller rather than copied, so the caller's changes show up after the next
     * notify call; null means zero rows.
     */
    private List<Object> mActivities = null;
    /**
     * Positions whose activity card shows its title; null means no card shows one.
     */
    private List<Integer> mTitlePosition = null;

    private LayoutInflater mInflater = null;
    /**
     * Handed to each card holder only when that holder is created, so a later setCurrentAct does
     * not reach holders that already exist.
     */
    private int mCurrentAct;

    private Activity mContext = null;

    /**
     * Passed to the empty-data holder on every bind, so set it before refreshing the list.
     */
    private int mEmptyHeight = 0;

    private boolean mShowTopTitle;

    /**
     * Same as the four-argument constructor with the top title hidden.
     */
    public ActivityAdapter(@NonNull Activity context, List<Object> activities, RecyclerItemClickListener listener) {
        this(context,activities,false,listener);
    }

    public ActivityAdapter(@NonNull Activity context, List<Object> activities,boolean showTopTitle,RecyclerItemClickListener listener) {
        mContext = context;
        mActivities = activities;
        mShowTopTitle = showTopTitle;
        mInflater = LayoutInflater.from(context);
    }

    public void setCurrentAct(int currentAct){
        mCurrentAct = currentAct;
    }

    /**
     * Replaces the title positions and rebinds all rows so the new titles show.
     */
    public void resetTypeAndNotify(List<Integer> titlePosition){
        mTitlePosition = titlePosition;
        notifyDataSetChanged();
    }

    public void setEmptyHeight(int emptyHeight) {
        mEmptyHeight = emptyHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM: {
                View view = mInflater.inflate(R.layout.life_item_activity, parent, false);
                holder = new ActivityHolder(view, false, mShowTopTitle);
                ((ActivityHolder)holder).hideTag();
                ((ActivityHolder)holder).setCurrentAct(mCurrentAct);
                break;
            }
            case VIEW_TYPE_EMPTY: {
                // Inflated with no parent, so the layout attributes of the XML root are not
                // applied; the height is instead passed in as mEmptyHeight at bind time.
                View layout = mInflater.inflate(R.layout.empty_data_layout, null, false);
                holder = new EmptyDataHolder(layout, mContext);
                break;
            }
            case VIEW_TYPE_CITY_BAR:
                View layout = mInflater.inflate(R.layout.activity_list_item_choose_city, parent, false);
                holder = new CityAddrBarHolder(layout);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {

            case VIEW_TYPE_ITEM: {
                // The cast relies on every item-type row holding an ActivityResJo.
                ActivityResJo activityResJo = (ActivityResJo)mActivities.get(position);
                boolean isTitleVisible = false;
                // A card shows its title only when its position appears in the list given to
                // resetTypeAndNotify.
                if(mTitlePosition != null && mTitlePosition.contains(position)){
                    isTitleVisible = true;
                }
                ((ActivityHolder)holder).bindData(activityResJo,isTitleVisible);
                break;
            }

            case VIEW_TYPE_EMPTY: {
                ((EmptyDataHolder)holder).bindData(R.drawable.tip_no_data_sweat,
                        R.string.empty_data_suggest1, mEmptyHeight);
                break;
            }
            case VIEW_TYPE_CITY_BAR:
                ((CityAddrBarHolder)holder).bindData();
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return (mActivities != null) ? mActivities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is no null check here because RecyclerView only asks for positions below
        // getItemCount, which is 0 when the list is null.
        Object deliverData = mActivities.get(position);
        int viewType = VIEW_TYPE_ITEM;
        // Only the first two positions can be special rows. For example, [cityMarker, emptyMarker]
        // gives types 3 and 2, and [cityMarker, act1, act2] gives 3, 1, 1. From position 2 on,
        // every row is an activity card.
        if (position == 0) {
            if (deliverData instanceof ActivityResJo) {
                viewType = VIEW_TYPE_ITEM;
            }else{
                viewType = VIEW_TYPE_CITY_BAR;
            }
        }else if (position == 1) {
            if (deliverData instanceof ActivityResJo) {
                viewType = VIEW_TYPE_ITEM;
            } else {
                viewType = VIEW_TYPE_EMPTY;
            }
        } else {
            viewType = VIEW_TYPE_ITEM;
        }
        return viewType;
    }

}
