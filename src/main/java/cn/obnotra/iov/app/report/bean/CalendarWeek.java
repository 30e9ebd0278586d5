/*
 * Holds one calendar row of seven day slots, where null slots are blank padding, and counts the
 * blanks before and after the real days.
 */
package cn.obnotra.iov.app.report.bean;

import java.util.ArrayList;

public class CalendarWeek {
    public int mWeek;
    public int mFirstDayWeek;

    public ArrayList<CalendarDay> mDays = new ArrayList<CalendarDay>(7);

    public CalendarWeek(int week, int firstDayWeek) {
        mWeek = week;
        mFirstDayWeek = firstDayWeek;
    }

    /**
     * Needs at least seven entries in mDays. Returns the index of the first non-null day; for
     * example, [null, null, day, ...] gives 2, and all null gives 7.
     */
    public int getBeforeNullDays() {
        for (int i = 0; i < 7; i++) {
            if (mDays.get(i) != null) {
                return i;
            }
        }
        return 7;
    }

    public int getAfterNullDays() {
        // Counts from the end; for example, if the last non-null day is at index 4, the result is
        // 6 - 4 = 2.
        for (int i = 6; i >= 0; i--) {
            if (mDays.get(i) != null) {
                return 6 - i;
            }
        }
        return 7;
    }
}
