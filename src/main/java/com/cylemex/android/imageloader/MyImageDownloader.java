/*
 * Resolves app-specific image URIs into real fetchable URIs and then hands them to the Universal
 * Image Loader base downloader. getStream picks a branch with AppResourceUriScheme.ofUri: the
 * three Baidu schemes decode a JSON payload and fill in a Baidu static-map URL template, while the
 * circle-avatar scheme loads several member images, merges them into one bitmap and saves it as a
 * PNG whose file URI is fetched instead. URIs matching none of these branches go to the base class
 * unchanged. Every conversion starts from the CONVERT_FAILED_URI marker, and getStream throws if a
 * branch leaves that marker in place.
 */
package com.cylemex.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.config.LocalFliePathConfig;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.util.LogUtils;
import com.cylemex.android.util.location.CoordinateType;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class MyImageDownloader extends BaseImageDownloader {
    public static final String TAG = "MyImageDownloader";

    /**
     * Marker value that ImgUri starts with and the circle-avatar branch sets first; seeing it
     * after conversion means no usable URI was built.
     */
    private static final String CONVERT_FAILED_URI = "CONVERT_FAILED_URI";
    private static final String BAIDU_STATIC_TRACE_URL
            = "http://api.map.baidu.com/staticimage?dpiType=ph&copyright=1&width=@width&height=@height&"
            + "pathStyles=0xf759f5,6,0.8&markerStyles=l,B,0xFF0000|l,A,0x6AC322&markers=@markers";
    /**
     * Template filled by createBaiduPointImageUri; each @ placeholder is replaced with plain
     * String.replace, so a null label or color becomes the text "null".
     */
    private static final String BAIDU_STATIC_POINT_URL
            = "http://api.map.baidu.com/staticimage?dpiType=ph&copyright=1&zoom=@zoom&"
            + "width=@width&height=@height&markerStyles=@markerSize,@markerLabel,@markerColor&markers=@markers";

    private static final int BAIDU_STATIC_TRACE_WIDTH = 584;
    private static final int BAIDU_STATIC_TRACE_HEIGHT = 204;
    private static final int BAIDU_STATIC_TRACE_POINTS_WIDTH = 420;
    private static final int BAIDU_STATIC_TRACE_POINTS_HEIGHT = 260;

    /**
     * Target number of sampled path points; the step is found by integer division, so the real
     * count can be somewhat higher.
     */
    private static final int TRACE_POINT_COUNT_LIMIT = 50;

    private Context mContext;
    /**
     * Pixel edge of the merged group avatar, set in init.
     */
    private int mCircleAvatarSizePx;

    public MyImageDownloader(Context context) {
        super(context);
        init(context);
    }

    public MyImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        init(context);
    }

    /**
     * Shared by both constructors so the context and avatar size are set however the downloader is
     * built.
     */
    private void init(Context context) {
        mContext = context;
        // The larger of 50dp in pixels and 100px, so the merged avatar is never smaller than 100
        // pixels per side.
        mCircleAvatarSizePx = Math.max(ImageUtils.dip2px(context, 50), 100);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra)
            throws IOException {
        // Set only for the Baidu branches, so that only map images go through the short-response
        // check after the fetch.
        boolean isBaiduUrl = false;
        AppResourceUriScheme appResourceUriScheme = AppResourceUriScheme.ofUri(imageUri);
        if (appResourceUriScheme == AppResourceUriScheme.BAIDU_STATIC_TRACE) {
            isBaiduUrl = true;
            // On any decode or request failure the returned url is still CONVERT_FAILED_URI, which
            // leads to the exception further down.
            ImgUri imgUri = createTraceUri(imageUri);
            Log.d(TAG, imgUri.url);
            LogUtils.writeServicesLog(TAG, imgUri.url);
            imageUri = imgUri.url;

        } else if (appResourceUriScheme == AppResourceUriScheme.BAIDU_STATIC_TRACE_POINTS) {
            isBaiduUrl = true;
            ImgUri imgUri = createTracePointsUri(imageUri);
            Log.d(TAG, imgUri.url);
            LogUtils.writeServicesLog(TAG, imgUri.url);
            imageUri = imgUri.url;

        } else if (appResourceUriScheme == AppResourceUriScheme.BAIDU_STATIC_POINT) {
            isBaiduUrl = true;
            // Stays at CONVERT_FAILED_URI unless the payload decodes and has a point and a
            // coordinate type, so each failed check ends in the exception below.
            ImgUri imgUri = new ImgUri();

            String uriData = null;
            try {
                uriData = AppResourceUriScheme.BAIDU_STATIC_POINT.crop(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (MyTextUtils.isNotBlank(uriData)) {
                AppResourceUriScheme.UriDataBaiduStaticPoint uriDataBaiduStaticPoint = null;
                try {
                    uriDataBaiduStaticPoint = MyJsonUtils.jsonToBean(uriData,
                            AppResourceUriScheme.UriDataBaiduStaticPoint.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (uriDataBaiduStaticPoint != null
                        && uriDataBaiduStaticPoint.point != null
                        && uriDataBaiduStaticPoint.coordinateType != null) {

                    AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize markerSize
                            = uriDataBaiduStaticPoint.markerSize;
                    // A payload without a marker size falls back to MIDDLE, whereas width, height
                    // and zoom are passed on exactly as decoded.
                    if (markerSize == null) {
                        markerSize = AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize.MIDDLE;
                    }

                    createBaiduPointImageUri(
                            uriDataBaiduStaticPoint.point.lat, uriDataBaiduStaticPoint.point.lng,
                            CoordinateType.ofName(uriDataBaiduStaticPoint.coordinateType),
                            imgUri,
                            uriDataBaiduStaticPoint.width, uriDataBaiduStaticPoint.height,
                            uriDataBaiduStaticPoint.zoom,
                            markerSize.getValue(), uriDataBaiduStaticPoint.markerLabel,
                            uriDataBaiduStaticPoint.markerColor
                    );
                }
            }
            Log.d(TAG, imgUri.url);
            LogUtils.writeServicesLog(TAG, imgUri.url);
            imageUri = imgUri.url;

        } else if (appResourceUriScheme == AppResourceUriScheme.CIRCLE_AVATAR) {
            String circleAvatarUri = imageUri;
            // Set to the marker before any work so that every early exit in this branch makes the
            // check below throw.
            imageUri = CONVERT_FAILED_URI;

            String uriData = null;
            try {
                uriData = AppResourceUriScheme.CIRCLE_AVATAR.crop(circleAvatarUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (MyTextUtils.isNotBlank(uriData)) {
                AppResourceUriScheme.UriDataCircleAvatar uriDataCircleAvatar = null;
                try {
                    uriDataCircleAvatar
                            = MyJsonUtils.jsonToBean(uriData,
                            AppResourceUriScheme.UriDataCircleAvatar.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (uriDataCircleAvatar != null
                        && MyTextUtils.isNotBlank(uriDataCircleAvatar.groupId)
                        && uriDataCircleAvatar.imageUrls != null
                        && uriDataCircleAvatar.imageUrls.size() > 0) {

                    // Turns false when a non-blank URL produced no bitmap; blank URLs add a null
                    // entry but do not count as missing.
                    boolean isCircleAvatarImagesComplete = true;
                    ArrayList<Bitmap> bitmaps = new ArrayList<>();
                    for (String imageUrl : uriDataCircleAvatar.imageUrls) {
                        Log.i(TAG, "load circle avatar image:" + imageUrl);
                        CircleAvatarImageLoadListener listener = new CircleAvatarImageLoadListener();
                        // The listener is read straight after this call, so a bitmap is only used
                        // if onComplete has already run by then; otherwise null is added.
                        ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(
                                false, imageUrl, listener);
                        // One entry per URL in order, including nulls, so getNewGroupBitmap sees
                        // the same slots as imageUrls.
                        bitmaps.add(listener.bitmap);
                        if (MyTextUtils.isNotBlank(imageUrl) && listener.bitmap == null) {
                            isCircleAvatarImagesComplete = false;
                        }
                    }

                    Bitmap groupBitmap = ImageUtils.getNewGroupBitmap(mContext,
                            R.drawable.icon_def_ring_avatar_user,
                            mCircleAvatarSizePx, bitmaps);

                    if (groupBitmap != null) {
                        String path = LocalFliePathConfig.createCircleAvatarImageSavePath(
                                mContext, uriDataCircleAvatar.groupId);
                        if (FileUtils.saveBitmapToPngFile(groupBitmap, path)) {
                            imageUri = Uri.fromFile(new File(path)).toString();
                            Log.d(TAG, "circleImage imageUri:" + imageUri);
                            AppHelper appHelper = AppHelper.getInstance();
                            // The saved status is "incomplete" when any member image was missing,
                            // which records that the composite was built with gaps.
                            appHelper.getCircleAvatarData().saveImageStatus(appHelper.getUserId(),
                                    uriDataCircleAvatar.groupId,
                                    (isCircleAvatarImagesComplete ? "complete" : "incomplete"));
                        }
                    }
                }
            }
        }

        // Thrown as an unchecked RuntimeException, not the IOException the signature declares.
        if (CONVERT_FAILED_URI.equals(imageUri)) {
            throw new RuntimeException("convert imageUri failed");
        }

        //noinspection ConstantConditions
        InputStream inputStream = super.getStream(imageUri, extra);
        Log.d(TAG, "inputStream length:" + inputStream.available());

        if (isBaiduUrl) {
            // A Baidu response with under 1024 bytes available is rejected with an IOException
            // instead of being decoded as an image.
            if (inputStream != null && inputStream.available() < 1024) {
                throw new IOException("invalid baidu image, stream length:" + inputStream.available());
            }
        }

        return inputStream;
    }

    /**
     * Decodes car id and time range from the URI, asks CarWebService for track points and builds
     * the trace URL inside onSuccess.
     */
    private static ImgUri createTraceUri(String imageUri) {
        ImgUri imgUri = new ImgUri();
        String uriData = null;
        try {
            uriData = AppResourceUriScheme.BAIDU_STATIC_TRACE.crop(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (MyTextUtils.isNotBlank(uriData)) {
            AppResourceUriScheme.UriDataBaiduStaticTrace uriDataBaiduStaticTrace = null;
            try {
                uriDataBaiduStaticTrace = MyJsonUtils.jsonToBean(uriData,
                        AppResourceUriScheme.UriDataBaiduStaticTrace.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (uriDataBaiduStaticTrace != null) {
                // The first argument is passed as false; imgUri is filled only if onSuccess has
                // run before this method returns, since the object is returned right after the
                // call.
                CarWebService.getInstance().getCarTrackPoints(
                        false,
                        uriDataBaiduStaticTrace.carId,
                        uriDataBaiduStaticTrace.startTime,
                        uriDataBaiduStaticTrace.endTime,
                        new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {
                            @Override
                            public void onSuccess(GetTrackPointsTask.QueryParams queryParams, Void vo, GetTrackPointsTask.ResJO jo) {
                                // Uses the larger 584x204 trace size; onFailure and onError leave
                                // imgUri unchanged.
                                createBaiduTraceImageUri(convertPoints(jo.result), imgUri,
                                        BAIDU_STATIC_TRACE_WIDTH, BAIDU_STATIC_TRACE_HEIGHT);
                            }

                            @Override
                            public void onFailure(GetTrackPointsTask.QueryParams queryParams, Void vo, GetTrackPointsTask.ResJO jo) {

                            }

                            @Override
                            public void onError(Throwable t) {

                            }
                        }
                );
            }
        }
        return imgUri;
    }

    /**
     * Same result as createTraceUri, but the points come inline in the URI as a JSON array rather
     * than from a server request.
     */
    private static ImgUri createTracePointsUri(String imageUri) {
        ImgUri imgUri = new ImgUri();
        String uriData = null;
        try {
            uriData = AppResourceUriScheme.BAIDU_STATIC_TRACE_POINTS.crop(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (MyTextUtils.isNotBlank(uriData)) {
            ArrayList<MessageBody.ReceivedCntTrace.Point> points = null;
            try {
                // The TypeToken is needed so Gson keeps the element type of the generic ArrayList.
                points = MyJsonUtils.jsonToBean(uriData,
                        new TypeToken<ArrayList<MessageBody.ReceivedCntTrace.Point>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (points != null && points.size() > 0) {
                // Uses the 420x260 size; an empty or undecodable list leaves the url at the
                // marker.
                createBaiduTraceImageUri(convertPoints2(points), imgUri,
                        BAIDU_STATIC_TRACE_POINTS_WIDTH, BAIDU_STATIC_TRACE_POINTS_HEIGHT);
            }
        }
        return imgUri;
    }

    /**
     * Writes into imgUri instead of returning a string so callers keep CONVERT_FAILED_URI when
     * there is nothing to draw.
     */
    private static void createBaiduTraceImageUri(ArrayList<Point> trackPoints, ImgUri imgUri,
                                                 int width, int height) {
        if (trackPoints == null || trackPoints.size() == 0) {
            return;
        }

        int limit = trackPoints.size();
        int stepSize = 1;
        if (limit > TRACE_POINT_COUNT_LIMIT) {
            // Example: 120 points give step 120/50 = 2, the loop takes indexes 0, 2, ..., 118 and
            // then 119 is added, for 61 path points.
            stepSize = limit / TRACE_POINT_COUNT_LIMIT;
        }

        int lastIndex = trackPoints.size() - 1;
        // markers: end point first, then start point
        StringBuilder markers_sb = new StringBuilder();
        // The end point is listed first to match the two markerStyles entries in the template: the
        // first entry is styled B in red and the second is styled A in green.
        appendPoint(markers_sb, trackPoints.get(lastIndex));
        StringBuilder start_sb = new StringBuilder();
        appendPoint(start_sb, trackPoints.get(0));
        String markers = markers_sb
                .append("|")
                .append(start_sb.toString())
                .toString();

        StringBuilder paths_sb = new StringBuilder();
        // Stops before lastIndex so the final point is added once below whatever the step is,
        // keeping the path ending at the true end point.
        for (int i = 0; i < lastIndex; i = i + stepSize) {
            appendPoint(paths_sb, trackPoints.get(i));
            paths_sb.append(";");
        }
        appendPoint(paths_sb, trackPoints.get(lastIndex));

        String paths = paths_sb.toString();
        if (MyTextUtils.isNotBlank(markers) && MyTextUtils.isNotBlank(paths)) {
            imgUri.url = BAIDU_STATIC_TRACE_URL.replace("@markers", markers);
            // With a single point lastIndex is 0, so no path is added and both markers sit on the
            // same spot.
            if (lastIndex > 0) {
                imgUri.url = imgUri.url + "&paths=" + paths;
            }
        }
        // Runs even when the url is still the marker; replace then finds no placeholder and the
        // marker survives.
        imgUri.url = imgUri.url.replace("@width", String.valueOf(width))
                .replace("@height", String.valueOf(height));
    }

    private static void createBaiduPointImageUri(double lat, double lng,
                                                 CoordinateType coordinateType, ImgUri imgUri,
                                                 int width, int height,
                                                 int zoom,
                                                 String markerSize, String markerLabel,
                                                 String markerColor) {

        // Values below 1, including zero and negative coordinates, leave the url at the marker, as
        // does a missing coordinate type.
        if (lat < 1
                || lng < 1
                || coordinateType == null) {
            return;
        }

        double latCoordinate_Baidu = lat;
        double lngCoordinate_Baidu = lng;
        // Only BD09_LL is used as given; every other coordinate type goes through the
        // WGS84-to-Baidu conversion, which updates the latLng object in place.
        if (coordinateType != CoordinateType.BD09_LL) {
            PeldenoMapLatLng latLng = new PeldenoMapLatLng(lat, lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
            latCoordinate_Baidu = latLng.lat;
            lngCoordinate_Baidu = latLng.lng;
        }

        // Baidu markers take longitude first, then latitude.
        imgUri.url = BAIDU_STATIC_POINT_URL.replace("@markers", lngCoordinate_Baidu + "," + latCoordinate_Baidu);
        imgUri.url = imgUri.url
                .replace("@width", String.valueOf(width))
                .replace("@height", String.valueOf(height))
                .replace("@zoom", String.valueOf(zoom))
                .replace("@markerSize", String.valueOf(markerSize))
                .replace("@markerLabel", String.valueOf(markerLabel))
                .replace("@markerColor", String.valueOf(markerColor));

    }

    /**
     * Always treats the point as WGS84 and writes it as "lng,lat" in Baidu coordinates; a null
     * point appends nothing, leaving only the separator the caller adds.
     */
    private static void appendPoint(StringBuilder sb, Point point) {
        if (point != null) {
            PeldenoMapLatLng latLng = new PeldenoMapLatLng(point.lat, point.lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
            sb.append(latLng.lng);
            sb.append(",");
            sb.append(latLng.lat);
        }
    }

    /**
     * Copies received-message points into Point, dropping nulls; null or empty input gives an
     * empty list, which createBaiduTraceImageUri then ignores.
     */
    private static ArrayList<Point> convertPoints2(List<MessageBody.ReceivedCntTrace.Point> points) {
        ArrayList<Point> list = new ArrayList<>();
        if (points == null || points.size() < 1) {
            return list;
        }

        for (MessageBody.ReceivedCntTrace.Point point : points) {
            if (point != null) {
                list.add(new Point(point.lat, point.lng));
            }
        }

        return list;
    }

    /**
     * Same conversion for server TrackPoint results, so both trace sources end up as the same
     * Point list.
     */
    private static ArrayList<Point> convertPoints(List<TrackPoint> points) {
        ArrayList<Point> list = new ArrayList<>();
        if (points == null || points.size() < 1) {
            return list;
        }

        for (TrackPoint point : points) {
            if (point != null) {
                list.add(new Point(point.lat, point.lng));
            }
        }

        return list;
    }

    /**
     * Mutable holder so helper methods and the anonymous callback can write the result into an
     * object the caller already holds.
     */
    private static class ImgUri {
        public String url;

        public ImgUri() {
            url = CONVERT_FAILED_URI;
        }
    }

    /**
     * Latitude/longitude pair as received from the trace sources; appendPoint converts it to Baidu
     * coordinates only when the URL text is built.
     */
    public static final class Point {
        public double lat;
        public double lng;

        public Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Keeps the last bitmap passed to onComplete so getStream can read it after the load call; it
     * stays null if the callback has not run.
     */
    private static final class CircleAvatarImageLoadListener
            implements ServerImageLoader.LoadListener {
        public Bitmap bitmap;

        @Override
        public void onComplete(String imageUri, Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

}
