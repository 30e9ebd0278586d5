/*
 * Lists label tags in a BaseAdapter for list-style views, showing each label's name and marking
 * the one whose id equals the id given at construction. getView reuses the passed view when there
 * is one and finds the text view through the ViewHolder.get helper. It sets orange text on the
 * sift background for the match and gray on white for the rest. The list and id are fixed at
 * construction, and no method here changes them.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class GroupSiftTagAdapter extends BaseAdapter {

    private ArrayList<LabelResJo> mLabels = new ArrayList<LabelResJo>();
    private LayoutInflater mInflater;
    private Context mContext;
    private String id = "";

    public GroupSiftTagAdapter(Context context, ArrayList<LabelResJo> datas,String id) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLabels.clear();
        // A null datas makes addAll throw NullPointerException.
        mLabels.addAll(datas);
        this.id = id;
    }

    @Override
    public int getCount() {
        return mLabels.size();
    }

    @Override
    public Object getItem(int position) {
        return mLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_sifting_item, parent, false);
        }
        TextView tag = (TextView) ViewHolder.get(convertView,R.id.sift_tag);
        tag.setText(mLabels.get(position).name);
        // Both colours are set in each branch so a recycled view never keeps the highlight of the
        // label it showed before; equals is called on the label's id, so a label with a null id
        // throws.
        if(mLabels.get(position).id.equals(id)){
            tag.setTextColor(mContext.getResources().getColor(R.color.left_orange));
            tag.setBackgroundColor(mContext.getResources().getColor(R.color.sift_tag_bg));
        }else{
            tag.setTextColor(mContext.getResources().getColor(R.color.gray));
            tag.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

}
