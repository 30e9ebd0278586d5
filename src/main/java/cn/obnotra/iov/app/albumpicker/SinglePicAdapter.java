/*
 * Shows each PictureModel as an image cell in a RecyclerView and reports taps to a listener with
 * the model and its index. It keeps the caller's list object itself rather than a copy, so changes
 * the caller makes appear after a notify call. Each cell's path is set as the image view's tag
 * before it is loaded through an RGB_565 loader sized to the screen.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class SinglePicAdapter extends RecyclerView.Adapter<SinglePicAdapter.SinglePickerHolder> {
    private Context mContext;
    private ArrayList<PictureModel> mResources;


    public interface SinglePickerItemClickListener {
        void onPicClick(int position, PictureModel pictureModel);

    }

    private SinglePickerItemClickListener mItemClickListener;

    public void setOnItemClick(SinglePickerItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    class SinglePickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.singlephoto_wall_item_photo)
        ImageView imageView;
        /**
         * Model bound in onBindViewHolder; null until the first bind, when clicks are ignored.
         */
        public PictureModel mPictureModel;

        public SinglePickerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null == mPictureModel) {
                return;
            }
            if (mItemClickListener != null) {
                // The index is looked up at click time with indexOf, so it follows the current
                // list; it is -1 if the model is no longer in the list.
                mItemClickListener.onPicClick(mResources.indexOf(mPictureModel), mPictureModel);
            }
        }
    }


    private SDCardImageLoader mImageLoader;


    public SinglePicAdapter(Context mContext, ArrayList<PictureModel> pictureModels) {
        this.mResources = pictureModels;
        this.mContext = mContext;
        // RGB_565 uses half the memory per pixel of the ARGB_8888 loader in the full-screen pager,
        // which suits small grid cells.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565, ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
    }

    @Override
    public SinglePickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SinglePickerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_singlepicker_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final SinglePickerHolder holder, int position) {
        final PictureModel model = mResources.get(position);
        if (null == model) {
            return;
        }
        holder.mPictureModel = model;
        // The tag holds the path of the model bound last, set before the load is started for this
        // recycled view.
        holder.imageView.setTag(holder.mPictureModel.getPicUrl());
        mImageLoader.loadImage(model.getPicUrl(), holder.imageView);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return mResources == null ? 0 : mResources.size();
    }
}
