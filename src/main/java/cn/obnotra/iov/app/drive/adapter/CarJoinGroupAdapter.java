/*
 * Shows a list of groups as rows, each with a group name and a group avatar, and reports taps on a
 * row. The adapter inflates one row layout per holder, and the holder binds its views through
 * ButterKnife in its constructor. bindData then fills them from the GroupInfo at the bound
 * position. A tap posts an event carrying the row's adapter position to the global event bus, so
 * listeners find the group by index.
 */
package cn.obnotra.iov.app.drive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarJoinGroupClickEvent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.List;

public class CarJoinGroupAdapter extends RecyclerView.Adapter<CarJoinGroupAdapter.CarJoinGroupHolder> {

    private List<GroupInfo> mGroups;

    public CarJoinGroupAdapter(List<GroupInfo> mData) {
        // The list is held by reference, so later changes by the caller show only after a notify
        // call on this adapter.
        this.mGroups = mData;
    }

    @Override
    public CarJoinGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarJoinGroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mygroups_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CarJoinGroupHolder holder, int position) {
        holder.bindData(mGroups.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read a null list.
        return (mGroups == null || mGroups.isEmpty()) ? 0 : mGroups.size();
    }

    public static class CarJoinGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.mygroups_title)
        TextView mMygroupsTitle;
        @BindView(R.id.Linear_headView)
        LinearLayout mLinearHeadView;
        @BindView(R.id.face_ico)
        RoundedImageView mFaceIco;
        @BindView(R.id.mygroups_name)
        TextView mMygroupsName;

        public CarJoinGroupHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bindData(GroupInfo groupInfo) {
            // A null entry leaves the views as a recycled holder last showed them.
            if (groupInfo == null) {
                return;
            }
            mMygroupsName.setText(groupInfo.groupName);
            ImageLoaderHelper.displayGroupAvatar(groupInfo.groupId, groupInfo.groupHead, mFaceIco);
        }

        @Override
        public void onClick(View view) {
            // Because the event is sticky, subscribers that register after the tap still receive
            // it.
            EventBusManager.global().postSticky(new CarJoinGroupClickEvent(getAdapterPosition()));
        }
    }
}
