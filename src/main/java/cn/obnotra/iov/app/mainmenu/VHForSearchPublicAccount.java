/*
 * Renders the public-account section of the search results in the same way as the group section: a
 * header, at most three VHForSearchPublicAccountChild rows, and a "more" entry when there are more
 * than three. Each bind clears the old child rows and inflates new ones. Tapping "more" opens the
 * more-results screen for "public_account_result" with the current search string and needs the
 * Context to be a BaseActivity.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class VHForSearchPublicAccount extends RecyclerView.ViewHolder {
    private View itemLayout;
    private TextView headerText;
    private LinearLayout contentLayout;
    private View moreLayout;
    private TextView moreText;
    private Context mContext;
    private String mSearchString;

    public VHForSearchPublicAccount(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        itemLayout = itemView.findViewById(R.id.item_layout);
        headerText = (TextView) itemView.findViewById(R.id.header_text);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        moreLayout = itemView.findViewById(R.id.more_layout);
        moreText = (TextView)itemView.findViewById(R.id.more_text);

    }

    public void bindData(ArrayList<ContactForSearch> contactForSearches, String searchingString) {
        mSearchString = searchingString;
        // Cleared first so a rebind never adds to rows from the last search.
        contentLayout.removeAllViews();

        if (contactForSearches == null || contactForSearches.size() < 1) {
            // Null or empty results hide the whole section.
            ViewUtils.gone(itemLayout);
        } else {
            headerText.setText(mContext.getString(R.string.public_account));
            for (int i = 0; i < contactForSearches.size(); i++) {
                // Indexes 0 to 2 only; with four accounts three rows are built and "more" is
                // shown.
                if (i <= 2) {
                    ContactForSearch contactForSearch = contactForSearches.get(i);
                    VHForSearchPublicAccountChild viewHolder = new VHForSearchPublicAccountChild(LayoutInflater.from(mContext).inflate(R.layout.search_contacts_list_child_item, null), mContext);
                    // Each child also gets its index and the total result count.
                    viewHolder.bindData(contactForSearch, searchingString, i, contactForSearches.size());
                    contentLayout.addView(viewHolder.itemView);
                }
            }
            // Shown only for more than three results, since exactly three already fit inline.
            if (contactForSearches.size() > 3) {
                ViewUtils.visible(moreLayout);
                moreText.setText(mContext.getString(R.string.more_p_account));
            } else {
                ViewUtils.gone(moreLayout);
            }

            // On tap mContext is cast to BaseActivity to launch the screen and supply its page
            // info.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavUser.getInstance().startMoreResultActivity((BaseActivity) mContext, searchingString, "public_account_result", 1, ((BaseActivity) mContext).getPageInfo());
                }
            });
        }
    }
}
