/*
 * Lists contacts matching a search, followed by one footer row. setData replaces the contact list
 * and the search text. getItemCount is always one more than the contact count, and getItemViewType
 * marks only the last position as the footer, so each contact row binds the contact at its own
 * position.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final int TYPE_CONTACT = 0;
    private final int TYPE_ALLKARTOR = 1;
    private Context mContext;
    private LayoutInflater mInflater;

    private List<ContactForSearch> mContacts = new ArrayList<>();
    private String mSearchString;

    public SearchFriendAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_CONTACT:
                View view1 = mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false);
                viewHolder = new VHForSearchContactChild(view1, mContext);
                break;

            case TYPE_ALLKARTOR:
                View footer = mInflater.inflate(R.layout.all_peldeno_search, parent, false);
                viewHolder = new VHForAllPeldenoSearch(footer, mContext);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CONTACT:
                VHForSearchContactChild vhForSearchContactChild = (VHForSearchContactChild) holder;
                // The position and total row count are passed so the row can tell where it sits;
                // the total includes the footer.
                vhForSearchContactChild.bindData(mContacts.get(position), mSearchString, position, getItemCount());
                break;
            case TYPE_ALLKARTOR:
                VHForAllPeldenoSearch vhForAllPeldenoSearch = (VHForAllPeldenoSearch) holder;
                vhForAllPeldenoSearch.bindData(mContext.getString(R.string.car_looper_peldeno_search), mSearchString);
                // This footer also shows a top space, unlike the footer bound in
                // SearchContactsListAdapter.
                vhForAllPeldenoSearch.showTopSpace();
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With n contacts, positions 0 to n-1 are contacts and position n is the footer. For
        // example, 3 contacts give 4 rows with the footer at 3, and an empty list shows the footer
        // alone.
        if (position == mContacts.size())
        {
            return TYPE_ALLKARTOR;
        }else{
            return TYPE_CONTACT;
        }

    }

    @Override
    public int getItemCount() {
        return mContacts.size() + 1;
    }

    public void setData(List<ContactForSearch> data, String searchString) {
        mContacts.clear();
        // A null list leaves only the footer row.
        if(data != null){
            mContacts.addAll(data);
        }
        mSearchString = searchString;
        notifyDataSetChanged();
    }
}
