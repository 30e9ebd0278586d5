/*
 * Launches AMap's built-in driving navigation screen between two points given in Baidu
 * coordinates. startBaiduNavi checks both points, converts each through convert into AMap's
 * coordinate system, wraps them as unnamed POIs and opens the route page. Its callback reacts only
 * to initialization and route-calculation failures. initDirs and getSdcardDir form a separate
 * helper pair that makes an app folder on external storage when storage is mounted.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;

import java.io.File;

public class PeldenoMapNavigation {

    private static final String TAG = "PeldenoMapNavigation";

    /**
     * Name of the folder initDirs creates directly under the external storage root.
     */
    private static final String APP_FOLDER_NAME = "peldeno";

    /**
     * 调用高德导航
     *
     * @param mContext
     */
    public static void startBaiduNavi(@NonNull final Activity mContext, PeldenoMapLatLng startLocation,
                                      PeldenoMapLatLng endLocation) {
        // A missing endpoint is reported with the same initialization-failure toast that the
        // navigation callback uses, and nothing is launched.
        if (startLocation == null || endLocation == null) {
            ToastUtils.showFailure(mContext, mContext.getString(R.string.setting_nav_init_fail));
            return;
        }
        LatLng startLatLng = new LatLng(startLocation.lat,startLocation.lng);
        LatLng endLatLng = new LatLng(endLocation.lat,endLocation.lng);
        // Both points are converted from Baidu coordinates first, because AMap expects its own
        // coordinate system and would otherwise read the raw Baidu values in the wrong system.
        startLatLng = convert(mContext,startLatLng, CoordinateConverter.CoordType.BAIDU);
        endLatLng = convert(mContext,endLatLng, CoordinateConverter.CoordType.BAIDU);

        // The POIs get empty name and id strings and carry only the converted positions.
        Poi start = new Poi("",startLatLng,"");
        Poi end = new Poi("",endLatLng,"");

        // Passes a null waypoint list, driving mode, and the navigation page as the page to open.
        AmapNaviParams params = new AmapNaviParams(start,null,end
                ,AmapNaviType.DRIVER, AmapPageType.NAVI);

        // Of the callbacks, only onInitNaviFailure and onCalculateRouteFailure do anything, each
        // by showing a toast; the custom-view callbacks return null.
        AmapNaviPage.getInstance().showRouteActivity(mContext, params, new INaviInfoCallback() {
            @Override
            public void onInitNaviFailure() {
                //初始化失败
                ToastUtils.showFailure(mContext, mContext.getString(R.string.setting_nav_init_fail));
            }

            @Override
            public void onGetNavigationText(String s) {
                //语音播报
            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
                //位置发生改变
            }

            @Override
            public void onArriveDestination(boolean b) {
                //到达目的地之后调用
            }

            @Override
            public void onStartNavi(int i) {
                //开始导航
            }

            @Override
            public void onCalculateRouteSuccess(int[] ints) {
                //路线计算成功
            }

            @Override
            public void onCalculateRouteFailure(int i) {
                //路线计算失败
                ToastUtils.show(mContext, mContext.getString(R.string.setting_route_fail));
            }

            @Override
            public void onReCalculateRoute(int i) {
            }

            @Override
            public void onExitPage(int i){
                //退出导航页面
            }

            @Override
            public void onStrategyChanged(int i) {
                //策略发生改变
            }

            @Override
            public View getCustomNaviBottomView() {
                //自定义底部布局
                return null;
            }

            @Override
            public View getCustomNaviView(){
                //自定义视图
                return null;
            }

            @Override
            public void onArrivedWayPoint(int i) {
                //到达途径点之后调用
            }

            @Override
            public void onStopSpeaking() {
                //停止语音播报
            }
        });
    }
    /**
     * Builds a new converter for each call; from sets the source system, and convert returns the
     * point in AMap's system.
     */
    private static LatLng convert(Context context, LatLng latLng, CoordinateConverter.CoordType coordType) {
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(coordType);
        converter.coord(latLng);
        return converter.convert();
    }
    /**
     * Returns false when no external storage path is available or mkdir throws; otherwise it
     * returns true, including when the folder already exists.
     */
    private static boolean initDirs() {
        String sdcardPath = getSdcardDir();
        if (sdcardPath == null)
            return false;
        File f = new File(sdcardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null unless the storage state matches MEDIA_MOUNTED, compared without regard to
     * case.
     */
    private static String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }
}
