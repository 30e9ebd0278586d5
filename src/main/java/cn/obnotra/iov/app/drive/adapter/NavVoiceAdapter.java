/*
 * Feeds a navigation voice list in which each item is an object of one of three entity classes,
 * and picks a row layout from the item's class. getItemViewType maps the object at a position to a
 * type code, and onCreateViewHolder inflates the layout for that code. onBindViewHolder casts the
 * holder and the entity back and passes on the error text or the voice search result. The three
 * methods must agree on the codes, since the casts rely on the type code alone.
 */
package cn.obnotra.iov.app.drive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.drive.data.NavDefaultEntity;
import cn.obnotra.iov.app.drive.data.NavNoResultEntity;
import cn.obnotra.iov.app.drive.data.NavSearchEntity;
import cn.obnotra.iov.app.drive.holder.NavNoResultOrNoVoiceHolder;
import cn.obnotra.iov.app.drive.holder.NavSearchHolder;
import cn.cstonline.peldeno3.R;

import java.util.List;

public class NavVoiceAdapter extends RecyclerView.Adapter {
    private List<Object> mObjects = null;

    /**
     * getItemViewType returns 0 for objects of any other class, which none of these codes uses.
     */
    private static final int TYPE_NAV_DEFAULT = 1;
    private static final int TYPE_NAV_NO_RESULT = 2;
    private static final int TYPE_NAV_SEARCH = 3;

    public NavVoiceAdapter(List<Object> data) {
        mObjects = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_NAV_DEFAULT:
                // The default row has a fixed layout and nothing to bind, so a bare anonymous
                // holder is enough.
                holder = new RecyclerView.ViewHolder(
                        inflater.inflate(R.layout.chat_left_nav_default, parent, false)) {
                };
                break;
            case TYPE_NAV_NO_RESULT:
                holder = new NavNoResultOrNoVoiceHolder(
                        inflater.inflate(R.layout.chat_left_nav_no_result, parent, false));
                break;
            case TYPE_NAV_SEARCH:
                holder = new NavSearchHolder(
                        inflater.inflate(R.layout.chat_right_nav_search, parent, false));
                break;
            default:
                // Unknown types get an empty view set to GONE, so an unexpected object takes no
                // space instead of failing.
                View view = new View(parent.getContext());
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_NAV_NO_RESULT:
                ((NavNoResultOrNoVoiceHolder) holder).bindData(((NavNoResultEntity) mObjects.get(position)).getErrorString());
                break;
            case TYPE_NAV_SEARCH:
                ((NavSearchHolder) holder).bindData(((NavSearchEntity) mObjects.get(position)).getVoiceResult());
                break;
            // Default rows and type 0 rows bind nothing.
            case TYPE_NAV_DEFAULT:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the order default, no-result, search, so an object matching more than one
        // class takes the first match.
        Object entity = mObjects.get(position);
        Class<NavDefaultEntity> navDefaultEntityClass = NavDefaultEntity.class;
        if (navDefaultEntityClass.isInstance(entity)) {
            return TYPE_NAV_DEFAULT;
        }
        Class<NavNoResultEntity> noResultEntityClass = NavNoResultEntity.class;
        if (noResultEntityClass.isInstance(entity)) {
            return TYPE_NAV_NO_RESULT;
        }
        Class<NavSearchEntity> navSearchEntityClass = NavSearchEntity.class;
        if (navSearchEntityClass.isInstance(entity)) {
            return TYPE_NAV_SEARCH;
        }
        return 0;
    }
}
