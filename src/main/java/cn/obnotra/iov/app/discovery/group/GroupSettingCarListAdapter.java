/*
 * ListView adapter that shows a user's cars as one-line rows with a divider. getView reuses the
 * recycled row when there is one and picks a display name for the car at that position. ViewUtils
 * then chooses the short or long divider line. setDate copies a new car list in and refreshes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask.ResJO.Result.Cars;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingCarListAdapter extends BaseAdapter {
    private List<Cars> mItemList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private AppHelper mAppHelper;

    public GroupSettingCarListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public int getCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public Cars getItem(int position) {
        // There is no bounds check: a position outside 0 to getCount() - 1 throws
        // IndexOutOfBoundsException.
        return (mItemList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with the parent but not attached, so the list view attaches it
            // itself.
            convertView = inflater.inflate(R.layout.circle_chat_car_list_item, parent, false);
        }

        TextView carName = (TextView) convertView.findViewById(R.id.car_name);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);
        Cars car = getItem(position);

        // The nickname wins when it is set. A null or empty nickname falls back to the plate, so a
        // car with an empty nickname shows its plate.
        String mCarName = TextUtils.isEmpty(car.nickname) ? car.plate : car.nickname;
        carName.setText(mCarName);
        // getCount() - 1 is the last index, which lets the helper tell the final row from the
        // others.
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);
        return convertView;
    }

    public void setDate(List<Cars> data) {
        mItemList.clear();
        mItemList.addAll(data);
        notifyDataSetChanged();
    }

}
