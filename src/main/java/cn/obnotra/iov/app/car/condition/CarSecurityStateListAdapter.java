/*
 * Turns CarSecurityStateBean rows into list rows, choosing the layout and content from each bean's
 * type code. The activity calls updateData with a new list and the detection type. getView then
 * formats the bean's time and starts an address lookup for its coordinates. For crash and
 * open-door rows it also loads a map thumbnail and wires a click that opens a detail page. The
 * stored detection type picks the labels on ignition/tow rows and is passed on when a detail page
 * opens.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class CarSecurityStateListAdapter extends BaseAdapter {

    /**
     * Null until the first updateData. getCount reports 0 in that case, so the ListView never asks
     * for rows.
     */
    private List<CarSecurityStateBean> mSecurityStateBeanList;
    /**
     * Type codes stored in CarSecurityStateBean.mCarSecurityStateType. Any value of zero or below
     * is treated as TYPE_UNKNOW, and 4 has no row type.
     */
    private static final int TYPE_UNKNOW = 0;
    public static final int ILLEGAL_DOOR_LIGHT_STATE = 1;
    public static final int ILLEGAL_OPEN_DOOR = 2;
    public static final int ILLEGAL_IGNITION_TOW = 3;
    public static final int CRASH_COLLISION = 5;
    private LayoutInflater inflater = null;
    private Context mContext;
    private String mCid;
    private String mType;
    /**
     * The host activity's launching Intent. It is read only for the detection title and
     * description sent to the crash detail page.
     */
    private Intent mIntent;

    public CarSecurityStateListAdapter(Context mContext, String mCid, Intent intent) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mCid = mCid;
        this.mIntent = intent;
    }

    /**
     * Copies the given list, so later edits by the caller don't change the shown rows, then
     * redraws. listData must not be null, because the ArrayList copy constructor rejects null.
     */
    public void updateData(List<CarSecurityStateBean> listData,String type) {
        mSecurityStateBeanList = new ArrayList<CarSecurityStateBean>(listData);
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        CarSecurityStateBean carSecurityStateBean = getItem(position);
        // Zero and negative codes share the empty placeholder row, so getView has a case for them.
        if (carSecurityStateBean.mCarSecurityStateType <= 0) {
            return TYPE_UNKNOW;
        }
        return carSecurityStateBean.mCarSecurityStateType;
    }

    @Override
    public int getCount() {
        return mSecurityStateBeanList != null ? mSecurityStateBeanList.size() : 0;
    }

    @Override
    public CarSecurityStateBean getItem(int position) {
        return mSecurityStateBeanList != null ? mSecurityStateBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The bean is final so the click listeners below can capture it. Listeners are set again
        // on every call, so a reused view opens the row it currently shows.
        final CarSecurityStateBean carSecurityStateBean = getItem(position);
        final int type = getItemViewType(position);
        View v = convertView;
        switch (type) {
            case ILLEGAL_DOOR_LIGHT_STATE:
                // Inflates only when no view is offered for reuse; otherwise the given view's
                // children are refilled.
                if (v == null) {
                    v = inflater.inflate(R.layout.car_secutiry_state_illegal_door_light_list_item, null);
                }
                TextView event = ViewHolder.get(v, R.id.security_door_light_event);
                TextView time = ViewHolder.get(v, R.id.security_door_light_time);
                TextView place = ViewHolder.get(v, R.id.security_door_light_place);
                event.setText(carSecurityStateBean.correntEvent);
                // The time is scaled by 1000 with long arithmetic before TimeUtils formats it with
                // a year, month, day and hour:minute pattern. Every row type formats its time the
                // same way.
                time.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000L, "yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
                // The placeholder is written first so a reused row never keeps the previous row's
                // address while AddressLoader resolves these WGS84 coordinates into this TextView.
                place.setText(PeldenoApplication.getInstance().getString(R.string.place_analysis_ing));
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, place);
                break;
            // Open-door rows use the collision layout too; they differ from crash rows only in
            // what a map tap opens.
            case ILLEGAL_OPEN_DOOR: {
                if (v == null) {
                    v = inflater.inflate(R.layout.car_secutiry_state_illegal_collision_list_item, null);
                }
                ImageView collisionPlaceMap = ViewHolder.get(v, R.id.collision_place_map);
                TextView collisionTime = ViewHolder.get(v, R.id.collision_time);
                TextView collisionPlace = ViewHolder.get(v, R.id.collision_place);
                ProgressBar progressBar = ViewHolder.get(v, R.id.loading_process);
                collisionTime.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000L, "yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
                // Clearing the bitmap and background drops a thumbnail left on a reused view
                // before the new point thumbnail loads, with the progress bar passed alongside.
                collisionPlaceMap.setImageBitmap(null);
                collisionPlaceMap.setBackgroundResource(R.drawable.transparent);
                final String uri = AppImageUriHelper.createPointThumbnailUriForCarSecurityNoticeList(carSecurityStateBean.lat,carSecurityStateBean.lng, CoordinateType.WGS84_LL);
                ImageLoaderHelper.loadPointThumbnail(progressBar, collisionPlaceMap, uri, 0);
                collisionPlace.setText(PeldenoApplication.getInstance().getString(R.string.place_analysis_ing));
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, collisionPlace);

                collisionPlaceMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item item = new GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item();
                        item.lat = carSecurityStateBean.lat;
                        item.lng = carSecurityStateBean.lng;
                        item.time = carSecurityStateBean.correntTime;
                        // Rebuilds an event item from the bean and passes the host's own page
                        // info. The cast requires the adapter's context to be a BaseActivity.
                        ActivityNav.car().startNoticeCrashActivity(mContext, mType, mCid, item, ((BaseActivity)mContext).getPageInfo());
                    }
                });
                break;
            }
            case ILLEGAL_IGNITION_TOW:
                if (v == null) {
                    v = inflater.inflate(R.layout.car_secutiry_state_illegal_ignition_list_item, null);
                }
                TextView ignitionTime = ViewHolder.get(v, R.id.security_ignition_time);
                TextView ignitionPlace = ViewHolder.get(v, R.id.security_ignition_place);
                TextView drivingTime = ViewHolder.get(v, R.id.security_ignition_driving_time);
                TextView drivingDistance = ViewHolder.get(v, R.id.security_ignition_driving_distance);
                TextView ignitionTimeTitle = ViewHolder.get(v, R.id.security_ignition_time_title);
                TextView ignitionPlaceTitle = ViewHolder.get(v, R.id.security_ignition_place_title);
                // Only notice_illegal_fire gets the fire labels; every other type, including
                // notice_tow, gets the tow labels.
                if("notice_illegal_fire".equals(mType)){
                    ignitionTimeTitle.setText(PeldenoApplication.getInstance().getString(R.string.fire_time));
                    ignitionPlaceTitle.setText(PeldenoApplication.getInstance().getString(R.string.fire_place));
                }else{
                    ignitionTimeTitle.setText(PeldenoApplication.getInstance().getString(R.string.tow_time));
                    ignitionPlaceTitle.setText(PeldenoApplication.getInstance().getString(R.string.tow_place));
                }
                ignitionTime.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000L, "yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
                ignitionPlace.setText(PeldenoApplication.getInstance().getString(R.string.place_analysis_ing));
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, ignitionPlace);
                // drivingTime is cast to int before it is formatted as hours and minutes. The
                // distance, already formatted by the activity (e.g. "12.3"), gets KM appended and
                // shows "12.3KM".
                drivingTime.setText(TimeUtils.getDurationHHMM((int) carSecurityStateBean.drivingTime));
                drivingDistance.setText(carSecurityStateBean.drivingDistance+"KM");
                break;
            case CRASH_COLLISION: {
                if (v == null) {
                    v = inflater.inflate(R.layout.car_secutiry_state_illegal_collision_list_item, null);
                }
                ImageView collisionPlaceMap = ViewHolder.get(v, R.id.collision_place_map);
                TextView collisionTime = ViewHolder.get(v, R.id.collision_time);
                TextView collisionPlace = ViewHolder.get(v, R.id.collision_place);
                ProgressBar progressBar = ViewHolder.get(v, R.id.loading_process);
                collisionTime.setText(TimeUtils.getDate(carSecurityStateBean.correntTime * 1000L, "yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
                collisionPlaceMap.setImageBitmap(null);
                collisionPlaceMap.setBackgroundResource(R.drawable.transparent);
                final String uri = AppImageUriHelper.createPointThumbnailUriForCarSecurityNoticeList(carSecurityStateBean.lat,carSecurityStateBean.lng, CoordinateType.WGS84_LL);
                ImageLoaderHelper.loadPointThumbnail(progressBar, collisionPlaceMap, uri, 0);
                collisionPlace.setText(PeldenoApplication.getInstance().getString(R.string.place_analysis_ing));
                AddressLoader.getInstance().displayAddress(carSecurityStateBean.lat, carSecurityStateBean.lng, CoordinateType.WGS84_LL, collisionPlace);

                collisionPlaceMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item item = new GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item();
                        item.lat = carSecurityStateBean.lat;
                        item.lng = carSecurityStateBean.lng;
                        item.time = carSecurityStateBean.correntTime;
                        // Unlike open-door rows, the crash detail page also receives the title and
                        // description from the host's launching Intent, which is why the adapter
                        // keeps it.
                        String detectionTitle = IntentExtra.getDetectionTitle(mIntent);
                        String detectionDes = IntentExtra.getDetectionDes(mIntent);
                        // Copy the current page's info for the crash detail page
                        PageInfo info = new PageInfo();
                        info.setStatus(((BaseActivity) mContext).getPageInfo().getStatus());
                        info.setStaticTitle(((BaseActivity) mContext).getPageInfo().getStaticTitle());
                        info.setTitle(((BaseActivity) mContext).getPageInfo().getTitle());
                        ActivityNav.car().startConditionCrashActivity(mContext, mType, detectionTitle, detectionDes, mCid, item, info);
                    }
                });
                break;
            }
            case TYPE_UNKNOW:
                if (v == null) {
                    // A bare empty View keeps getView from returning null for unknown types.
                    v = new View(mContext);
                }
                break;
        }
        return v;
    }

}
