/*
 * Holds the list's header row; it keeps the context and runs the ButterKnife bind, but has no
 * bound fields or handlers.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class VHForMostVisitedHeader extends RecyclerView.ViewHolder {
    private Context mContext;
    public VHForMostVisitedHeader(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        ButterKnife.bind(this,itemView);
    }
}
