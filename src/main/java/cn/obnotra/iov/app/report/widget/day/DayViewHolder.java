/*
 * Binds one day cell of a report calendar: a divider line, a clickable content area, the day
 * number and the day's money amount. Callers use setDataMonth for the month grid or setData for
 * the week row. Both store the CalendarDay and its ReportDayBean and wire the click listener, then
 * call switchTextViewStaus. That method decides from report presence, selection and medals which
 * of six display states applies, and setDayNumberTextView paints it. A null day hides the content
 * but keeps its layout space.
 */
package cn.obnotra.iov.app.report.widget.day;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;

public class DayViewHolder {

    /**
     * Display states built from three facts: whether the day has report data, whether it counts as
     * selected, and whether it has medals. switchTextViewStaus only ever passes one of these six.
     */
    public final static int YES_DATA_YES_SELECT_YES_MEDAL = 1;
    public final static int YES_DATA_NO_SELECT_YES_MEDAL = 2;
    public final static int YES_DATA_YES_SELECT_NO_MEDAL = 3;
    public final static int YES_DATA_NO_SELECT_NO_MEDAL = 4;
    public final static int NO_DATA_YES_SELECT = 5;
    public final static int NO_DATA_NO_SELECT = 6;

    /**
     * Formats the price with at least one integer digit and exactly one decimal, e.g. 7 becomes
     * "7.0" and 12.34 becomes "12.3".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");

    private Context mContext;
    private View mParentView;
    private CalendarDay mCalendarDay;
    /**
     * Only replaced when a non-null day is bound, so after a null day it still holds the previous
     * bean, though nothing reads it for that null day.
     */
    private ReportDayBean mReportDayBean;
    /**
     * 线
     */
    public View mLine;
    public View mContent;
    public TextView mDayNumber;//几号
    public TextView mDayMoney;//费用

    public DayViewHolder(Context context, View parentView) {
        mContext = context;
        mParentView = parentView;
        mLine = (View) parentView.findViewById(R.id.line);
        mContent = (View) parentView.findViewById(R.id.content);
        mDayNumber = (TextView) parentView.findViewById(R.id.day_number);
        mDayMoney = (TextView) parentView.findViewById(R.id.day_money);
    }

    public void setVisibility(int visibility) {
        mParentView.setVisibility(visibility);
    }

