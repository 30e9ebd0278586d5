/*
 * Renders the group section of the search results: a header, up to three matched groups as child
 * rows, and a "more" entry when there are more than three. Each bind discards the previous child
 * rows and builds fresh VHForSearchGroupChild views from the shared child layout. Tapping "more"
 * opens the more-results screen for "group_result" with the same search string, which needs the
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

public class VHForSearchGroup extends RecyclerView.ViewHolder {
    private View itemLayout;
    private TextView headerText;
    private LinearLayout contentLayout;
    private View moreLayout;
    private TextView moreText;
    private Context mContext;
    private String mSearchString;

    public VHForSearchGroup(View itemView, Context context) {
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
        // Cleared before either branch, so rebinding never stacks rows from an earlier search.
        contentLayout.removeAllViews();
        if (contactForSearches == null || contactForSearches.size() < 1) {
            // Null or empty input hides the whole section.
            ViewUtils.gone(itemLayout);
        } else {
            headerText.setText(mContext.getString(R.string.group));
            for (int i = 0; i < contactForSearches.size(); i++) {
                // Only indexes 0, 1 and 2 get rows; with five groups the loop builds three rows
                // and the check below shows "more".
                if (i <= 2) {
                    ContactForSearch contactForSearch = contactForSearches.get(i);
                    // Inflated with no parent and added to contentLayout below.
                    VHForSearchGroupChild viewHolder = new VHForSearchGroupChild(LayoutInflater.from(mContext).inflate(R.layout.search_contacts_list_child_item, null), mContext);
                    viewHolder.bindData(contactForSearch, searchingString);
                    contentLayout.addView(viewHolder.itemView);
                }
            }
            // More than three results means some are not shown inline, so the "more" entry
            // appears; with exactly three it stays hidden.
            if (contactForSearches.size() > 3) {
                ViewUtils.visible(moreLayout);
                moreText.setText(mContext.getString(R.string.more_group));
            } else {
                ViewUtils.gone(moreLayout);
            }
            // Casts mContext to BaseActivity on tap to start the screen and pass its page info.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavUser.getInstance().startMoreResultActivity((BaseActivity) mContext, searchingString, "group_result", 1, ((BaseActivity) mContext).getPageInfo());
                }
            });
        }
    }
}
