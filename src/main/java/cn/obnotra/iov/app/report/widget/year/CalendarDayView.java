/*
 * Renders one calendar cell: the day number, a highlight circle for today or the selected day, a
 * medal or event icon in place of the number, a money amount or festival/event name beneath it,
 * and a small sign at the top right. setCalendarData clears the display fields and reads the day's
 * report data. switchTextViewStatus folds that data into a bit flag, and findStatus applies
 * setDayView for every DayStatus whose bits all appear in it, so later statuses overwrite fields
 * set by earlier ones. refresh invalidates, and onDraw paints from those fields using geometry
 * fixed once in initSize. Clicks report the day's year, month and day to the listener.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.day.DayStatus;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.widget.BaseView;
import cn.cstonline.peldeno3.R;

public class CalendarDayView extends BaseView implements View.OnClickListener {
    /**
     * Bit flag built by switchTextViewStatus; it starts at 1 and is rebuilt from NORMAL on every
     * data change.
     */
    private int DAY_TYPE = 1;
    private CalendarDay mCalendarDay;
    OnCalendarDayClickListener mClickListener;

    public void setClickListener(OnCalendarDayClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }


    /**
     * With a null day it returns before reset, so the previous drawing stays while isAbsoluteToday
     * is still updated. Otherwise reset must run before dealData because setDayView only sets
     * fields and never clears them; skipping it would carry a previous day's money, icon or sign
     * into this one.
     */
    public void setCalendarData(CalendarDay mCalendarDay, boolean isAbsoluteToday) {
        this.mCalendarDay = mCalendarDay;
        this.isAbsoluteToday = isAbsoluteToday;
        if (this.mCalendarDay == null) {
            return;
        }

        setOnClickListener(this);
        long time = this.time;
        this.time = mCalendarDay.getTimestamp();

        reset();

        dealData();

        refresh();

    }

    /**
     * mReportDayBean is assigned before switchTextViewStatus because the medal and event checks
     * read it; with a non-null day it is always overwritten, including with null.
     */
    private void dealData() {
        if (mCalendarDay != null)
            mReportDayBean = mCalendarDay.getReportDayBean();

        switchTextViewStatus(isAbsoluteToday);
    }


    @Override
    public void onClick(View v) {
        // Nothing is reported until setCalendarData has supplied a day.
        if (mClickListener != null && mCalendarDay != null)
            mClickListener.onSelected(mCalendarDay.getYear(), mCalendarDay.getMonth(), mCalendarDay.getDay());
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


    }

    /**
     * All geometry derives from a fixed 42 by 57 dp cell, not the measured size. For example, if W
     * comes out as 42 px, r_bac is 12, topPadding 10 and numberSize 16, so the number's circle
     * centre sits at (21, 22) with its bottom edge at 34.
     */
    private void initSize() {
        W = ViewUtils.dip2px(getContext(), 42);
        H = ViewUtils.dip2px(getContext(), 57);

        x_L = (int) (W / 2f);
        y_L = (int) (H / 2f);

        topPadding = W / 4.2f;

        commonPadding = ViewUtils.dip2px(getContext(), 5);


        r_bac = W / 3.5f;


        numberSize = W / 2.625f;
        moneySize = W / 4.2f;
        festivalSize = W / 4.8f;
        signSize = W / 4.5f;


        numberC_X = x_L;
        numberC_Y = topPadding + r_bac;

        moneyC_X = x_L;
        // The amount sits one radius below the circle centre plus padding and half its text size;
        // with W at 42 px and commonPadding at 5 px this is 22 + 12 + 5 + 5 = 44.
        moneyC_Y = numberC_Y + r_bac + commonPadding + moneySize / 2;

        //默认在右上角显示
        signC_X = x_L + r_bac + signSize / 2;
        signC_Y = topPadding + signSize / 2;


    }

    @Override
    public void init() {

    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        // Click handling and sizes are set up here, so the cell takes taps before any data
        // arrives; onClick ignores them while no day is set.
        setOnClickListener(this);
        initSize();

    }


    // represent today
    private boolean isAbsoluteToday;
    private long time;
    private String dayNumber;
    private String money;

    private String festivalName;
    private String sign;
    private boolean todayOrSelect;
    // 报告数据
    private ReportDayBean mReportDayBean;


    // value for draw
    private float topPadding;
    private float commonPadding;

    private float r_bac;

    private float numberC_X;
    private float numberC_Y;
    private float numberSize;

    private float moneyC_X;
    private float moneyC_Y;
    private float moneySize;

    private float signC_X;
    private float signC_Y;
    private float signSize;

    private float festivalSize;

    private int color;
    private int colorSign;

    private Bitmap mBack;

    /**
     * These colours are read once, when the instance is constructed.
     */
    private int color_hint = getResources().getColor(R.color.black_99);
    private int color_text = getResources().getColor(R.color.black_55);
    private int color_today = getResources().getColor(R.color.orange_text_color_selector);

    public CalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        invalidate();
    }

    /**
     * mReportDayBean, colorSign and mCalendarDay are left as they are; colorSign only matters
     * while sign is non-blank, and sign is cleared here.
     */
    public void reset() {
        dayNumber = "";
        money = "";

        todayOrSelect = false;

        mBack = null;

        festivalName = "";

        sign = "";
        color = 0;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // mPaint is passed as paint, so both names in drawBaseLayer refer to one object and each
        // setColor or setTextSize applies to the next draw call.
        drawBaseLayer(canvas, mPaint);

        canvas.restore();
    }


    private void drawBaseLayer(Canvas canvas, Paint paint) {
        mPaint.setTextAlign(Paint.Align.CENTER);

        if (todayOrSelect) {
            paint.setColor(color_today);
            //圆心的位置的调整看起来更合适
            canvas.drawCircle(numberC_X, numberC_Y * 1.1f, r_bac, paint);

        }

        if (MyTextUtils.isNotBlank(dayNumber)) {
            paint.setTextSize(numberSize);
            if (todayOrSelect) {
                paint.setColor(Color.WHITE);
                // The baseline is half the text size below the centre, roughly centring the
                // glyphs: 22 + 8 = 30 in the 42 px example.
                canvas.drawText(dayNumber, numberC_X, numberC_Y + numberSize / 2, mPaint);
            } else {
                // When an icon exists and the cell is not highlighted, the number is not drawn;
                // the icon drawn below takes its place.
                if (mBack == null) {
                    paint.setColor(mCalendarDay.isHint() ? color_text : color_hint);
                    canvas.drawText(dayNumber, numberC_X, numberC_Y + numberSize / 2, mPaint);
                }
            }

        }


        if (mBack != null && !todayOrSelect) {
            // The top-left corner is the centre minus the radius, so the 2 × r_bac icon from
            // setDayView fills the number's circle area, from (9, 10) to (33, 34) in the 42 px
            // example.
            canvas.drawBitmap(mBack, numberC_X - r_bac, numberC_Y - r_bac, mPaint);
        }


        // The amount and the festival or event name share one anchor, so a name suppresses the
        // amount.
        if (MyTextUtils.isNotBlank(money) && MyTextUtils.isBlank(festivalName)) {
            paint.setTextSize(moneySize);
            paint.setColor(color_hint);
            canvas.drawText("¥" + money, moneyC_X, moneyC_Y, mPaint);
        }


        if (MyTextUtils.isNotBlank(festivalName)) {
            paint.setTextSize(festivalSize);
            paint.setColor(color);
            canvas.drawText(festivalName, moneyC_X, moneyC_Y, mPaint);
        }


        // The sign lands just beyond the circle's right edge, at about (37.7, 14.7) in the 42 px
        // example.
        if (MyTextUtils.isNotBlank(sign)) {
            paint.setTextSize(signSize);
            paint.setColor(colorSign);
            canvas.drawText(sign, signC_X, signC_Y, mPaint);
        }

    }


    //转成flag值
    private void switchTextViewStatus(boolean isToday) {

        if (mCalendarDay == null) {
            return;
        }

        // The four base states are assigned rather than OR-ed, so only the last that applies
        // survives: an event or event plan outranks a medal, which outranks a positive amount.
        DAY_TYPE = DayStatus.NORMAL.getType();


        if (mCalendarDay.getMoney() > 0)
            DAY_TYPE = DayStatus.EXPEND.getType();


        if (mReportDayBean != null && mReportDayBean.getDayMedals() != null && mReportDayBean.getDayMedals().size() > 0)
            DAY_TYPE = DayStatus.MEDAL.getType();

        if (mReportDayBean != null) {
            if (mReportDayBean.getEvents() != null && !mReportDayBean.getEvents().isEmpty())
                DAY_TYPE = DayStatus.EVENT.getType();

            if (mReportDayBean.getEventPlans() != null && !mReportDayBean.getEventPlans().isEmpty())
                DAY_TYPE = DayStatus.EVENT.getType();
        }
        // The remaining states are OR-ed on top of the base state; selection is ignored when the
        // caller marks this cell as today.
        if (!isToday && mCalendarDay.isSelected())
            DAY_TYPE |= DayStatus.SELECT.getType();


        if (mCalendarDay.isToday())
            DAY_TYPE |= DayStatus.TODAY.getType();

        if (MyTextUtils.isNotBlank(mCalendarDay.getFestivalName()))
            DAY_TYPE |= DayStatus.FESTIVAL_NAME.getType();

        // Festival sign 1 adds the rest marker and 2 the work marker; any other value adds
        // neither.
        if (mCalendarDay.getFestivalSign() == 1)
            DAY_TYPE |= DayStatus.FESTIVAL_TEST.getType();

        if (mCalendarDay.getFestivalSign() == 2)
            DAY_TYPE |= DayStatus.FESTIVAL_WORK.getType();


        findStatus(DAY_TYPE, mCalendarDay);
    }

    //匹配符
    private void findStatus(int i, CalendarDay mCalendarDay) {

        // A status matches only when all of its bits are present in the flag; values() yields
        // declaration order, which decides which setDayView call writes a shared field last.
        for (DayStatus s : DayStatus.values()) {
            if ((s.getType() & i) == s.getType()) {
                setDayView(s, mCalendarDay);
            }
        }
    }

    //设置显示的状态
    private void setDayView(DayStatus dayStatus, CalendarDay mCalendarDay) {


        switch (dayStatus) {
            case NORMAL:
                // A day of zero or below leaves the number empty, so onDraw draws no number for
                // that cell.
                dayNumber = (mCalendarDay.getDay() > 0 ? mCalendarDay.getDay() + "" : "");
                break;
            case EXPEND:
                dayNumber = (mCalendarDay.getDay() > 0 ? mCalendarDay.getDay() + "" : "");
                money = DataUtil.dayReportDataFormat(mCalendarDay.getMoney());
                break;
            case MEDAL:

                dayNumber = (mCalendarDay.getDay() > 0 ? mCalendarDay.getDay() + "" : "");
                // The icon is scaled to the circle's diameter, 24 by 24 in the 42 px example; a
                // missing icon leaves mBack null, so the number is drawn instead.
                mBack = getScaleBitmap(mCalendarDay.getIconBit(), r_bac * 2, r_bac * 2);

                // Any non-zero amount is formatted here, negative included; a zero amount leaves
                // money blank.
                if (mCalendarDay.getMoney() != 0)
                    money = DataUtil.dayReportDataFormat(mCalendarDay.getMoney());
                break;
            case EVENT:

                dayNumber = (mCalendarDay.getDay() > 0 ? mCalendarDay.getDay() + "" : "");
                if (mCalendarDay.getMoney() != 0)
                    money = DataUtil.dayReportDataFormat(mCalendarDay.getMoney());

                mBack = getScaleBitmap(mCalendarDay.getIconBit(), r_bac * 2, r_bac * 2);
                festivalName = mCalendarDay.getEventName();


                String eventNameColor = mCalendarDay.getEventNameColor();
                // Without a colour string, color keeps the 0 from reset unless a FESTIVAL_NAME
                // match sets it; 0 as an ARGB colour is fully transparent.
                if (MyTextUtils.isNotBlank(eventNameColor))
                    color = ViewUtils.getColorFromStr(eventNameColor);

                break;
            case TODAY:
                // The today marker replaces the day number and turns on the highlight circle with
                // white text.
                dayNumber = "今";
                todayOrSelect = true;
                break;
            case SELECT:
                dayNumber = (mCalendarDay.getDay() > 0 ? mCalendarDay.getDay() + "" : "");
                todayOrSelect = true;
                break;
            case FESTIVAL_TEST:

                sign = "休";
                colorSign = ViewUtils.getColorFromStr("249,144,0");
                break;
            case FESTIVAL_WORK:

                sign = "班";
                colorSign = ViewUtils.getColorFromStr("249,108,99");
                break;
            case FESTIVAL_NAME:

                festivalName = mCalendarDay.getFestivalName();
                color = ViewUtils.getColorFromStr("249,144,0");
                break;
            default:
                break;
        }

    }


    /**
     * Float sizes are truncated to whole pixels; a null source or any exception from
     * createScaledBitmap yields null, which onDraw treats as no icon.
     */
    private Bitmap getScaleBitmap(Bitmap source, float x, float y) {
        if (source == null)
            return source;

        Bitmap result = null;
        try {
            result = Bitmap.createScaledBitmap(source, (int) x, (int) y, true);
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
