/*
 * Builds the lists of days behind the report calendar and groups them into years, months and
 * weeks. Every getCalendarDays overload turns its input (strings, dates or year numbers) into two
 * Calendar objects and ends in the Calendar version, which emits one CalendarDay per date from
 * start to end and flags the one that matches today. getYearCalendar splits such a list by year
 * and hands each year to getMonthCalendar, which splits it by month and records the gap before the
 * first day of each month in the week layout chosen by startDay, or fills that gap with nulls when
 * startEfficient is true. getWeekCalendar pads a list with nulls at both ends and cuts it into
 * rows of seven. The class holds no state, but the Calendar overload changes the calendars passed
 * to it.
 */
package cn.obnotra.iov.app.report.widget;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarWeek;
import cn.obnotra.iov.app.report.bean.CalendarYear;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;

public final class CalendarDateFactory {
    
    /**
     * get CalendarDays from a String of time up to now
     * @param startTimeStr start time, formatted with timePattern
     * @param timePattern "yyyy-M-d" or "yyyy-MM-dd HH:mm:ss"
     * @param startDay 0(Sunday) or 1(Monday) 
     */
    public static ArrayList<CalendarDay> getCalendarDays(String startTimeStr,String timePattern, int startDay, boolean mastFillBlank) {
        // A null end time is replaced with the current moment further down, so the range runs up
        // to now.
        return getCalendarDays(startTimeStr, null, timePattern, startDay, mastFillBlank);
    }
    /**
     * get CalendarDays from a year 
     * @param startDay 0(Sunday) or 1(Monday) 
     */
    public static ArrayList<CalendarDay> getCalendarDays(int year, int startDay, boolean mastFillBlank) {
        Calendar start = Calendar.getInstance();
        start.set(year, 1, 1);
        // Both calendars come from Calendar.getInstance(), so the range ends at the current moment
        // and the start keeps the current time of day.
        return getCalendarDays(start, Calendar.getInstance(), startDay, mastFillBlank);
    }
    
    /**
     * get CalendarDays from a Date
     * @param startDay 0(Sunday) or 1(Monday) 
     */
    public static ArrayList<CalendarDay> getCalendarDays(int year, int month, int day, int startDay, boolean mastFillBlank) {
        Calendar start = Calendar.getInstance();
        // set(year, month, day) leaves the current time of day in place, and month here is
        // Calendar's zero-based month field.
        start.set(year, month, day);
        return getCalendarDays(start, Calendar.getInstance(), startDay, mastFillBlank);
    }
    /**
     * get CalendarDays from a String of time
     * @param startTime "yyyy-MM-dd HH:mm:ss"
     * @param endTime "yyyy-MM-dd HH:mm:ss"
     * @param timePattern "yyyy-M-d" or "yyyy-MM-dd HH:mm:ss"
     * @param startDay 0(Sunday) or 1(Monday) 
     */
    public static ArrayList<CalendarDay> getCalendarDays(String startTime,String endTime,String timePattern, int startDay, boolean mastFillBlank) {
        Date mStartDate = null, mEndDate = null;
        try {
            // A null bound stands for the current moment.
            if (startTime != null) {
                mStartDate = CalendarUtils.switchTimeStr(startTime,timePattern);
            } else {
                mStartDate = new Date();
            }
            
            if (endTime != null) {
                mEndDate = CalendarUtils.switchTimeStr(endTime,timePattern);
            } else {
                mEndDate = new Date();
            }
            
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure on either string discards both bounds, even one that parsed, so the
            // range falls back to the present.
            mStartDate = new Date();
            mEndDate = new Date();
            
        }
        return getCalendarDays(mStartDate, mEndDate, startDay, mastFillBlank);
    }
    /**
     * get CalendarDays from Dates
     * @param startDay 0(Sunday) or 1(Monday) 
     */
    public static ArrayList<CalendarDay> getCalendarDays(Date mStartDate,Date mEndDate, int startDay, boolean mastFillBlank) {
        
        // Fresh calendars are built here because the Calendar overload advances them in place.
        Calendar mStarCalendar = Calendar.getInstance();
        mStarCalendar.setTime(mStartDate);
        Calendar mEndCalendar = Calendar.getInstance();
        mEndCalendar.setTime(mEndDate);
        return getCalendarDays(mStarCalendar, mEndCalendar, startDay, mastFillBlank);
    }

