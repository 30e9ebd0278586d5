/*
 * Backs the favourites RecyclerView with its own copy of a MusicInfo list and produces one
 * VHFMyFavourite row per item. setData replaces the copy, and notifyData rebinds every row. update
 * and delete locate a row by adid, then refresh or remove just that entry.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KplayMyFavouriteAdapter extends RecyclerView.Adapter {
    private static final int ITEM_MY_FAVOURITE = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<MusicInfo> mMusicList = new ArrayList<MusicInfo>();

    public KplayMyFavouriteAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the contents are copied in, so
     * later changes to the caller's list do not reach the adapter until setData runs again.
     */
    public void setData(ArrayList<MusicInfo> data) {
        if (data != null) {
            mMusicList.clear();
            mMusicList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void notifyData() {
        notifyDataSetChanged();
    }

    /**
     * Linear search that returns the first row whose adid equals the argument, or -1 for an empty
     * id or no match; when adids repeat, only the first is found.
     */
    private int getPosition(String adId) {
        if (MyTextUtils.isEmpty(adId)) {
            return -1;
        }

        for (int i = 0; i < mMusicList.size(); ++i) {
            MusicInfo basicItem = mMusicList.get(i);
            if (basicItem != null && adId.equals(basicItem.adid)) {
                return i;
            }
        }
        return -1;
    }

    public void update(String adId) {
        int pos = getPosition(adId);
        if (pos < 0) {
            return;
        }
        notifyItemChanged(pos);
    }

    /**
     * Unknown ids are ignored; a match removes one entry and redraws all rows.
     */
    public void delete(String adId) {
        int pos = getPosition(adId);
        if (pos < 0) {
            return;
        }

        mMusicList.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_MY_FAVOURITE:
                return new VHFMyFavourite(
                        mInflater.inflate(R.layout.kplay_my_favourite_item, parent, false), mContext);
            // Any other view type gets an empty GONE view, so the method never returns null.
            default:
                View view = new View(mContext);
                view.setVisibility(View.GONE);
                return new RecyclerView.ViewHolder(view) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only favourite holders are bound; the placeholder holder has nothing to fill.
        if (holder instanceof VHFMyFavourite) {
            ((VHFMyFavourite) holder).bindData(mMusicList.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return mMusicList == null ? 0 : mMusicList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_MY_FAVOURITE;
    }
}
