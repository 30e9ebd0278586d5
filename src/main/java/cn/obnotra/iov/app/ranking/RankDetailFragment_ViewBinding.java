/*
 * Connects RankDetailFragment's four @BindView fields to views in the given layout by id, and
 * clears them again on unbind. Each lookup uses ButterKnife's required-view helper, which throws
 * an exception naming the field when a view is missing or has another type. unbind clears its own
 * target reference before anything else, so a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RankDetailFragment_ViewBinding implements Unbinder {
    private RankDetailFragment target;

    @UiThread
    public RankDetailFragment_ViewBinding(RankDetailFragment target, View source) {
        this.target = target;

        target.friendRankListView = Utils.findRequiredViewAsType(source, R.id.rank_friend_mileage_list, "field 'friendRankListView'", ListView.class);
        target.katorRankListView = Utils.findRequiredViewAsType(source, R.id.rank_kator_mileage_list, "field 'katorRankListView'", ListView.class);
        target.mMianLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMianLayout'", LinearLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.friendRankListView = null;
        target.katorRankListView = null;
        target.mMianLayout = null;
        target.mDataLayout = null;
    }
}
