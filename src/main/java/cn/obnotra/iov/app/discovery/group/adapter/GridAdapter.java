/*
 * Fills a list or grid of Label tags through CommonAdapter, writing each label's name into the
 * row. When a listener has been set, a tap on the row's button goes to OnItemClickLitener with
 * that row's position.
 */
package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class GridAdapter extends CommonAdapter<Label>{

    private OnItemClickLitener mOnItemClickLitener;

    public GridAdapter(Context context, int layoutId, List<Label> datas) {
        super(context, layoutId, datas);

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView tagName = ViewHolder.get(view,R.id.flow_name);
        ImageButton imageButton = ViewHolder.get(view, R.id.flow_image);
        //赋值
        tagName.setText(getItem(position).labelname);

        //监听关闭按钮
        if(mOnItemClickLitener != null){
            // The handler is set again on each getView, so a reused row view reports the position
            // it was last bound to.
            imageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The view passed on is the tapped button, not the whole row as in
                    // TagRecycleAdapter.
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }
        return view;
    }

    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }
}
