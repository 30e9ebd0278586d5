package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.CircularImage;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class GroupMemberOrCarAdapter extends RecyclerView.Adapter<GroupMemberOrCarAdapter.PhotoHolder> {
    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_CAR = 2;

    /**
     * Compared against TYPE_MEMBER and TYPE_CAR in bindData; with any other value a network string
     * loads nothing and a local click logs nothing.
     */
    private int mType; //1代表群成员，2代表车辆。

    private List<String> mPhotoUrls = null;
    /**
     * Side of each square cell in pixels; 0 means not yet computed, so the dp conversion runs only
     * on the first onCreateViewHolder call.
     */
    private int mWidthHeight = 0;

    public GroupMemberOrCarAdapter(int type, List<String> urls) {
        this.mType = type;
        this.mPhotoUrls = urls;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (mWidthHeight == 0){
            // Converts 40dp to pixels with the screen density, e.g. 40 × 3.0 = 120px on a
            // density-3 screen; the int cast drops any fraction.
            mWidthHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    40, context.getResources().getDisplayMetrics());
        }

        CircularImage imageView = new CircularImage(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(mWidthHeight, mWidthHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        PhotoHolder photoHolder = new PhotoHolder(imageView);
        return photoHolder;
    }

    @Override
    public void onBindViewHolder(final PhotoHolder photoHolder, int position) {
        // getItemCount reports 0 for a null list, so this get is only reached with a list present
        // and a position inside it.
        photoHolder.bindData(mType, mPhotoUrls.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return mPhotoUrls != null ? mPhotoUrls.size() : 0;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        CircularImage mImageView = null;
        public PhotoHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder passes a CircularImage as the item view.
            mImageView = (CircularImage) itemView;
        }

        public void bindData(final int type, String url) {
            // 非网络地址时按本地 drawable 资源 id 加载
            boolean isDrawable = !TextUtils.isEmpty(url) && !url.startsWith("http://")
                    && !url.startsWith("https://");
            Log.i("Cobalt", "bindData() type="+type+", loadFromDrawable("+isDrawable+"), url="+url);
            if (isDrawable) {
                // A local string must parse as an int resource id; Integer.valueOf throws
                // NumberFormatException otherwise.
                ImageLoaderHelper.displayFromDrawable(Integer.valueOf(url), mImageView);
                // On this branch the click only logs which add action was tapped, member or car,
                // according to the type.
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (type == TYPE_MEMBER) {
                            Log.i("Cobalt", ":响应【添加成员】点击事件");
                        } else if (type == TYPE_CAR) {
                            Log.i("Cobalt", ":响应【添加车辆】点击事件");
                        }
                    }
                });
            } else {
                if (type == TYPE_MEMBER) {
                    // Member photos and car photos each use their own display option set from
                    // ImageLoaderHelper.
                    ImageLoaderHelper.displayImage(url, mImageView, ImageLoaderHelper.OPTIONS_DEF_AVATAR_45);
                } else if (type == TYPE_CAR) {
                    ImageLoaderHelper.displayImage(url, mImageView, ImageLoaderHelper.OPTIONS_GROUP_CAR);
                }
            }
        }
    }
}
