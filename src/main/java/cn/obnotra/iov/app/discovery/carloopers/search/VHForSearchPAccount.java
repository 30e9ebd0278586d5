/*
 * Shows the public-account section of a search result in one RecyclerView row: a header, up to
 * three account rows and a "more" row. The constructor binds the views and sets the header texts.
 * bindData replaces the inline rows and keeps the search string. onClick sends that string to the
 * public-account search list screen, so a string only reaches it once bindData has run with a
 * non-empty list.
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
import cn.obnotra.iov.app.discovery.carloopers.VHForPAccount;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class VHForSearchPAccount extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Limit on inline rows; a list longer than this also reveals the more row.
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
     * Search text saved by the last non-empty bindData call, for use in onClick.
     */
    String mSearchString;

    public VHForSearchPAccount(BaseActivity activity, LayoutInflater inflater, View itemView) {
        super(itemView);
        // Must run before typeName and moreName are used below, since it assigns them.
        ButterKnife.bind(this, itemView);
        mInflater = inflater;
        mActivity = activity;

        typeName.setText(R.string.p_account);
        moreName.setText(R.string.more_p_account);
    }


    public void bindData(String searchString, List<PublicColumResJo> pAccounts) {

        // With null or empty input nothing changes: the old rows and the old search string stay.
        if (pAccounts == null || pAccounts.isEmpty()) {
           return;
        }

        mSearchString = searchString;

        // Example: 4 accounts show the more row plus the first 3; 2 accounts hide it and show
        // both.
        if (pAccounts.size() > SHOW_NUM) {
            ViewUtils.visible(moreLayout);
        } else {
            ViewUtils.gone(moreLayout);
        }

        moreLayout.setOnClickListener(this);

        // Removes rows left from a previous bind before new ones are added.
        listLayout.removeAllViews();

        // Stops after the smaller of the list size and SHOW_NUM.
        for (int i = 0; i < pAccounts.size() && i <= SHOW_NUM - 1; i = i + 1) {
            PublicColumResJo publicColumResJo = pAccounts.get(i);

            // With a null parent the row gets no parent layout params; LinearLayout.addView then
            // gives it default ones.
            VHForPAccount holder = new VHForPAccount(mActivity, mInflater.inflate(R.layout.public_account_search_item, null, false));
            // Each row gets the search string as well as its entity.
            holder.bindData(searchString, publicColumResJo);
            listLayout.addView(holder.itemView);
        }

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Clicks from any view other than the more row are ignored.
        switch (id) {
            case R.id.search_more_item:
                ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, mSearchString, mActivity.getPageInfo());
        }
    }
}
