/*
 * Adapts a list of groups to rows that show an avatar and a name, with the search keyword
 * highlighted. setData replaces the rows and the keyword together and refreshes the list. getView
 * rebinds each reused row from the current item.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class FocusCirclesListAdapter extends BaseAdapter {
    /**
     * Null until the first setData; until then the list reports zero rows.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> mList;
    public String mSearchKey;
    private Context mContext;
    private LayoutInflater inflater;

    public FocusCirclesListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GetGroupListTask.ResJO.Items getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a search filters the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_focus_circles, parent, false);
        }

        TextView nameTv = (TextView) ViewHolder.get(convertView, R.id.text_name);
        RoundedImageView namePic = (RoundedImageView) ViewHolder.get(convertView, R.id.circle_avatar);
        View lineShort = ViewHolder.get(convertView, R.id.list_dividing_line);
        ViewHolder.get(convertView, R.id.list_line_long);

        GetGroupListTask.ResJO.Items item = getItem(position);

        // The default icon is set before the loader is asked for this group's picture, so a reused
        // row starts from the default instead of the previous row's avatar.
        namePic.setImageResource(R.drawable.icon_def_ring_avatar_group);
        ImageLoaderHelper.displayGroupAvatar(item.gid, item.gpic, namePic);
        SpannableStringBuilder titleSsb = ViewUtils.highlightString(mSearchKey, item.gname, mContext.getResources().getColor(R.color.search_keywords_match_result));
        // If highlightString returns null, the name text is left as it was.
        if (titleSsb != null) {
            nameTv.setText(titleSsb);
        }
        // Only the first row shows the short divider.
        if (position == 0) {
            ViewUtils.visible(lineShort);
        } else {
            ViewUtils.gone(lineShort);
        }
        return convertView;
    }

    public void setData(ArrayList<GetGroupListTask.ResJO.Items> list, String key) {
        // Copies into a fresh list, so later changes to the caller's list, such as listResult
        // being cleared and refilled, do not reach the rows until setData runs again.
        mList = new ArrayList<>();
        mList.addAll(list);
        mSearchKey = key;
        notifyDataSetChanged();
    }
}
