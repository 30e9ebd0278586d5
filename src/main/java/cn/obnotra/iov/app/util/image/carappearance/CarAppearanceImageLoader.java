/*
 * Loads a car's appearance bitmap by car id, optionally with a status suffix added to the image
 * URL. It returns whatever ServerImageLoader can give at once and asks CarWebService for a fresh
 * URL in the background. The URL comes either from the caller or from the CarInfo held in
 * AppHelper's car data for the current user. A LoadContext groups related loads, so that once a
 * car's URL has been requested under a context, later loads under it skip the request. Callers get
 * contexts from createLoadContext on the singleton, which init must set up before getInstance is
 * used.
 */
package cn.obnotra.iov.app.util.image.carappearance;

import android.content.Context;
import android.graphics.Bitmap;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UrlUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetCarAppearanceImageUrlCallback;
import cn.obnotra.iov.app.webapi.task.GetCarAppearanceImageUrlTask;

import java.util.HashSet;

public class CarAppearanceImageLoader {

    private static final String TAG = "CarAppearanceImageLoader";

    private final Context mAppContext;


    /**
     * Suffix strings handed to UrlUtils.addSuffixOnFilename to pick a status variant of the
     * appearance image URL.
     */
    public enum ImageStatus {

        UNAVAILABLE("-unavailable"),
        UNBOUND("-unbound");

        private final String mSuffix;

        ImageStatus(String suffix) {
            mSuffix = suffix;
        }

        public String getSuffix() {
            return mSuffix;
        }

    }

    /**
     * Receives a bitmap that finishes loading after loadImage has returned, tagged with the car id
     * rather than the URL.
     */
    public interface ServerLoadListener {
        void onComplete(String carId, Bitmap bitmap);
    }

    /**
     * Records which car ids have already had a URL refresh requested during one batch of loads;
     * its id only labels log lines.
     */
    public static class LoadContext {

        /**
         * Shared by all contexts and incremented without its own lock; createLoadContext is
         * synchronized on the loader, so contexts made through it get distinct ids starting at 1.
         */
        private static int sIdCounter = 0;

        private final HashSet<String> mImageUrlUpdatedCarIds = new HashSet<>();
        private final int mId;

        LoadContext() {
            mId = ++sIdCounter;
        }

        int getId() {
            return mId;
        }

        /**
         * Null ids are ignored, so isImageUrlUpdated stays false for null.
         */
        void setImageUrlUpdated(String carId) {
            if (carId != null) {
                mImageUrlUpdatedCarIds.add(carId);
            }
        }

        boolean isImageUrlUpdated(String carId) {
            return carId != null && mImageUrlUpdatedCarIds.contains(carId);
        }

    }

    /**
     * Overloads without a URL read it from the cached CarInfo; those taking carUrl use it as given
     * and consult the cache only when the refresh callback reloads.
     */
    public Bitmap loadImage(LoadContext loadContext, String carId) {
        return loadImage(loadContext, carId, (ServerLoadListener) null);
    }

    public Bitmap loadImage(LoadContext loadContext, final String carId, final ServerLoadListener listener) {
        return loadImageInternal(loadContext, carId, null, listener);
    }

    public Bitmap loadImage(LoadContext loadContext, String carId, String carUrl) {
        return loadImage(loadContext, carId, carUrl, null);
    }

    public Bitmap loadImage(LoadContext loadContext, final String carId, final String carUrl, final ServerLoadListener listener) {
        return loadImageInternalWithUrl(loadContext, carId, carUrl, null, listener);
    }

    /**
     * Status variants follow the same flow as loadImage but add the status suffix to the URL
     * before loading.
     */
    public Bitmap loadStatusImage(ImageStatus imageStatus, LoadContext loadContext, String carId) {
        return loadStatusImage(imageStatus, loadContext, carId, (ServerLoadListener) null);
    }

    public Bitmap loadStatusImage(ImageStatus imageStatus, LoadContext loadContext, final String carId,
                                  final ServerLoadListener listener) {
        return loadImageInternal(loadContext, carId, imageStatus.getSuffix(), listener);
    }

    public Bitmap loadStatusImage(ImageStatus imageStatus, LoadContext loadContext, String carId, String carUrl) {
        return loadStatusImage(imageStatus, loadContext, carId, carUrl, null);
    }

    public Bitmap loadStatusImage(ImageStatus imageStatus, LoadContext loadContext, final String carId,
                                  final String carUrl, final ServerLoadListener listener) {
        return loadImageInternalWithUrl(loadContext, carId, carUrl, imageStatus.getSuffix(), listener);
    }

    

