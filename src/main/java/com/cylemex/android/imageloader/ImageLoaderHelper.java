/*
 * Wraps Universal Image Loader for the app. It builds one configuration whose downloader handles
 * the app's URI schemes, and it keeps ready-made display options per kind of picture, each with
 * its own placeholder and failure images. Every display or load call goes through loader(), which
 * runs init with the application if nobody did yet. The other helpers pick the right options,
 * adjust the view first, or first work out the URI, for example from the circle_avatar table.
 */
package com.cylemex.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.CircleAvatar;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UrlUtils;
import cn.cstonline.peldeno3.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;

/**
 * The app's use of Universal Image Loader: one configuration (with MyImageDownloader for the
 * app's own URI schemes) and display options per kind of picture.
 */
public final class ImageLoaderHelper {

    /**
     * Built as the class loads, so these option objects exist before init is called.
     */
    public static final DisplayImageOptions OPTIONS_AVATAR_DEFAULT =
            createOptions(R.drawable.icon_def_ring_avatar_user);
    public static final DisplayImageOptions OPTIONS_DEF_AVATAR_45 =
            createOptions(R.drawable.icon_def_ring_avatar_user);
    public static final DisplayImageOptions OPTIONS_SERVER_IMAGE =
            createOptions(R.drawable.bg_load_placeholder_default, R.drawable.bg_load_failed_default);
    public static final DisplayImageOptions OPTIONS_MESSAGE_IMAGE_DEFAULT =
            createOptions(R.drawable.bg_load_placeholder_default, R.drawable.bg_load_failed_default);
    public static final DisplayImageOptions OPTIONS_TRACE_THUMBNAIL_DEFAULT =
            createOptions(R.drawable.bg_load_placeholder_default, R.drawable.bg_load_failed_default);
    public static final DisplayImageOptions OPTIONS_DEF_ACTIVITY_BG =
            createOptions(R.drawable.activity_bg_drawable);
    public static final DisplayImageOptions OPTIONS_RECTANGLE_BG =
            createOptions(R.drawable.bg_load_placeholder_default, R.drawable.bg_load_failed_default);
    public static final DisplayImageOptions OPTIONS_NEW_CARD =
            createOptions(R.drawable.bg_load_placeholder_default, R.drawable.bg_load_failed_default);
    public static final DisplayImageOptions OPTIONS_REPORT_BANNER =
            createOptions(R.drawable.bg_load_placeholder_default, R.drawable.bg_load_failed_default);
    public static final DisplayImageOptions OPTIONS_KPLAY_LIST_BG =
            createOptions(R.drawable.kplay_bar_layout_default_music_img);
    public static final DisplayImageOptions OPTIONS_KPLAY_DRIVE_BG =
            createOptions(R.drawable.kplay_bar_layout_default_music_img);
    public static final DisplayImageOptions OPTIONS_GROUP_CAR =
            createOptions(R.drawable.icon_def_avatar_car);

    private static final DisplayImageOptions OPTIONS_GROUP_AVATAR =
            createOptions(R.drawable.icon_def_ring_avatar_group);
    private static final DisplayImageOptions OPTIONS_CAR_MODEL =
            createOptions(R.drawable.default_car_icon);
    private static final DisplayImageOptions OPTIONS_PHOTO =
            createOptions(R.drawable.bg_load_placeholder_default, R.drawable.bg_load_failed_default);

    /**
     * Uses one drawable for loading, empty URI and failure.
     */
    private static DisplayImageOptions createOptions(int defaultRes) {
        return createOptions(defaultRes, defaultRes);
    }

    private static DisplayImageOptions createOptions(int loadingRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Sets up the loader; the application calls it before anything shows images. Later calls do
     * nothing.
     */
    public static synchronized void init(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Together with synchronized this makes sure the configuration is set only once.
        if (imageLoader.isInited()) {
            return;
        }
        Context appContext = context.getApplicationContext();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(appContext)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new MyImageDownloader(appContext))
                .defaultDisplayImageOptions(OPTIONS_SERVER_IMAGE)
                .build();
        imageLoader.init(configuration);
    }

