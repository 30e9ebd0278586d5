/*
 * Collects one day's report data: a DayData, events, day and month medals, event plans, warnings
 * and a banner. setDayInfo takes a ReportDataInfo whose parts arrive as JSON strings and runs each
 * through a string setter, which parses it with MyJsonUtils into a typed field. setDayData copies
 * values out of the DayData's record and trace into the public numeric fields. setData merges
 * another bean into this one, taking only its non-null parts.
 */
package cn.obnotra.iov.app.report.bean;

import cn.obnotra.iov.app.data.content.ReportDataInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ReportDayBean {

    /**
     * Public day summary; setDayData fills day through hfuel, while festivalName and festivalSign
     * are set by no method here.
     */
    public long day;
    public double tmile;
    public double price;
    public double fuel;
    public double mile;
    public double kmph;
    public long duration;
    public double hfuel;
    public String festivalName;
    public int festivalSign;
    private int traceNumber;
    private ReportDataBean.DayData dayData;
    private List<Event> events;
    private List<Medal> dayMedals;//当日勋章
    private List<Medal> monthMedals;
    private List<EventPlan> eventPlans;
    private List<Warn> warns;
    private Banner banner;


    /**
     * Each non-null part of dayBean overwrites this one and null parts keep current values; warns
     * are not copied. DayData goes through setDayData so the numeric fields follow it.
     */
    public void setData(ReportDayBean dayBean){
        if(dayBean.getDayData() != null){
            setDayData(dayBean.getDayData());
        }
        if(dayBean.getEvents() != null){
            this.events = dayBean.getEvents();
        }
        if(dayBean.getMonthMedals() != null){
            this.monthMedals = dayBean.getMonthMedals();
        }
        if(dayBean.getDayMedals()!= null){
            this.dayMedals = dayBean.getDayMedals();
        }

        if(dayBean.getEventPlans() != null){
            this.eventPlans = dayBean.getEventPlans();
        }

        if(dayBean.getBanner() != null){
            this.banner = dayBean.getBanner();
        }

    }

    public ReportDataBean.DayData getDayData() {
        return dayData;
    }

    /**
     * Null is ignored. Record and trace are optional: when either is missing, the fields derived
     * from it keep their earlier values.
     */
    public void setDayData(ReportDataBean.DayData data){
        if(data == null){
            return;
        }
        this.dayData = data;
        this.day = data.time;
        // tmile is nullable in DayData; null counts as 0.
        tmile = data.tmile == null ? 0:data.tmile;

        if(data.trace != null){
            this.traceNumber = data.trace.tracenum;
        }

        if(data.record != null){
            this.fuel = data.record.fule;
            this.mile = data.record.mile;
            this.kmph = data.record.speed;
            this.duration = (long) data.record.duation;
            this.hfuel = data.record.hfule;
            this.price = data.record.price;
        }

    }

    /**
     * If parsing throws, dayData keeps its previous value and that old DayData is applied again
     * below; if the parser returns null, the field becomes null and the numeric fields keep their
     * earlier values.
     */
    public void setDayDataStr(String data){
        try{
            this.dayData = MyJsonUtils.jsonToBean(data,ReportDataBean.DayData.class);
        }catch (Exception e){

        }
        if(dayData== null){
            return;
        }
        setDayData(dayData);
    }




    public List<Event> getEvents() {
        return events;
    }

    /**
     * Unlike setEventStr, a null list is ignored rather than stored.
     */
    public void setEvent(List<Event> data) {
        if(data == null){
            return;
        }
        this.events = data;
    }

    /**
     * A failed parse keeps the earlier events; a null parser result is stored as is.
     */
    public void setEventStr(String data){
        try {
            this.events = MyJsonUtils.jsonToBean(data, new TypeToken<List<Event>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public List<Medal> getDayMedals() {
        return dayMedals;
    }

    /**
     * The JSON is a CommonMedal wrapper; only its medal list is kept, and a null wrapper leaves
     * dayMedals unchanged.
     */
    public void setDayMedals(String data){
        try {
            ReportDataBean.CommonMedal dayMedals = MyJsonUtils.jsonToBean(data, ReportDataBean.CommonMedal.class);
            if(dayMedals != null) {
                this.dayMedals = dayMedals.medal;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setDay(long day) {
        this.day = day;
    }

    public void setDayMedal(List<Medal> data) {
        this.dayMedals = data;
    }

    public List<Medal> getMonthMedals() {
        return monthMedals;
    }

    /**
     * Parses the same CommonMedal wrapper as setDayMedals(String), storing its medal list in
     * monthMedals.
     */
    public void setMonthMedals(String data){
        try {
            ReportDataBean.CommonMedal dayMedals = MyJsonUtils.jsonToBean(data, ReportDataBean.CommonMedal.class);
            if(dayMedals != null) {
                this.monthMedals = dayMedals.medal;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setMonthMedal(List<Medal> data) {
        this.monthMedals = data;
    }

    public List<EventPlan> getEventPlans() {
        return eventPlans;
    }

    public void setEventPlans(String data){
        try {
            this.eventPlans = MyJsonUtils.jsonToBean(data, new TypeToken<List<EventPlan>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setEventPlans(List<EventPlan> data) {
        this.eventPlans = data;
    }

    public List<Warn> getWarns() {
        return warns;
    }

    public void setWarns(String data){
        try {
            this.warns = MyJsonUtils.jsonToBean(data, new TypeToken<List<Warn>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setWarns(List<Warn> data) {
        this.warns = data;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(String data){
        try {
            this.banner = MyJsonUtils.jsonToBean(data, Banner.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    /**
     * Order matters for day: it is first set from dayTime, then overwritten by the time of any
     * DayData that setDayDataStr applies, including a previously stored one when parsing fails.
     * Each parse sits in its own try block, so one bad string does not stop the rest.
     */
    public void setDayInfo(ReportDataInfo dayInfo){
        this.day = dayInfo.dayTime;
        setDayDataStr(dayInfo.dayDatas);
        setEventStr(dayInfo.events);
        setMonthMedals(dayInfo.monthMedals);
        setDayMedals(dayInfo.medals);
        setEventPlans(dayInfo.planData);
        setWarns(dayInfo.tipData);
        setBanner(dayInfo.bannerData);
    }
}
