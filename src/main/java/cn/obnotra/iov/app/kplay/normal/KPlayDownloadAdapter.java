/*
 * RecyclerView adapter that shows either finished downloads or in-progress downloads. The mode is
 * chosen by the type passed to setList and applies to every row. It keeps a private list of
 * MusicInfo items. Progress, state, play-animation and delete calls find an item by its audio id,
 * change its fields and redraw that row or the whole list. The last player event is kept and
 * handed to every finished-download row when it binds.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class KPlayDownloadAdapter extends RecyclerView.Adapter {

    /**
     * setList fills this list with the given elements, so clearing or reordering the caller's list
     * does not affect it. The MusicInfo objects themselves are shared, though.
     */
    private ArrayList<MusicInfo> mData = new ArrayList<>();

    /**
     * Stays -1 until setList is called. With -1, every row is a hidden empty view.
     */
    private int mType = -1;

    /**
     * Set by notifyData(KplayStateEvent), and null until then.
     */
    private KplayStateEvent mKplayStateEvent;

    private final LayoutInflater mLayoutInflater;

    private Context mContext;

    public static final int TYPE_DOWNLOAD_ITEM = 1;
    public static final int TYPE_DOWNLOAD_ING_ITEM = 2;

    public KPlayDownloadAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces all rows. A null list leaves the adapter empty, and the type switches the layout
     * for all rows.
     */
    public void setList(ArrayList<MusicInfo> listData, int type) {

        mType = type;
        mData.clear();
        if (listData != null) {
            mData.addAll(listData);
        }
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder vh = null;
        // The layout depends on mType, not on the viewType argument. An unknown type gives a GONE
        // placeholder so the RecyclerView still gets a holder.
        switch (mType) {
            case TYPE_DOWNLOAD_ITEM:
                vh = new VHForDownload(mLayoutInflater.inflate(R.layout.kplay_already_download_list_item, parent, false),
                        mContext);
                break;
            case TYPE_DOWNLOAD_ING_ITEM:
                vh = new VHForDownloading(mLayoutInflater.inflate(R.layout.kplay_downloading_list_item, parent, false),
                        mContext);
                break;
            default:
                View empty = new View(parent.getContext());
                empty.setVisibility(View.GONE);
                vh = new RecyclerView.ViewHolder(empty) {
                };
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (mType) {
            case TYPE_DOWNLOAD_ITEM:
                ((VHForDownload) holder).bindData(mData.get(position), mKplayStateEvent);
                break;
            case TYPE_DOWNLOAD_ING_ITEM:
                ((VHForDownloading) holder).bindData(mData.get(position));
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 根据audio_id，返回列表中的position
     */
    private int getPosition(String audioId) {

        // Linear search on adid that returns the first match. An empty id or no match returns -1,
        // and every caller then does nothing.
        if (MyTextUtils.isEmpty(audioId)) {
            return -1;
        }

        for (int i = 0; i < mData.size(); i++) {
            MusicInfo musicInfoItem = mData.get(i);
            if (musicInfoItem != null && audioId.equals(musicInfoItem.adid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 更新kplay数据（用于kplay控制）
     */
    public void notifyData(KplayStateEvent event) {
        mKplayStateEvent = event;
        notifyDataSetChanged();
    }

    /**
     * 更新进度
     */
    public void setProgress(String audioId, long count, long current) {
        // Writes the totals into the shared MusicInfo and redraws only that row. Unknown ids are
        // ignored.
        int position = getPosition(audioId);
        if (position < 0) {
            return;
        }
        MusicInfo info = mData.get(position);
        if (info != null) {
            info.count = count;
            info.current = current;
            notifyItemChanged(position);
        }
    }


    /**
     * 更新item状态
     */
    public void update(String audioId, int state) {
        int position = getPosition(audioId);
        if (position < 0) {
            return;
        }
        MusicInfo info = mData.get(position);
        if (info != null) {
            //下载完成并且刷新下载中列表
            if (6 == state && mType == TYPE_DOWNLOAD_ING_ITEM) {
                // Removing a row shifts the positions after it, so the whole list is notified
                // instead of one item.
                mData.remove(position);
                notifyDataSetChanged();
            } else {
                // In the finished-download list, or for other states, the state is stored and only
                // that row is redrawn.
                info.state = state;
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 更新sdk状态
     */
    public void updateXm(String id) {

    }

    /**
     * 点击事件，该动画播放
     */
    public void notifyData(String audioId) {
        // Toggles the play animation. For example, with rows A(state 5) and B(state 6), clicking B
        // sets A to 6 and B to 5. Clicking B again sets B back to 6. At most one row is in state 5
        // after each call.
        int position = getPosition(audioId);
        if (position < 0) {
            return;
        }
        MusicInfo info = mData.get(position);
        if (info != null) {
            // 如果先前item正在播放，则修改动画状态
            if (5 == info.state) {
                info.state = 6;
                notifyItemChanged(position);
            } else {
                // 如果之前已经有正在播放的item,则对其进行复位
                int playingPosition = getPlayingPos();
                if (playingPosition > -1) {
                    MusicInfo playingItem = mData.get(playingPosition);
                    if (playingItem != null) {
                        playingItem.state = 6;
                        notifyItemChanged(playingPosition);
                    }
                }
                // 播放当前点击的item动画
                info.state = 5;
                notifyItemChanged(position);
            }
        }

    }

    /**
     * 寻找该adapter下列表item的播放动画状态
     */
    private int getPlayingPos() {
        // Returns the first row in state 5, or -1 if there is none.
        for (int position = 0; position < mData.size(); position++) {
            MusicInfo musicInfoItem = mData.get(position);
            if (musicInfoItem != null && 5 == musicInfoItem.state) {
                return position;
            }
        }
        return -1;
    }

    /**
     * 删除item
     */
    public void delete(String audioId) {
        int position = getPosition(audioId);
        if (position < 0) {
            return;
        }
        mData.remove(position);
        // A full refresh is used because the removal shifts later positions.
        notifyDataSetChanged();
    }

    public ArrayList<MusicInfo> getData() {
        // Returns the internal list itself. Changes made through it are not followed by any notify
        // call.
        return mData;
    }

}
