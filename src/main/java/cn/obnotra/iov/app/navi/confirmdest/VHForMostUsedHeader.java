/*
 * Header holder whose edit view records a statistics event when tapped. Once bindData has stored
 * an entity, the tap also opens the page from ActivityNav.car().startNaviMostUsed with the
 * entity's mCid. Views are wired by ButterKnife in the constructor.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

/**
 * 常用位置列表 Header View Holder
 */
public class VHForMostUsedHeader extends RecyclerView.ViewHolder {

    private MostUsedHeaderEntity mEntity;
    private Context mContext;

    public VHForMostUsedHeader(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        ButterKnife.bind(this, itemView);
    }

    public void bindData(MostUsedHeaderEntity entity) {
        if (entity == null) {
            return;
        }
        mEntity = entity;
    }

    @OnClick(R.id.edit)
    void editMostUsedLocation() {
        // The event is recorded even before bindData has run; only the page launch needs mEntity.
        // mContext must be a BaseActivity for the casts below.
        PeldenoStatsCommonAgent.onEvent(mContext, "1290002001");
        if (mEntity != null) {
            ActivityNav.car().startNaviMostUsed((Activity) mContext, mEntity.mCid,
                    ((BaseActivity) mContext).getPageInfo());
        }
    }

}
