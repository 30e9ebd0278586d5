/*
 * Shows the public helper's inbox as a RecyclerView list with one VHForPublicHelper row per item.
 * resetData replaces the whole list and then asks for a full refresh. Each row is inflated from
 * the shared home list item layout and receives the activity.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

/**
 * Rows of the public helper's inbox: one per public account the user runs, with its latest
 * message.
 */
public class PublicHelperListAdapter extends RecyclerView.Adapter<VHForPublicHelper> {

    private final BaseActivity mActivity;
    /**
     * Owned list. resetData copies the given items into it, so later adds or removes on the
     * caller's list leave the rows unchanged until the next reset.
     */
    private final ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> mData = new ArrayList<>();

    public PublicHelperListAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    /** Replaces the rows; null empties the list. */
    public void resetData(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        // A full refresh rather than per-item notices, because any row may differ after a
        // wholesale replace.
        notifyDataSetChanged();
    }

    @Override
    public VHForPublicHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached (false), because
        // RecyclerView attaches rows itself.
        return new VHForPublicHelper(LayoutInflater.from(mActivity).inflate(R.layout.home_list_item_base, parent, false),
                mActivity);
    }

    @Override
    public void onBindViewHolder(VHForPublicHelper holder, int position) {
        holder.bindData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
