/*
 * Shows one row per car member, with the name read from the app's own car data instead of the
 * member object. Each row picks a short or long divider by comparing its position with the last
 * index.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class CircleSettingCarListAdapter extends BaseAdapter {
    private List<GetGroupInfoAndMemberTask.ResJO.Member> mItemList;

    private LayoutInflater inflater = null;

    private AppHelper mAppHelper;

    public CircleSettingCarListAdapter(Context context, List<GetGroupInfoAndMemberTask.ResJO.Member> itemList) {
            this.mItemList = itemList;
            this.inflater = LayoutInflater.from(context);
            this.mAppHelper = AppHelper.getInstance();
    }

    @Override
    public int getCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public GetGroupInfoAndMemberTask.ResJO.Member getItem(int position) {
        // There is no null guard here, unlike getCount. A null list reports zero rows, so the list
        // view never asks for a position.
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_chat_car_list_item, parent, false);
        }
        TextView carName = (TextView) convertView.findViewById(R.id.car_name);
        final View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        final View longline = ViewHolder.get(convertView, R.id.list_line_long);

        final GetGroupInfoAndMemberTask.ResJO.Member model = getItem(position);

        // Looks the car up by the current user id and the member's mid, and shows that car
        // record's display name.
        carName.setText(mAppHelper.getCarData().getCarInfo(mAppHelper.getUserId(), model.mid).getDisplayName());

        //最后一项隐藏下划线
        ViewUtils.showShortOrLongLine(shortLine, longline, position, getCount() - 1);

        return convertView;
    }
}
