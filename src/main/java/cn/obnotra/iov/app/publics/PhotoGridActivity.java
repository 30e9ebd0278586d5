/*
 * Grid of images whose URLs come from the intent. Each cell loads its image with a two-second
 * fade-in and a progress bar. Tapping a cell opens the photo viewer at that index over the whole
 * URL list. ImageAdapter recycles cell views through ViewHolder tags, so the loader listeners
 * always update the holder of the cell being bound.
 */
package cn.obnotra.iov.app.publics;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PhotoGridActivity extends BaseActivity {

    /**
     * Fade-in duration in milliseconds for loaded images.
     */
    private static final int CAR_ICON_FADE_IN_TIME = 2000;
    GridView photoGrid;
    private String[] imageUrlList;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_grid_act);
        bindHeaderView();
        getIntentExtra();
        init();
    }

    void init() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.merchant_photo));
        setPageInfoStatic();

        // Copies the default avatar options and swaps in the fade-in displayer.
        options = ImageLoaderHelper.cloneOptionsBuilder(ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT).displayer(
                new FadeInBitmapDisplayer(CAR_ICON_FADE_IN_TIME)).build();
        photoGrid = (GridView)findViewById(R.id.gridview);
        photoGrid.setAdapter(new ImageAdapter());
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer receives the whole URL array and the tapped position, so it can page
                // to the neighboring images.
                BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
                photosData.currentItemIndex = position;
                photosData.filePath = imageUrlList;

                ActivityNav.publicAccount().startPhotoDetailActivity(mActivity, photosData, mPageInfo);
            }
        });
    }

    private void getIntentExtra() {
        imageUrlList = IntentExtra.getImageUrlList(getIntent());
    }

    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The cell count equals the number of URLs read from the intent.
            return imageUrlList.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A cell is inflated only when no recycled view is supplied; otherwise the holder stored
         * in the view's tag is reused. The image load is started again for the new position either
         * way.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.photo_grid_item, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView)convertView.findViewById(R.id.image);
                holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            imageLoader.displayImage(imageUrlList[position], holder.imageView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // Progress restarts at zero and the bar is shown for each new load,
                            // including on a recycled cell.
                            holder.progressBar.setProgress(0);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Percent of the image received: 512 of 2048 gives round(25.0) = 25.
                            holder.progressBar.setProgress(Math.round(100.0f * current / total));
                        }
                    }
            );

            return convertView;
        }

    }

    /**
     * Caches a cell's child views so findViewById runs only when the cell is inflated.
     */
    static class ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
    }
}
