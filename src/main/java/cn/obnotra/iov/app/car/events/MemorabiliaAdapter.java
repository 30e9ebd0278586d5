/*
 * Feeds a RecyclerView with one car header row at position 0, followed by one row per event, so
 * every event row sits one position after its list index. setResultData replaces the rows and
 * refreshes the view. Until setResultData is first called, the list has no rows at all, not even
 * the header.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.report.bean.Event;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class MemorabiliaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_CAR = 1;
    private final int TYPE_EVENT = 2;
    private CarInfo mInfo;

    private LayoutInflater mInflater;
    private Context mContext;
    private MemorabiliaHolder.onEventClickListener mOnEventClickListener;
    private List<Event> list_event;

    public MemorabiliaAdapter(Context mContext, MemorabiliaHolder.onEventClickListener mOnEventClickListener) {
        this.mContext = mContext;
        this.mOnEventClickListener = mOnEventClickListener;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the events into the adapter's own list instead of keeping the caller's list, so later
     * changes to that list show only after the next call. A null eventList would throw in addAll.
     */
    public void setResultData(CarInfo info, List<Event> eventList) {
        mInfo = info;
        if (list_event != null) {
            list_event.clear();
        } else {
            list_event = new ArrayList<>();
        }
        list_event.addAll(eventList);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_CAR:
                holder = new CarHeaderView(mContext, mInflater.inflate(
                        R.layout.car_event_list_header, viewGroup, false));
                break;

            case TYPE_EVENT:
                holder = new MemorabiliaHolder(mContext, mOnEventClickListener, mInflater.inflate(
                        R.layout.memorabilia_list_item, viewGroup, false));
                break;

            // Only reached for a view type other than the two that getItemViewType returns; it
            // creates an invisible, empty placeholder row.
            default:
                View itemView = new View(mContext);
                itemView.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(itemView) {
                };
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_CAR:
                ((CarHeaderView) recyclerHolder).setView(mInfo);
                break;

            case TYPE_EVENT:
                ((MemorabiliaHolder) recyclerHolder).setView(list_event.get(position - 1));
                break;

            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so 3 events give 4 rows. A null list gives 0 rows, which
        // also hides the header.
        return list_event == null ? 0 : list_event.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_CAR;
        } else {
            return TYPE_EVENT;
        }
    }

}
