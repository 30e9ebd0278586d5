/*
 * Shows the carlooper section of a search result in one RecyclerView row: a header, up to three
 * user rows and a "more" row. The constructor binds the views and sets the header texts. bindData
 * rebuilds the visible rows and saves the filter. onClick opens the discovery result screen for
 * carloopers with that saved filter, so the filter is only set once a non-empty list has been
 * bound.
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
import cn.obnotra.iov.app.discovery.carloopers.VHForCarlooper;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForSearchUser extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Number of users shown inline; a longer list also shows the more row.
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
     * Filter kept from the last non-empty bindData call for onClick.
     */
    String mFilter;

    public VHForSearchUser(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        // Sets the bound fields before the header text is written below.
        ButterKnife.bind(this, itemView);
        mInflater = inflater;
        mActivity = activity;

        typeName.setText(R.string.carlooper);
        moreName.setText(R.string.more_carlooper);
    }


    public void bindData(String filter, List<CarlooperInfo> users) {

        // Null or empty input returns without change, so earlier rows and the earlier filter
        // remain.
        if (users == null || users.isEmpty()) {
           return;
        }

        mFilter = filter;

        // Example: 10 users show the more row and 3 rows; 3 users hide it and show all 3.
        if (users.size() > SHOW_NUM) {
            ViewUtils.visible(moreLayout);
        } else {
            ViewUtils.gone(moreLayout);
        }

        moreLayout.setOnClickListener(this);

        // Clears rows from any earlier bind first.
        listLayout.removeAllViews();

        // Shows min(size, SHOW_NUM) users, keeping list order.
        for (int i = 0; i < users.size() && i <= SHOW_NUM - 1; i = i + 1) {
            CarlooperInfo user = users.get(i);

            // The row is inflated without a parent, so listLayout supplies default layout params
            // when it is added.
            VHForCarlooper holder = new VHForCarlooper(mActivity, mInflater.inflate(R.layout.carlooper_list_item_layout, null, false));
            holder.bindForSearch(user);
            listLayout.addView(holder.itemView);
        }

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the more row has this listener; other ids do nothing.
        switch (id) {
            case R.id.search_more_item:
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(mActivity, mFilter, "more_carlooper_result", mActivity.getPageInfo());
        }
    }
}
