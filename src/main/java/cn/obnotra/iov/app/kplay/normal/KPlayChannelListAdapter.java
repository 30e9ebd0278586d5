/*
 * Feeds a RecyclerView with one header row at position 0 that shows the banner list, followed by
 * one row per channel. Two overloaded setData methods each replace one list and then call
 * notifyData(null), which drops the stored play-state event and redraws everything. The activity
 * later supplies a new event through notifyData, and channel rows are bound with whichever event
 * is stored at that moment.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class KPlayChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VALUE_TYPE_HEAD = 0;
    private static final int VALUE_TYPE_CHANNEL = 1;


    private Context mContext;
    private LayoutInflater mInflater;
    private FragmentManager mFragmentManager;

    /**
     * Channel entries in display order; row n shows element n - 1 because row 0 is the header.
     */
    private List<Object> mKPlayData = new ArrayList<Object>();
    private ArrayList<KMusicLst.ADDataList> mBannerList = new ArrayList<>();

    public KPlayChannelListAdapter(Context context, FragmentManager fragmentManager) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFragmentManager = fragmentManager;

    }

    /**
     * Last play-state event passed to channel rows; it is null after any setData until the next
     * event arrives.
     */
    private KplayStateEvent mKplayStateEvent;

    public void setData(List<KMusicLst.BaseInfo> kPlayData) {
        // A null argument keeps the old list but still clears the stored event and redraws.
        if (kPlayData != null) {
            mKPlayData.clear();
            mKPlayData.addAll(kPlayData);
        }
        notifyData(null);
    }

    public void setData(ArrayList<KMusicLst.ADDataList> bannerList) {
        if (bannerList != null) {
            mBannerList.clear();
            mBannerList.addAll(bannerList);
        }
        notifyData(null);
    }

    public void notifyData(KplayStateEvent kplayStateEvent) {
        mKplayStateEvent = kplayStateEvent;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType yields only these two values, so the default branch is not reached.
        switch (viewType) {
            case VALUE_TYPE_HEAD:
                holder = new VHKPlayADHeader(mInflater.inflate(R.layout.item_kplay_header, parent, false), mContext, mFragmentManager);
                break;

            case VALUE_TYPE_CHANNEL:
                View view = mInflater.inflate(R.layout.kplay_channel_list_item, parent, false);
                holder = new VHForKPlayChannel(view, mContext);
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VALUE_TYPE_HEAD: {
                if (holder instanceof VHKPlayADHeader) {
                    ((VHKPlayADHeader) holder).bindData(mBannerList);
                }
                break;
            }

            case VALUE_TYPE_CHANNEL: {
                // Position minus one skips the header; with 3 channels there are 4 rows, and row 1
                // binds element 0.
                KMusicLst.BaseInfo baseInfo = (KMusicLst.BaseInfo) mKPlayData.get(position - 1);
                ((VHForKPlayChannel) holder).bindData(baseInfo, mKplayStateEvent);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The header row is always counted, so an empty channel list still gives one row.
        return mKPlayData != null ? 1 + mKPlayData.size() : 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled header is given a callback that cancels whatever ImageTimerTask the header
        // passes to it.
        if (holder instanceof VHKPlayADHeader) {
            ((VHKPlayADHeader) holder).addCallBack(new VHKPlayADHeader.MyCallback() {
                @Override
                public void cancelTask(VHKPlayADHeader.ImageTimerTask imageTimerTask) {
                    imageTimerTask.cancel();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) { //头部占据位置0的item
            return VALUE_TYPE_HEAD;
        }

        return VALUE_TYPE_CHANNEL;
    }
}
