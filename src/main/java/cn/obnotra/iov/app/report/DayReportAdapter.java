/*
 * Adapter for a daily report list. setData builds a DayReportCardController from a report bean and
 * refreshes the list, and the controller then supplies the item count, the card at each position
 * and, through that card, its view type. onCreateViewHolder maps the view type to a layout and
 * holder class. onBindViewHolder picks the card type by the holder's class and hands the card,
 * with the calendar time for most kinds, to that holder. setData must run before the RecyclerView
 * queries the adapter, since the controller is created only there.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.report.bean.DayReportBean;
import cn.cstonline.peldeno3.R;

/**
 * View-type ids returned by the cards' getViewType and matched in onCreateViewHolder;
 * getItemViewType uses 0, which is outside this set, for positions with no card.
 */
public class DayReportAdapter extends RecyclerView.Adapter {
    public static final int DAY_REPORT_VIEW_TYPE_DRIVING_INFO = 1;
    public static final int DAY_REPORT_VIEW_TYPE_MEDAL = 2;
    public static final int DAY_REPORT_VIEW_TYPE_TOTAL_MILE = 3;
    public static final int DAY_REPORT_VIEW_TYPE_EVENT_PLAN = 4;
    public static final int DAY_REPORT_VIEW_TYPE_EVENT = 5;
    public static final int DAY_REPORT_VIEW_TYPE_TRACK = 6;
    public static final int DAY_REPORT_VIEW_TYPE_NOTIFY = 7;
    public static final int DAY_REPORT_VIEW_TYPE_HONEY = 8;

    private final LayoutInflater mLayoutInflater;
    /**
     * Replaced on every setData call, so no cards from an earlier report carry over.
     */
    private DayReportCardController dayReportCardController;
    private CalendarTime mCalendarTime;
    private Activity mActivity;

    private String mCarId;

    /**
     * context must be an Activity: it is cast directly, used for the inflater and passed to the
     * holders, and any other Context throws ClassCastException.
     */
    public DayReportAdapter(Context context, CalendarTime calendarTime, String carId) {
        mActivity = (Activity) context;
        mLayoutInflater = mActivity.getLayoutInflater();
        mCalendarTime = calendarTime;
        mCarId = carId;

    }

    /**
     * A fresh controller is built each time, and notifyDataSetChanged makes the RecyclerView read
     * the count, types and bindings again from it.
     */
    public void setData(DayReportBean dayReportBean, int reportType) {
        dayReportCardController = new DayReportCardController();
        dayReportCardController.setData(dayReportBean, reportType);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // EVENT_PLAN is served by VHForDayReportEventNotify with the event-plan layout, which
        // matches the DayReportEventNotifyCard that holder binds; the driving-info holder is the
        // only one built without the car id.
        switch (viewType) {
            case DAY_REPORT_VIEW_TYPE_EVENT_PLAN:
                return new VHForDayReportEventNotify(mLayoutInflater.inflate(R.layout.day_report_event_plan_item, parent, false), mActivity, mCarId);
            case DAY_REPORT_VIEW_TYPE_MEDAL:
                return new VHForDayReportMedal(mLayoutInflater.inflate(R.layout.day_report_medal_item, parent, false), mActivity, mCarId);
            case DAY_REPORT_VIEW_TYPE_TOTAL_MILE:
                return new VHForDayReportTotalMile(mLayoutInflater.inflate(R.layout.day_report_total_mile_item, parent, false), mActivity, mCarId);
            case DAY_REPORT_VIEW_TYPE_EVENT:
                return new VHForDayReportEvent(mLayoutInflater.inflate(R.layout.day_report_event_item, parent, false), mActivity, mCarId);
            case DAY_REPORT_VIEW_TYPE_TRACK:
                return new VHForDayReportTrack(mLayoutInflater.inflate(R.layout.day_report_track_item, parent, false), mActivity, mCarId);
            case DAY_REPORT_VIEW_TYPE_NOTIFY:
                return new VHForDayReportNotify(mLayoutInflater.inflate(R.layout.day_report_notify_item, parent, false), mActivity, mCarId);
            case DAY_REPORT_VIEW_TYPE_HONEY:
                return new VHForDayReportHoney(mLayoutInflater.inflate(R.layout.day_report_honey_item, parent, false), mActivity, mCarId);
            case DAY_REPORT_VIEW_TYPE_DRIVING_INFO:
                return new VHForDayReportDrivingInfo(mLayoutInflater.inflate(R.layout.day_report_driving_info_item, parent, false), mActivity);
            // Unknown types, including the 0 given for a position with no card, get a hidden empty
            // view. That holder matches no branch in onBindViewHolder, so it is never bound.
            default:
                View fallbackView = new View(mActivity);
                fallbackView.setVisibility(View.GONE);
                return new RecyclerView.ViewHolder(fallbackView) {
                };
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch assigns getItem's result to the card type its holder expects. If the card at
        // that position were of another class, the assignment would throw ClassCastException, so a
        // card's view type and class must agree.
        if (holder instanceof VHForDayReportDrivingInfo) {
            VHForDayReportDrivingInfo tagsVH = (VHForDayReportDrivingInfo) holder;
            DayReportDrivingInfoCard dayReportCard = dayReportCardController.getItem(position);
            tagsVH.bindData(dayReportCard, mCalendarTime);
        } else if (holder instanceof VHForDayReportTotalMile) {
            VHForDayReportTotalMile tagsVH = (VHForDayReportTotalMile) holder;
            DayReportTotalMilesCard dayReportCard = dayReportCardController.getItem(position);
            tagsVH.bindData(dayReportCard, mCalendarTime);
        } else if (holder instanceof VHForDayReportMedal) {
            VHForDayReportMedal tagsVH = (VHForDayReportMedal) holder;
            DayReportMedalCard dayReportCard = dayReportCardController.getItem(position);
            tagsVH.bindData(dayReportCard, mCalendarTime);
        } else if (holder instanceof VHForDayReportHoney) {
            VHForDayReportHoney tagsVH = (VHForDayReportHoney) holder;
            DayReportHoneyCard dayReportCard = dayReportCardController.getItem(position);
            tagsVH.bindData(dayReportCard);
        } else if (holder instanceof VHForDayReportEventNotify) {
            VHForDayReportEventNotify tagsVH = (VHForDayReportEventNotify) holder;
            DayReportEventNotifyCard dayReportCard = dayReportCardController.getItem(position);
            tagsVH.bindData(dayReportCard, mCalendarTime);
        } else if (holder instanceof VHForDayReportEvent) {
            VHForDayReportEvent tagsVH = (VHForDayReportEvent) holder;
            DayReportEventCard dayReportCard = dayReportCardController.getItem(position);
            tagsVH.bindData(dayReportCard);
        } else if (holder instanceof VHForDayReportTrack) {
            VHForDayReportTrack tagsVH = (VHForDayReportTrack) holder;
            DayReportTrackCard dayReportCard = dayReportCardController.getItem(position);
            tagsVH.bindData(dayReportCard, mCalendarTime);
        } else if (holder instanceof VHForDayReportNotify) {
            VHForDayReportNotify tagsVH = (VHForDayReportNotify) holder;
            DayReportNotifyCard dayReportCard = dayReportCardController.getItem(position);
            tagsVH.bindData(dayReportCard);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null card, meaning a position outside every registered range, maps to type 0.
        DayReportCard card = dayReportCardController.getItem(position);
        return card == null ? 0 : card.getViewType();
    }

    @Override
    public int getItemCount() {
        // The count covers every card list held by the controller.
        return dayReportCardController.getItemCount();
    }
}
