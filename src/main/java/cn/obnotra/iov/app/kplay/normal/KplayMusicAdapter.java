/*
 * Feeds a RecyclerView with one header row for the collection, followed by one row per track.
 * Adapter position 0 is the header, and position n maps to index n - 1 of the track list. setData
 * copies the tracks from KMSourceUtil by the collection's playid. The last playback event is
 * stored and passed to every track row when it binds. update refreshes a single row by track adid.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KplayMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Reset to null by setData, so rows bind without a play state until the next playback event.
     */
    private KplayStateEvent mKplayStateEvent;
    private static final int ITEM_F_BETWEEN = 1;
    private static final int ITEM_F_HEADER = 0;
    private static final int ITEM_F_LIST = 2;
    private KMusicLst.Collection mCollection;

    /**
     * Never reassigned: its contents are cleared and refilled, so it is never null.
     */
    private ArrayList<MusicInfo> mMusicList = new ArrayList<>();

    public KplayMusicAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null collection is ignored and the previous data stays on screen.
     */
    public void setData(KMusicLst.Collection collection) {
        if (collection != null) {
            mCollection = collection;
            mMusicList.clear();
            mMusicList.addAll(KMSourceUtil.getInstance().getMusicListByColect(mCollection.playid));
            notifyData(null);
        }
    }

    /**
     * Triggers a full rebind, so every row sees the new event.
     */
    public void notifyData(KplayStateEvent kplayStateEvent) {
        mKplayStateEvent = kplayStateEvent;
        notifyDataSetChanged();
    }


    /**
     * Returns the index in mMusicList rather than the adapter position, taking the first match
     * when adids repeat. It returns -1 for an empty id or when no track matches.
     */
    private int getPosition(String adId) {
        if (MyTextUtils.isEmpty(adId)) {
            return -1;
        }
        for (int i = 0; i < mMusicList.size(); i++) {
            MusicInfo musicInfo = mMusicList.get(i);
            if (musicInfo != null && adId.equals(musicInfo.adid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * For example, an adid found at list index 2 rebinds adapter position 3, then the header at
     * position 0.
     */
    public void update(String adId) {
        int position = getPosition(adId);
        if (position < 0) {
            return;
        }
        // list items follow the header row
        notifyItemChanged(position + 1);
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_F_HEADER:
                View headerView = mInflater.inflate(R.layout.item_frequency_header, parent, false);
                holder = new VHKPlayMusicHeader(headerView, mContext);
                break;
            case ITEM_F_LIST:
                View view = mInflater.inflate(R.layout.item_frequency_list, parent, false);
                holder = new VHKPlayMusicList(view, mContext);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int itemType = getItemViewType(position);
        switch (itemType) {
            case ITEM_F_HEADER:
                if (holder instanceof VHKPlayMusicHeader)
                    ((VHKPlayMusicHeader) holder).bindData(mCollection);
                break;
            case ITEM_F_LIST:
                // Converts the adapter position to a list index, so position 1 reads track 0.
                MusicInfo musicInfo = mMusicList.get(position - 1);
                ((VHKPlayMusicList) holder).bindData(musicInfo, mKplayStateEvent);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // An empty track list still yields a count of 1, showing only the header.
        return mMusicList != null ? mMusicList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_F_HEADER;
        }
        return ITEM_F_LIST;
    }
}
