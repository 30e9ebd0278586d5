/*
 * Shows one section of search results: up to three activities in a vertical list, plus a "more"
 * row that opens the full activity result screen for the same filter. Every bindData call rebuilds
 * the rows. It removes the old children, then creates an ActivityHolder for each item and adds its
 * item view. The more row appears only when there are more than SHOW_NUM items. The filter stored
 * on binding is the one the more click sends.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForSearchActive extends RecyclerView.ViewHolder implements View.OnClickListener  {

    /**
     * Item count above which the more row appears; the loop in bindData also stops after index 2,
     * so both limits are three. With 5 items, 3 rows show and more is visible; with 3 items, 3
     * rows show and more is hidden.
     */
    private final static int SHOW_NUM = 3;
    @BindView(R.id.id_typename)
    TextView typeName;
    @BindView(R.id.id_list_layout)
    LinearLayout listLayout;
    @BindView(R.id.search_more_item)
    RelativeLayout moreLayout;
    @BindView(R.id.id_more_tv)
    TextView moreName;
    private LayoutInflater mInflater;
    private BaseActivity mActivity;
    private String mFilter;

    public VHForSearchActive(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        this.mInflater = inflater;
        this.mActivity = activity;
        // The section title and the more label are fixed when the holder is created.
        this.typeName.setText(R.string.activity);
        this.moreName.setText(R.string.more_activity);
    }

    public void bindData(String filter, List<ActivityResJo> data) {

        // Null or empty data returns before touching any view, so a reused holder keeps its
        // previous rows and filter.
        if (data == null || data.isEmpty()) {
            return;
        }
        mFilter = filter;
        if (data.size() > SHOW_NUM) {
            ViewUtils.visible(moreLayout);
        } else {
            ViewUtils.gone(moreLayout);
        }
        moreLayout.setOnClickListener(this);
        listLayout.removeAllViews();
        for (int i = 0; i < data.size() && i <= 2; i++) {
            ActivityResJo activeData = data.get(i);
            // moreLayout serves only to supply layout params because attach is false; the row is
            // then added to listLayout.
            ActivityHolder viewHolder = new ActivityHolder(mInflater.inflate(R.layout.life_item_activity, moreLayout, false));
            viewHolder.bindForSearch(filter, activeData);
            listLayout.addView(viewHolder.itemView);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the more row navigates, passing the stored filter, the fixed key
        // "more_activity_result" and the activity's current page info.
        if (v.getId() == R.id.search_more_item) {
            ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity,
                    mFilter, "more_activity_result", mActivity.getPageInfo());
        }
    }
}
