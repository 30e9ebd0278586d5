/*
 * Static helpers for the offline-map download screens. They format package sizes, mark a download
 * button as queued, check the network type and free internal storage, and show a two-button
 * confirmation dialog that forwards the choice to a callback object. They also copy the map
 * manager's city list into the local city table and build a starter download list from the
 * nationwide base package and the current city.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Button;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.data.content.BaiduCityData;
import cn.obnotra.iov.app.data.database.OpenHelperAppData;
import cn.obnotra.iov.app.data.database.table.BaiduCityTable;
import cn.obnotra.iov.app.setting.offlinemap.offlinemapdata.BaseFlowDialogDealwithData;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadingData {
    /**
     * Same value as the city ID that initAllBaiduCityDb relabels with the fixed base-package name.
     */
    public static final int COUNTRY=1;
    public static final int MACAO=2911;
    public static final int HONG_KONG=2912;
    /***
     * 格式化文件的大小
     */
    public static String formatDataSize(int size) {
        String tString = "";
        // Sizes below 1 MiB are shown in whole kilobytes, truncated by integer division (512000 →
        // 500K, 1048575 → 1023K), and larger ones in megabytes with one decimal (1572864 → 1.5M).
        if (size < 1024 * 1024) {
            tString = String.format("%dK", size / 1024);
        } else {
            tString = String.format("%.1fM", size / (1024 * 1024.0));
        }
        return tString;
    }

    public static void addDownloadingList(Context context, Button button){
        // Disabling clicks stops further taps on this button, and the colours show the queued
        // state.
        button.setClickable(false);
        button.setBackgroundColor(context.getResources().getColor(R.color.ordinary_btn_bg_corner));
        button.setTextColor(context.getResources().getColor(R.color.white));
        ToastUtils.show(context,"已添加到下载队列");

    }
    //wifi网络
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network at all, and also when the active one is
        // mobile data or any other non-Wi-Fi type.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
    //是否有可用网络
    public static boolean isNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkinfo = cm.getActiveNetworkInfo ();



        // Any active network counts, whatever its type.
        if (networkinfo != null) {

            return true;

        }else{

            return false;
        }

    }

    /**
     * Description: 得到内部存储的可用空间大小
     * @return 得到内部存储的可用空间大小
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();

        StatFs stat = new StatFs(path.getPath());
        // Bytes free on the partition holding the data directory, found as free blocks times block
        // size and multiplied as long values.
        long blockSize =stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return  availableBlocks * blockSize;
    }
    public static boolean isMemorySizeEnough(int citySize){
            // The package size plus a 100 MiB (104857600-byte) reserve must be strictly below the
            // free space, which is a byte count, so citySize is compared as bytes.
            return (1024 * 1024 * 100 + citySize) < getAvailableInternalMemorySize();

    }

    public static void showMemorySizeIsNotEnoughDialog(Context context){
        ToastUtils.show(context,"内存不足");

    }
    public static void showFlowDialog(Context context, final BaseFlowDialogDealwithData data) {
        DialogUtils.showAlertDialogChoose(context,
                context.getString(data.getDialogTitleText()),
                context.getString(data.getDialogContentText()),
                context.getString(data.getDialogLeftButtonText()),
                context.getString(data.getDialogRightButtonText()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The neutral button or any other value only dismisses the dialog without
                        // calling the callback, and every path dismisses it.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            data.onClickOk();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            data.onClickCancel();
                        }
                        dialog.dismiss();
                    }
                });
    }

    public static void initAllBaiduCityDb(PeldenoOfflineMapManager mOfflineMapManager){
        List<MKOLSearchRecord> list = mOfflineMapManager.getOfflineCityList();
        SQLiteDatabase db = OpenHelperAppData.getWritableDb();
        // Each run rebuilds the table from scratch, so repeated calls do not pile up duplicate
        // rows.
        BaiduCityTable.clearTable(db);
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            MKOLSearchRecord item = list.get(i);
            BaiduCityData cityData = new BaiduCityData();
            cityData.cityName = item.cityName;
            cityData.cityId = item.cityID;
            cityData.size = item.size;
            // ID 1 gets the fixed base-package label instead of the name the map service reports.
            if (cityData.cityId == 1) {
                cityData.cityName = "全国基础包";
            }
            // A record with at least one child is stored as a province (isProvince 1), and each
            // child is inserted as its own non-province row ahead of the province row. Records
            // without children are plain cities, and only one level of children is read.
            if (item.childCities != null && item.childCities.size() != 0) {
                cityData.isProvince = 1;
                for (int j = 0; j < item.childCities.size(); j++) {
                    MKOLSearchRecord cityItem = item.childCities.get(j);
                    BaiduCityData cityItemData = new BaiduCityData();
                    cityItemData.cityId = cityItem.cityID;
                    cityItemData.cityName = cityItem.cityName;
                    cityItemData.size = cityItem.size;
                    cityItemData.isProvince = 0;
                    BaiduCityTable.insertData(cityItemData,db);
                }
            } else {
                cityData.isProvince = 0;
            }
            BaiduCityTable.insertData(cityData,db);
        }
        // Rows become permanent only when the loop completes and the transaction is marked
        // successful before it ends.
        db.setTransactionSuccessful();
        db.endTransaction();
    }


    public static List<MKOLUpdateElement> addData(Context aContext, PeldenoOfflineMapManager aOfflineMapManager){
        List<MKOLUpdateElement> list = new ArrayList<>();
        // The list always starts with the nationwide base package, whose size and ID are read from
        // the manager, with status 0.
        MKOLUpdateElement element = new MKOLUpdateElement();
        element.cityName = "全国基础包";
        element.size = aOfflineMapManager.getNationwideBaseMap().size;
        element.status = 0;
        element.cityID = aOfflineMapManager.getNationwideBaseMap().cityID;
        list.add(element);
        element = new MKOLUpdateElement();
        MKOLSearchRecord data = aOfflineMapManager.getCurrentOfflineMap(aContext);
        // The current city is appended only when the manager reports one, so the list holds one or
        // two entries. A fresh element is used so the base-package entry is not overwritten.
        if (aOfflineMapManager.getCurrentOfflineMap(aContext) != null && data != null) {
            element.cityName = data.cityName;
            element.size = data.size;
            element.status = 0;
            element.cityID = data.cityID;
            list.add(element);
        }
        return list;
    }
}
