/*
 * Renders one calendar day cell. setData takes a CalendarDay, switchTextViewStaus reduces it to a
 * bit mask of DayStatus types, and findStatus applies every status whose bits are set, in enum
 * declaration order, through setDayView and setComplexView. The cell's TextViews are the state
 * they share: clearMask resets them once per pass, and each applied status then writes only the
 * values it supplies, so a later status can overwrite an earlier one's text, background or colour.
 * A null day hides the content instead.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.cstonline.peldeno3.R;

public class DayViewNewHolder extends RecyclerView.ViewHolder {

    /**
     * Bit mask of DayStatus types, rebuilt from NORMAL on each switchTextViewStaus call, so its
     * starting value is never passed to findStatus.
     */
    private int DAY_TYPE = 1;
    public TextView mDayNumber;
    public TextView mDayMoney;
    public TextView mDayFestival; //判断是否为节日、勋章以及后续的纪念日，需要显示节日的名称
    public TextView mDaySign; //班休标识，班休标识有可能会和节日标识同时存在，绘制的时候注意处理两者的关系

    private Context mContext;

    private CalendarDay mCalendarDay;
    private ReportDayBean mReportDayBean;

    private View mParentView;

    public View mContent;

    public DayViewNewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mParentView = itemView;
        mContent = mParentView.findViewById(R.id.content);
        mDayNumber = (TextView) mParentView.findViewById(R.id.day_number);
        mDayMoney = (TextView) mParentView.findViewById(R.id.day_money);
        mDayFestival = (TextView) mParentView.findViewById(R.id.report_day_holiday);
        mDaySign = (TextView) mParentView.findViewById(R.id.report_day_sign);
    }

    public void setData(CalendarDay calendarDay, boolean isForMonth, View.OnClickListener clickListener) {
        mCalendarDay = calendarDay;
        // Only refreshed when calendarDay is non-null; the medal, event and plan checks in
        // switchTextViewStaus read this bean.
        if (mCalendarDay != null) mReportDayBean = mCalendarDay.getReportDayBean();
        // The day itself is stored as the tag so one shared listener can tell which cell was
        // clicked; with a null listener, any earlier listener and tag on mContent stay in place.
        if (clickListener != null) {
            mContent.setTag(calendarDay);
            mContent.setOnClickListener(clickListener);
        }

        if (mCalendarDay == null) {
            mContent.setVisibility(View.INVISIBLE);//正常来说不会为空，只是预防出现问题。
            mDayNumber.setText("");
            mDayMoney.setText("");
        } else {
            mContent.setVisibility(View.VISIBLE);
            switchTextViewStaus(isForMonth); //判断当前具体的日期模式
        }
    }

    private void switchTextViewStaus(boolean isForMonth) {
        if (mCalendarDay == null) return;
        // The primary type is assigned, not OR-ed, so when several apply the last test wins:
        // events or plans beat medals, medals beat spending, and spending (money > 0) beats
        // NORMAL.
        DAY_TYPE = DayStatus.NORMAL.getType();

        if (mCalendarDay.getMoney() > 0) {
            DAY_TYPE = DayStatus.EXPEND.getType();
        }
        if (mReportDayBean != null && mReportDayBean.getDayMedals() != null && mReportDayBean.getDayMedals().size() > 0) {
            DAY_TYPE = DayStatus.MEDAL.getType();
        }
        if (mReportDayBean != null && mReportDayBean.getEvents() != null && !mReportDayBean.getEvents().isEmpty()) {
            DAY_TYPE = DayStatus.EVENT.getType();
        }

        /**
         * 参加的活动只是没有勋章的状态下，和事件的使用一样的。
         */
        if (mReportDayBean != null && mReportDayBean.getEventPlans() != null && !mReportDayBean.getEventPlans().isEmpty()) {
            DAY_TYPE = DayStatus.EVENT.getType();
        }

        // The remaining flags are OR-ed on top of the primary type. Example: a week-view day with
        // money 12.5, no medals or events, that is today and has festival sign 1 gets EXPEND |
        // TODAY | FESTIVAL_TEST, so three statuses are drawn in turn.
        if (!isForMonth && mCalendarDay.isSelected()) { //如果是在月视图中，默认日期不会被选中
            DAY_TYPE |= DayStatus.SELECT.getType();
        }
        if (mCalendarDay.isToday()) {
            DAY_TYPE |= DayStatus.TODAY.getType();
        }
        if (MyTextUtils.isNotBlank(mCalendarDay.getFestivalName())) {
            DAY_TYPE |= DayStatus.FESTIVAL_NAME.getType();
        }
        // Festival sign 1 adds the 休 badge and 2 adds the 班 badge; any other value adds neither.
        if (mCalendarDay.getFestivalSign() == 1) {
            DAY_TYPE |= DayStatus.FESTIVAL_TEST.getType();
        }
        if (mCalendarDay.getFestivalSign() == 2) {
            DAY_TYPE |= DayStatus.FESTIVAL_WORK.getType();
        }

        findStatus(DAY_TYPE, mCalendarDay);
    }

    /**
     * 根据type寻找页面需要展示的日期状态。
     *
     * @param type
     */
    private void findStatus(int type, CalendarDay day) {
        // Resets colour, background and the three extra labels before drawing; the day number text
        // is left for the statuses to replace.
        clearMask();
        for (DayStatus status : DayStatus.values()) {
            if ((type & status.getType()) == status.getType()) {
                setDayView(status, day);
            }
        }
    }

    private void setDayView(DayStatus status, CalendarDay day) {
        // To setComplexView, empty strings and a null bitmap mean leave unchanged, so each case
        // fills only the parts it draws.
        String dayNumber = "";
        Bitmap bit = null;
        boolean hasIMage = false;
        String money = "";
        String holiday = "";
        String sign = "";
        String holidayColor = "";
        switch (status) {
            case NORMAL:
                // Days of 0 or less get no number, so any text already on mDayNumber stays.
                if (day.getDay() > 0) dayNumber = day.getDay() + "";
                break;
            case TODAY:
                // Today replaces the number with 今 and sets hasIMage, which makes setComplexView
                // draw white text on the selected-day background.
                dayNumber = "今";
                hasIMage = true;
                bit = day.getIconBit();
                break;
            case FESTIVAL_NAME:
                holiday = day.getFestivalName();
                holidayColor = "249,144,0";
                break;
            case FESTIVAL_TEST:
                sign = "休";
                break;
            case FESTIVAL_WORK:
                sign = "班";
                break;
            case EXPEND:
                if (day.getDay() > 0) dayNumber = day.getDay() + "";
                // EXPEND is only chosen for money > 0, while MEDAL and EVENT below show any
                // non-zero amount, negatives included.
                money = DataUtil.dayReportDataFormat(day.getMoney());
                break;
            case MEDAL:
                if (day.getDay() > 0) dayNumber = day.getDay() + "";
                bit = day.getIconBit();
                if (day.getMoney() != 0.0) // 勋章 也有 钱
                    money = DataUtil.dayReportDataFormat(day.getMoney());
                break;
            case EVENT: // 包含 事件，活动
                if (day.getDay() > 0)
                    dayNumber = day.getDay() + "";
                if (day.getMoney() != 0.0)
                    money = DataUtil.dayReportDataFormat(day.getMoney());
                bit = day.getIconBit();
                // The event name and its colour go through the festival label, which hides the
                // money label in setComplexView.
                holiday = day.getEventName();
                holidayColor = day.getEventNameColor();
                break;
            case SELECT:
                if (day.getDay() > 0) dayNumber = day.getDay() + "";
                hasIMage = true;
                bit = day.getIconBit();
                break;
        }
        setComplexView(dayNumber, hasIMage, bit, money, holiday, sign, holidayColor);
    }

    /**
     * @param dayNumber   设置日期
     * @param hasImage    设置背景图片
     * @param bitmap
     * @param money       设置金额
     * @param festivalTxt 设置节日
     * @param sign        设置节日标识
     */
    private void setComplexView(String dayNumber, boolean hasImage, Bitmap bitmap, String money, String festivalTxt, String sign, String holidayColor) {
        if (MyTextUtils.isNotBlank(dayNumber)) {
            mDayNumber.setText(dayNumber);
        }
        if (bitmap != null) {
            mDayNumber.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));  //图片不受状态的影响，不需要状态列表的背景图
            // Without hasImage the icon stands in for the number, so the text is blanked; with it,
            // the drawable resource set below takes the place of this bitmap background and the
            // text stays.
            if (!hasImage) {
                mDayNumber.setText("");
            }
        }
        if (MyTextUtils.isNotBlank(money)) {
            ViewUtils.visible(mDayMoney);
            mDayMoney.setText("￥" + money);
            mDayNumber.setTextColor(mContext.getResources().getColor(R.color.black_55));
        }

        if (hasImage) { //文字的颜色受背景（状态）的影响，具体需要状态图来决定文字的颜色最为合适。
            mDayNumber.setTextColor(Color.WHITE);
            mDayNumber.setBackgroundResource(R.drawable.report_calendar_selected_day_item_bg);  //特殊的情况，是需要绘制背景的，所以提前设置好背景状态
        }

        if (MyTextUtils.isNotBlank(festivalTxt)) {
            mDayFestival.setText(festivalTxt);
            // holidayColor is a string such as the "249,144,0" set for festival names, converted
            // by ViewUtils.getColorFromStr; when it is blank the label keeps its current colour.
            if(MyTextUtils.isNotBlank(holidayColor))
                mDayFestival.setTextColor(ViewUtils.getColorFromStr(holidayColor));
            ViewUtils.visible(mDayFestival);
            // The festival or event label takes the money label's place, even when an earlier
            // status in this pass made the money label visible.
            ViewUtils.gone(mDayMoney);
        }
        if (MyTextUtils.isNotBlank(sign)) {
            ViewUtils.visible(mDaySign);
            mDaySign.setText(sign);
        }
    }

    private void clearMask() {
        //将所有的效果都移除，或者还原
        mDayNumber.setTextColor(mContext.getResources().getColor(R.color.black_99));
        mDayNumber.setBackgroundDrawable(null);//全部放置到背景中去。
        ViewUtils.gone(mDayMoney);
        ViewUtils.gone(mDayFestival);
        ViewUtils.gone(mDaySign);
    }
}
