/*
 * Plain header holder: the constructor keeps the context and runs ButterKnife over the item view,
 * and no data is bound to it.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class VHForRecentSearchHeader extends RecyclerView.ViewHolder{

    private Context mContext;

    public VHForRecentSearchHeader(View itemView, Context context) {
        super(itemView);
        this.mContext = context;

        ButterKnife.bind(this, itemView);
    }
}
