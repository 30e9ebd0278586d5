/*
 * Adapts the row list shared by MostUsedAddrActivity to a RecyclerView with two row kinds, chosen
 * by each element's class. MostUsedAddrEntity rows are bound with their address data and the
 * delete/save listener; any other element inflates the heading. The constructor keeps the caller's
 * list itself, so the activity's changes appear once it notifies the adapter.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * Saved favourites, then a heading and the places the car often went to. Rows are
 * MostUsedAddrEntity; any other row object is the heading.
 */
public class MostUsedAddrListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ADDR = 1;
    private static final int TYPE_HEADER = 2;

    /** The operation button of a row: delete a favourite, or save a place as one. */
    public interface DeleteOrCollectListener {
        void delete(NaviAddrInfo info);

        void collect(NaviAddrInfo info);
    }

    private final Context mContext;
    private final List<Object> mRows;
    private final DeleteOrCollectListener mListener;

    public MostUsedAddrListAdapter(Context context, List<Object> rows, DeleteOrCollectListener listener) {
        mContext = context;
        mRows = rows;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_ADDR) {
            return new VHForMostUsedAddr(inflater.inflate(R.layout.v_h_for_most_used_addr, parent, false), mContext);
        }
        // Every view type other than TYPE_ADDR gets the heading layout.
        return new VHForMostVisitedHeader(inflater.inflate(R.layout.navi_most_visited_header, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Heading rows need no binding; only address holders get data, and the cast is safe
        // because getItemViewType uses the same instanceof test.
        if (holder instanceof VHForMostUsedAddr) {
            ((VHForMostUsedAddr) holder).bindData((MostUsedAddrEntity) mRows.get(position), mListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided per element, so the heading can sit anywhere in the list.
        return mRows.get(position) instanceof MostUsedAddrEntity ? TYPE_ADDR : TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }
}
