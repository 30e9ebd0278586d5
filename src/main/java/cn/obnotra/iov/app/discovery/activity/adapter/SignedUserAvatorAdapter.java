/*
 * Shows a row of round user avatars, one for each URL in a list. onCreateViewHolder builds a
 * square CircularImage that crops to fill and shows a default avatar drawable. bindData then hands
 * the view and its URL to ImageLoaderHelper.displayAvatar to load the picture. The side length is
 * converted once from 30dp in the constructor and shared by all items.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class SignedUserAvatorAdapter extends RecyclerView.Adapter<SignedUserAvatorAdapter.AvatorHolder>{

    private Context mContext = null;
    private List<String> mAvatorUrls = null;
    private LayoutInflater mInflater = null;
    private int mWidthHeight = 0;

    public SignedUserAvatorAdapter(Context context, List<String> avatorUrls){
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mAvatorUrls = avatorUrls;
        // The (int) cast drops the fraction; at density 3.0, 30dp becomes 90px, and at 1.5 it
        // becomes 45px.
        mWidthHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                30, mContext.getResources().getDisplayMetrics());
        // Logs the computed size and the whole URL list each time an adapter is constructed.
        Log.e("SignedUserAvatorAdapter", "mWidthHeight="+mWidthHeight+"; mAvatorUrls="+mAvatorUrls);
    }

    @Override
    public AvatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CircularImage ci = new CircularImage(mContext);
        // AbsListView.LayoutParams is used here as a plain fixed width and height for the item
        // view.
        ci.setLayoutParams(new AbsListView.LayoutParams(mWidthHeight, mWidthHeight));
        ci.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ci.setImageResource(R.drawable.icon_def_ring_avatar_user);
        return new AvatorHolder(ci);
    }

    @Override
    public void onBindViewHolder(AvatorHolder holder, int position) {
        // Reads the list passed to the constructor directly; if it is null, getItemCount returns 0
        // and this is not called.
        holder.bindData(mAvatorUrls.get(position));
    }

    @Override
    public int getItemCount() {
        return mAvatorUrls != null ? mAvatorUrls.size() : 0;
    }

    class AvatorHolder extends RecyclerView.ViewHolder{

        CircularImage image = null;
        public AvatorHolder(View itemView) {
            super(itemView);
            image = (CircularImage) itemView;
        }

        public void bindData(String avatorUrl){
            ImageLoaderHelper.displayAvatar(avatorUrl, image);
        }
    }
}
