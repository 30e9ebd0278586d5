/*
 * Holds the filter header row: tapping anywhere on the row posts a LifeFilterEvent on the global
 * event bus, and bindData shows the entity's filter text.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.LifeFilterEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class FilterHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.filter_sticky_header_layout)
    RelativeLayout mFilterStickyHeaderLayout;
    @BindView(R.id.filter_result_tv)
    TextView mFilterResultTv;

    public FilterHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The sticky header layout is made visible once, at construction; bindData never hides it.
        ViewUtils.visible(mFilterStickyHeaderLayout);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no data, so listeners must read the filter state elsewhere.
                EventBusManager.global().post(new LifeFilterEvent());
            }
        });
    }

    public void bindData(FilterEntity filterEntity) {
        // A null entity leaves the previously shown text in place on a recycled holder.
        if (filterEntity == null) {
            return;
        }

        mFilterResultTv.setText(filterEntity.getFilter());
    }
}
