/*
 * Shows a list of vehicle security events for one car, using the car id, detection type and event
 * payload carried by the launching Intent. onCreate reads these values and attaches a
 * CarSecurityStateListAdapter to the bound ListView. It then calls dealNoticeIllegalFireTowData,
 * which turns the payload that matches the detection type into CarSecurityStateBean rows and hands
 * them to the adapter's updateData. Each row is tagged with an adapter row type. The adapter must
 * exist before that call, because the conversion writes straight into it.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CarSecurityStateActivity extends BaseDetectActivity {

    /**
     * Injected by ButterKnife.bind in onCreate and set back to null by the generated binding's
     * unbind, so it is null before binding.
     */
    @BindView(R.id.car_security_state_list)
    ListView mListView;
    private CarSecurityStateListAdapter mListAdapter;
    private String mCid;
    /**
     * Detection type from the Intent. It selects which payload becomes rows, and inside the
     * adapter it selects the labels on fire/tow rows.
     */
    private String mDetectionType;
    /**
     * Read only for notice_illegal_fire and notice_tow. It may be null when the Intent carried
     * none, which yields an empty list.
     */
    private GetCarConditionTask.NoticeIllegalFireTowData mNoticeIllegalFireTowData;
    /**
     * Read for both notice_crash and notice_illegal_open_door. Only the payload that matches
     * mDetectionType is ever converted.
     */
    private GetCarConditionTask.NoticeCrashIllegalOpenDoorData mNoticeCrashIllegalOpenDoorData;
    private GetCarConditionTask.NoticeSecurity mNoticeSecurity;
    /**
     * Formats distances with one decimal place and at least one integer digit, e.g. 12.345 gives
     * "12.3" and 3 gives "3.0". The adapter later appends KM.
     */
    DecimalFormat df = new DecimalFormat("#0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindHeaderView and ButterKnife.bind, because both look up
        // views inside it.
        setContentView(R.layout.car_condition_security_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mDetectionType = IntentExtra.getDetectionType(intent);
        setHeaderTitle(IntentExtra.getDetectionTitle(intent));
        setDetectTitle(IntentExtra.getDetectionDes(intent));
        setPageInfoStatic();
        mNoticeIllegalFireTowData = IntentExtra.getNoticeIllegalFireTowData(intent);
        mNoticeCrashIllegalOpenDoorData = IntentExtra.getNoticeCrashIllegalOpenDoorData(intent);
        mNoticeSecurity = IntentExtra.getNoticeSecurity(intent);
        // The adapter keeps the Intent so crash rows can later read the detection title and
        // description when they open their detail page.
        mListAdapter = new CarSecurityStateListAdapter(mActivity, mCid, intent);
        mListView.setAdapter(mListAdapter);
        // Runs last because it needs both the payload fields and the adapter created above.
        dealNoticeIllegalFireTowData();
    }

    @Override
    public String[] getStatsPageInfo() {
        // A single fixed page identifier, returned unchanged on every call.
        return new String[]{"1240014"};
    }

    /**
     * Builds one CarSecurityStateBean per event of the payload that matches mDetectionType and
     * replaces the adapter's data with them. A null payload, null events or an empty events list
     * still calls updateData with an empty list, so no rows show. A null or unrecognized type
     * never calls updateData, which leaves the adapter with no list and a count of zero.
     */
    private void dealNoticeIllegalFireTowData() {
        if (mDetectionType != null) {
            switch (mDetectionType) {
                case "notice_illegal_fire":
                case "notice_tow":
                    List<CarSecurityStateBean> carSecurityData = new ArrayList<CarSecurityStateBean>();
                    if (mNoticeIllegalFireTowData != null && mNoticeIllegalFireTowData.events != null && mNoticeIllegalFireTowData.events.size() > 0) {
                        for (GetCarConditionTask.NoticeIllegalFireTowData.Item item : mNoticeIllegalFireTowData.events) {
                            CarSecurityStateBean carSecurityStateBean = new CarSecurityStateBean();
                            carSecurityStateBean.mCarSecurityStateType = CarSecurityStateListAdapter.ILLEGAL_IGNITION_TOW;
                            // Only this branch fills drivingTime and drivingDistance; the other
                            // branches leave them at their defaults because their rows don't show
                            // them.
                            carSecurityStateBean.correntTime = item.time;
                            carSecurityStateBean.drivingTime = item.duration;
                            carSecurityStateBean.lat = item.lat;
                            carSecurityStateBean.lng = item.lng;
                            carSecurityStateBean.drivingDistance = df.format(item.distance);
                            carSecurityData.add(carSecurityStateBean);
                        }
                    }
                    mListAdapter.updateData(carSecurityData, mDetectionType);
                    break;
                // notice_crash and notice_illegal_open_door convert the same payload and differ
                // only in the row type, which picks where a map tap navigates.
                case "notice_crash":
                    List<CarSecurityStateBean> carSecurityData2 = new ArrayList<CarSecurityStateBean>();
                    if (mNoticeCrashIllegalOpenDoorData != null && mNoticeCrashIllegalOpenDoorData.events != null && mNoticeCrashIllegalOpenDoorData.events.size() > 0) {
                        for (GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item item : mNoticeCrashIllegalOpenDoorData.events) {
                            CarSecurityStateBean carSecurityStateBean = new CarSecurityStateBean();
                            carSecurityStateBean.mCarSecurityStateType = CarSecurityStateListAdapter.CRASH_COLLISION;
                            carSecurityStateBean.correntTime = item.time;
                            carSecurityStateBean.lat = item.lat;
                            carSecurityStateBean.lng = item.lng;
                            carSecurityData2.add(carSecurityStateBean);
                        }
                    }
                    mListAdapter.updateData(carSecurityData2, mDetectionType);
                    break;
                case "notice_illegal_open_door":
                    List<CarSecurityStateBean> carSecurityData3 = new ArrayList<CarSecurityStateBean>();
                    if (mNoticeCrashIllegalOpenDoorData != null && mNoticeCrashIllegalOpenDoorData.events != null && mNoticeCrashIllegalOpenDoorData.events.size() > 0) {
                        for (GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item item : mNoticeCrashIllegalOpenDoorData.events) {
                            CarSecurityStateBean carSecurityStateBean = new CarSecurityStateBean();
                            carSecurityStateBean.mCarSecurityStateType = CarSecurityStateListAdapter.ILLEGAL_OPEN_DOOR;
                            carSecurityStateBean.correntTime = item.time;
                            carSecurityStateBean.lat = item.lat;
                            carSecurityStateBean.lng = item.lng;
                            carSecurityData3.add(carSecurityStateBean);
                        }
                    }
                    mListAdapter.updateData(carSecurityData3, mDetectionType);
                    break;
                case "notice_security":
                    List<CarSecurityStateBean> carSecurityData4 = new ArrayList<CarSecurityStateBean>();
                    if (mNoticeSecurity != null && mNoticeSecurity.events != null && mNoticeSecurity.events.size() > 0) {
                        for (GetCarConditionTask.NoticeSecurity.Item item : mNoticeSecurity.events) {
                            CarSecurityStateBean carSecurityStateBean = new CarSecurityStateBean();
                            carSecurityStateBean.mCarSecurityStateType = CarSecurityStateListAdapter.ILLEGAL_DOOR_LIGHT_STATE;
                            carSecurityStateBean.correntTime = item.time;
                            carSecurityStateBean.lat = item.lat;
                            carSecurityStateBean.lng = item.lng;
                            // Only security rows carry a description, which the adapter shows as
                            // the event text.
                            carSecurityStateBean.correntEvent = item.des;
                            carSecurityData4.add(carSecurityStateBean);
                        }
                    }
                    mListAdapter.updateData(carSecurityData4, mDetectionType);
                    break;
                default:
                    break;
            }

        }
    }

}
