/*
 * Keeps one app-wide instance that reads and writes the user's car data: car rows, car apps, group
 * ids and friends' cars. Most methods hand off to static DbHelper classes, keyed by the user id.
 * Server responses from the car-list, friends and car-app tasks become ContentValues before they
 * are written. saveMyCarList also syncs car group chats and posts add, update and delete events
 * only after its writes finish. The rest resolves report config and car actions stored in
 * SharedPreferences to text and bitmaps, which ServerImageLoader delivers through the listener
 * callbacks declared at the end.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.obnotra.iov.app.applicationopen.model.CarAppExtra;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarAppInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.OpenHelperUserData;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.report.bean.Medal;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.webapi.bean.PeldenoCarActionData;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.obnotra.iov.app.webapi.task.GetCarAppInfoTask;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.cstonline.peldeno3.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The instance holds only the application context plus per-instance state: the temporary CarEntity
 * and the bitmaps and flag used by getCarAction.
 */
public final class CarData {
    private static volatile CarData sInstance;

    private final Context mContext;
    private CarEntity mTempCarData;
    private Bitmap actionBitmap = null;

    private CarData(Context context) {
        this.mContext = context;
    }

    /**
     * Locking the whole method makes the lazy creation happen once across threads. The application
     * context is stored so no Activity is retained. Only the first caller's context is used; later
     * calls ignore their argument entirely, since it is touched only inside the null check.
     */
    public static synchronized CarData getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new CarData(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * This is static, unlike its neighbours, so it can be called without first getting the
     * instance.
     */
    public static boolean deleteCarInfo(String uid, String cid) {

        return DbHelperCarInfo.deleteCarInfo(uid, cid);
    }

    /**
     * Returns the groupId of the first non-null GroupInfo that the query matches for this car id.
     * The two "2" arguments are passed unchanged. It returns null when the list is null or empty,
     * or when every entry is null.
     */
    public String getGroupId(String uid, String cid) {
        ArrayList<GroupInfo> list = DbHelperGroup.getGroupInfoByTypeAndMember(uid, "2", "2", cid);
        if (list != null && list.size() > 0) {
            for (GroupInfo info : list) {
                if (info != null) {
                    return info.groupId;
                }
            }
        }

        return null;
    }

    /**
     * A null app returns false without touching the database.
     */
    public boolean saveCarAppInfo(String uid, String carId, CarAppInfo carApp) {
        if (carApp == null) {
            return false;
        }
        return DbHelperCarAppInfo.saveCarAppInfo(uid, carId, carApp.getContentValues());
    }

    public boolean deleteCarApps(String uid, String carId) {
        return DbHelperCarAppInfo.deleteCarApps(uid, carId);
    }

    /**
     * The helper takes faId before carId, the reverse of this method's parameter order.
     */
    public boolean deleteCarAppInfo(String uid, String carId, String faId) {

        return DbHelperCarAppInfo.deleteAppInfo(uid, faId, carId);
    }

    /**
     * Replaces every app stored under oldCarId with the given list. Any null argument returns
     * false before anything is deleted.
     */
    public boolean updateCarAppData(String uid, String oldCarId, ArrayList<CarAppInfo> carAppList) {
        if (uid == null || oldCarId == null || carAppList == null) {
            return false;
        }

        // The delete's result is not checked, and the save below runs either way.
        DbHelperCarAppInfo.deleteCarApps(uid, oldCarId);

        Map<String, List<ContentValues>> contentValuesMap = new HashMap<>();
        List<ContentValues> list = new ArrayList<>();
        for (CarAppInfo carApp : carAppList) {
            if (carApp == null) {
                continue;
            }
            list.add(carApp.getContentValues());
        }
        // The key is put even when every entry was null, so the helper can receive one car id with
        // an empty list.
        contentValuesMap.put(oldCarId, list);
        return DbHelperCarAppInfo.saveCarAppList(uid, contentValuesMap);
    }

    public boolean isHasCarApps(String uid) {
        return DbHelperCarAppInfo.getAllAppCount(uid) > 0;
    }

    public ArrayList<CarAppInfo> getMyCarAppList(String myUid, String carId) {
        return DbHelperCarAppInfo.getCarAppList(myUid, carId);
    }

    /**
     * A car with no stored row counts as not mine.
     */
    public boolean isMyCar(String uid, String cid) {
        final CarInfo carInfo = getCarInfo(uid, cid);
        return carInfo != null && carInfo.isMyCar(uid);
    }

    /**
     * Saves one car's app list from the app-info response, using the cid the response carries; a
     * blank cid returns false.
     */
    public boolean saveCarAppUpdateInfo(String uid, GetCarAppInfoTask.ResJO resJO) {
        if (uid == null || resJO == null || resJO.result == null) {
            return false;
        }
        if (MyTextUtils.isBlank(resJO.cid)) {
            return false;
        }

        String carId = resJO.cid;

        Map<String, List<ContentValues>> apps = new HashMap<>();

        List<ContentValues> list = new ArrayList<>();

        for (CarAppExtra app : resJO.result.apps) {
            if (app == null) {
                continue;
            }
            // Each app is flagged to show its content before it is converted, so every row saved
            // here has that flag set.
            app.setShowContent(true);
            list.add(app.getAppExtraContentValues());
        }
        // When every app is null, the map stays empty and the helper is called with nothing to
        // save.
        if (list.size() >= 1) {
            apps.put(carId, list);
        }
        return DbHelperCarAppInfo.saveCarAppList(uid, apps);
    }

    /**
     * Builds one map entry per car that has at least one non-null app, keyed by cid. Because this
     * is a HashMap, a cid that appears twice keeps only its later list. Items that are null or
     * have null apps are skipped.
     */
    public boolean saveCarAppList(String uid, GetMyCarListTask.ResJO resultList) {
        if (uid == null || resultList == null || resultList.result == null) {
            return false;
        }
        Map<String, List<ContentValues>> apps = new HashMap<>();

        for (GetMyCarListTask.ResJO.ResultItem result : resultList.result) {
            if (result == null || result.apps == null) {
                continue;
            }
            List<ContentValues> list = new ArrayList<>();
            for (CarAppInfo app : result.apps) {
                if (app == null) {
                    continue;
                }
                list.add(app.getContentValues());
            }
            if (list.size() < 1) {
                continue;
            }
            apps.put(result.cid, list);
        }

        return DbHelperCarAppInfo.saveCarAppList(uid, apps);
    }

    /**
     * Only items with both a non-empty gid and a non-empty cid are used. Each such car row is
     * queued and its group chat saved, and the outcome is recorded as an add or an update.
     * Afterwards, car group chats whose gid was not seen are deleted, the car rows are saved, and
     * then the events are posted.
     */
    public boolean saveMyCarList(String uid, GetMyCarListTask.ResJO resultList) {
        if (uid == null || resultList == null || resultList.result == null) {
            return false;
        }

        AppHelper appHelper = AppHelper.getInstance();
        HashSet<String> carToGids = new HashSet<>();
        HashSet<String> groupChatAdds = new HashSet<>();
        HashSet<String> groupChatUpdates = new HashSet<>();
        ArrayList<ContentValues> cvs = new ArrayList<>();
        for (GetMyCarListTask.ResJO.ResultItem result : resultList.result) {
            if (result == null) {
                continue;
            }
            String gid = result.gid;
            String cid = result.cid;
            if (gid != null && !gid.isEmpty() && cid != null && !cid.isEmpty()) {
                // This set is the keep-list for the delete below, so a gid missing from the
                // response ends up removed.
                carToGids.add(gid);

                cvs.add(result.toContentValues());

                SaveResult saveResult = appHelper.groupChatData().saveGroupChatByMyCarInfo(uid, gid, cid, false);
                if (saveResult != null) {
                    if (saveResult.isAdd()) {
                        groupChatAdds.add(gid);
                    } else if (saveResult.isUpdate()) {
                        groupChatUpdates.add(gid);
                    }
                }
            }
        }
        //aims:对无效的车对群删除
        int deleteCarToGroups = DbHelperGroupChat.deletePersonToCarChatsByExcludedGroupIds(uid, carToGids);
        // A result of -1 marks a failed delete and is only logged; the car rows are still saved.
        if (deleteCarToGroups == -1) {
            Log.w("saveMyCarList", mContext.getString(R.string.carData_deleteCarsFailure) + carToGids.iterator());
        }

        // This runs even when cvs is empty, for example when every item lacked a gid or cid.
        boolean isSave = DbHelperCarInfo.saveMyCarList(uid, cvs);
        // The events are posted after the writes, so subscribers that reload see the new rows. The
        // delete event is sent only if at least one row was removed.
        if (deleteCarToGroups > 0) {
            EventBusManager.global().post(new GroupChatDeleteEvent());
        }
        if (!groupChatAdds.isEmpty()) {
            EventBusManager.global().post(new GroupChatAddEvent(groupChatAdds));
        }
        if (!groupChatUpdates.isEmpty()) {
            EventBusManager.global().post(new GroupChatUpdateEvent(groupChatUpdates));
        }
        return isSave;
    }

    /**
     * Collects every friend's uid and tags each of their cars with that uid as owner. Inside one
     * transaction it clears owner_id for all those friends, then saves each car again. Cars that a
     * friend no longer lists are left with an empty owner. It returns false only for a null
     * response or null result; otherwise it returns true, even after an exception.
     */
    public boolean saveFriendCarInfo(String uid, GetFriendsListTask.ResJO friendsList) {
        if (null == friendsList || null == friendsList.result) {
            return false;
        }
        ArrayList<GetFriendsListTask.Car> cars = new ArrayList<>();
        int length = friendsList.result.size();
        GetFriendsListTask.ResJO.ResultItem friendItem;
        GetFriendsListTask.Car car;
        String[] fids = new String[length];
        for (int i = 0; i < length; i++) {
            friendItem = friendsList.result.get(i);
            fids[i] = friendItem.uid;
            if (friendItem.cars != null) {
                for (GetFriendsListTask.Car c : friendItem.cars) {
                    car = c;
                    // This sets ownerId on the response's own Car object rather than on a copy.
                    car.ownerId = friendItem.uid;
                    cars.add(car);
                }
            }
        }

        SQLiteDatabase db = null;
        try {
            // Builds one placeholder per friend; three friends give "(?,?,?)", which binds to the
            // fids array in order.
            StringBuffer where = new StringBuffer("(");
            int lengthFids = fids.length;
            for (int i = 0; i < lengthFids; i++) {
                where.append("?");
                if (i != (lengthFids - 1)) {
                    where.append(",");
                }
            }
            where.append(")");
            db = OpenHelperUserData.getWritableDb(uid);
            db.beginTransaction();
            // Clearing comes first so that the per-car saves below restore the owner only on cars
            // still in the response.
            db.update("car_info",
                    new CarInfoTable.ContentValuesBuilder()
                            .ownerId("")
                            .build(),
                    "owner_id in " + where, fids);

            for (GetFriendsListTask.Car _car : cars) {
                if (null != _car) {
                    // A failed save of one car is logged and the loop goes on; it does not abort
                    // the transaction.
                    if (!saveCarInfo(uid, _car.cid, _car.toCarContentValues())) {
                        Log.e("saveFriendCarInfo", _car.cid + mContext.getString(R.string.carData_saveFailure));
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("saveFriendCarInfo", fids + mContext.getString(R.string.carData_saveUpdateFVIF));
            e.printStackTrace();
        } finally {
            DbUtils.endTransaction(db);
        }

        return true;
    }

    public CarInfo getCarInfo(String uid, String cid) {
        return DbHelperCarInfo.getCarInfo(uid, cid);
    }

    public ArrayList<CarInfo> getMyCarList(String uid) {
        return DbHelperCarInfo.getMyCarList(uid);
    }

    public ArrayList<CarInfo> getMyBoundCarList(String uid) {
        return DbHelperCarInfo.getMyBoundCarList(uid);
    }

    /**
     * Only the setter is synchronized; the getter and clearTempCarData read and write the field
     * without the lock.
     */
    public synchronized void updateTempCarData(CarEntity carEntity) {
        this.mTempCarData = carEntity;
    }

    public CarEntity getTempCarData() {
        return mTempCarData;
    }

    public void clearTempCarData() {
        mTempCarData = null;
    }

    public boolean saveCarInfo(String uid, String carId, ContentValues cv) {
        return DbHelperCarInfo.saveCarInfo(uid, carId, cv);
    }

    /**
     * Sends the listener text and a bitmap for an event. If a matching action exists, the text
     * becomes the time, a space and its description, and its image is requested. If the loader
     * callback has not yet set isBitmap when the request returns, the listener gets the bitmap the
     * loader returned, or the default one. A later callback with a bitmap calls the listener
     * again, so it can fire once or twice.
     */
    public void getCarAction(final String event, final String time, final CarActionListener listener) {
        // The flag and bitmap live on the shared singleton, so each call resets them first.
        isBitmap = false;
        defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R
                .drawable.car_action_default);
        actionBitmap = null;
        // This failure text is what the listener gets when no stored action matches the event.
        String str = mContext.getString(R.string.carData_getDataFailure);
        final PeldenoCarActionData.CarActionItem actionItem = getInstance(mContext).getSingleAction(event);
        if (actionItem != null) {
            str = time + " " + actionItem.des;
            ServerImageLoader serverImageLoader = ServerImageLoader.getInstance();
            actionBitmap = serverImageLoader.getImageFromCacheOrLoadFromServer(actionItem.url,
                    new ServerImageLoader.LoadListener() {
                        @Override
                        public void onComplete(String addressUrl, Bitmap bm) {
                            if (null != bm) {
                                isBitmap = true;
                                listener.getAction(time + " " + actionItem.des, bm);
                            }
                        }
                    });

        }

        if (!isBitmap) {
            if (null == actionBitmap) {
                actionBitmap = defaultBitmap;
            }

            listener.getAction(str, actionBitmap);
        }
    }

    /**
     * These are fields of the singleton and are shared between getCarAction and its loader
     * callback.
     */
    private boolean isBitmap;
    private Bitmap defaultBitmap;

    /**
     * The loop does not break, so when several actions share the event name, the last one wins. If
     * no action data is stored, this returns null.
     */
    private PeldenoCarActionData.CarActionItem getSingleAction(String event) {
        PeldenoCarActionData.CarActionItem item = null;
        PeldenoCarActionData carActionData = SharedPreferencesUtils.getPeldenoCarActionData(mContext);
        if (carActionData != null) {
            for (PeldenoCarActionData.CarActionItem action : carActionData.events) {
                if (event.equals(action.event)) {
                    item = action;
                }
            }
        }
        return item;
    }

    /**
     * The comparator treats every pair as equal, so the final order is whatever ListSortUtils
     * gives for ties. The same list object is returned.
     */
    public List<Medal> sortBeanMedals(List<Medal> medals) {
        ListSortUtils.sort(medals, new Comparator<Medal>() {
            @Override
            public int compare(Medal lhs, Medal rhs) {
                return 0;
            }
        });

        return medals;
    }

    /**
     * 获取日志勋章bean
     */
    public ReportConfigData.ReportMedal.Medal getReportMedal(int id) {
        return getReportData(id, ReportConfigData.ReportMedal.class);
    }

    /**
     * A missing medal gets null at once; otherwise the listener is called only if the loader
     * produces a bitmap.
     */
    public void getReportMedalIcon(int id, final ModeBitMapListener listener) {
        final ReportConfigData.ReportMedal.Medal medal = getReportData(id, ReportConfigData.ReportMedal.class);
        if (medal != null) {
            getBitmap(medal.url, listener);
        } else {
            listener.getModeBitmap(null);
        }
    }

    public String getReportMedalIconUrl(int id) {
        ReportConfigData.ReportMedal.Medal medal = getReportData(id, ReportConfigData.ReportMedal.class);
        if (medal != null) {
            return medal.url;
        }
        // An unknown id gives an empty string, not null.
        return "";
    }

    /**
     * 事件
     */
    public void getReportEventIcon(int id, int status, final EventInfoListener listener) {
        // Status 1 selects url1 and status 2 selects url2. Any other status, or a missing event,
        // gets a null bitmap and no getEventInfo call. Name and colour are delivered right after
        // getBitmap returns, whether or not the bitmap has arrived.
        final ReportConfigData.ReportEvent.Event event = getReportData(id, ReportConfigData.ReportEvent.class);
        if (event != null) {
            if (status == 1) {
                getBitmap(event.url1, listener);
                listener.getEventInfo(event.name, event.color);
            } else if (status == 2) {
                getBitmap(event.url2, listener);
                listener.getEventInfo(event.name, event.color);
            } else {
                listener.getModeBitmap(null);
            }
        } else {
            listener.getModeBitmap(null);
        }
    }

    /**
     * This uses the same status mapping as getReportEventIcon but returns the URL. An unknown id
     * or status gives an empty string.
     */
    public String getReportEventUrl(int id, int status) {
        ReportConfigData.ReportEvent.Event event = getReportData(id, ReportConfigData.ReportEvent.class);
        if (event != null) {
            if (status == 1) {
                return event.url1;
            } else if (status == 2) {
                return event.url2;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * This applies the event's status mapping and callback order to plan entries.
     */
    public void getReportPlanIcon(int id, int status, EventInfoListener listener) {
        final ReportConfigData.ReportPlan.Plan plan = getReportData(id, ReportConfigData.ReportPlan.class);
        if (plan != null) {
            if (status == 1) {
                getBitmap(plan.url1, listener);
                listener.getEventInfo(plan.name, plan.color);
            } else if (status == 2) {
                getBitmap(plan.url2, listener);
                listener.getEventInfo(plan.name, plan.color);
            } else {
                listener.getModeBitmap(null);
            }
        } else {
            listener.getModeBitmap(null);
        }
    }

    /**
     * 警告用的图
     */
    public void getReportWarnIcon(int id, final ModeBitMapListener listener) {
        // A missing warn entry gets null at once; otherwise the listener is called only if the
        // loader produces a bitmap.
        final ReportConfigData.ReportWarn.Warn warn = getReportData(id, ReportConfigData.ReportWarn.class);
        if (warn != null) {
            getBitmap(warn.url, listener);
        } else {
            listener.getModeBitmap(null);
        }
    }

    /**
     * 获取日志相关对象
     */
    private <M> M getReportData(int id, Type typeOfClass) {
        // Reads the stored config of the requested report class and looks the id up with
        // foreachItem. The unchecked cast to M is set by the caller's assignment, so a mismatch
        // between the class passed and the variable type fails at the caller. It returns null when
        // no config is stored.
        ReportConfigData.ReportType report = (ReportConfigData.ReportType) SharedPreferencesUtils.
                getPeldenoReportData(mContext, typeOfClass);
        return report == null ? null : (M) report.foreachItem(id);
    }

    /**
     * A null bitmap or a null listener means nothing is delivered, so callers get no failure
     * callback from here.
     */
    public void getBitmap(String url, final ModeBitMapListener listener) {
        ServerImageLoader serverImageLoader = ServerImageLoader.getInstance();
        serverImageLoader.getImageFromCacheOrLoadFromServer(url, new ServerImageLoader.LoadListener() {
            @Override
            public void onComplete(String addressUrl, Bitmap bm) {
                if (null != bm && null != listener) {
                    listener.getModeBitmap(bm);
                }
            }
        });
    }

    /**
     * Stops at the first car whose device is bound. The getInstance call returns this same
     * singleton.
     */
    public boolean haveBindCar(String uid) {
        boolean isHaveBind=false;
        ArrayList<CarInfo> myCarList = CarData.getInstance(this.mContext).getMyCarList(uid);
        for(CarInfo carInfo : myCarList) {
            if(carInfo.isCarDeviceBound()) {
                isHaveBind=true;
                break;
            }
        }
        return isHaveBind;
    }

    public interface CarActionListener {
        void getAction(String str, Bitmap bitmap);
    }

    public interface ModeBitMapListener {
        void getModeBitmap(Bitmap bitmap);
    }

    public interface ModeBitMapUrlListener {
        void getModeBitmap(String url);
    }

    /**
     * Report event and plan lookups use this listener to get both the bitmap and the entry's name
     * and colour.
     */
    public interface EventInfoListener extends ModeBitMapListener {
        void getEventInfo(String name, String color);
    }

    public interface EventInfoUrlListener extends ModeBitMapUrlListener{
        void getEventInfo(String name, String color);
    }


}
