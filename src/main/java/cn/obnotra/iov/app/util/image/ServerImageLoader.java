/*
 * Returns bitmaps for server image URLs from Universal Image Loader's disk cache and downloads
 * through ImageLoaderHelper when no cached file exists. On a cache hit the decoded bitmap is
 * returned directly and also passed to the listener. On a miss the method returns null, and the
 * download, async by default or sync on request, ends by decoding the URL's disk-cache file again
 * for the listener. The listener only hears of success: failure paths reach
 * executeServerLoadListener with false and stop there. init must create the singleton before
 * getInstance is used.
 */
package cn.obnotra.iov.app.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

public class ServerImageLoader {
    private static final String TAG = ServerImageLoader.class.getSimpleName();

    private final Context mAppContext;

    /**
     * Blank URLs count as invalid, so isImageCacheExist reports them as never cached.
     */
    private static boolean isImageUrlValid(String imageUrl) {
        return MyTextUtils.isNotBlank(imageUrl);
    }

    private static boolean isImageCacheExist(String imageUrl) {
        if (!isImageUrlValid(imageUrl)) {
            return false;
        }

        final File cachedImageFile = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
        return cachedImageFile != null && cachedImageFile.exists();
    }

    /**
     * @param imageUrl 依赖ImageLoaderHelper
     * @return null if image cache not exist
     */
    public Bitmap getImageFromCacheOrLoadFromServer(String imageUrl) {
        return getImageFromCacheOrLoadFromServer(imageUrl, null);
    }

    /**
     * 依赖ImageLoaderHelper
     */
    public Bitmap getImageFromCacheOrLoadFromServer(String imageUrl, LoadListener loadListener) {
        return getImageFromCacheOrLoadFromServer(true, imageUrl, loadListener);
    }

    public Bitmap getImageFromCacheOrLoadFromServer(boolean async, String imageUrl, LoadListener loadListener) {
        final String logTag = TAG;
        Log.i(logTag, "getImageFromCacheOrLoadFromServer start");

        // On a hit the file is decoded right away; whether or not the decode works, no download is
        // started.
        if (isImageCacheExist(imageUrl)) {
            Bitmap cachedBitmap = getImageFromCache(imageUrl);
            if (cachedBitmap != null) {
                Log.w(logTag, "getImageFromCache cachedBitmap found");
                executeServerLoadListener(logTag, imageUrl, loadListener, true, cachedBitmap);
            } else {
                Log.w(logTag, "getImageFromCache cachedBitmap not found");
                executeServerLoadListener(logTag, imageUrl, loadListener, false, null);
            }
            return cachedBitmap;
        } else {
            // A miss returns null even in sync mode, so the bitmap reaches the caller only through
            // the listener.
            loadImageFromServer(async, logTag, imageUrl, loadListener);
            return null;
        }
    }