    /**
     * get CalendarDays from Calendar
     * @param startDay 0(Sunday) or 1(Monday)
     */
    public static ArrayList<CalendarDay> getCalendarDays(Calendar start,
            Calendar end, int startDay, boolean startEfficient) {
        // Both arguments are changed in place: start is walked forward one day at a time until it
        // passes end, and end is replaced when startEfficient is false, so callers should not
        // reuse them afterwards.
        ArrayList<CalendarDay> mCalendarDayArrayList = new ArrayList<CalendarDay>();
        // Today's date is read once, before the loop, and each produced day is flagged as today by
        // comparing its year, one-based month and day with these values.
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDay = today.get(Calendar.DAY_OF_MONTH);
        // The first day of the week does not change which days are listed, but Calendar.equals
        // compares it, so start and end must carry the same value for the equality test in the
        // loop to match.
        start.setFirstDayOfWeek(startDay);
        int mStartYear = start.get(Calendar.YEAR);
        end.setFirstDayOfWeek(startDay);
        int mEndYear = end.get(Calendar.YEAR);
        // When false, the caller's bounds are replaced outright; taking one day off January 1 of
        // mEndYear + 2 lands on the last day of the following year without working out month
        // lengths.
        if (!startEfficient) {
            // from January 1st of the start year to December 31st of the year after the end year
            start.set(mStartYear, 0, 1, 0, 0, 0);
            end.set(mEndYear + 2, 0, 1, 0, 0, 0);
            end.add(Calendar.DAY_OF_MONTH, -1);
            
        }
        // The end is inclusive, but start keeps its time of day, so an end earlier in the day than
        // the start drops that last date: start at 10:00 on day 1 and end at 09:00 on day 3 give
        // days 1 and 2 only.
        while (start.before(end) || start.equals(end)) {
            mStartYear = start.get(Calendar.YEAR);
            int mStartMonth = start.get(Calendar.MONTH) + 1;
            int mStartDay = start.get(Calendar.DAY_OF_MONTH);
            mCalendarDayArrayList.add(new CalendarDay(
                    start,
                    mStartYear == todayYear && mStartMonth == todayMonth
                            && mStartDay == todayDay ? true : false));
            start.add(Calendar.DAY_OF_MONTH, 1);
        }

        return mCalendarDayArrayList;
    }

    //YearCalendar  -->  年-月-日  
    public static ArrayList<CalendarYear> getYearCalendar(ArrayList<CalendarDay> mCalendarDayArrayList, int startDay, boolean startEfficient) {
        // Null input returns null, not an empty list, and null entries inside the list are
        // skipped.
        if (mCalendarDayArrayList == null) return null;
        HashMap<Integer,ArrayList<CalendarDay>> mYearToDayListMap = new HashMap<Integer, ArrayList<CalendarDay>>();
        // mYearList keeps the years in first-seen order because HashMap iteration order is not
        // defined, so sorted input gives years in ascending order.
        ArrayList<Integer> mYearList = new ArrayList<>();
        //split to year list
        for (CalendarDay mCalendarDay : mCalendarDayArrayList) {
            if (mCalendarDay == null) continue;
            int year = mCalendarDay.getYear();
            ArrayList<CalendarDay> tempDayList = mYearToDayListMap.get(year);
            if (tempDayList == null) {
                tempDayList = new ArrayList<CalendarDay>();
                mYearToDayListMap.put(year, tempDayList);
                mYearList.add(year);
            }
                tempDayList.add(mCalendarDay);
        }
        int mYearListSize = mYearList.size();
        ArrayList<CalendarYear> mYearCalendarDayArrayList = new ArrayList<>(mYearListSize);
        for (int i = 0; i < mYearListSize; i++) {
            CalendarYear mCalendarYear = new CalendarYear(mYearList.get(i));
            // Each year's days are grouped into months with the same startDay and padding rule,
            // and ready() is called only after all months are added.
            mCalendarYear.mMonthArray.addAll(getMonthCalendar(mYearToDayListMap.get(mYearList.get(i)), startDay, startEfficient));
            mCalendarYear.ready();
            mYearCalendarDayArrayList.add(mCalendarYear);
        }
        return mYearCalendarDayArrayList;
    }

