/*
 * Holds one day report's cards and turns them into the lists callers take. The setters store
 * single cards for driving info, total miles, honey and track, plus lists of medal, event,
 * event-notify and notify cards. Each list getter clears a reused buffer and refills it from the
 * stored cards on every call, so a list returned earlier changes when the getter runs again. The
 * driving info and medal lists get an empty placeholder card when nothing is stored, so those two
 * lists never come back empty; the miles, honey and track lists may.
 */
package cn.obnotra.iov.app.report.bean;

import cn.obnotra.iov.app.report.DayReportDrivingInfoCard;
import cn.obnotra.iov.app.report.DayReportEventCard;
import cn.obnotra.iov.app.report.DayReportEventNotifyCard;
import cn.obnotra.iov.app.report.DayReportHoneyCard;
import cn.obnotra.iov.app.report.DayReportMedalCard;
import cn.obnotra.iov.app.report.DayReportNotifyCard;
import cn.obnotra.iov.app.report.DayReportTotalMilesCard;
import cn.obnotra.iov.app.report.DayReportTrackCard;

import java.util.ArrayList;
import java.util.List;

public class DayReportBean {
    public DayReportDrivingInfoCard mDrivingInfo;
    public DayReportTotalMilesCard mDayReportTotalMilesCard;
    public DayReportHoneyCard mDayReportHoneyCard;
    public DayReportTrackCard mDayReportTrackCard;
    /**
     * setDayReportMedalData leaves exactly one card here, whatever the list held before.
     */
    public ArrayList<DayReportMedalCard> mDayReportMedalCardArrayList = new ArrayList<>();
    public ArrayList<DayReportEventCard> mDayReportEventCardArrayList = new ArrayList<>();
    private ArrayList<DayReportEventNotifyCard> mDayReportEventNotifyCardArrayList = new ArrayList<>();
    private ArrayList<DayReportNotifyCard> mDayReportNotifyCardArrayList = new ArrayList<>();

    public DayReportDrivingInfoCard getReportDayBean() {
        return mDrivingInfo;
    }

    public DayReportTotalMilesCard getDayReportTotalMilesData(){
        return mDayReportTotalMilesCard;
    }

    public void setDayReportTotalMilesData (DayReportTotalMilesCard milesBean){
        this.mDayReportTotalMilesCard = milesBean;
    }

    public void setDayReportHoneyData (DayReportHoneyCard honeyBean) {
        this.mDayReportHoneyCard = honeyBean;
    }

    public DayReportHoneyCard getDayReportHoneyData(){
        return mDayReportHoneyCard;
    }

    public DayReportTrackCard getDayReportTrackData(){
        return mDayReportTrackCard;
    }

    public void setDayReportTrackCardData(DayReportTrackCard trackCard){
        this.mDayReportTrackCard = trackCard;
    }

    public ArrayList<DayReportMedalCard> getDayReportMedalData(){
        return mDayReportMedalCardArrayList;
    }

    /**
     * Replaces the list contents with the single given card, so two calls leave only the second
     * card; a null argument is added as a null element.
     */
    public void setDayReportMedalData(DayReportMedalCard medalCard){
        if(mDayReportMedalCardArrayList != null && mDayReportMedalCardArrayList.size()>0){
            mDayReportMedalCardArrayList.clear();
        }
        mDayReportMedalCardArrayList.add(medalCard);
    }

    public ArrayList<DayReportEventNotifyCard> getDayReportEventNotifyData(){
        return mDayReportEventNotifyCardArrayList;
    }

    /**
     * Clears the current list in place, so a list obtained earlier from the getter is emptied too;
     * a non-empty argument then becomes the stored list itself, while null or empty leaves the
     * cleared list stored.
     */
    public void setDayReportEventNotifyData(ArrayList<DayReportEventNotifyCard> eventArray){
        mDayReportEventNotifyCardArrayList.clear();
        if(eventArray != null && eventArray.size()>0){
            mDayReportEventNotifyCardArrayList = eventArray;
        }
    }

    public ArrayList<DayReportEventCard> getDayReportEventData(){
        return mDayReportEventCardArrayList;
    }

