/*
 * Lists picture albums in a RecyclerView. Each row shows the last segment of the album path, its
 * file count in parentheses, and a thumbnail of the album's first image loaded by
 * SDCardImageLoader. The adapter keeps the caller's list rather than a copy, so clearAll empties
 * that same list. Each holder remembers the position and item from its last bind and passes both
 * to the ItemClickListener when the row is tapped.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.model.PictureAlbumItem;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.io.File;
import java.util.ArrayList;

public class AlbumPathListAdapter extends RecyclerView.Adapter<AlbumPathListAdapter.AlbumItemHolder> {

    private Context mContext;

    private ArrayList<PictureAlbumItem> mDataList;
    private LayoutInflater mInflater = null;
    private ItemClickListener mItemClickListener;

    private SDCardImageLoader mImageLoader;

    public interface ItemClickListener {
        void onItemClick(int position, PictureAlbumItem pictureAlbum);
    }

    public AlbumPathListAdapter(Context context, ArrayList<PictureAlbumItem> pathList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Thumbnails are decoded at 90dp square in RGB_565, which uses 2 bytes per pixel instead
        // of 4 for ARGB_8888.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565, ViewUtils.dip2px(context, 90.0F), ViewUtils.dip2px(context, 90.0F));
        mDataList = pathList;
    }

    public void setOnItemClick(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public AlbumItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_album_list_layout, parent, false);
        return new AlbumItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AlbumItemHolder holder, int position) {
        PictureAlbumItem pictureAlbumItem = mDataList.get(position);
        // A null entry is skipped without binding.
        if (pictureAlbumItem == null) {
            return;
        }

        holder.onBindData(position, pictureAlbumItem);

        // The tag is set to the same path before loading starts, so the view records which image
        // it was last asked to show.
        holder.mImageView.setTag(pictureAlbumItem.getFirstImagePath());
        mImageLoader.loadImage(pictureAlbumItem.getFirstImagePath(), holder.mImageView);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class AlbumItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public TextView mItemName;
        public TextView mFileCount;

        /**
         * Captured at bind time, so a click reports the position from the last bind, not a
         * recomputed adapter position.
         */
        public int mPosition;
        public PictureAlbumItem mPictureAlbumItem;

        public AlbumItemHolder(View v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.photo_wall_item_photo);
            mItemName = (TextView) v.findViewById(R.id.id_item_name);
            mFileCount = (TextView) v.findViewById(R.id.id_num);
            // The whole row is the click target, with this holder as the listener.
            v.setOnClickListener(this);
        }

        public void onBindData(int position, PictureAlbumItem pictureAlbumItem) {
            mPosition = position;
            mPictureAlbumItem = pictureAlbumItem;

            mItemName.setText(getPathNameToShow(pictureAlbumItem.getPathName()));
            mFileCount.setText("(" + pictureAlbumItem.getFileCount() + ")");
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until setOnItemClick has supplied a listener.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mPosition, mPictureAlbumItem);
            }
        }
    }

    public String getPathNameToShow(String pathName) {
        // Example: "/sdcard/DCIM/Camera" gives "Camera"; a path with no separator gets index -1 +
        // 1 = 0 and is returned whole.
        return pathName.substring(pathName.lastIndexOf(File.separator) + 1);
    }

    public void clearAll() {
        if (mImageLoader != null) {
            // Clears the loader's cache.
            mImageLoader.clearCache();
        }

        if (mDataList != null) {
            // Empties the list passed to the constructor.
            mDataList.clear();
        }
    }

}
