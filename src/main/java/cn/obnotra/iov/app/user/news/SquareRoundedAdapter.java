/*
 * Feeds a list-style view with the NewSpic images of a user's dynamics, loading each path into a
 * square rounded image through ImageLoaderHelper.displayAvatar. setDate replaces the contents with
 * a copy of the given list and redraws.
 */
package cn.obnotra.iov.app.user.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.task.GetUserNewDynamicTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.SquareRoundedImageView;

import java.util.ArrayList;

public class SquareRoundedAdapter extends BaseAdapter {
    private ArrayList<GetUserNewDynamicTask.ResJO.Result.NewSpic> mNewSpics = new ArrayList<>();
    private Context mContext;


    public SquareRoundedAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mNewSpics.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewSpics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across setDate calls.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when no recycled view is supplied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_dynamic_img_adapter, parent, false);
        }
        SquareRoundedImageView imageView = (SquareRoundedImageView) ViewHolder.get(convertView, R.id.new_dynamic);
        // Null entries skip image loading.
        if (mNewSpics.get(position) != null) {
            ImageLoaderHelper.displayAvatar(mNewSpics.get(position).path, imageView);
        }
        return convertView;
    }

    public void setDate(ArrayList<GetUserNewDynamicTask.ResJO.Result.NewSpic> newSpics) {
        mNewSpics.clear();
        // A null argument just empties the adapter.
        if (newSpics != null) {
            mNewSpics.addAll(newSpics);
        }
        notifyDataSetChanged();
    }
}
