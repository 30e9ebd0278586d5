/*
 * Builds the contacts section of a search results page: a header, one inflated child row for each
 * of the first three contacts, and a more row that appears only when there are over three. Tapping
 * more asks ActivityNavUser for the full result screen with the CONTACT_RESULT tag and page 1.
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

public class VHForSearchContact extends RecyclerView.ViewHolder {

    private Context mContext;
    private View itemLayout;
    private TextView headerText;
    private LinearLayout contentLayout;
    private View moreLayout;
    private TextView moreText;
    private String mSearchString;

    public VHForSearchContact(View itemView, Context context) {
        super(itemView);
        mContext = context;

        itemLayout = itemView.findViewById(R.id.item_layout);
        headerText = (TextView) itemView.findViewById(R.id.header_text);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        moreLayout = itemView.findViewById(R.id.more_layout);
        moreText = (TextView) itemView.findViewById(R.id.more_text);
    }

    public void bindData(ArrayList<ContactForSearch> contactList, final String searchString) {
        mSearchString = searchString;

        // Old child rows are removed first so a rebound holder doesn't keep rows from its previous
        // data; with no contacts the whole item is hidden.
        contentLayout.removeAllViews();
        if (contactList == null || contactList.size() < 1) {
            ViewUtils.gone(itemLayout);
            return;
        }

        headerText.setText(mContext.getString(R.string.contact));
        for (int i = 0; i < contactList.size(); i++) {
            // Only indexes 0 to 2 get a row, so five contacts give three rows plus the more row;
            // each child gets its index and the full count.
            if (i > 2) {
                continue;
            }

            ContactForSearch contactForSearch = contactList.get(i);
            VHForSearchContactChild vh = new VHForSearchContactChild(LayoutInflater.from(mContext).inflate(R.layout.search_contacts_list_child_item, null), mContext);
            vh.bindData(contactForSearch, searchString, i, contactList.size());
            contentLayout.addView(vh.itemView);
        }

        if (contactList.size() > 3) {
            ViewUtils.visible(moreLayout);
            moreText.setText(mContext.getString(R.string.more_contact));
        } else {
            ViewUtils.gone(moreLayout);
        }

        // The listener is set even when the more row is hidden, and it uses this bind's query.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavUser.getInstance().startMoreResultActivity((BaseActivity) mContext, searchString, SearchResultActivity.CONTACT_RESULT,
                        1, ((BaseActivity) mContext).getPageInfo());
            }
        });

    }

}
