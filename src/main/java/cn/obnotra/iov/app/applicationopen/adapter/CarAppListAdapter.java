/*
 * Lists all apps available to a car, with one CarAppsHolder row per app and no header. The car id
 * given at construction and the added-apps list are passed to every holder when it is created.
 * setData clears and refills that same list object, so existing holders see the new added set on
 * their next bind. Positions map one-to-one to mAllAppList indices.
 */
package cn.obnotra.iov.app.applicationopen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.applicationopen.holder.CarAppsHolder;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CarAppListAdapter extends RecyclerView.Adapter<CarAppsHolder> {

    private ArrayList<CarAppInfo> mAllAppList = new ArrayList<>();
    private ArrayList<CarAppInfo> mAddedAppList = new ArrayList<>();
    private Context mContext;
    private String mCid;

    public CarAppListAdapter(Context context, String cid) {
        mContext = context;
        mCid = cid;
    }

    /**
     * allApps is read without a null check, so it must be non-null, unlike addedApps. An empty
     * list leaves the adapter with no rows.
     */
    public void setData(ArrayList<CarAppInfo> allApps, ArrayList<CarAppInfo> addedApps) {
        mAddedAppList.clear();
        if (addedApps != null) {
            mAddedAppList.addAll(addedApps);
        }

        mAllAppList.clear();
        if (allApps.size() > 0) {
            mAllAppList.addAll(allApps);
        }
        notifyDataSetChanged();
    }

    @Override
    public CarAppsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarAppsHolder(mContext, LayoutInflater.from(mContext)
                .inflate(R.layout.layout_application_item, parent, false), mCid, mAddedAppList, null);
    }

    @Override
    public void onBindViewHolder(CarAppsHolder holder, int position) {
        holder.bindData(mAllAppList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mAllAppList.size();
    }
}
