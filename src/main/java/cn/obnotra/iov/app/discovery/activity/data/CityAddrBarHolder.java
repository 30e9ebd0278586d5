/*
 * List row holding the city choose bar at the top of the event list. The constructor runs
 * ButterKnife.bind with this holder as target and itemView as the source of views.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;

/**
 * The city bar row on top of the event list; the bar keeps and picks the city itself.
 */
public class CityAddrBarHolder extends RecyclerView.ViewHolder {
    CityAddrChooseBar mCityChooseBar;

    public CityAddrBarHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData() {
    }
}
