/*
 * Builds URIs for the app's own image schemes: it fills the matching UriData bean, turns it into
 * JSON with MyJsonUtils and puts the scheme prefix in front. There are map thumbnails of a car's
 * trace (by car and time range or by explicit points), map thumbnails of a single point in two
 * fixed styles, and composed circle avatars. Whatever downloads these URIs reads the JSON back, so
 * bean field names are part of the format.
 */
package com.cylemex.android.imageloader;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;

import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the AppResourceUriScheme URIs the image loader understands.
 */
public final class AppImageUriHelper {

    /** Thumbnail of a car's trace between two times (seconds); points come from the server. */
    public static String createTraceThumbnailUri(String carId, long startTime, long endTime) {
        // Only the car and the time range go into the URI; the points are fetched when the image
        // is downloaded.
        AppResourceUriScheme.UriDataBaiduStaticTrace data = new AppResourceUriScheme.UriDataBaiduStaticTrace();
        data.carId = carId;
        data.startTime = startTime;
        data.endTime = endTime;
        return AppResourceUriScheme.BAIDU_STATIC_TRACE.wrap(MyJsonUtils.beanToJson(data));
    }

    /** Thumbnail of a trace given by its points. */
    public static String createTraceThumbnailUri(ArrayList<MessageBody.ReceivedCntHistoryTrace.Point> points) {
        // All the points are written into the URI, so it grows with the trace length.
        return AppResourceUriScheme.BAIDU_STATIC_TRACE_POINTS.wrap(MyJsonUtils.beanToJson(points));
    }

    public static String createPointThumbnailUriForCarSecurityNoticeList(double lat, double lng,
                                                                         CoordinateType type) {
        // 420 by 200 pixels at zoom 16, with a middle red marker labelled A.
        return createPointThumbnailUri(lat, lng, type, 420, 200, 16,
                AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize.MIDDLE, "A", "0xFF0000");
    }

    public static String createPointThumbnailUriForChatPosition(double lat, double lng,
                                                                CoordinateType type) {
        // The same marker as the security notice, but 420 by 260 at zoom 15 and in blue.
        return createPointThumbnailUri(lat, lng, type, 420, 260, 15,
                AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize.MIDDLE, "A", "0x1E88E5");
    }

    private static String createPointThumbnailUri(double lat, double lng, CoordinateType type,
                                                  int width, int height, int zoom,
                                                  AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize size,
                                                  String label, String color) {
        AppResourceUriScheme.UriDataBaiduStaticPoint data = new AppResourceUriScheme.UriDataBaiduStaticPoint();
        data.point = new AppResourceUriScheme.UriDataBaiduStaticPoint.Point();
        data.point.lat = lat;
        data.point.lng = lng;
        // The type is stored by name; a null type leaves the field null.
        data.coordinateType = type != null ? type.getName() : null;
        data.width = width;
        data.height = height;
        data.zoom = zoom;
        data.markerSize = size;
        data.markerLabel = label;
        data.markerColor = color;
        return AppResourceUriScheme.BAIDU_STATIC_POINT.wrap(MyJsonUtils.beanToJson(data));
    }

    /** A circle's avatar, composed from its members' avatar URLs. */
    public static String createCircleAvatarUri(String groupId, List<String> imageUrls) {
        AppResourceUriScheme.UriDataCircleAvatar data = new AppResourceUriScheme.UriDataCircleAvatar();
        data.groupId = groupId;
        // The list is copied into an ArrayList, the type the bean field needs; a null list becomes
        // an empty one, so the JSON always has an array.
        data.imageUrls = imageUrls != null ? new ArrayList<>(imageUrls) : new ArrayList<String>();
        return AppResourceUriScheme.CIRCLE_AVATAR.wrap(MyJsonUtils.beanToJson(data));
    }
}
