/*
 * Shows the groups a car has joined as list rows, each with the group name, a short summary of the
 * car rights that group holds, and the group avatar. The adapter keeps the list passed to its
 * constructor without copying it, so the owner refills that same list and calls
 * notifyDataSetChanged to refresh. getView reuses row views through a holder kept in each view's
 * tag, and getShowPermissionName turns a rights object into one short label.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.task.GetCarCircleListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CarCircleListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller; when null the list simply shows no rows.
     */
    private ArrayList<GetCarCircleListTask.ResJO.Result.ResultItem> mData;
    private LayoutInflater inflater;
    private Resources mResources;

    public CarCircleListAdapter(Context mContext, ArrayList<GetCarCircleListTask.ResJO.Result.ResultItem> data) {
        this.mContext = mContext;
        this.mResources = mContext.getResources();
        this.mData = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetCarCircleListTask.ResJO.Result.ResultItem getItem(int position) {
        // Position must lie in 0..getCount()-1; an out-of-range position throws from
        // ArrayList.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay tied to a group when the data list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ButterknifeViewHolder mViewHolder = null;
        // A row is inflated and its holder stored in the tag only when no recycled view is
        // offered; a recycled view already carries its holder, so the view lookups happen once per
        // row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.car_circle_list_item, parent, false);
            mViewHolder = new ButterknifeViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ButterknifeViewHolder) convertView.getTag();
        }

        GetCarCircleListTask.ResJO.Result.ResultItem data = getItem(position);
        mViewHolder.mCircleNameTv.setText(data.name);
        mViewHolder.mPermissionNameTv.setText(getShowPermissionName(data.rights));

        ImageLoaderHelper.displayGroupAvatar(data.gid, data.gpic, mViewHolder.mCircleImg);

        return convertView;
    }

    /**
     * Checks the ten rights in a fixed order and collects the label of each one that is on. The
     * result is the first label alone when one is on, the first label plus "..." when more are on,
     * or an empty string when none is. For example, with only fuel and hit on, the result is the
     * fuel label followed by "...". rights must not be null.
     */
    String getShowPermissionName(CarPermission rights) {
        List<String> nameList = new ArrayList<>();
        if (CircleCarPermissionTemplate.isPermissionOn(rights.gps)) {
            nameList.add(mResources.getString(R.string.car_permission_name_car_position));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(rights.status)) {
            nameList.add(mResources.getString(R.string.car_permission_name_car_status));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(rights.fuel)) {
            nameList.add(mResources.getString(R.string.car_permission_name_fuel));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(rights.mile)) {
            nameList.add(mResources.getString(R.string.car_permission_name_mile));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(rights.violation_at)) {
            nameList.add(mResources.getString(R.string.car_permission_name_at_violation));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(rights.fire)) {
            nameList.add(mResources.getString(R.string.car_permission_name_fire));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(rights.hit)) {
            nameList.add(mResources.getString(R.string.car_permission_name_hit));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(rights.violation)) {
            nameList.add(mResources.getString(R.string.car_permission_name_violation));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(rights.maintain)) {
            nameList.add(mResources.getString(R.string.car_permission_name_maintain));
        }
        if (CircleCarPermissionTemplate.isPermissionOn(rights.review)) {
            nameList.add(mResources.getString(R.string.car_permission_name_review));
        }

        String showName = "";
        if (nameList.size() > 0) {
            showName = nameList.get(0);
        }
        if (nameList.size() > 1) {
            showName += "...";
        }
        return showName;
    }

    /**
     * Caches the three row views; stored as the row view's tag so a recycled row is refilled
     * without searching its hierarchy again.
     */
    class ButterknifeViewHolder {
        @BindView(R.id.circle_name_tv)
        TextView mCircleNameTv;
        @BindView(R.id.permission_name_tv)
        TextView mPermissionNameTv;
        @BindView(R.id.group_avatar)
        RoundedImageView mCircleImg;

        ButterknifeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
