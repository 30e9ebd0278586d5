/*
 * Shows a mixed list of search results in a RecyclerView, choosing one of three holders for each
 * item from its ContactForSearch type flags. getItemViewType classifies each item,
 * onCreateViewHolder builds the matching holder over a shared row layout, and onBindViewHolder
 * fills it with the item and the current query. setData replaces the list and the query together
 * and then redraws every row.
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

public class ContactSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private String mSearchString;
    /**
     * List owned by the adapter; the constructor and setData copy entries into it, so later
     * changes to the caller's list are not seen.
     */
    private List<Object> mData = new ArrayList<>();
    LayoutInflater mInflater;

    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_PUBLIC_ACCOUNT = 2;

    /**
     * Passed to contact holders on each bind; changing it does not refresh rows that are already
     * bound.
     */
    private boolean mIsFromChooseFriend = false;

    public ContactSearchResultAdapter(Context context, List<Object> data, String searchString) {

        mContext = context;
        mSearchString = searchString;

        mInflater = LayoutInflater.from(context);

        if (data != null) {
            mData.addAll(data);
        }
    }

    public void setData(List<Object> data, String searchString) {

        // A null list is ignored, which keeps both the previous items and the previous query.
        if (data == null) {
            return;
        }

        mSearchString = searchString;
        mData.clear();
        mData.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = mData.get(position);

        // Flags are checked in the order friend, circle, public account, so an item marked as more
        // than one type takes the first match. Items that are not ContactForSearch, or that match
        // none of the flags, get -1.
        if (o instanceof ContactForSearch) {
            ContactForSearch contact = (ContactForSearch) o;

            if (contact.isTypeFriend()) {
                return TYPE_CONTACT;
            }
            if (contact.isTypeCircle()) {
                return TYPE_GROUP;
            }
            if (contact.isTypePublicAccount()) {
                return TYPE_PUBLIC_ACCOUNT;
            }
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View view;

        switch (viewType) {
            case TYPE_CONTACT:
                // All three types inflate the same row layout and differ only in their holder
                // class.
                view = mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false);
                vh = new VHForSearchContactChild(view, mContext);
                break;
            case TYPE_GROUP:
                view = mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false);
                vh = new VHForSearchGroupChild(view, mContext);
                break;
            case TYPE_PUBLIC_ACCOUNT:
                view = mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false);
                vh = new VHForSearchPublicAccountChild(view, mContext);
                break;
            default:
        }

        return vh;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_CONTACT:
                // Contact and public-account holders also receive the position and the total
                // count, while group holders get only the item and the query.
                VHForSearchContactChild contactVH = (VHForSearchContactChild) holder;
                contactVH.bindData((ContactForSearch) mData.get(position),
                        mSearchString, position, getItemCount());
                contactVH.setFromChooseFriendAct(mIsFromChooseFriend);
                break;
            case TYPE_GROUP:
                VHForSearchGroupChild groupVH = (VHForSearchGroupChild) holder;
                groupVH.bindData((ContactForSearch) mData.get(position), mSearchString);
                break;
            case TYPE_PUBLIC_ACCOUNT:
                VHForSearchPublicAccountChild publicAccountVH = (VHForSearchPublicAccountChild) holder;
                publicAccountVH.bindData((ContactForSearch) mData.get(position), mSearchString,
                        position, getItemCount());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setFromChooseFriendAct(boolean isFromChooseFriend) {
        mIsFromChooseFriend = isFromChooseFriend;
    }
}