    /**
     * Same flow as loadImageInternal but starts from the caller's carUrl; the refresh callback
     * reloads through the CarInfo cache rather than carUrl, so the refreshed image is looked up
     * under the cached URL plus suffix.
     */
    private Bitmap loadImageInternalWithUrl(LoadContext loadContext, final String carId, String carUrl, String urlSuffix,
                                      final ServerLoadListener listener) {
        // A null context throws even when carId is blank.
        if (loadContext == null) {
            throw new NullPointerException("loadContext is null");
        }

        final String logTag = getLogTag(loadContext);
        Log.i(logTag, "loadImage carId:" + carId + ", carUrl:" + carUrl);

        // Blank or null car ids return null without touching the cache or the server.
        if (MyTextUtils.isBlank(carId)) {
            Log.i(logTag, "invalid carId, loadImage return null");
            return null;
        }

        // Adapts ServerLoadListener to ServerImageLoader's listener, replacing the URL with the
        // car id; null when the caller gave no listener.
        final ServerImageLoader.LoadListener loadListener = (listener == null) ? null
                : new ServerImageLoader.LoadListener() {
            @Override
            public void onComplete(String url, Bitmap bitmap) {
                listener.onComplete(carId, bitmap);
            }
        };

        Bitmap bitmap = null;

        if (isImageUrlValid(carUrl)) {
            if (urlSuffix != null) {
                carUrl =UrlUtils.addSuffixOnFilename(carUrl, urlSuffix);
            }
            Log.i(logTag, "urlSuffix:" + urlSuffix + ", imageUrl:" + carUrl);

            // The returned bitmap may be null; loadListener goes to ServerImageLoader, which
            // decides whether and when to call it.
            bitmap = ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(carUrl, loadListener);

            if (!loadContext.isImageUrlUpdated(carId)) {
                Log.i(logTag, "imageUrl not update in current loadContext"
                        + ", updateImageUrlFromServer, get image if update success, ");

                // The refresh callback gets no listener, so the caller's listener is not called a
                // second time for the refreshed image.
                UpdateImageUrlCallback callback = new UpdateImageUrlCallback(logTag, carId, urlSuffix, true, null);
                updateImageUrlFromServer(logTag, loadContext, carId, callback);
            }
        } else {
            Log.i(logTag, "cachedImageUrl not found"
                    + ", updateImageUrlFromServer, get image if update success, call listener");

            // 返回null
            UpdateImageUrlCallback callback = new UpdateImageUrlCallback(logTag, carId, urlSuffix, true, loadListener);
            // On this path null is returned, and the caller learns of the image only through the
            // listener after the URL refresh succeeds and the reload completes; on failure or
            // error nothing reaches the listener.
            updateImageUrlFromServer(logTag, loadContext, carId, callback);
        }

        Log.i(logTag, "loadImage return " + ((bitmap != null) ? bitmap.toString() : null));

        return bitmap;
    }
    private Bitmap loadImageInternal(LoadContext loadContext, final String carId, String urlSuffix,
            final ServerLoadListener listener) {
        if (loadContext == null) {
            throw new NullPointerException("loadContext is null");
        }

        final String logTag = getLogTag(loadContext);
        Log.i(logTag, "loadImage carId:" + carId + ", urlSuffix:" + urlSuffix);

        if (MyTextUtils.isBlank(carId)) {
            Log.i(logTag, "invalid carId, loadImage return null");
            return null;
        }

        final ServerImageLoader.LoadListener loadListener = (listener == null) ? null
                : new ServerImageLoader.LoadListener() {
                    @Override
                    public void onComplete(String url, Bitmap bitmap) {
                        listener.onComplete(carId, bitmap);
                    }
                };

        Bitmap bitmap = null;

        // The cache gives an empty string when no CarInfo exists, which counts as invalid and
        // takes the refresh path.
        String cachedImageUrl = getImageUrlFromCache(logTag, carId);
        if (isImageUrlValid(cachedImageUrl)) {
            Log.i(logTag, "cachedImageUrl found:" + cachedImageUrl);

            // getImageFromCacheOrLoadFromServer reads the cache again instead of reusing
            // cachedImageUrl.
            bitmap = getImageFromCacheOrLoadFromServer(logTag, carId, urlSuffix, loadListener);

            if (!loadContext.isImageUrlUpdated(carId)) {
                Log.i(logTag, "imageUrl not update in current loadContext"
                        + ", updateImageUrlFromServer, get image if update success, ");

                UpdateImageUrlCallback callback = new UpdateImageUrlCallback(logTag, carId, urlSuffix, true, null);
                updateImageUrlFromServer(logTag, loadContext, carId, callback);
            }
        } else {
            Log.i(logTag, "cachedImageUrl not found"
                    + ", updateImageUrlFromServer, get image if update success, call listener");

            // 返回null
            UpdateImageUrlCallback callback = new UpdateImageUrlCallback(logTag, carId, urlSuffix, true, loadListener);
            updateImageUrlFromServer(logTag, loadContext, carId, callback);
        }

        Log.i(logTag, "loadImage return " + ((bitmap != null) ? bitmap.toString() : null));

        return bitmap;
    }

