/*
 * Draws one month as a small calendar: the month title on the first of seven rows, then each day
 * number in a seven-column grid. A day's cell is its list index plus the month's leading offset.
 * setCalendarMonthList stores the month and asks for a redraw. Each number's colour comes from the
 * day's today and hint flags.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.widget.BaseView;
import cn.cstonline.peldeno3.R;

/**
 * One month of the year view: the month's name over a seven-column grid of its days. Days with
 * driving data are dark, others grey, today orange.
 */
public class CalendarYearView extends BaseView {

    /** Width to height of a cell (title row plus six week rows). */
    public static float scale = 0.9f;

    private CalendarMonth mMonth;

    public CalendarYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
    }

    @Override
    public void init() {
    }

    public void setCalendarMonthList(CalendarMonth month) {
        mMonth = month;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a month has been set and W is non-zero.
        if (mMonth == null || W == 0) {
            return;
        }
        float cellW = W / 7f;
        // Seven rows: one for the title and six for weeks, the most a month can span.
        float cellH = H / 7f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(cellH * 0.8f);
        mPaint.setColor(getResources().getColor(R.color.black_55));
        canvas.drawText(getResources().getString(R.string.report_year_month_title, mMonth.mMonth), x_L, cellH * 0.8f, mPaint);
        mPaint.setTextSize(cellH * 0.6f);
        // Months built without padding cells start at their first day; mBeforeNullDays places it.
        int offset = mMonth.mDays.isEmpty() || mMonth.mDays.get(0) != null ? mMonth.mBeforeNullDays : 0;
        for (int i = 0; i < mMonth.mDays.size(); i++) {
            CalendarDay day = mMonth.mDays.get(i);
            if (day == null) {
                continue;
            }
            // With an offset of 3, the first day (i 0) lands in cell 3, column 3 of the first week
            // row. i 4 lands in cell 7, column 0 of the second week row.
            int cell = i + offset;
            // Today takes precedence over hint. Hint days are drawn darker than the remaining
            // days.
            mPaint.setColor(getResources().getColor(day.isToday() ? R.color.orange_text_color_selector
                    : day.isHint() ? R.color.black_55 : R.color.black_99));
            // Text is centre-aligned, so x is the column's middle. Adding 1.8 rows skips the title
            // row and puts the baseline near the bottom of the week row.
            canvas.drawText(String.valueOf(day.getDay()), cellW * (cell % 7 + 0.5f), cellH * (cell / 7 + 1.8f), mPaint);
        }
    }
}
