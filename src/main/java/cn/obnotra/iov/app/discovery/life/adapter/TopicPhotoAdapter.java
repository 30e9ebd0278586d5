/*
 * Supplies square ImageViews for a topic photo grid, one per PhotoResJo. Each image is loaded from
 * its path into a view sized by the grid's photo type and by whether the grid holds a single
 * photo.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class TopicPhotoAdapter extends BaseAdapter {

    private List<PhotoResJo> mPhotoUrls;
    private TopicPhotoGridView.TopicPhotoType mPhotoType;

    public TopicPhotoAdapter(List<PhotoResJo> photoUrls, TopicPhotoGridView.TopicPhotoType photoType) {
        mPhotoUrls = photoUrls;
        this.mPhotoType = photoType;
    }

    @Override
    public int getCount() {
        return mPhotoUrls==null?0:mPhotoUrls.size();
    }

    @Override
    public PhotoResJo getItem(int position) {
        return mPhotoUrls==null?null:mPhotoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        int count = getCount();
        // Side length in dp. A topic grid uses 199 for a lone photo and 97 otherwise, and a quoted
        // topic uses 135 and 60. Any other type leaves 0, and the view has no size.
        int type = 0;
        if (mPhotoType == TopicPhotoGridView.TopicPhotoType.TOPIC) {
            type = count == 1 ? 199 : 97;
        } else if (mPhotoType == TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC) {
            type = count == 1 ? 135 : 60;
        }
        // Converts dp to pixels for the screen density; at density 2.0, 97 dp becomes 194 px, and
        // the int cast drops any fraction.
        int sizeDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, type, context.getResources().getDisplayMetrics());

        // A new view is built on every call, and convertView is not reused.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(sizeDp, sizeDp));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.displayImage(getItem(position).path, imageView,
                ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        return imageView;
    }
}
