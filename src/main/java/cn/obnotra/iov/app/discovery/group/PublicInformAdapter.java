/*
 * Backs the inform reason ListView: each row shows one Inform's text. The row at selectID gets the
 * select drawable on its right, and every other row gets a transparent one. The activity calls
 * setSelectID on a tap, which redraws the rows so only the new position shows the mark.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PublicInformAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * -1 matches no position, so at first no row shows the select drawable.
     */
    private int selectID = -1;

    private ArrayList<Inform> informList = new ArrayList<Inform>();

    public PublicInformAdapter(Context context, ArrayList<Inform> informList) {
        mContext = context;
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not affect the rows.
        this.informList.clear();
        this.informList.addAll(informList);
    }

    @Override
    public int getCount() {
        return informList != null ? informList.size() : 0;
    }

    @Override
    public PublicInformAdapter.Inform getItem(int position) {
        return informList != null ? informList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent on first use. Later calls reuse the recycled
            // convertView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.inform_item, null);
        }

        TextView content = ViewHolder.get(convertView, R.id.inform_content);
        content.setText(getItem(position).InformString);

        Drawable drawable;
        // Every row sets its drawable again because a recycled view may still carry the mark from
        // another position.
        if (selectID == position) {
            drawable = mContext.getResources().getDrawable(R.drawable.groups_inform_select);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.transparent);
        }
        // setCompoundDrawables draws nothing without explicit bounds, so the drawable's minimum
        // size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        content.setCompoundDrawables(null, null, drawable, null);
        return convertView;
    }

    public void setSelectID(int id) {
        selectID = id;
        notifyDataSetChanged();
    }

    public static class Inform {
        public int InformId;
        public String InformString;
    }
}