    //MonthCalendar  -->  年-月-日  
    public static ArrayList<CalendarMonth> getMonthCalendar(ArrayList<CalendarDay> mCalendarDayArrayList, int startDay,boolean startEfficient) throws ConcurrentModificationException {
        if (mCalendarDayArrayList == null) return null;
        // Keys join the year and month with a dash, so every month of every year gets its own
        // bucket, while mYearMonthList keeps the buckets in first-seen order.
        HashMap<String,ArrayList<CalendarDay>> mYearMonthToDayListMap = new HashMap<String, ArrayList<CalendarDay>>();
        ArrayList<String> mYearMonthList = new ArrayList<>();
        try {
            //split to MonthList list
            for (CalendarDay mCalendarDay : mCalendarDayArrayList) {
                if (mCalendarDay == null) continue;
                String yearMonth = mCalendarDay.getYear() + "-" + mCalendarDay.getMonth();
                ArrayList<CalendarDay> tempDayList = mYearMonthToDayListMap.get(yearMonth);
                if (tempDayList == null) {
                    tempDayList = new ArrayList<CalendarDay>();
                    mYearMonthToDayListMap.put(yearMonth, tempDayList);
                    mYearMonthList.add(yearMonth);
                }
                tempDayList.add(mCalendarDay);
            }
        } catch (ConcurrentModificationException e) {
            // A ConcurrentModificationException only stops the grouping early, and the months
            // collected up to that point are still built.
            e.printStackTrace();
        }
        int mYearMonthListSize =  mYearMonthList.size();
        ArrayList<CalendarMonth> mMonthCalendarArrayList = new ArrayList<>(mYearMonthListSize);
        for (int i = 0; i < mYearMonthListSize; i++) {
            ArrayList<CalendarDay> mynDayArrayList = mYearMonthToDayListMap.get(mYearMonthList.get(i));
            // The first day present in each bucket sets the leading gap, so for a list that starts
            // mid-month the gap is measured from that day rather than from the 1st.
            CalendarDay sampleDay = mynDayArrayList.get(0);
            CalendarMonth mCalendarMonth = new CalendarMonth(sampleDay.getYear(), sampleDay.getMonth());
            mCalendarMonth.mFirstDayWeek = startDay;
            int weekDayLength = CalendarUtils.getDaySpacingStartForWeek(sampleDay.getDayOfWeek(), startDay);
            int space = weekDayLength;
            // mBeforeNullDays always records the gap, but null placeholders are added to mDays
            // only when startEfficient is true, so readers of mDays must know which form they are
            // getting.
            mCalendarMonth.mBeforeNullDays = space;
            if (startEfficient) {
                while (space > 0) {
                    mCalendarMonth.mDays.add(null);
                    space--;
                }
            }
            mCalendarMonth.mDays.addAll(mynDayArrayList);
            mCalendarMonth.ready();
            mMonthCalendarArrayList.add(mCalendarMonth);
        }
        return mMonthCalendarArrayList;
    }
    
    
    //WeekCalendar -->  年-月-日  
    public static ArrayList<CalendarWeek> getWeekCalendar(ArrayList<CalendarDay> mCalendarDayArrayList, int startDay) {
        // Unlike the year and month helpers, null or empty input gives an empty list.
        if (mCalendarDayArrayList == null||mCalendarDayArrayList.size()==0) return new ArrayList<>();

        int arrayListSize = mCalendarDayArrayList.size();
        
        //header empty length
        int headerSize = CalendarUtils.getDaySpacingStartForWeek(mCalendarDayArrayList.get(0).getDayOfWeek(), startDay);
        //footer empty length 
        int footerSize = CalendarUtils.getDaySpacingEndForWeek(mCalendarDayArrayList.get(arrayListSize-1).getDayOfWeek(), startDay);

        //temp week list
        ArrayList<CalendarDay> tempWeekDayList = new ArrayList<>(arrayListSize + headerSize + footerSize);
        //add header empty data
        for (int i = 0; i < headerSize; i++) tempWeekDayList.add(null);
        //add all day
        tempWeekDayList.addAll(mCalendarDayArrayList);
        //add footer  
        for (int i = 0; i < footerSize; i++) tempWeekDayList.add(null);
        
        // Each pass reads seven entries, so the padded size must be a multiple of seven; for
        // example, 10 days with 2 leading and 2 trailing nulls make 14 entries, giving weeks that
        // start at indices 0 and 7.
        int tempWeekDayListSize = tempWeekDayList.size();
        ArrayList<CalendarWeek> mWeekCalendarArrayList = new ArrayList<>(tempWeekDayListSize/7);
        for (int i = 0; i < tempWeekDayListSize; i+=7) {
            // A week is tagged with its start index in the padded list, not with a week number.
            CalendarWeek week = new CalendarWeek(i,startDay);
            week.mDays.add(tempWeekDayList.get(i));
            week.mDays.add(tempWeekDayList.get(i+1));
            week.mDays.add(tempWeekDayList.get(i+2));
            week.mDays.add(tempWeekDayList.get(i+3));
            week.mDays.add(tempWeekDayList.get(i+4));
            week.mDays.add(tempWeekDayList.get(i+5));
            week.mDays.add(tempWeekDayList.get(i+6));
            mWeekCalendarArrayList.add(week);
        }
        return mWeekCalendarArrayList;
    }

}
