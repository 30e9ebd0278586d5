/*
 * A RecyclerView adapter that shows one car_msg_set_item row per car from the user car-group
 * message response. Each row is a CarMsgSetHolder that reports taps to the listener passed to the
 * constructor. The adapter owns its list, and setCarList replaces the list's contents as a whole.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CarMsgSetAdapter extends RecyclerView.Adapter {
    private ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> mCarList = new ArrayList<>();
    private CarMsgSetHolder.OnItemClickListener mListener;

    public CarMsgSetAdapter(CarMsgSetHolder.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_msg_set_item, viewGroup, false);
        RecyclerView.ViewHolder myHolder = new CarMsgSetHolder(itemView, mListener);
        return myHolder;
    }

    /**
     * Passes the last index along with the position. For example, with 3 cars each holder receives
     * lastPosition 2.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((CarMsgSetHolder) holder).setView(mCarList.get(i), i, mCarList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mCarList.size();
    }

    public void setCarList(ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> carsList) {
        // A null argument leaves the list empty rather than failing. notifyDataSetChanged then
        // redraws every row.
        this.mCarList.clear();
        if (carsList != null) {
            this.mCarList.addAll(carsList);
        }
        notifyDataSetChanged();
    }
}
