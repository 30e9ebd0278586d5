/*
 * Supplies a RecyclerView with a fixed search bar at position 0, followed by the items of
 * mDataList, so adapter position p shows mDataList[p - 1]. Each item's view type is chosen from
 * its runtime class, and onCreateViewHolder and onBindViewHolder switch on that type to inflate
 * and fill the matching holder. Each row's bottom line is LONG when the next item is of a kind
 * that continues the group, and LONG_BROAD otherwise, which marks where a group ends. Items of any
 * other class get type -1 and are shown as a hidden empty view.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.discovery.life.entity.EmptyEntity;
import cn.obnotra.iov.app.discovery.life.model.SearchHolder;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarlooperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int TYPE_SEARCHBAR = 0;
    private static final int TYPE_CARLOOPER = 1;
    private static final int TYPE_POPULARIZE = 2;
    private static final int TYPE_CURRENT_USER = 3;
    private static final int TYPE_GROUP = 4;
    private static final int TYPE_EMPTY = 5;

    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: setDataList and addMore copy into it rather than keeping the caller's
     * list.
     */
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Passed to the empty-data holder when it binds; it stays 0 unless setEmptyViewHeight is
     * called first.
     */
    private int mEmptyViewHeight;

    public CarlooperListAdapter(Activity activity) {
        this.mActivity = (BaseActivity) activity;
        this.mInflater = LayoutInflater.from(activity);
    }

    /**
     * A null list is ignored and the old data is kept, while an empty list clears everything
     * except the search bar.
     */
    public void setDataList(List<Object> list) {
        if (list == null) {
            return;
        }
        mDataList.clear();
        mDataList.addAll(list);
        Log.e("BMA", "[setDataList] mDataList.size() = " + mDataList.size());
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing; null or empty input changes nothing and triggers no refresh.
     */
    public void addMore(List<Object> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the search bar, whatever the data holds.
        if (position == 0) {
            return TYPE_SEARCHBAR;
        } else {
            Object obj = getDataByPosition(position);
            if (obj instanceof CarlooperInfo) {
                return TYPE_CARLOOPER;
            } else if (obj instanceof PopularizeInfo) {
                return TYPE_POPULARIZE;
            } else if (obj instanceof UserInfo) {
                return TYPE_CURRENT_USER;
            } else if (obj instanceof GroupInfoEntity) {
                return TYPE_GROUP;
            }  else if (obj instanceof EmptyEntity) {
                return TYPE_EMPTY;
            }
        }
        // Reached for an item of an unlisted class, which sends onCreateViewHolder to its default
        // hidden view.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_SEARCHBAR:
                View searchView = mInflater.inflate(R.layout.search_layout, parent, false);
                // The second argument is a fixed string handed to the search holder unchanged.
                holder = new SearchHolder(searchView, "1500007002");
                break;
            case TYPE_CARLOOPER:
                View carlooperInfoView = mInflater.inflate(R.layout.carlooper_list_item_layout, parent, false);
                holder = new VHForCarlooper(mActivity, carlooperInfoView);
                break;
            case TYPE_POPULARIZE:
                View commonView = mInflater.inflate(R.layout.carlooper_list_popularize, parent, false);
                holder = new VHForPopularize(mActivity, commonView);
                break;
            case TYPE_CURRENT_USER:
                View currentView = mInflater.inflate(R.layout.carlooper_list_currentuser, parent, false);
                holder = new VHForCarUserInfo(mActivity, currentView);
                break;
            case TYPE_GROUP:
                View groupView = mInflater.inflate(R.layout.group_item, parent, false);
                holder = new GroupHolder(mActivity, groupView);
                break;
            case TYPE_EMPTY:
                // Inflated with a null parent, so the layout params declared on the XML root are
                // not applied.
                View emptyDataView = mInflater.inflate(R.layout.empty_data_layout, null, false);
                holder = new EmptyDataHolder(emptyDataView, mActivity);
                break;
            default:
                // Fallback for type -1: a GONE view, so the unknown item takes up no space.
                View emptyView = new View(mActivity);
                emptyView.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(emptyView) {
                };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null for position 0, which is why no case here handles the search bar.
        Object obj = getDataByPosition(position);
        switch (getItemViewType(position)) {
            case TYPE_CARLOOPER:
                VHForCarlooper carlooperHolder = (VHForCarlooper) holder;
                if (obj != null && obj instanceof CarlooperInfo) {
                    carlooperHolder.bindData((CarlooperInfo) obj);
                    // The next item decides the line style, and past the end it is null. For
                    // example, with [C, C, P], position 1 gets LONG because position 2 is also a
                    // CarlooperInfo, and position 2 gets LONG_BROAD because a PopularizeInfo
                    // follows.
                    if ((getDataByPosition(position + 1) instanceof CarlooperInfo)) {
                        carlooperHolder.showBottomLine(LineType.LONG);
                    } else {
                        carlooperHolder.showBottomLine(LineType.LONG_BROAD);
                    }
                }
                break;
            case TYPE_POPULARIZE:
                VHForPopularize commonHolder = (VHForPopularize) holder;
                if (obj != null && obj instanceof PopularizeInfo) {
                    commonHolder.bindData((PopularizeInfo) obj);
                    if ((getDataByPosition(position + 1) instanceof PopularizeInfo)) {
                        commonHolder.showBottomLine(LineType.LONG);
                    } else {
                        commonHolder.showBottomLine(LineType.LONG_BROAD);
                    }
                }
                break;
            case TYPE_CURRENT_USER:
                VHForCarUserInfo currentHolder = (VHForCarUserInfo) holder;
                if (obj != null && obj instanceof UserInfo) {
                    currentHolder.bindData((UserInfo) obj);
                    // A current-user row also keeps the LONG line when a CarlooperInfo follows, so
                    // it reads as part of the car-looper group.
                    if ((getDataByPosition(position + 1) instanceof UserInfo)
                            || (getDataByPosition(position + 1) instanceof CarlooperInfo)) {
                        currentHolder.showBottomLine(LineType.LONG);
                    } else {
                        currentHolder.showBottomLine(LineType.LONG_BROAD);
                    }
                }
                break;
            case TYPE_GROUP:
                GroupHolder groupHolder = (GroupHolder) holder;
                if (obj != null && obj instanceof GroupInfoEntity) {
                    groupHolder.onBindView((GroupInfoEntity) obj, true);
                    if ((getDataByPosition(position + 1) instanceof GroupInfoEntity)) {
                        groupHolder.showBottomLine(LineType.LONG);
                    } else {
                        groupHolder.showBottomLine(LineType.LONG_BROAD);
                    }
                }
                break;
            case TYPE_EMPTY:
                EmptyDataHolder emptyDataHolder = (EmptyDataHolder) holder;
                // The empty row always shows the same image and text, with the height set through
                // setEmptyViewHeight.
                emptyDataHolder.bindData(R.drawable.tip_no_data_sweat, R.string.empty_data_suggest1, mEmptyViewHeight);
                break;
        }
    }


    /**
     * Shifts by one to skip the search bar. It returns null for position 0 and for positions past
     * the data; with 3 items, positions 1 to 3 map to indexes 0 to 2 and position 4 gives null.
     */
    private Object getDataByPosition(int position) {
        if (mDataList.size() >= position && position != 0) {
            return mDataList.get(position - 1);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the search bar, so an empty list still shows one row.
        return mDataList.size() + 1;
    }

    public void setEmptyViewHeight(int mEmptyViewHeight) {
        this.mEmptyViewHeight = mEmptyViewHeight;
    }

    /**
     * Bottom-line style passed to the holders; getInt exposes its numeric value, 0 or 1.
     */
    public enum LineType {
        LONG(0), LONG_BROAD(1);
        private int value;

        LineType(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }
}
