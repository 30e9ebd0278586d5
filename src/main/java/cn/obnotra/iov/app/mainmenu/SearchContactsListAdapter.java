/*
 * Shows search results as a RecyclerView list in which a SearchContactsResult decides, position by
 * position, which of four row kinds appears: contact, group, public account or footer. setData
 * copies the result's three lists into local lists and keeps the result itself. getItemViewType
 * and getItemCount then defer to that result, and onCreateViewHolder and onBindViewHolder choose
 * the holder class by that type. Until setData receives a non-null result the list shows no rows.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsResult;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SearchContactsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types as returned by SearchContactsResult.getDataType; both the create and bind switches
     * handle only these four values.
     */
    public static final int SEARCH_CONTACT_TYPE_CONTACT = 1;
    public static final int SEARCH_CONTACT_TYPE_GROUP = 2;
    public static final int SEARCH_CONTACT_TYPE_PUBLIC_ACCOUNT = 3;
    public static final int TYPE_FOOTER_VIEW = 4;

    private ArrayList<ContactForSearch> mContactData = new ArrayList<>();
    private ArrayList<ContactForSearch> mGroupData = new ArrayList<>();
    private ArrayList<ContactForSearch> mPublicAccountData = new ArrayList<>();
    private SearchContactsResult mSearchContactsResult;

    private LayoutInflater inflater;
    private Context mContext;
    private String mSearchString;

    public SearchContactsListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null result is ignored and the previous rows stay shown. For a non-null result, each
     * non-null list replaces the matching local list, while a null list leaves that local list
     * empty.
     */
    public void setData(String searchString, SearchContactsResult searchResult) {
        if (searchResult == null) {
            return;
        }
        mSearchContactsResult = searchResult;
        mContactData.clear();
        mGroupData.clear();
        mPublicAccountData.clear();

        if (searchResult.userData != null) {
            mContactData.addAll(searchResult.userData);
        }

        if (searchResult.circleData != null) {
            mGroupData.addAll(searchResult.circleData);
        }

        if (searchResult.publicAccountData != null) {
            mPublicAccountData.addAll(searchResult.publicAccountData);
        }

        mSearchString = searchString;
        // A full refresh is used because both the row count and the row types can change
        // completely between searches.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached while getItemCount is above zero, which requires mSearchContactsResult to
        // be set.
        return mSearchContactsResult.getDataType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case SEARCH_CONTACT_TYPE_CONTACT:
                View view1 = inflater.inflate(R.layout.search_contacts_list_item, parent, false);
                // Contacts, groups and public accounts share one row layout; only the holder class
                // differs.
                viewHolder = new VHForSearchContact(view1, mContext);
                break;

            case SEARCH_CONTACT_TYPE_GROUP:
                View view2 = inflater.inflate(R.layout.search_contacts_list_item, parent, false);
                viewHolder = new VHForSearchGroup(view2, mContext);
                break;

            case SEARCH_CONTACT_TYPE_PUBLIC_ACCOUNT:
                View view = inflater.inflate(R.layout.search_contacts_list_item, parent, false);
                viewHolder = new VHForSearchPublicAccount(view, mContext);
                break;

            case TYPE_FOOTER_VIEW:
                View view3 = inflater.inflate(R.layout.all_peldeno_search, parent, false);
                viewHolder = new VHForAllPeldenoSearch(view3, mContext);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case SEARCH_CONTACT_TYPE_CONTACT:
                VHForSearchContact contact = (VHForSearchContact) holder;
                // Each section holder receives its whole list rather than the item at this
                // position, and the position is not passed on.
                contact.bindData(mContactData, mSearchString);
                break;

            case SEARCH_CONTACT_TYPE_GROUP:
                VHForSearchGroup group = (VHForSearchGroup) holder;
                group.bindData(mGroupData, mSearchString);
                break;

            case SEARCH_CONTACT_TYPE_PUBLIC_ACCOUNT:
                VHForSearchPublicAccount publicAccount = (VHForSearchPublicAccount) holder;
                publicAccount.bindData(mPublicAccountData, mSearchString);
                break;

            case TYPE_FOOTER_VIEW:
                VHForAllPeldenoSearch footer = (VHForAllPeldenoSearch) holder;
                // The footer gets a fixed label plus the current search text.
                footer.bindData(mContext.getString(R.string.local_all_peldeno_search), mSearchString);
                break;

        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the result, not from the three local lists.
        return mSearchContactsResult == null ? 0 : mSearchContactsResult.getDataSize();
    }
}
