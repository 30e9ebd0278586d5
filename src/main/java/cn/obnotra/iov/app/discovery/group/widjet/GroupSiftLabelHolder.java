/*
 * Binds one filter category in a RecyclerView, showing its type name as a heading and its labels
 * in a grid. setView builds a new GroupSiftTagAdapter on every bind, passes the search keyword to
 * it, and hides the grid when there are no labels. A tapped grid cell is mapped back to the label
 * at the same index in the category's list. That label is handed to the listener given at
 * construction.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.adapter.GroupSiftTagAdapter;
import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.cstonline.peldeno3.R;

public class GroupSiftLabelHolder extends RecyclerView.ViewHolder {
    private TextView labelType;
    private GridViewNoVScroll mGridViewNoVScroll;
    private Context mContext;
    private OnSiftLabelClickListener mClickListener;

    public GroupSiftLabelHolder(View itemView, Context context, OnSiftLabelClickListener clickListener) {
        super(itemView);
        labelType = (TextView) itemView.findViewById(R.id.sifting_type);
        mGridViewNoVScroll = (GridViewNoVScroll) itemView.findViewById(R.id.group_sifting_tag);
        mContext = context;
        mClickListener = clickListener;
    }

    public void setView(final GroupSiftLabel siftLabel, String keyWord) {
        // A null or empty type name shows an empty heading rather than leaving the previous bind's
        // text.
        labelType.setText(TextUtils.isEmpty(siftLabel.typename) ? "" : siftLabel.typename);
        if (siftLabel.labels != null && siftLabel.labels.size() > 0) {
            ViewUtils.visible(mGridViewNoVScroll);
            GroupSiftTagAdapter adapter = new GroupSiftTagAdapter(mContext, siftLabel.labels, keyWord);
            mGridViewNoVScroll.setAdapter(adapter);
            // The listener is replaced on every bind and captures this bind's siftLabel, so a
            // click resolves against the category currently shown.
            mGridViewNoVScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mClickListener.OnSiftClick(siftLabel.labels.get(position));
                }
            });
        } else {
            // Only the grid is hidden; the heading still shows.
            ViewUtils.gone(mGridViewNoVScroll);
        }

    }

    public interface OnSiftLabelClickListener {
        void OnSiftClick(LabelResJo labelResJo);
    }
}
