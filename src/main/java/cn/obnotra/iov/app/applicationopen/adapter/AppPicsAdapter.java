/*
 * Feeds a list of picture strings into a RecyclerView of picture cells. setData copies the strings
 * into the adapter's own list and refreshes, onCreateViewHolder inflates a cell and hands it the
 * click listener, and onBindViewHolder passes each string with its position to the holder. Set the
 * listener before cells are created, because each holder keeps the listener it was built with.
 */
package cn.obnotra.iov.app.applicationopen.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.applicationopen.holder.AppPicHolder;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class AppPicsAdapter extends RecyclerView.Adapter<AppPicHolder> {

    private List<String> mPics = new ArrayList<>();

    private LayoutInflater mInflater = null;

    private RecyclerItemClickListener mItemClickListener = null;

    public AppPicsAdapter(@NonNull Activity context) {
        super();
        mInflater = LayoutInflater.from(context);
    }

    public void setRecyclerItemClickListener(RecyclerItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Copies the caller's list instead of keeping it, so later changes to that list don't show
     * until setData runs again; a null list empties the grid.
     */
    public void setData(List<String> events) {
        mPics.clear();
        if (events != null) {
            mPics.addAll(events);
        }
        notifyDataSetChanged();
    }

    @Override
    public AppPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppPicHolder(mInflater.inflate(R.layout.app_detail_pic_item, parent, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(AppPicHolder holder, int position) {
        holder.bindData(mPics.get(position), position);
    }

    @Override
    public int getItemCount() {
        // mPics is created at declaration and never reassigned, so this returns size() in
        // practice.
        return mPics != null ? mPics.size() : 0;
    }
}