    /**
     * Used by both the first load and the refresh callback. It reads the URL from the CarInfo
     * cache at call time, so after a refresh it sees whatever the cache then holds. It then
     * applies the suffix and asks ServerImageLoader, and returns null when no URL is cached.
     */
    private Bitmap getImageFromCacheOrLoadFromServer(String logTag, String carId, String urlSuffix,
            ServerImageLoader.LoadListener loadListener) {
        String imageUrl = getImageUrlFromCache(logTag, carId);

        if (isImageUrlValid(imageUrl)) {
            Log.i(logTag, "cachedImageUrl valid, getImageFromCacheOrLoadFromServer");

            Bitmap bitmap;

            if (urlSuffix != null) {
                imageUrl = UrlUtils.addSuffixOnFilename(imageUrl, urlSuffix);
            }
            Log.i(logTag, "urlSuffix:" + urlSuffix + ", imageUrl:" + imageUrl);

            bitmap = ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(imageUrl, loadListener);

            return bitmap;
        } else {
            Log.i(logTag, "cachedImageUrl invalid");

            return null;
        }
    }

    /**
     * Marks the car as updated right after sending the request, before any reply, so a failed or
     * erroring request also stops further requests for that car under the same context.
     */
    private void updateImageUrlFromServer(String logTag, LoadContext loadContext, String carId,
            GetCarAppearanceImageUrlCallback callback) {
        Log.i(logTag, "updateImageUrlFromServer srart");

        CarWebService.getInstance().getCarAppearanceImageUrl(true, carId, callback);

        Log.i(logTag, "updateImageUrlFromServer record imageUrl updated");

        loadContext.setImageUrlUpdated(carId);
    }

    /**
     * Looks up the CarInfo by the current user id and the car id.
     */
    private static String getImageUrlFromCache(String logTag, String carId) {
        String userId = AppHelper.getInstance().getUserId();

        CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(userId, carId);

        String imageUrl = (carInfo == null) ? "" : carInfo.appearanceImageUrl;

        Log.i(logTag, "getImageUrlFromCache, imageUrl:" + imageUrl);

        return imageUrl;
    }

    /**
     * For example, a context with id 3 logs under "CarAppearanceImageLoader#3".
     */
    private static String getLogTag(LoadContext loadContext) {
        return TAG + "#" + loadContext.getId();
    }

    private static boolean isImageUrlValid(String imageUrl) {
        return MyTextUtils.isNotBlank(imageUrl);
    }

    /**
     * Server-request callback that reloads the image on success; on failure and error it only logs
     * after the base class has handled them.
     */
    private final class UpdateImageUrlCallback extends GetCarAppearanceImageUrlCallback {

        private final String mLogTag;
        private final String mCarId;
        private final String mUrlSuffix;
        private final boolean mNeedLoadImage;
        private final ServerImageLoader.LoadListener mLoadListener;

        public UpdateImageUrlCallback(String logTag, String carId, String urlSuffix, boolean needLoadImage,
                ServerImageLoader.LoadListener loadListener) {
            mLogTag = logTag;
            mCarId = carId;
            mUrlSuffix = urlSuffix;
            mNeedLoadImage = needLoadImage;
            mLoadListener = loadListener;
        }

        @Override
        public void onSuccess(GetCarAppearanceImageUrlTask.QueryParams queryParams, Void aVoid,
                GetCarAppearanceImageUrlTask.ResJO resJo) {
            // The base handling runs before the reload, so anything it does to the cached data
            // happens before getImageFromCacheOrLoadFromServer reads it.
            super.onSuccess(queryParams, aVoid, resJo);

            Log.i(mLogTag, "updateImageUrlFromServer success");

            if (mNeedLoadImage) {
                getImageFromCacheOrLoadFromServer(mLogTag, mCarId, mUrlSuffix, mLoadListener);
            }
        }

        @Override
        public void onFailure(GetCarAppearanceImageUrlTask.QueryParams queryParams, Void aVoid,
                GetCarAppearanceImageUrlTask.ResJO resJo) {
            super.onFailure(queryParams, aVoid, resJo);

            Log.i(mLogTag, "updateImageUrlFromServer failed");
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

            Log.i(mLogTag, "updateImageUrlFromServer error");
        }

    }

    public synchronized LoadContext createLoadContext() {
        return new LoadContext();
    }

    private static CarAppearanceImageLoader ourInstance;

    /**
     * Throws until init has been called.
     */
    public static CarAppearanceImageLoader getInstance() {
        if (ourInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return ourInstance;
    }


    /**
     * Only the first call creates the instance; later calls are ignored, even with another
     * context.
     */
    public static void init(Context app) {
        if (ourInstance == null) {
            ourInstance = new CarAppearanceImageLoader(app);
        }
    }

    private CarAppearanceImageLoader(Context ctx) {
        // Keeps the application context instead of the one passed in, so an Activity passed here
        // is not held.
        mAppContext = ctx.getApplicationContext();

    }
}
