/*
 * Holds the gap view at the top of a home card and lets the adapter show or hide it for each
 * position.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

/**
 * Base holder of the home cards: the gap drawn above every card but the first.
 */
public class VHForCardBase extends RecyclerView.ViewHolder {
    /**
     * Looked up once by id, so every card layout given to this holder needs a view with that id.
     */
    private final View mIntervalV;

    public VHForCardBase(View itemView, BaseActivity activity) {
        super(itemView);
        mIntervalV = itemView.findViewById(R.id.home_list_item_interval);
    }

    public void showInterval(boolean show) {
        if (show) {
            ViewUtils.visible(mIntervalV);
        } else {
            ViewUtils.gone(mIntervalV);
        }
    }
}
