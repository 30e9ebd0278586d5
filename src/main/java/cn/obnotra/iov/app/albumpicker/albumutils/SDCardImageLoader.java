/*
 * Loads local picture files into bitmaps. A request first checks the LruCache; a hit, or a null
 * path, is answered at once on the calling thread. A miss is decoded on a shared two-thread pool,
 * cached when decoding succeeds, and answered on the main thread through mHandler. The ImageView
 * overload sets the bitmap only when the view's tag still equals the path, so a reused view does
 * not get an older picture.
 */
package cn.obnotra.iov.app.albumpicker.albumutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes pictures from local files, scaled down to about the given size, off the main thread,
 * and keeps them in a memory cache. An ImageView is filled only while its tag still names the path.
 */
public class SDCardImageLoader {

    public interface ImageCallback {
        void imageLoaded(Bitmap bitmap, String imagePath);
    }

    /**
     * Static, so every loader shares it and at most two files decode at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Bitmap.Config mConfig;
    private final int mWidth;
    private final int mHeight;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The limit is one eighth of the maximum heap in bytes, because sizeOf counts bytes; the min
     * keeps the value inside int range.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public SDCardImageLoader(Bitmap.Config config, int width, int height) {
        mConfig = config;
        // Kept at 1 or more, because with 0 the sampling loop's test outWidth / (sample * 2) >= 0
        // would hold for every sample.
        mWidth = Math.max(1, width);
        mHeight = Math.max(1, height);
    }

    public void loadImage(final String path, final ImageView imageView) {
        loadImage(path, new ImageCallback() {
            @Override
            public void imageLoaded(Bitmap bitmap, String imagePath) {
                // The caller must set the view's tag to the path before loading; a null bitmap
                // leaves the view as it is.
                if (bitmap != null && imagePath != null && imagePath.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    public void loadImage(final String path, final ImageCallback callback) {
        Bitmap cached = path == null ? null : mCache.get(path);
        if (cached != null || path == null) {
            callback.imageLoaded(cached, path);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                // A failed decode is not cached, so a later call tries again; the callback still
                // receives null.
                if (bitmap != null) {
                    mCache.put(path, bitmap);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(bitmap, path);
                    }
                });
            }
        });
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides still reach the target, so the decoded image
        // is never smaller than the target. Example: a 4000x3000 file with a 200x200 target stops
        // at 8 (250x187 at 16 would fall short) and decodes to 500x375.
        while (options.outWidth / (sample * 2) >= mWidth && options.outHeight / (sample * 2) >= mHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = mConfig;
        return BitmapFactory.decodeFile(path, options);
    }

    public void clearCache() {
        mCache.evictAll();
    }
}
