/*
 * Renders a route list as RecyclerView rows, with one layout for waypoints and another for the
 * destination. The view type of each row comes from the entry's type field, and each holder is
 * bound with that entry. Waypoints also get an icon picked by row position from a resource array
 * that is loaded once in the constructor.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class DestinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list object itself, so the caller's changes show up after a notify
     * call.
     */
    private List<PassPointResJo> mLocations = null;
    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    /**
     * Resource ids read once from a typed array. A row's icon is the id at that row's position.
     */
    private int[] mPathMiddleIcons;
    private static final int VIEW_TYPE_PATH = 1;
    private static final int VIEW_TYPE_DEST = 2;

    public DestinationAdapter(@NonNull Activity context, List<PassPointResJo> data) {
        mContext = context;
        mLocations = data;
        mInflater = LayoutInflater.from(context);
        loadIconIds();
    }

    private void loadIconIds() {
        TypedArray arrayIcon = mContext.getResources().obtainTypedArray(R.array.path_location_icons_middle);
        int len = arrayIcon.length();
        mPathMiddleIcons = new int[len];
        for (int i = 0; i < len; i++) {
            // An entry that is not a resource yields 0.
            mPathMiddleIcons[i] = arrayIcon.getResourceId(i, 0);
        }
        // The typed array is recycled once its ids are copied into plain ints.
        arrayIcon.recycle();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_PATH:
                holder = new VHForPathLocation(mInflater.inflate(R.layout.destination_item_path,
                        parent, false), mContext);
                break;
            case VIEW_TYPE_DEST:
                holder = new VHForDestination(
                        mInflater.inflate(R.layout.destination_item_destination, parent, false), mContext);
                break;
            // Type 0, produced for a null entry, is given an invisible empty view so that binding
            // has nothing to show.
            default:
                View view = new View(mContext);
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {};
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        PassPointResJo jo = mLocations.get(position);
        switch (type) {
            case VIEW_TYPE_PATH:
                ((VHForPathLocation) holder).bindData(jo, mPathMiddleIcons[position]);
                break;
            case VIEW_TYPE_DEST:
                ((VHForDestination) holder).bindData(jo, mLocations.size() != 1);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mLocations != null ? mLocations.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mLocations != null && mLocations.size() > 0) {
            PassPointResJo jo = mLocations.get(position);
            if (jo != null) {
                // Type 1 means destination. Any other type value is drawn as a waypoint.
                if (jo.type == 1) {
                    return VIEW_TYPE_DEST;
                } else {
                    return VIEW_TYPE_PATH;
                }
            }
        }
        return 0;
    }
}