    private static ImageLoader loader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // Initializes with the application object when used before init.
            init(PeldenoApplication.getInstance());
        }
        return imageLoader;
    }

    public static DisplayImageOptions.Builder cloneOptionsBuilder(DisplayImageOptions options) {
        // Returns a builder prefilled from the options, so a caller can change one setting without
        // touching the shared constant.
        return new DisplayImageOptions.Builder().cloneFrom(options);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        loader().displayImage(uri, imageView, options);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        loader().displayImage(uri, imageView, options, listener);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        loader().displayImage(uri, imageView, options, listener, progressListener);
    }

    public static void displayAvatar(String uri, ImageView imageView) {
        loader().displayImage(uri, imageView, OPTIONS_AVATAR_DEFAULT);
    }

    /**
     * With isServerImage the server's thumbnail of the picture is shown.
     */
    public static void displayThumbnail(boolean isServerImage, String uri, ImageView imageView,
                                        DisplayImageOptions options) {
        // Only server images are mapped to the thumbnail URL; other URIs load as given.
        loader().displayImage(isServerImage ? UrlUtils.getThumbnailUrl(uri) : uri, imageView, options);
    }

    public static void displayPhotoImage(String uri, ImageView imageView) {
        loader().displayImage(uri, imageView, OPTIONS_PHOTO);
    }

    public static void displayFromDrawable(int drawableRes, ImageView imageView) {
        loader().displayImage("drawable://" + drawableRes, imageView, OPTIONS_SERVER_IMAGE);
    }

    /**
     * A car's model picture, grayed when the car is offline or has no device.
     */
    public static void displayCarModel(String uri, ImageView imageView, boolean gray) {
        // Other image view types are shown without graying.
        if (imageView instanceof AdjustBoundsImageGrayView) {
            ((AdjustBoundsImageGrayView) imageView).setGray(gray);
        }
        loader().displayImage(uri, imageView, OPTIONS_CAR_MODEL);
    }

    /**
     * A group's own picture, or for a circle without one its composed avatar.
     */
    public static void displayGroupAvatar(String groupId, String uri, ImageView imageView) {
        // A blank URI falls back to the composed circle avatar.
        if (MyTextUtils.isNotBlank(uri)) {
            loader().displayImage(uri, imageView, OPTIONS_GROUP_AVATAR);
        } else {
            displayCircleAvatar(groupId, imageView);
        }
    }

    /**
     * The avatar composed from the circle's members (circle_avatar table).
     */
    public static void displayCircleAvatar(String groupId, ImageView imageView) {
        String uri = null;
        if (MyTextUtils.isNotBlank(groupId)) {
            AppHelper appHelper = AppHelper.getInstance();
            CircleAvatar circleAvatar = appHelper.getCircleAvatarData()
                    .getCircleAvatar(appHelper.getUserId(), groupId);
            // Stays null for a blank group id, and the loader then shows the group placeholder for
            // an empty URI.
            uri = circleAvatar.customLocalUrl;
        }
        loader().displayImage(uri, imageView, OPTIONS_GROUP_AVATAR);
    }

    /**
     * Animated pictures show their first frame (no GIF player is on board).
     */
    public static void displayGif(Context context, String uri, ImageView imageView, boolean animate) {
        displayGif(context, uri, imageView, animate, null);
    }

    public static void displayGif(Context context, String uri, ImageView imageView, boolean animate,
                                  ImageLoadingListener listener) {
        // Loaded like any server image, so only a still picture is shown.
        loader().displayImage(uri, imageView, OPTIONS_SERVER_IMAGE, listener);
    }

    /**
     * A map thumbnail of a point; the progress bar shows while it loads. failRes (when not 0) is
     * shown if it fails.
     */
    public static void loadPointThumbnail(final ProgressBar progressBar, final ImageView imageView,
                                          String uri, final int failRes) {
        // The progress bar is optional; every end state hides it.
        loader().displayImage(uri, imageView, OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        hide();
                        if (failRes != 0) {
                            // Replaces the failure image the options already set, only when a
                            // resource was passed.
                            imageView.setImageResource(failRes);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        hide();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hide();
                    }

                    private void hide() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public static void loadImage(String uri, ImageLoadingListener listener) {
        loader().loadImage(uri, OPTIONS_SERVER_IMAGE, listener);
    }

    /** Loads a server picture into the caches (listener may be null). */
    public static void loadServerImage(String uri, ImageLoadingListener listener) {
        // Loads into the caches without a target view.
        loader().loadImage(uri, OPTIONS_SERVER_IMAGE, listener);
    }

    public static Bitmap loadServerImageSync(String uri) {
        // Blocks the calling thread until the picture is loaded.
        return loader().loadImageSync(uri, OPTIONS_SERVER_IMAGE);
    }

    public static void cancelDisplayTask(ImageView imageView) {
        // Stops the pending load for this view so a late result does not overwrite it.
        loader().cancelDisplayTask(imageView);
    }
}
