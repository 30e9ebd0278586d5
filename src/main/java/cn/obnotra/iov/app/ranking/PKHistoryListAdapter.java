/*
 * Lists the history entries of one PK, each row showing the entry's date, time and description.
 * The list given to the constructor or to setData is used directly, and setData redraws the list.
 * The last row also shows a blank spacer view.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PKHistoryListAdapter extends BaseAdapter{

    private Context mContext;
    private ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> mData;
    private LayoutInflater inflater;

    public PKHistoryListAdapter(Context context, ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> data){
        this.mContext = context;
        // Stored as given, not copied, so changes made to the caller's list show at the next
        // redraw.
        this.mData = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetPKHistoryTask.ResJO.Result.ResultItem getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Inflated against parent without attaching, so the row keeps the layout params the
            // parent gives it.
            convertView = inflater.inflate(R.layout.pk_history_list_item, parent, false);
        }

        TextView time =  ViewHolder.get(convertView, R.id.pk_history_time);
        TextView des = ViewHolder.get(convertView, R.id.pk_history_description);
        View blankSpace = ViewHolder.get(convertView, R.id.pk_history_blank_space);

        GetPKHistoryTask.ResJO.Result.ResultItem mItem = getItem(position);
        // Date and time of day come from the same entry time, joined by one space.
        time.setText(TimeUtils.getYYYYMMDD(mItem.time) + " " + TimeUtils.getHHMM(mItem.time));
        // A null or empty description shows as an empty string.
        des.setText(MyTextUtils.isEmpty(mItem.description) ? "" : mItem.description);

        // Only the last row shows the spacer; the others hide it, which also resets a recycled
        // last row.
        if ( position == getCount() - 1){
            ViewUtils.visible(blankSpace);
        }else{
            ViewUtils.gone(blankSpace);
        }

        return convertView;
    }

    public void setData(ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> data) {
        // A null list is ignored, keeping the current rows and skipping the redraw.
        if (data == null){
            return;
        }
        this.mData = data;
        notifyDataSetChanged();
    }
}