    /**
     * 设置以月为维度显示的日期
     *
     * @param currentPositon
     * @param totalCount
     * @param calendarDay
     * @param isTodayMonth
     * @param onClickListener
     */
    public void setDataMonth(int currentPositon, int totalCount, CalendarDay calendarDay, boolean isTodayMonth, View.OnClickListener onClickListener) {
        mCalendarDay = calendarDay;
        if (mCalendarDay != null) {
            mReportDayBean = mCalendarDay.getReportDayBean();
        }

        // With a null listener, the tag and listener from an earlier binding stay on the view.
        if (onClickListener != null) {
            mContent.setTag(calendarDay);
            mContent.setOnClickListener(onClickListener);
        }

        if (mCalendarDay == null) {
            mContent.setVisibility(View.INVISIBLE);
            mDayNumber.setText("");
            mDayMoney.setText("");
        } else {
            mContent.setVisibility(View.VISIBLE);
            // Passes !isToday as the isWeek flag. In the month grid, every day with report data
            // shows its price except today, whose money text is cleared.
            switchTextViewStaus(!mCalendarDay.isToday(), isTodayMonth);
        }

        // Positions before totalCount get a 1dp divider with 3dp above and below. Position 0, the
        // first row, also gets a 15dp left inset. Positions from totalCount on hide the line but
        // keep its space.
        if (currentPositon < totalCount) {
            mLine.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(mContext, 1));
            if (currentPositon == 0) {//日历的第一行，左侧缩进
                params.setMargins(ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 3), 0, ViewUtils.dip2px(mContext, 3));
            } else {
                params.setMargins(0, ViewUtils.dip2px(mContext, 3), 0, ViewUtils.dip2px(mContext, 3));
            }
            mLine.setLayoutParams(params);
        } else {
            mLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置以周为单位显示的日期
     *
     * @param calendarDay
     * @param isHaveLine
     * @param isTodayMonth
     * @param onClickListener
     */
    public void setData(CalendarDay calendarDay, boolean isHaveLine, boolean isTodayMonth, View.OnClickListener onClickListener) {
        mCalendarDay = calendarDay;
        if (mCalendarDay != null) {
            mReportDayBean = mCalendarDay.getReportDayBean();
        }

        if (onClickListener != null) {
            mContent.setTag(calendarDay);
            mContent.setOnClickListener(onClickListener);
        }

        if (mCalendarDay == null) {
            mContent.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the divider's space when the row uses lines, while GONE drops it
            // entirely; the same choice repeats for a real day below.
            if (isHaveLine) {
                mLine.setVisibility(View.INVISIBLE);
            } else {
                mLine.setVisibility(View.GONE);
            }

            mDayNumber.setText("");
            mDayMoney.setText("");
        } else {
            mContent.setVisibility(View.VISIBLE);
            if (isHaveLine) {
                mLine.setVisibility(View.VISIBLE);
            } else {
                mLine.setVisibility(View.GONE);
            }
            // The week view always passes true, so the price shows for every day with report data,
            // today included.
            switchTextViewStaus(true, isTodayMonth);
        }
    }

    /**
     * Selection means being today when isTodayMonth is set, otherwise the day's own selected flag.
     * With a report bean, the price shows only when isWeek is true. A null or empty medal list
     * counts as no medals, and any other list picks a medal state and passes the day's medal
     * bitmap.
     */
    private void switchTextViewStaus(boolean isWeek, boolean isTodayMonth) {
        boolean isSelect = false;
        if (isTodayMonth) {
            if(mCalendarDay != null) {
                isSelect = mCalendarDay.isToday();
            }
        } else {
            if(mCalendarDay != null) {
                isSelect = mCalendarDay.isSelected();
            }
        }
        if (mReportDayBean != null) {
            if (isWeek) {
                mDayMoney.setText("￥" + mDecimalFormat.format(mReportDayBean.price));
            } else {
                mDayMoney.setText("");
            }

            if (mReportDayBean.medal == null || mReportDayBean.medal.size() == 0) {
                if (isSelect) {
                    setDayNumberTextView(YES_DATA_YES_SELECT_NO_MEDAL, null);
                } else {
                    setDayNumberTextView(YES_DATA_NO_SELECT_NO_MEDAL, null);
                }
            } else {
                if (isSelect) {
                    setDayNumberTextView(YES_DATA_YES_SELECT_YES_MEDAL, mCalendarDay.getMedalBit());
                } else {
                    setDayNumberTextView(YES_DATA_NO_SELECT_YES_MEDAL, mCalendarDay.getMedalBit());
                }
            }
        } else {
            // Without report data the money text is always cleared, and only selection decides the
            // state.
            mDayMoney.setText("");
            if (isSelect) {
                setDayNumberTextView(NO_DATA_YES_SELECT, null);
            } else {
                setDayNumberTextView(NO_DATA_NO_SELECT, null);
            }
        }
    }

    /**
     * Needs a non-null mCalendarDay for every state except the default, which holds because
     * switchTextViewStaus only runs after a non-null day is bound. Padding is in pixels: selected
     * states use none, unselected ones add 10 at the bottom.
     */
    private void setDayNumberTextView(int model, Bitmap bitmap) {
        switch (model) {
            case YES_DATA_YES_SELECT_NO_MEDAL:
                //有数据 有选中 没有勋章
                mDayNumber.setText(mCalendarDay.getDay() + "");
                mDayNumber.setBackgroundResource(R.drawable.report_calendar_selected_day_item_bg);
                mDayNumber.setPadding(0, 0, 0, 0);
                mDayNumber.setTextColor(0xffffffff);//白色
                break;
            case YES_DATA_NO_SELECT_NO_MEDAL:
                //有数据 没有选中 没有勋章
                mDayNumber.setText(mCalendarDay.getDay() + "");
                mDayNumber.setBackgroundResource(0);
                mDayNumber.setPadding(0, 0, 0, 10);
                mDayNumber.setTextColor(0xff000000);//黑色
                break;
            // Falls through to NO_DATA_YES_SELECT, so a selected day with medals looks like a
            // selected day without data and the bitmap goes unused.
            case YES_DATA_YES_SELECT_YES_MEDAL:
                //有数据 有选中 有勋章
            case NO_DATA_YES_SELECT:
                //没有数据 有选中
                mDayNumber.setText(mCalendarDay.getDay() + "");
                mDayNumber.setBackgroundResource(R.drawable.report_calendar_selected_day_item_bg);
                mDayNumber.setPadding(0, 0, 0, 0);
                mDayNumber.setTextColor(0xffffffff);//白色
                break;
            case YES_DATA_NO_SELECT_YES_MEDAL:
                //有数据 有勋章 没有选中
                if (bitmap != null) {
                    mDayNumber.setText("");
                    mDayNumber.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                    mDayNumber.setPadding(0, 0, 0, 0);
                } else {
                    mDayNumber.setText(mCalendarDay.getDay() + "");
                    mDayNumber.setPadding(0, 0, 0, 10);//设置底部间距
                }
                mDayNumber.setTextColor(0xff000000);//黑色
                break;
            case NO_DATA_NO_SELECT:
                //没有数据 没有选中 显示日期数字
                mDayNumber.setText(mCalendarDay.getDay() + "");
                mDayNumber.setBackgroundResource(0);
                mDayNumber.setPadding(0, 0, 0, 10);
                mDayNumber.setTextColor(mContext.getResources().getColor(R.color.dayView_color));//灰色
                break;
            // Not reached from switchTextViewStaus, which passes only the six defined states.
            default:
                mDayNumber.setText("");
                mDayNumber.setBackgroundResource(0);
                mDayNumber.setPadding(0, 0, 0, 10);
                mDayNumber.setTextColor(0xff000000);//黑色
                break;
        }
    }
}
