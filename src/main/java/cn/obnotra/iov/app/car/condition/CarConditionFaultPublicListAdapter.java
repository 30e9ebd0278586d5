/*
 * Lists the public-service entries offered for a fault. Each row shows the entry's avatar, name
 * and introduction, and row views are recycled as the list scrolls.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Public accounts that offer help with a fault: avatar and name.
 */
public class CarConditionFaultPublicListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<GetPublicServiceTask.ResJO.Result.ResultItem> mData;

    public CarConditionFaultPublicListAdapter(Context context, List<GetPublicServiceTask.ResJO.Result.ResultItem> data) {
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount works before any data is set.
        mData = data == null ? new ArrayList<GetPublicServiceTask.ResJO.Result.ResultItem>() : data;
    }

    public void setData(List<GetPublicServiceTask.ResJO.Result.ResultItem> data) {
        // Replaces the list and redraws it; the list passed in is held as is, not copied.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GetPublicServiceTask.ResJO.Result.ResultItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no id of their own, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its contents are rewritten. A new row is inflated
        // without being attached to the parent.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.public_account_list_item, parent, false);
        }
        GetPublicServiceTask.ResJO.Result.ResultItem item = getItem(position);
        ImageLoaderHelper.displayAvatar(item.path, (ImageView) ViewHolder.get(convertView, R.id.public_account_avatar));
        ((TextView) ViewHolder.get(convertView, R.id.public_name)).setText(item.name);
        ((TextView) ViewHolder.get(convertView, R.id.public_account)).setText(item.introduce);
        return convertView;
    }
}
