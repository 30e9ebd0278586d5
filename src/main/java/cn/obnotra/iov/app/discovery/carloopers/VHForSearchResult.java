/*
 * Holds the "more" text and layout of a search-results row, both bound by id at construction.
 * bindData changes no view, so the row shows what its layout defines.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class VHForSearchResult extends RecyclerView.ViewHolder {

    @BindView(R.id.id_more_tv)
    TextView mMoreTv;

    @BindView(R.id.search_more_item)
    RelativeLayout mMoreLayout;

    public VHForSearchResult(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bindData() {
    }
}
