/*
 * Holds one PoiSearchView row and forwards each bind to it, along with the distance setting chosen
 * when the holder was created.
 */
package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.PoiSearchView;

import java.util.ArrayList;

public class VHForPoiSearch extends RecyclerView.ViewHolder {
    private PoiSearchView mItemView;
    private boolean mShowDistance;

    public VHForPoiSearch(View itemView, Context context, boolean showDistance) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The item view must be a PoiSearchView, or this cast throws.
        mItemView = (PoiSearchView) itemView;
        mShowDistance = showDistance;
    }

    public void bindData(int position, ArrayList<PoiResultEntity> poi_List, int resId) {
        if (poi_List == null || poi_List.size() < 1) {
            return;
        }
        PoiResultEntity poi = poi_List.get(position);
        if (poi == null) {
            return;
        }

        // The last argument is false only when the list has exactly one entry.
        mItemView.bindData(position, poi, resId, (poi_List.size() == 1)? false : true);
        mItemView.showDistance(mShowDistance);
    }
}
