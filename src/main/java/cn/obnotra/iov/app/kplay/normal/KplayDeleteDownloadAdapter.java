/*
 * Adapts a copy of the MusicInfo list for the batch-delete RecyclerView and tracks each row's
 * checked state in a static map keyed by position. The map is shared by every instance and is also
 * written by the activity for select-all. Row holders report toggles through a callback that
 * stores them in the map, and onBindViewHolder reads the map back so recycled rows show the right
 * state. delete finds a row by adid, removes it and resets the remaining positions to unchecked.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量删除列表的适配器
 */
public class KplayDeleteDownloadAdapter extends RecyclerView.Adapter<VHForDelete> {

    /**
     * Static position-to-checked map: every adapter instance and the activity read and write this
     * same map.
     */
    private static Map<Integer, Boolean> mCheckBoxStatus = new HashMap<>();
    /**
     * Own copy of the rows; the caller's list is not kept.
     */
    private ArrayList<MusicInfo> mData = new ArrayList<MusicInfo>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public KplayDeleteDownloadAdapter(Context mContext, List<MusicInfo> data) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        if (data != null) {
            // Null data leaves the list empty and the map untouched.
            mData.addAll(data);
            initCheckBoxStatus();
        }
    }

    public static Map<Integer, Boolean> getCheckBoxStatus() {
        return mCheckBoxStatus;
    }

    public void setData(List<MusicInfo> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            // New rows start unchecked before the list is redrawn.
            initCheckBoxStatus();
            notifyDataSetChanged();
        }
    }

    //初始化checkBox的值
    private void initCheckBoxStatus() {
        for (int i = 0; i < mData.size(); i++) {
            getCheckBoxStatus().put(i, false);
        }
    }

    /**
     * Returns the first index whose adid equals the argument, or -1 for an empty id or no match;
     * with rows A, B, B the call for B returns 1.
     */
    private int getPosition(String adId) {
        if (MyTextUtils.isEmpty(adId)) {
            return -1;
        }
        for (int i = 0; i < mData.size(); i++) {
            MusicInfo info = mData.get(i);
            if (info != null && adId.equals(info.adid)) {
                return i;
            }
        }
        return -1;
    }

    public void delete(String deleteAdId) {
        // Ids not present in the list are ignored.
        int deletePosition = getPosition(deleteAdId);
        if (deletePosition < 0) {
            return;
        }
        mData.remove(deletePosition);
        notifyItemRemoved(deletePosition);
        mCheckBoxStatus.remove(deletePosition);//删除原来的position
        // Every remaining row is reset to unchecked, and rebound so its box and position match.
        initCheckBoxStatus();//重新生成list
        notifyItemRangeChanged(0, mData.size());
    }

    @Override
    public VHForDelete onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.delete_download_list_item, parent, false);
        VHForDelete vhForDelete = new VHForDelete(view, mContext, new VHForDelete.DeleteDownloadCallback() {
            @Override
            public void getCheckBoxStatus(int position, boolean ischecked) {
                // Records a row toggle under its bound position so a later rebind restores it.
                mCheckBoxStatus.put(position, ischecked);
            }
        });
        return vhForDelete;
    }

    @Override
    public void onBindViewHolder(VHForDelete holder, int position) {
        // The checked value comes from the map, not the holder, so a recycled holder shows the
        // state of its new row.
        holder.bindData(mData.get(position), position, mCheckBoxStatus.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
