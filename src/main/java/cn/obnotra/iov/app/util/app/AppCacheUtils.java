/*
 * Clears the image loader's memory and then disk cache, skipping both when the loader has not been
 * initialised.
 */
package cn.obnotra.iov.app.util.app;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Clears the app's caches.
 */
public final class AppCacheUtils {

    private AppCacheUtils() {
    }

    /** Memory and disk cache of the image loader. */
    public static void clearAllImageCache() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
    }
}
