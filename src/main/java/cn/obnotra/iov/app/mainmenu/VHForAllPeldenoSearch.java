/*
 * Holds a one-line search entry that shows a header string followed by the highlighted query. When
 * tapped, it opens a further search screen chosen by which string resource the header equals.
 * bindData hides the top spacer each time, so showTopSpace has to be called after bindData to keep
 * the gap.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class VHForAllPeldenoSearch extends RecyclerView.ViewHolder {

    Context mContext;
    TextView searchText;
    View space;

    public VHForAllPeldenoSearch(View itemView, Context context) {
        super(itemView);
        mContext = context;
        searchText = (TextView) itemView.findViewById(R.id.search_text);
        space = itemView.findViewById(R.id.top_margin);
    }

    public void bindData(final String headerText, final String searchString) {

        ViewUtils.gone(space);

        // getColor returns a color value, not a resource id; it is the highlight color for the
        // query.
        int highlightBgResId = mContext.getResources().getColor(R.color.search_keywords_match_result);

        ViewUtils.setTextContent(searchText, headerText, ViewUtils.highlightString(searchString, searchString, highlightBgResId), "");

        // The listener is replaced on every bind and captures that bind's header and query; the
        // casts need the context to be a BaseActivity.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerText.equals(mContext.getString(R.string.group_all_peldeno_search))) {
                    ActivityNavDiscovery.getInstance().startDiscoveryResultActivity((BaseActivity) mContext, searchString, "more_group_result", ((BaseActivity) mContext).getPageInfo());
                } else if (headerText.equals(mContext.getString(R.string.public_account_all_peldeno_search))) {
                    ActivityNav.publicAccount().startPublicAccountSearchList(mContext, searchString, ((BaseActivity) mContext).getPageInfo());
                } else if (headerText.equals(mContext.getString(R.string.car_looper_peldeno_search))) {
                    ActivityNavDiscovery.getInstance().startDiscoveryResultActivity((BaseActivity) mContext, searchString, "more_carlooper_result", ((BaseActivity) mContext).getPageInfo());
                } else {
                    // Any header that equals none of the three strings opens the general search.
                    ActivityNavDiscovery.getInstance().startPeldenoSearch(mContext, searchString, ((BaseActivity) mContext).getPageInfo());
                }
            }
        });
    }

    public void showTopSpace() {
        ViewUtils.visible(space);
    }
}
