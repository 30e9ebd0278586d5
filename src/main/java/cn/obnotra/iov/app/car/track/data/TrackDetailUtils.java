/*
 * Turns raw WGS84 vehicle track points into map drawing data for a track detail screen and places
 * start, end and merge markers. getLineOptions converts each pair of neighbouring points into a
 * two-point Baidu-coordinate segment coloured by average speed, and getFinalOptions folds runs of
 * same-coloured segments into single lines. showMergePointAtMap projects merge markers to screen
 * pixels, thins them with getShowMergePoint, drops those near the start or end with
 * filtrateMergePoint, converts the survivors back to lat/lng and redraws all markers. Other
 * helpers cut a track to a percentage range, request a merge preview, format durations and turn
 * dates into epoch seconds.
 */
package cn.obnotra.iov.app.car.track.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.track.SelectTrackListAdapter;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.PreviewMergeTrackTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackDetailUtils {

    /**
     * Picks a line colour from an average speed with half-open bands: below 5, [5,10), [10,25),
     * then 25 and above; for example 12 falls in the yellow band and 25 in the green one.
     */
    public static int getTrackColor(Context context, double speed) {
        if (speed < 5) {
            //非常慢
            return context.getResources().getColor(R.color.car_detection_result_color);
        } else if (5 <= speed && speed < 10) {
            //缓慢
            return context.getResources().getColor(R.color.track_orange_line);
        } else if (10 <= speed && speed < 25) {
            //正常
            return context.getResources().getColor(R.color.track_yellow_line);

        } else {
            //快
            return context.getResources().getColor(R.color.track_green_line);

        }
    }

    /**
     * 获取行车时间（秒），按分钟、小时或天显示
     *
     */
    public static void computeDriveTime(double time, TextView tv, TextView unit) {
        // One decimal place, used only by the hour and day branches.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (time <= 0) {
            tv.setText("0");
            unit.setText("(分钟)");
        } else if (time < 60) {
            tv.setText("1");
            unit.setText("(分钟)");
        } else if (time <= 60 * 90) {
            if (time % 60 > 0) {
                tv.setText(String.valueOf((int)time / 60 + 1));
            } else {
                // Exact multiples of a minute need no rounding: 120 s shows "2".
                tv.setText(new DecimalFormat("0").format(time / 60));
            }
            unit.setText("(分钟)");
        } else if (time <= 3600 * 90) {
            tv.setText(decimalFormat.format(time / 3600));
            unit.setText("(小时)");
        } else {
            // Beyond 90 hours the value is days: 432000 s / 86400 shows "5.0".
            tv.setText(decimalFormat.format(time / (3600 * 24)));
            unit.setText("(天)");
        }
    }

    /**
     * Merges neighbouring segments of the same colour. The current segment's last point is
     * appended to the last kept segment's own point list, so kept options are changed in place.
     * This works because segments from getLineOptions share endpoints. Colours A, A, B on [p0,p1],
     * [p1,p2], [p2,p3] give [p0,p1,p2] in A and [p2,p3] in B.
     */
    public static List<PeldenoMapLineOptions> getFinalOptions(List<PeldenoMapLineOptions> options) {

        if (options == null || options.isEmpty()) {
            return new ArrayList<>();
        }

        List<PeldenoMapLineOptions> finalOps = new ArrayList<>();

        for (int i = 0; i < options.size(); i++) {
            PeldenoMapLineOptions suroundingOp = options.get(i);

            // Null entries are skipped, so they do not break a run of one colour.
            if (suroundingOp != null) {
                if (finalOps.isEmpty()) {
                    finalOps.add(suroundingOp);
                } else {
                    PeldenoMapLineOptions lastOption = finalOps.get(finalOps.size() - 1);
                    // A new colour starts a new kept line. A matching colour only extends the
                    // previous one.
                    if (suroundingOp.color != lastOption.color) {
                        finalOps.add(suroundingOp);
                    } else {
                        List suroundingPoints = suroundingOp.points;
                        List lastPoints = lastOption.points;
                        if (lastPoints != null && suroundingPoints != null &&
                                suroundingPoints.size() > 0) {
                            lastPoints.add(suroundingPoints.get(suroundingPoints.size() - 1));
                        }
                    }
                }
            }
        }
        return finalOps;
    }

    /**
     * Builds a drive-action marker at the action's position converted from WGS84 to Baidu
     * coordinates. The marker uses the bitmap as its icon, stores iconUrl as the title and puts
     * the action id into its extras under the key passed in intentNmae. The anchor is at vertical
     * centre and the type is "drive_Action".
     */
    public static PeldenoMapMarker handleActionData(DriveAction currentAction, String iconUrl, Bitmap bitmap, String intentNmae) {
        PeldenoMapLatLng peldenoMapLatLng = new PeldenoMapLatLng(currentAction.lat, currentAction
                .lng);

        Bundle bundle = new Bundle();
        bundle.putString(intentNmae, currentAction.id);

        PeldenoMapMarker marker = new PeldenoMapMarker();
        marker.setMarkerBitmap(bitmap);
        marker.setLatLng(PeldenoMapUtils.coordinateFromWgs84ToBaidu(peldenoMapLatLng));
        marker.setTitle(iconUrl);
        marker.setAnchorY(0.5f);
        marker.setType("drive_Action");
        marker.setExtraInfo(bundle);

        return marker;
    }

    /**
     * Thins screen points: the first point is always kept, and each later point is kept only if it
     * lies more than 40 px from the last kept point. Input (0,0), (30,0), (50,0), (60,0) keeps
     * (0,0) and (50,0), because 30 and 10 are not above 40.
     */
    public static List<Point> getShowMergePoint(List<Point> cutMergePoints) {

        List<Point> showMergeList = new ArrayList<>();
        if (cutMergePoints == null || cutMergePoints.size() == 0) {
            return new ArrayList<>();
        }

        showMergeList.add(cutMergePoints.get(0));
        Point tempPoint = null;
        for (int i = 0; i < cutMergePoints.size() - 1; i++) {
            // The reference point starts as the first entry; when that entry is null it stays null
            // and no later point is kept.
            if (tempPoint == null) {
                tempPoint = cutMergePoints.get(0);
            }
            Point point = cutMergePoints.get(i + 1);
            if (tempPoint != null && point != null) {
                if (computeTwoPointsDis(tempPoint, point) > 40) {
                    showMergeList.add(point);
                    // Distances are measured from the last kept point, not from the previous input
                    // point.
                    tempPoint = point;
                }
            }
        }
        return showMergeList;
    }

    /**
     * @param cutMergePoints               待过滤点
     * @param filtedAnchors                被过滤点
     */
    public static List<Point> filtrateMergePoint(List<Point> cutMergePoints, List<Point>
            filtedAnchors) {

        // Keeps only points that are more than 72 px from both anchors. An empty point list or an
        // empty anchor list gives an empty result.
        if (cutMergePoints == null || cutMergePoints.size() == 0) {
            return new ArrayList<>();
        }
        if (filtedAnchors == null || filtedAnchors.size() == 0) {
            return new ArrayList<>();
        }

        // Index 0 is read as the start and index 1 as the end, matching the order in which
        // showMergePointAtMap builds the anchor list.
        Point begin = filtedAnchors.get(0);
        Point end = filtedAnchors.get(1);

        if (begin == null || end == null) {
            return new ArrayList<>();
        }

        List<Point> showList = new ArrayList<>();

        for (Point point : cutMergePoints) {
            if (point == null) {
                continue;
            }
            double beginDis = computeTwoPointsDis(point, begin);
            double endDis = computeTwoPointsDis(point, end);
            // A point 80 px from the start and 100 px from the end is kept; one 60 px from the
            // start is dropped, however far it is from the end.
            if (beginDis > 72 && endDis > 72) {
                showList.add(point);
            }
        }
        return showList;
    }

    /**
     * 两个屏幕点之间的距离
     */
    public static double computeTwoPointsDis(Point begin, Point end) {
        // Plain Euclidean pixel distance; (0,0) to (3,4) gives 5. Taking abs before squaring does
        // not change the result.
        return Math.sqrt(Math.pow(Math.abs(begin.x - end.x), 2) + Math.pow(Math.abs(begin.y - end
                .y), 2));
    }

    /***
     * 开始准备合并后的点
     */
    public static void showMergePointAtMap(PeldenoMapManager mMapManager, TrackDetailInfo trackDetailInfo) {
        // Returns without drawing when the manager or info is null, when currentStatus equals
        // zoom, when isMergeListFrom is false, or when the user has not touched the map.
        if (mMapManager == null || trackDetailInfo == null) {
            return;
        }
        if (trackDetailInfo.currentStatus == trackDetailInfo.zoom) {
            return;
        }
        if (!trackDetailInfo.isMergeListFrom) {
            return;
        }
        if (!trackDetailInfo.isUserTouchMap) {
            //如果没有触摸地图，不显示合并点
            return;
        }
        //裁剪后的合并点的屏幕坐标
        List<Point> screenPointWithCutMerge = getMergeScreenPoint(trackDetailInfo.mCutMergeMakers,
                mMapManager);
        // Start is added before end, so filtrateMergePoint finds them at indices 0 and 1.
        List<PeldenoMapMarker> startEndMakers = new ArrayList<>();

        startEndMakers.add(trackDetailInfo.mBeginMarker);
        startEndMakers.add(trackDetailInfo.mEndMarker);

        //起点终点的屏幕坐标
        List<Point> startEndMakerPoints = getMergeScreenPoint(startEndMakers, mMapManager);

        //过滤后的合并点，符合条件添加到地图
        List<Point> filterdMergePoint = getShowMergePoint(screenPointWithCutMerge);
        //过滤掉起点和终点附近的合并点
        List<Point> showMergePoint = filtrateMergePoint(filterdMergePoint, startEndMakerPoints);
        List<PeldenoMapLatLng> showMergeLatlng = new ArrayList<>();
        if (showMergePoint != null) {
            // All markers are cleared before redrawing, so the start and end markers must be put
            // back before the merge markers are added.
            mMapManager.clearMapMarkers();
            for (Point point : showMergePoint) {
                if (point == null) {
                    continue;
                }
                // Converts each filtered pixel back to a lat/lng with the map's current
                // projection.
                PeldenoMapLatLng peldenoMapLatLng = mMapManager.screenCoorToLatlng(point);
                showMergeLatlng.add(peldenoMapLatLng);
            }
            // Puts the start and end markers back at the first and last points of mCutPointList.
            addStartEndMaker(trackDetailInfo.mCutPointList, trackDetailInfo.mBeginMarker,
                    trackDetailInfo
                    .mEndMarker,
                    mMapManager);
            mMapManager.addOverlayItem(getMergeMaker(showMergeLatlng));
        }
    }


    /**
     * Draws each non-null option in list order. A null or empty list, or a null manager, draws
     * nothing.
     */
    public static void drawLine(List<PeldenoMapLineOptions> options, PeldenoMapManager mMapManager) {

        if (options == null || options.size() < 1) {
            return;
        }

        if (mMapManager == null) {
            return;
        }

        for (PeldenoMapLineOptions op : options) {
            if (op == null) {
                continue;
            }
            mMapManager.drawLine(op);
        }

    }

    public static void setStartEndAddressAndTime(TrackPoint point, TextView address, TextView time) {
        // The lookup is given WGS84 coordinates and writes into the address view.
        AddressLoader.getInstance().displayAddress(point.lat, point.lng, CoordinateType.WGS84_LL, address);

        // If the view is still empty right after the lookup call, the unknown-address text is
        // shown instead.
        if (MyTextUtils.isEmpty(address.getText())) {
            address.setText(PeldenoApplication.getInstance().getString(R.string.unknown_address));
        }
        // The point time is in seconds; multiplying by 1000L turns it into milliseconds in long
        // arithmetic before it is formatted as "MM/dd HH:mm" inside parentheses.
        time.setText("(" + TimeUtils.getDate(point.time * 1000L,
                "MM/dd HH:mm") + ")");
    }

    /**
     * Creates one merge-icon marker per non-null position, with type "track_Point" and a
     * vertical-centre anchor. Positions are used as given, with no coordinate conversion.
     */
    public static List<PeldenoMapMarker> getMergeMaker(List<PeldenoMapLatLng> latLngs) {

        if (latLngs == null || latLngs.size() == 0) {
            return new ArrayList<>();
        }
        List<PeldenoMapMarker> markerList = new ArrayList<>();

        for (PeldenoMapLatLng peldenoMapLatLng : latLngs) {
            if (peldenoMapLatLng == null) {
                continue;
            }
            PeldenoMapMarker peldenoMapMarker = new PeldenoMapMarker();
            peldenoMapMarker.setLatLng(peldenoMapLatLng);
            peldenoMapMarker.setAnchorY(0.5f);


            peldenoMapMarker.setMarkerSrcId(R.drawable.track_list_meger_icon);
            peldenoMapMarker.setType("track_Point");
            markerList.add(peldenoMapMarker);
        }
        return markerList;
    }

    /**
     * Converts each non-null WGS84 track point to a Baidu lat/lng. Nulls are skipped, so the
     * result can be shorter than the input.
     */
    public static List<PeldenoMapLatLng> changeTrackPointToLatlng(List<TrackPoint> trackPoints) {

        if (trackPoints == null || trackPoints.size() == 0) {
            return new ArrayList<>();
        }

        List<PeldenoMapLatLng> latLngs = new ArrayList<>();

        for (TrackPoint trackPoint : trackPoints) {
            if (trackPoint == null) {
                continue;
            }
            PeldenoMapLatLng bdLatlng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new
                    PeldenoMapLatLng(trackPoint.lat, trackPoint.lng));
            latLngs.add(bdLatlng);
        }
        return latLngs;
    }

    /**
     * Projects each marker's lat/lng to a screen pixel through the manager's lat/lng overload of
     * screenCoorToLatlng.
     */
    public static List<Point> getMergeScreenPoint(List<PeldenoMapMarker> latLngs, @NonNull
            PeldenoMapManager mapManager) {
        if (latLngs == null || latLngs.size() == 0) {
            return new ArrayList<>();
        }
        List<Point> points = new ArrayList<>();
        for (PeldenoMapMarker peldenoMapMarker : latLngs) {
            // Markers without a position are skipped, so output indexes can shift against input
            // indexes.
            if (peldenoMapMarker == null || peldenoMapMarker.getLatLng() == null) {
                continue;
            }
            Point mergePoint = mapManager.screenCoorToLatlng(peldenoMapMarker.getLatLng());
            points.add(mergePoint);
        }

        return points;
    }

    /**
     * Collects the first point of every usable group except the first usable group; fewer than two
     * groups give an empty list. Valid groups G1, G2 and G3 give [G2's first point, G3's first
     * point].
     */
    public static List<TrackPoint> getMergeList(List<Points> points) {
        if (points == null || points.size() < 2) {
            return new ArrayList<>();
        }

        int index = 0;

        List<TrackPoint> mergeList = new ArrayList<>();
        for (Points innerPoint : points) {
            if (innerPoint == null || innerPoint.points == null || innerPoint.points.size() ==
                    0 || innerPoint.points.get(0) == null) {
                continue;
            }
            // index counts only usable groups, so an unusable leading group does not cause the
            // first usable one to be included.
            index++;
            if (index == 1) {
                continue;
            }
            mergeList.add(innerPoint.points.get(0));
        }
        return mergeList;
    }

    /**
     * startScale and endScale are percentages of the track's time span, and both ends are
     * inclusive. With times 1000 to 2000 the span is 1000 and distribution is 10, so scales 20 and
     * 50 keep points with time 1200 to 1500.
     */
    public static List<TrackPoint> getRangePoints(int startScale, int endScale, List<TrackPoint>
            originTrackPoints) {

        if (originTrackPoints == null || originTrackPoints.size() == 0) {
            return new ArrayList<>();
        }

        // A null first entry makes beginTime 0. A null last entry makes duration 0, which shrinks
        // the window to beginTime.
        long beginTime = originTrackPoints.get(0) != null ? originTrackPoints.get(0).time : 0;
        long duration = originTrackPoints.get(originTrackPoints.size() - 1) != null ?
                originTrackPoints.get(originTrackPoints.size() - 1).time - beginTime :
                0;


        double distribution = duration / 100.0;

        double beginRangeTime = startScale * distribution + beginTime;
        double endRangeTime = endScale * distribution + beginTime;

        List<TrackPoint> rangeList = new ArrayList<>();
        for (TrackPoint tp : originTrackPoints) {
            if (tp == null) {
                continue;
            }
            if (tp.time >= beginRangeTime && tp.time <= endRangeTime) {
                rangeList.add(tp);
            }
        }
        return rangeList;
    }

    /**
     * Selects points by list position instead of time. With 250 points scale is 2.5, so startScale
     * 10 gives index 25 and endScale 100 gives 250, capped to 249. It then trims points bunched at
     * either end.
     */
    public static List<TrackPoint> getMergeRangePoints(int startScale, int endScale,
                                                       List<TrackPoint> realSpeedTracePoints) {
        if (realSpeedTracePoints == null || realSpeedTracePoints.size() == 0) {
            return new ArrayList<>();
        }
        List<TrackPoint> rangeList = new ArrayList<>();
        double scale = realSpeedTracePoints.size() / 100.0;

        // The int cast truncates, so fractional positions round down.
        int start = (int) (startScale * scale);
        // 刻度为100时不能越过最后一个点
        int end = Math.min((int) (endScale * scale), realSpeedTracePoints.size() - 1);

        for (int i = start; i <= end; i++) {
            TrackPoint temp = realSpeedTracePoints.get(i);
            if (temp == null) {
                continue;
            }
            rangeList.add(temp);
        }

        // Marked points are keyed by index, but the final pass removes them by matching the stored
        // objects.
        Map<Integer, TrackPoint> removeMap = new HashMap<>();
        int next = 0;
        // Forward pass: compares the first point with the 2nd, 3rd and later points, marking each
        // one within distance 1 until the first farther point. The first point itself is never
        // marked here.
        for (int i = 0; i < rangeList.size() - 1; i++) {
            TrackPoint temp = rangeList.get(0);//检查第一个点附近有无原始连续的定位点
            TrackPoint next1 = rangeList.get(++next);
            PeldenoMapLatLng cur = new PeldenoMapLatLng(temp.lat, temp.lng);
            PeldenoMapLatLng next2 = new PeldenoMapLatLng(next1.lat, next1.lng);
            if (PeldenoMapUtils.getDistance(cur, next2) <= 1) {
                removeMap.put(next, next1);
            } else {
                break;
            }
        }

        // Backward pass: compares the last point with each earlier point, marking those within
        // distance 1 until the first farther one. If every point lies within 1 of the last, index
        // 0 is marked as well, and together with the forward pass the result can be empty.
        for (int i = rangeList.size() - 1; i >= 1; i--) {
            TrackPoint last = rangeList.get(rangeList.size() - 1);
            TrackPoint preview = rangeList.get(i - 1);
            PeldenoMapLatLng tempLast = new PeldenoMapLatLng(last.lat, last.lng);
            PeldenoMapLatLng tempPre = new PeldenoMapLatLng(preview.lat, preview.lng);
            if (PeldenoMapUtils.getDistance
                    (tempLast, tempPre) <= 1) {
                removeMap.put(i - 1, preview);
            } else {
                break;
            }
        }

        // Removing from the back means each removal does not shift positions still to be visited.
        for (int i = rangeList.size() - 1; i >= 0; i--) {
            TrackPoint point = rangeList.get(i);
            if (removeMap.containsValue(point)) {
                rangeList.remove(i);
            }
        }
        return rangeList;
    }

    /**
     * Keeps merge points whose time lies between the first and last origin point times, inclusive.
     * Origin times 1000 to 2000 with merge times 900 and 1500 keep only 1500.
     */
    public static List<TrackPoint> getCutMergeList(List<TrackPoint> mOriginTrackPoints, List<TrackPoint>
            mergePoints) {
        if (mOriginTrackPoints == null || mOriginTrackPoints.size() == 0 || mergePoints == null
                || mergePoints.size() == 0) {
            return new ArrayList<>();
        }
        // The bounds come from the list ends, so the origin list is expected to be in time order.
        long beginTime = mOriginTrackPoints.get(0).time;
        long endTime = mOriginTrackPoints.get(mOriginTrackPoints.size() - 1).time;
        List<TrackPoint> points = new ArrayList<>();
        for (int i = 0; i < mergePoints.size(); i++) {
            TrackPoint trackPoint = mergePoints.get(i);
            if (trackPoint.time > endTime || trackPoint.time < beginTime) {
                continue;
            }
            points.add(trackPoint);
        }

        return points;
    }

    /**
     * Returns a two-slot array. Slot 0 holds one two-point line option per neighbouring pair; slot
     * 1 holds every converted point in order, with interior points appearing twice. Points p0, p1,
     * p2 give segments [p0,p1] and [p1,p2] and the flat list [p0,p1,p1,p2]. Fewer than two points
     * leave both lists empty.
     */
    public static Object[] getLineOptions(@NonNull List<TrackPoint> originTrackPoints, Context
            context) {
        Object[] result = new Object[2];
         /*创建一个动态数组用来存放绘制轨迹点的路线集合一个KartorMapLineOptions代表一条路线*/
        List lineOptionsList;
        lineOptionsList = new ArrayList<>();
        List<PeldenoMapLatLng> tempList = new ArrayList<>();
        List<PeldenoMapLatLng> alllatList = new ArrayList<>();

        for (int i = 0; i < originTrackPoints.size() - 1; i++) {
            //根据速度状态为折线选择颜色，颜色值为原点之间的平均值
            double speed = (originTrackPoints.get(i + 1).speed + originTrackPoints.get(i).speed)
                    / 2.0;
            // Speeds 4 and 8 average to 6, which falls in the orange band.
            int color = TrackDetailUtils.getTrackColor(context, speed);

            //车的轨迹点是84的，地图显示的是百度地图，所以要转换坐标系
            //将第1个点存入集合中
            PeldenoMapLatLng peldenoMapLatLng1 =
                    PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(
                    originTrackPoints.get(i).lat,
                            originTrackPoints.get(i).lng));

            tempList.add(peldenoMapLatLng1);

            alllatList.add(peldenoMapLatLng1);

            //将第2个点存入集合中
            PeldenoMapLatLng peldenoMapLatLng2 =
                    PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(originTrackPoints
                                    .get(i + 1).lat,
                            originTrackPoints.get(i + 1).lng));

            tempList.add(peldenoMapLatLng2);

            alllatList.add(peldenoMapLatLng2);
            //构造KartorMapLineOptions对象，points为构成线的点，color为线的颜色，with为线的粗细
            PeldenoMapLineOptions option = new PeldenoMapLineOptions();
            // Each segment is solid with a width of 12.
            option.points(tempList).color(color).isDottedLine(false).with(12);
            lineOptionsList.add(option);

            // A fresh list per segment gives each option its own points, which getFinalOptions
            // later extends in place.
            tempList = new ArrayList<>();

        }
        result[0] = lineOptionsList;
        result[1] = alllatList;
        return result;
    }

    public static void addStartEndMaker(List<TrackPoint> mOriginTrackPoints, PeldenoMapMarker begin,
                                        PeldenoMapMarker end, PeldenoMapManager
                                                mMapManager) {
        // A null or empty list returns early and leaves both markers unchanged.
        if (mOriginTrackPoints == null || mOriginTrackPoints.size() < 1) {
            return;
        }
        PeldenoMapLatLng peldenoMapLatLng0 = new PeldenoMapLatLng(mOriginTrackPoints.get(0).lat,
                mOriginTrackPoints.get(0).lng);
        PeldenoMapLatLng peldenoMapLatLng =
                new PeldenoMapLatLng(mOriginTrackPoints.get(mOriginTrackPoints.size() - 1).lat,
                        mOriginTrackPoints
                        .get(mOriginTrackPoints.size()
                                - 1).lng);

//       车迹点获得的是WGS84坐标系,是需要转化为bd09
        PeldenoMapUtils.coordinateFromWgs84ToBaidu(peldenoMapLatLng0);
        begin.setLatLng(peldenoMapLatLng0);
        // zIndex 1 is set on both markers.
        begin.setZIndex(1);

        PeldenoMapUtils.coordinateFromWgs84ToBaidu(peldenoMapLatLng);
        end.setLatLng(peldenoMapLatLng);
        end.setZIndex(1);

        // Each marker is cleared from the map before both are added again, so a repeated call adds
        // them once more rather than keeping older copies.
        if (mMapManager != null) {
            mMapManager.clearMapMarker(begin);
            mMapManager.clearMapMarker(end);
            mMapManager.addOverlayItem(begin, end);
        }
    }

    public static void selectMergeTrack(final Activity activity, SelectTrackListAdapter adapter
            , final String carId, final int requestCode,final PageInfo pageInfo) {
        // A discontinuous selection only shows an alert and sends no request.
        if (!adapter.isContinuousTrack()) {//不连续
            DialogUtils.showAlertDialog(activity, activity.getString(R.string.merge_track), "您选的轨迹不连续，请重新选择", "知道了", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            // The same selected list is sent with the preview request and later passed to the
            // detail page.
            final ArrayList trackPointArrayList = adapter.getTrackList();
            final BlockDialog blockDialog = new BlockDialog(activity);
            // The blocking dialog stays up until one of the three callbacks dismisses it.
            blockDialog.show();
            CarWebService.getInstance().previewMergeTrack(true, carId, trackPointArrayList,
                    new MyAppServerTaskCallback<PreviewMergeTrackTask.QueryParams, PreviewMergeTrackTask
                            .BodyJO, PreviewMergeTrackTask.ResJO>() {

                        @Override
                        public void onSuccess(PreviewMergeTrackTask.QueryParams requestParams,
                                              PreviewMergeTrackTask.BodyJO requestBody, PreviewMergeTrackTask
                                              .ResJO
                                                      response) {
                            blockDialog.dismiss();
                            // Navigation happens only when the response has a result, non-null
                            // statistics and a non-empty point list; otherwise the dialog simply
                            // closes.
                            if (response != null && response.result != null) {
                                List<PreviewMergeTrackTask.Result.Points> points =
                                        response.result
                                        .pointlist;
                                TrackInfo statistics = response.result.statistics;
                                if (statistics != null) {

                                    if (points != null && points.size() > 0) {
                                        int index = points.size() - 1;

                                        //轨迹的开始和结束时间转换为long
                                        long beginTime = points.get(0).points.get(0).time;
                                        long endTime = points.get(index).points.get(points
                                                .get(index)
                                                .points
                                                .size() - 1).time;
                                        ActivityNav.car().startTackDetailForResult(activity, carId, beginTime, endTime,
                                                statistics,
                                                trackPointArrayList,
                                                TrackListActivity.StartType.MERGE_PREVIEW,requestCode,pageInfo);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(PreviewMergeTrackTask.QueryParams requestParams,
                                              PreviewMergeTrackTask.BodyJO requestBody, PreviewMergeTrackTask
                                              .ResJO
                                                      response) {
                            blockDialog.dismiss();
                            // A server-side failure shows the message returned in the response.
                            DialogUtils.showAlertDialog(activity, activity.getString(R.string.merge_track),
                            response.getMsg(), activity.getString(R.string.text_know_the),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable exception) {
                            blockDialog.dismiss();
                            // A transport or processing error shows a generic error toast.
                            ToastUtils.showError(activity);
                        }

                    });
        }
    }

    /**
     * Returns local midnight of the given day in epoch seconds. The month is 1-based, so month 3
     * becomes Calendar index 2, and milliseconds are cleared so the division is exact.
     */
    public static long setStartTime(int startYear, int startMonth, int startDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(startYear, startMonth - 1, startDay, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    public static long setEndTime(int startYear, int startMonth, int startDay) {
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set, so hour, minute, second and millisecond keep the
        // current clock values from getInstance and the result is that day at the present time of
        // day, in seconds.
        calendar.set(startYear, startMonth - 1, startDay);
        return calendar.getTimeInMillis() / 1000L;
    }
}
