/*
 * Feeds a grid of sift labels to a RecyclerView, inflating group_sifting_grid_item for each cell
 * and wrapping it in GroupSiftLabelHolder along with the context and click listener given at
 * construction. setData replaces the whole list and the id together and redraws everything.
 * onBindViewHolder then passes each label and that same id to the holder, which sets up the cell.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.discovery.group.widjet.GroupSiftLabelHolder;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class GroupSiftLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds its own entries: setData copies them in, so later changes to the caller's list do not
     * show until setData runs again.
     */
    private ArrayList<GroupSiftLabel> mSiftLabels = new ArrayList<GroupSiftLabel>();
    private LayoutInflater mInflater;
    private Context mContext;
    private GroupSiftLabelHolder.OnSiftLabelClickListener mClickListener;
    /**
     * Passed unchanged to every holder on bind; stays an empty string until setData is called.
     */
    private String id = "";

    public GroupSiftLabelAdapter(Context context, GroupSiftLabelHolder.OnSiftLabelClickListener clickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return new GroupSiftLabelHolder(mInflater.inflate(
                R.layout.group_sifting_grid_item, parent, false), mContext, mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GroupSiftLabelHolder) holder).setView(mSiftLabels.get(position),id);
    }

    @Override
    public int getItemCount() {
        return mSiftLabels.size();
    }

    public void setData(ArrayList<GroupSiftLabel> siftLabels, String id) {
        // Clearing first means null or empty input leaves the grid empty rather than keeping the
        // old labels.
        mSiftLabels.clear();
        if (siftLabels != null && siftLabels.size() > 0) {
            mSiftLabels.addAll(siftLabels);
        }
        this.id = id;
        // The id goes to every cell on bind, so all cells are rebound rather than only changed
        // ones.
        notifyDataSetChanged();
    }

}
