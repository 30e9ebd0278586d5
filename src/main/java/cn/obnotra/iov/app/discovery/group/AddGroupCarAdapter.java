/*
 * Holds the rows for the add-car list and keeps track of a single selected car. The activity calls
 * setData once with the ordered rows and the count of selectable rows. Row taps come back through
 * the activity's listener into clickPosition, which updates contactStatus and cid. After each
 * change the whole list is redrawn.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class AddGroupCarAdapter extends RecyclerView.Adapter {

    private ArrayList<PeldenoContactForAddMember> mCarList = new ArrayList<>();
    /**
     * Count of leading selectable rows, passed to every holder.
     */
    private int index = -1;
    private String cid;
    /**
     * Position of the last tapped row, so that selecting another row can clear it.
     */
    private int lastTimePosition = -1;
    private AddGroupCarHolder.OnCheckListener mCheckListener;

    public AddGroupCarAdapter(AddGroupCarHolder.OnCheckListener checkListener){
        mCheckListener = checkListener;
    }

    /**
     * Status "2" marks a row as unselected and "3" as selected. Example: tapping row 0 sets it to
     * "3" and cid to its id. Tapping row 1 then resets row 0 to "2" and sets row 1 to "3". Tapping
     * row 1 again sets it back to "2" and cid to "".
     */
    public void clickPosition(int position) {
        PeldenoContactForAddMember contactForAddMember = mCarList.get(position);
        if ("2".equals(contactForAddMember.contactStatus)) {
            if (lastTimePosition != -1){
                mCarList.get(lastTimePosition).contactStatus = "2";
            }
            contactForAddMember.contactStatus = "3";
            cid = contactForAddMember.contactId;
        } else {
            contactForAddMember.contactStatus = "2";
            lastTimePosition = -1;
            cid = "";
        }
        lastTimePosition = position;
        // Redraws every row, because the previously selected row changes as well.
        notifyDataSetChanged();
    }

    public String getCid() {
        return cid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddGroupCarHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_group_car_item, parent, false), mCheckListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PeldenoContactForAddMember groupCarInfo = mCarList.get(position);
        AddGroupCarHolder h = (AddGroupCarHolder) holder;
        h.setView(groupCarInfo, index,position);
    }

    @Override
    public int getItemCount() {
        return mCarList.size();
    }

    public void setData(ArrayList<PeldenoContactForAddMember> data,int index){
        // Copies the list references into this adapter's own list; a null list leaves it empty.
        mCarList.clear();
        if (data != null) {
            mCarList.addAll(data);
        }
        this.index = index;
        notifyDataSetChanged();
    }

}
