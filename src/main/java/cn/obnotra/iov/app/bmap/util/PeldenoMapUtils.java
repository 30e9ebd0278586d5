/*
 * Static helpers that connect PeldenoMapLatLng to Baidu map SDK types. They launch walking routes
 * in the Baidu Map app, compute bounding ranges over point lists, measure distances, convert
 * coordinates and build marker and circle options. getCarDynamicMapRange builds on getMapRange and
 * the private reflection helper getLatLng. Both coordinate converters overwrite the object passed
 * to them rather than returning a new one.
 */
package cn.obnotra.iov.app.bmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.List;

/**
 * Static helpers that convert between PeldenoMapLatLng and Baidu map SDK types and compute ranges,
 * distances and marker options.
 */
public class PeldenoMapUtils {

    public static boolean openBaiduMapWalkingRoute(Context context, PeldenoMapLatLng startLatLng,
            PeldenoMapLatLng endLatLng) {
        // Both points are dereferenced before the try block, so a null start or end throws instead
        // of returning false. Only exceptions from the route call itself are caught and turned
        // into false.
        RouteParaOption option = new RouteParaOption()
                .startPoint(new LatLng(startLatLng.lat, startLatLng.lng))
                .endPoint(new LatLng(endLatLng.lat, endLatLng.lng));
        try {
            return BaiduMapRoutePlan.openBaiduMapWalkingRoute(option, context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSupportOpenBaiduMap(Context context) {
        // Returns true only when the reported version is at least 810. Both 0 and any lower value
        // give false.
        int version = getBaiduMapVersion(context);
        if (version == 0) {
            return false;
        }
        if (version >= 810) {
            return true;
        } else {
            return false;
        }
    }

    public static int getBaiduMapVersion(Context context) {
        return OpenClientUtil.getBaiduMapVersion(context);
    }

    /**
     * Reflects t2 through t1 and returns 2*t1 - t2, so t1 ends up midway between t2 and the
     * result. For example, t1 (30,120) and t2 (31,121) give (29,119). If either argument is null,
     * the result is null.
     */
    private static PeldenoMapLatLng getLatLng(PeldenoMapLatLng t1, PeldenoMapLatLng t2) {
        if (t1 != null && t2 != null) {
            return new PeldenoMapLatLng(t1.lat * 2.0 - t2.lat, t1.lng * 2.0 - t2.lng);
        } else {
            return null;
        }
    }

    /**
     * 获取车辆行驶中的动态范围
     */
    public static MapRange getCarDynamicMapRange(List<PeldenoMapLatLng> latLngs) {
        // The last list entry is taken as the current position. The method picks the corner of the
        // whole track's box that lies opposite the quadrant the current point sits in, then
        // reflects that corner through the current point, giving a box centred on the current
        // point. Trace [(30,120),(32,122),(31.5,121.8)]: the box runs from SW (30,120) to NE
        // (32,122) with centre (31,121). The current point is north-east of the centre, so
        // northeastLatLng is (30,120) and southwestLatLng becomes (33,123.6). For a single point,
        // only the centre is set; for a null or empty list, the result is null.
        MapRange mapRange = new MapRange();
        if (latLngs == null || latLngs.size() < 1) {
            return null;
        } else if (latLngs.size() == 1) {
            mapRange.centerLatLng = latLngs.get(0);
        } else {
            MapRange range = getMapRange(latLngs);
            PeldenoMapLatLng northeast;
            PeldenoMapLatLng southwest;
            PeldenoMapLatLng center;
            PeldenoMapLatLng curLatLng;
            northeast = range.northeastLatLng;
            southwest = range.southwestLatLng;
            center = range.centerLatLng;
            curLatLng = latLngs.get(latLngs.size() - 1);

            // Latitude strictly below the centre counts as south, while longitude equal to the
            // centre counts as west. A point exactly on the centre therefore takes the north-west
            // branch.
            if (curLatLng.lat < center.lat) {
                if (curLatLng.lng <= center.lng) {
                    mapRange.northeastLatLng = northeast;
                } else {
                    mapRange.northeastLatLng = new PeldenoMapLatLng(northeast.lat, southwest.lng);
                }
            } else {
                if (curLatLng.lng <= center.lng) {
                    mapRange.northeastLatLng = new PeldenoMapLatLng(southwest.lat, northeast.lng);
                } else {
                    mapRange.northeastLatLng = southwest;
                }
            }
            // This is the corner opposite the chosen one, so the two fields hold diagonal corners
            // of the new box even though their names may not match its real north-east and
            // south-west.
            mapRange.southwestLatLng = getLatLng(curLatLng, mapRange.northeastLatLng);

            mapRange.centerLatLng = latLngs.get(latLngs.size() - 1);
        }
        return mapRange;
    }

    /**
     * 求取经纬度数组中的最大最小边界
     */
    public static MapRange getMapRange(List<PeldenoMapLatLng> latLngs) {
        MapRange mapRange = new MapRange();
        if (latLngs == null || latLngs.size() < 1) {
            return null;
        } else if (latLngs.size() == 1) {
            // With one point there is no extent, so both corner fields stay unset and callers must
            // handle them being null.
            mapRange.centerLatLng = latLngs.get(0);
        } else {
            // Starting values at the extremes mean the first non-null point sets all four bounds,
            // and null list entries are skipped.
            double maxLatitude = -Double.MAX_VALUE;
            double minLatitude = Double.MAX_VALUE;
            double maxLongitude = -Double.MAX_VALUE;
            double minLongitude = Double.MAX_VALUE;
            for (int i = 0; i < latLngs.size(); i++) {
                PeldenoMapLatLng ll = latLngs.get(i);
                if (ll != null) {
                    double latitude = ll.lat;
                    double longitude = ll.lng;
                    if (latitude > maxLatitude) {
                        maxLatitude = latitude;
                    }
                    if (latitude < minLatitude) {
                        minLatitude = latitude;
                    }
                    if (longitude > maxLongitude) {
                        maxLongitude = longitude;
                    }
                    if (longitude < minLongitude) {
                        minLongitude = longitude;
                    }
                }
            }
            mapRange.northeastLatLng = new PeldenoMapLatLng(maxLatitude, maxLongitude);
            mapRange.southwestLatLng = new PeldenoMapLatLng(minLatitude, minLongitude);
            // The centre is the midpoint of the box, for example latitudes 30 and 32 give 31.
            mapRange.centerLatLng = new PeldenoMapLatLng((maxLatitude - minLatitude) / 2 + minLatitude,
                    (maxLongitude - minLongitude) / 2 + minLongitude);
        }
        return mapRange;
    }

    public static void resetMarkerInfoWindowShowState(List<PeldenoMapMarker> mapMarkers,
            PeldenoMapMarker currentMarker) {
        // Markers are compared by identity. Every other non-null marker has its info-window flag
        // cleared, while currentMarker's own flag is left untouched.
        if (mapMarkers == null || mapMarkers.size() <= 0 || currentMarker == null) {
            return;
        }
        for (PeldenoMapMarker marker : mapMarkers) {
            if (marker != null) {
                if (currentMarker != marker) {
                    marker.setHasInfoWindowShowed(false);
                }
            }
        }
    }

    public static double getDistance(Context context, double endLat, double endLng) {
        // Measures from the last location stored in shared preferences. It returns -1 when nothing
        // is stored, the same value the two-point overload returns for a null point.
        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(context);
        if (locationData == null) {
            return -1;
        }

        return getDistance(new PeldenoMapLatLng(locationData.lat, locationData.lng),
                new PeldenoMapLatLng(endLat, endLng));
    }

    public static double getDistance(PeldenoMapLatLng startLatLng, PeldenoMapLatLng endLatLng) {
        // Otherwise the result is DistanceUtil's value for the two points converted to SDK LatLng.
        if (startLatLng != null && endLatLng != null) {
            return DistanceUtil.getDistance(
                    new LatLng(startLatLng.lat, startLatLng.lng),
                    new LatLng(endLatLng.lat, endLatLng.lng));
        }

        return -1;
    }

    /*
     * 坐标转成百度坐标
     */
    public static PeldenoMapLatLng coordinateFromWgs84ToBaidu(PeldenoMapLatLng wgs84) {
        // The conversion treats the input as GPS coordinates. The result is written back into the
        // argument, which is also returned, so the caller's original values are lost unless they
        // copy the object first.
        if (wgs84 == null) {
            return null;
        }

        LatLng sourceLatLng = new LatLng(wgs84.lat, wgs84.lng);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        wgs84.lat = desLatLng.latitude;
        wgs84.lng = desLatLng.longitude;
        return wgs84;
    }

    public static PeldenoMapLatLng coordinateOtherToBaidu(PeldenoMapLatLng other) {
        // Same in-place overwrite as the GPS version, but the source type is CoordType.COMMON.
        if (other == null) {
            return null;
        }

        LatLng sourceLatLng = new LatLng(other.lat, other.lng);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        other.lat = desLatLng.latitude;
        other.lng = desLatLng.longitude;
        return other;
    }

    public static BitmapDescriptor getBitmapFromAsset(Context context, String fileName) {
        Bitmap bitmap = null;
        Bitmap bitmapresult = null;
        try {
            // Any failure, such as a missing asset or an undecodable stream, is caught and yields
            // null.
            bitmap = BitmapFactory.decodeStream(context.getAssets().open(fileName));

            Matrix matrix = new Matrix();
            // Scales both sides to three quarters, so a 64x48 image becomes 48x36.
            matrix.postScale(0.75f, 0.75f); // 长和宽放大缩小的比例
            bitmapresult = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            BitmapDescriptor descriptor = BitmapDescriptorFactory
                    .fromBitmap(bitmapresult);

            bitmap.recycle();
            if (bitmapresult != null) {
                bitmapresult.recycle();
            }
            return descriptor;
        } catch (Exception e) {
            return null;
        }
    }

    public static MarkerOptions buildMarkerOptions(@NonNull PeldenoMapMarker peldenoMapMarker) {
        MarkerOptions markerOptions = null;
        // Returns null when the marker has no position. The icon comes from the bitmap first, then
        // the view, then the resource id.
        if (peldenoMapMarker.getLatLng() != null) {
            LatLng latLng = new LatLng(peldenoMapMarker.getLatLng().lat, peldenoMapMarker.getLatLng().lng);
            markerOptions = new MarkerOptions().position(latLng)
                    .zIndex(peldenoMapMarker.getZIndex())
                    .title(peldenoMapMarker.getTitle())
                    .extraInfo(peldenoMapMarker.getExtraInfo())
                    .rotate(peldenoMapMarker.getRotate())
                    .anchor(peldenoMapMarker.getAnchorX(),
                            peldenoMapMarker.getAnchorY())
                    .flat(peldenoMapMarker.isFlat())
                    .perspective(peldenoMapMarker.isPerspective());

            BitmapDescriptor icon = null;
            if (peldenoMapMarker.getMarkerBitmap() != null) {
                icon = BitmapDescriptorFactory.fromBitmap(peldenoMapMarker.getMarkerBitmap());
            } else if (peldenoMapMarker.getMarkerView() != null) {
                icon = BitmapDescriptorFactory.fromView(peldenoMapMarker.getMarkerView());
            } else {
                icon = BitmapDescriptorFactory.fromResource(peldenoMapMarker.getMarkerSrcId());
            }
            // If no icon could be made, the whole options object is dropped and the method returns
            // null.
            if (icon != null) {
                markerOptions.icon(icon);
            } else {
                markerOptions = null;
            }
        }
        return markerOptions;
    }

    public static CircleOptions buildCircleOptions(@NonNull PeldenoMapLatLng peldenoMapLatLng, int radius) {
        CircleOptions circleOptions = null;
        if (peldenoMapLatLng != null) {
            LatLng center = new LatLng(peldenoMapLatLng.lat, peldenoMapLatLng.lng);

            // In the ARGB colour int, the top byte 0x33 (51 of 255) gives a fill of about 20%
            // opacity. The radius is passed through unchanged, and a null centre returns null.
            circleOptions = new CircleOptions().fillColor(0x33FFAE00)
                    .center(center).stroke(null).radius(radius);
        }
        return circleOptions;
    }

}
