/*
 * Gives each photo URL a square ImageView in a RecyclerView, sizing the view when it is created
 * and loading the image when it is bound.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class TopicPhotoAdapterBackup extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TOPIC = 1;// 话题
    public static final int TYPE_QUOTE_TOPIC = 2;// 引用话题
    private List<String> mPhotoUrls;
    private int mType;

    public TopicPhotoAdapterBackup(int type, List<String> photoUrls) {
        mType = type;
        mPhotoUrls = photoUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        // The size is fixed at creation from the count at that moment. A topic uses 199 dp for one
        // photo and 97 otherwise, a quoted topic uses 135 and 65, and any other type gets 0.
        int count = getItemCount();
        int type = 0;
        if (mType == TYPE_TOPIC) {
            type = count == 1 ? 199 : 97;
        } else if (mType == TYPE_QUOTE_TOPIC) {
            type = count == 1 ? 135 : 65;
        }
        int sizeDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, type, context.getResources().getDisplayMetrics());

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(sizeDp, sizeDp));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An anonymous subclass is needed because ViewHolder is abstract; it only carries the
        // ImageView.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast back to ImageView holds because onCreateViewHolder builds only ImageViews.
        ImageLoaderHelper.displayImage(mPhotoUrls.get(position), (ImageView) holder.itemView,
                ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
    }

    @Override
    public int getItemCount() {
        return mPhotoUrls==null?0:mPhotoUrls.size();
    }
}
