/*
 * Shows the group section of a search result inside one RecyclerView row: a fixed header, up to
 * three group rows and a "more" row. The constructor binds the views and sets the header texts.
 * bindData rebuilds the inline list from the given results and stores the filter. onClick later
 * passes that stored filter to the discovery result screen, so a filter only reaches it once
 * bindData has run with a non-empty list.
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
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForSearchGroup extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Cap on inline rows, and also the size above which the more row is shown.
     */
    private static final int SHOW_NUM = 3;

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

    /**
     * Search text from the last non-empty bindData call; onClick reads it.
     */
    private String mFilter;

    public VHForSearchGroup(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        // Fills the four @BindView fields, so it must come before the setText calls below.
        ButterKnife.bind(this, itemView);
        mInflater = inflater;
        mActivity = activity;

        typeName.setText(R.string.group);
        moreName.setText(R.string.more_group);
    }


    public void bindData(String filter, List<GroupInfoEntity> groups) {

        // Null or empty input returns early and leaves the views and the stored filter as they
        // were.
        if (groups == null || groups.isEmpty()) {
            return;
        }

        mFilter = filter;

        // Example: 5 groups show the more row and 3 rows; exactly 3 groups hide it and show all 3.
        if (groups.size() > SHOW_NUM) {
            ViewUtils.visible(moreLayout);
        } else {
            ViewUtils.gone(moreLayout);
        }

        moreLayout.setOnClickListener(this);

        // Clears rows from an earlier bind, so rebinding a recycled holder does not stack them.
        listLayout.removeAllViews();

        // Runs min(size, SHOW_NUM) times; i <= SHOW_NUM - 1 is the same test as i < SHOW_NUM.
        for (int i = 0; i < groups.size() && i <= SHOW_NUM - 1; i = i + 1) {
            GroupInfoEntity group = groups.get(i);

            // Because attachToRoot is false, moreLayout only supplies layout params here; the row
            // is attached to listLayout below.
            GroupHolder holder = new GroupHolder(mActivity,mInflater.inflate(R.layout.group_item, moreLayout, false));
            holder.bindForSearch(group);
            listLayout.addView(holder.itemView);
        }

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the more row registers this listener, so any other id does nothing.
        switch (id) {
            case R.id.search_more_item:
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, mFilter, "more_group_result", mActivity.getPageInfo());
        }
    }
}