    /**
     * Same clear-then-replace steps as setDayReportEventNotifyData: the old list is emptied even
     * when the new one is rejected as null or empty.
     */
    public void setDayReportEventData(ArrayList<DayReportEventCard> eventArray){
        mDayReportEventCardArrayList.clear();
        if(eventArray != null && eventArray.size()>0){
            mDayReportEventCardArrayList = eventArray;
        }
    }

    public ArrayList<DayReportNotifyCard> getDayReportNotifyData(){
        return mDayReportNotifyCardArrayList;
    }

    /**
     * Same clear-then-replace steps, so passing an empty list leaves no notify cards.
     */
    public void setDayReportNotifyData(ArrayList<DayReportNotifyCard> notifyArray){
        mDayReportNotifyCardArrayList.clear();
        if(notifyArray != null && notifyArray.size()>0){
            mDayReportNotifyCardArrayList = notifyArray;
        }
    }

    public void setDrivingInfo(DayReportDrivingInfoCard drivingInfo) {
        mDrivingInfo = drivingInfo;
    }

    /**
     * Buffers reused by the list getters below; each getter clears and refills its own buffer
     * instead of building a new list.
     */
    private ArrayList<DayReportDrivingInfoCard> dayReportDrivingInfoList = new ArrayList<>();
    private ArrayList<DayReportTotalMilesCard> dayReportTotalMilesList = new ArrayList<>();
    private ArrayList<DayReportMedalCard> dayReportMedalList = new ArrayList<>();
    private ArrayList<DayReportHoneyCard> dayReportHoneyList = new ArrayList<>();
    public ArrayList<DayReportTrackCard> dayReportTrackList = new ArrayList<>();

    /**
     * The result always holds exactly one element, so position 0 is always filled, either with the
     * stored card or with a fresh empty one.
     */
    public ArrayList<DayReportDrivingInfoCard> getReportDrivingInfoList() {
        if (dayReportDrivingInfoList != null) {
            dayReportDrivingInfoList.clear();
        }

        if (getReportDayBean() != null) {
            dayReportDrivingInfoList.add(mDrivingInfo);
        } else {
            //没有行车信息时放入一张空卡片
            dayReportDrivingInfoList.add(new DayReportDrivingInfoCard());
        }

        return dayReportDrivingInfoList;
    }

    /**
     * Yields zero or one element; unlike the driving info and medal lists no placeholder is added,
     * so with no miles card set the list is empty.
     */
    public ArrayList<DayReportTotalMilesCard> getDayReportTotalMilesList(){
        if(dayReportTotalMilesList != null){
            dayReportTotalMilesList.clear();
        }
        if(getDayReportTotalMilesData()!= null){
            dayReportTotalMilesList.add(getDayReportTotalMilesData());
        }
        return dayReportTotalMilesList;
    }

    /**
     * Copies every stored medal card into the buffer, for example one set card gives a one-element
     * list; with none stored a single empty DayReportMedalCard is added, so the result is never
     * empty.
     */
    public ArrayList<DayReportMedalCard> getDayReportMedalList(){
        if(dayReportMedalList != null){
            dayReportMedalList.clear();
        }
        if(getDayReportMedalData() != null && getDayReportMedalData().size()>0){
            dayReportMedalList.addAll(getDayReportMedalData());
        }
        else{
            dayReportMedalList.add(new DayReportMedalCard());
        }

        return dayReportMedalList;
    }

    /**
     * Same zero-or-one rule as getDayReportTotalMilesList; declared as List although the buffer is
     * an ArrayList.
     */
    public List<DayReportHoneyCard> getDayReportHoneyList(){
        if(dayReportHoneyList != null){
            dayReportHoneyList.clear();
        }
        if(getDayReportHoneyData()!=null){
            dayReportHoneyList.add(getDayReportHoneyData());
        }
        return dayReportHoneyList;
    }

    /**
     * Same zero-or-one rule; this buffer is public, so it can also be read directly and holds
     * whatever the last call put in it.
     */
    public ArrayList<DayReportTrackCard> getDayReportTrackList(){
        if(dayReportTrackList != null){
            dayReportTrackList.clear();
        }
        if(getDayReportTrackData()!=null){
            dayReportTrackList.add(getDayReportTrackData());
        }
        return dayReportTrackList;
    }
}