    private void loadImageFromServer(boolean async, String logTag, String imageUrl, LoadListener loadListener) {
        Log.i(logTag, "loadImageFromServer start");
        if (async) {
            Log.i(logTag, "async load");
            // The bitmap this callback receives is only logged; the one given to the listener is
            // decoded from the disk cache with this class's density options.
            ImageLoaderHelper.loadServerImage(imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    Log.i(logTag, "loadImageFromServer started");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Log.e(logTag, "loadImageFromServer failed, failReason:" + failReason.getType(), failReason.getCause());
                    onLoadImageFromServerResult(false, logTag, imageUrl, loadListener);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                    Log.i(logTag, "loadImageFromServer complete, bitmap size:" + loadedBitmap.getByteCount());
                    onLoadImageFromServerResult(true, logTag, imageUrl, loadListener);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // A cancelled load takes neither the success nor the failure path, so the
                    // listener is not called.
                    Log.i(logTag, "loadImageFromServer cancelled");
                }
            });
        } else {
            Log.i(logTag, "sync load");
            // Blocks the calling thread until the helper returns; a null bitmap counts as failure.
            Bitmap bitmap = ImageLoaderHelper.loadServerImageSync(imageUrl);
            onLoadImageFromServerResult(bitmap != null, logTag, imageUrl, loadListener);
        }
    }

    /**
     * On success the cache file is decoded again, and the listener is notified only if that decode
     * gives a bitmap; with no listener the decode is skipped entirely.
     */
    private void onLoadImageFromServerResult(boolean success, String logTag, String imageUrl, LoadListener loadListener) {
        if (success) {
            if (loadListener != null) {
                Bitmap cachedBitmap = getImageFromCache(imageUrl);
                if (cachedBitmap != null) {
                    executeServerLoadListener(logTag, imageUrl, loadListener, true, cachedBitmap);
                } else {
                    Log.w(logTag, "loadImageFromServer complete, but getImageFromCache failed");
                    executeServerLoadListener(logTag, imageUrl, loadListener, false, null);
                }
            } else {
                Log.i(logTag, "loadListener is null");
            }
        } else {
            executeServerLoadListener(logTag, imageUrl, loadListener, false, null);
        }
    }

    private void executeServerLoadListener(String logTag,
                                           String imageUrl,
                                           LoadListener loadListener,
                                           boolean result,
                                           Bitmap loadedBitmap) {
        if (loadListener == null) {
            Log.i(logTag, "loadListener is null");
            return;
        }

        // Only a true result that carries a bitmap calls onComplete; a false result calls nothing.
        if (result && loadedBitmap != null) {
            Log.i(logTag, "loadListener call onComplete, bitmap size:"
                    + loadedBitmap.getByteCount());
            loadListener.onComplete(imageUrl, loadedBitmap);
        }
    }

    private Bitmap getImageFromCache(String imageUrl) {
        final String logTag = TAG;
        final Context context = mAppContext;

        // 获取缓存文件
        final File cachedImageFile = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());

        Bitmap targetBitmap = null;
        if (cachedImageFile != null && cachedImageFile.exists()) {
            Log.i(logTag, "getImageFromCache cachedImageFile found:" + cachedImageFile.getPath());
            // inDensity 320 with target and screen density set to the device dpi scales decoding
            // by dpi/320: a 100x100 file becomes 150x150 on a 480 dpi screen and 50x50 on a 160
            // dpi screen.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 允许支持的密度
            options.inDensity = 320; // DENSITY_XHIGH = 320
            // 启时设置目标密度，（最终缩放比）
            // options.inDensity == options.inTargetDensity 可保证bitmap具有正确的像素数
            options.inScreenDensity = options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

            // Catches Throwable so that an error such as OutOfMemoryError while decoding a large
            // file is logged and leaves the result null.
            try {
                targetBitmap = BitmapFactory.decodeFile(cachedImageFile.getPath(), options);
            } catch (Throwable e) {
                Log.e(logTag, "getImageFromCache create bitmap error", e);
            }

            if (targetBitmap != null) {
                Log.i(logTag, "getImageFromCache create bitmap success, bitmap size:"
                        + targetBitmap.getByteCount());
            } else {
                Log.i(logTag, "getImageFromCache create bitmap failed");
            }
        } else {
            Log.i(logTag, "getImageFromCache cachedImageFile not found");
        }
        return targetBitmap;
    }

    public interface LoadListener {
        void onComplete(String imageUrl, Bitmap loadedBitmap);
    }

    private static ServerImageLoader ourInstance = null;

    /**
     * Throws until init has run once; later calls to init keep the first instance.
     */
    public static ServerImageLoader getInstance() {
        if (ourInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return ourInstance;
    }

    public static void init(Context context) {
        if (ourInstance == null) {
            ourInstance = new ServerImageLoader(context);
        }
    }

    private ServerImageLoader(Context context) {
        super();
        // Keeps only the application context, so the long-lived singleton holds no Activity.
        mAppContext = context.getApplicationContext();
    }
}
