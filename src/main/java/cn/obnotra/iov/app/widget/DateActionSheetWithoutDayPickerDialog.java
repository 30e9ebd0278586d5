/*
 * Shows a bottom date-picker dialog whose optional minimum and maximum dates, set by the
 * constructors, are enforced by a change listener that snaps the picker back to the nearest bound.
 * A mode button switches between a full date and a month-only choice. Month-only mode hides the
 * day column and parks the day on the 15th, keeping the previous day in oldDay so it can be
 * restored. The done button reports year, a 1-based month and day to the OnDoneListener, then
 * returns the dialog to full-date mode for its next showing. The public setters use the views that
 * initDatePickerView looks up, so they need it to have run.
 */
package cn.obnotra.iov.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;

public class DateActionSheetWithoutDayPickerDialog extends ActionSheetDialog {


    private Context mContext;
    public static final String TYPE_NOW = "precise";
    private View rootView;

    /**
     * Picker cast from the inflated layout; every date read and write goes through it, with
     * 0-based months as in Calendar.
     */
    CustomDatePicker dp;

    private OnDoneListener onDoneListener;
    /**
     * 带天
     */
    public static final int WITH_DAY = 1;
    /**
     * 不带天
     */
    public static final int WITHOUT_DAY = 2;

    /**
     * Current mode, reset to WITH_DAY on every done click so a reopened dialog starts with the day
     * column shown.
     */
    int selectMode = WITH_DAY;
    /**
     * Inclusive bounds, set at midnight of the given day by constructors only; null means no bound
     * on that side.
     */
    Calendar mMinCalendar;
    Calendar mMaxCalendar;

    Button modeChangeBtn;

    /**
     * Day of month saved when switching to month-only mode, written back when switching back or on
     * done.
     */
    int oldDay;

    public interface OnDoneListener {
        void onDone(int year, int month, int day);
    }


    public DateActionSheetWithoutDayPickerDialog(Context context) {
        super(context);
        this.mContext = context;
        initDatePickerView();
    }

    /**
     * Month is 0-based here, passed straight to Calendar.set, so minMonth 0 is January.
     */
    public DateActionSheetWithoutDayPickerDialog(Context context, int minYear, int minMonth, int minDay) {
        super(context);
        this.mContext = context;
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(minYear, minMonth, minDay, 0, 0, 0);
        initDatePickerView();
    }

    public DateActionSheetWithoutDayPickerDialog(Context context, int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        super(context);
        this.mContext = context;
        mMinCalendar = Calendar.getInstance();
        mMinCalendar.set(minYear, minMonth, minDay, 0, 0, 0);
        mMaxCalendar = Calendar.getInstance();
        mMaxCalendar.set(maxYear, maxMonth, maxDay, 0, 0, 0);
        // An inverted range collapses to the single minimum day: min (2020, 5, 10) with max (2020,
        // 5, 1) leaves both bounds at (2020, 5, 10).
        if (mMaxCalendar.before(mMinCalendar)) {
            mMaxCalendar.set(minYear, minMonth, minDay, 0, 0, 0);
        }
        initDatePickerView();
    }

    public DateActionSheetWithoutDayPickerDialog(Context context, int year, int month, int day, String type) {
        super(context);
        // Only this overload takes a 1-based month (month 4 becomes Calendar month 3, April), and
        // only a type equal to TYPE_NOW stores the context and builds the picker.
        if (TYPE_NOW.equals(type)) {
            this.mContext = context;
            mMinCalendar = Calendar.getInstance();
            mMinCalendar.set(year, month - 1, day, 0, 0, 0);
            initDatePickerView();
        }
    }

    /**
     * noMin is not read; this overload only sets an upper bound.
     */
    public DateActionSheetWithoutDayPickerDialog(Context context, int maxYear, int maxMonth, int maxDay, boolean noMin) {
        super(context);
        this.mContext = context;
        mMaxCalendar = Calendar.getInstance();
        mMaxCalendar.set(maxYear, maxMonth, maxDay, 0, 0, 0);
        initDatePickerView();
    }

    public void setDayPickerVisible(int visibility) {
        dp.setDayPickerVisible(visibility);
    }

    void initDatePickerView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.common_data_choose_can_hidden_day, null);
        dp = (CustomDatePicker) rootView.findViewById(R.id.day);
        Button doneBtn = (Button) rootView.findViewById(R.id.done_btn);
        modeChangeBtn = (Button) rootView.findViewById(R.id.select_day);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                dismiss();
                if (onDoneListener != null) {
                    // Clearing focus commits a value still being typed into a spinner before the
                    // getters read it.
                    dp.clearFocus();
                    onDoneListener.onDone(dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth());
                }
                //回到默认的状态，防止下次打开呈现为第二种模式
                selectMode = WITH_DAY;
                setDayPickerVisible(View.VISIBLE);
                // Restores the day remembered in oldDay, undoing the 15th forced by month-only
                // mode.
                setNowDate(dp.getYear(), dp.getMonth() + 1, oldDay);
                modeChangeBtn.setBackgroundResource(R.drawable.common_forget_day_time);
            }
        });

        modeChangeBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                if (selectMode == WITH_DAY) {
                    // 从带天 --> 不带天
                    selectMode = WITHOUT_DAY;
                    setDayPickerVisible(View.GONE);
                    // The current day is saved before being overwritten with 15; every month has a
                    // 15th, so later month changes stay valid.
                    oldDay = dp.getDayOfMonth();
                    setNowDate(dp.getYear(), dp.getMonth() + 1, 15);
                    modeChangeBtn.setBackgroundResource(R.drawable.common_select_with_day_time);
                } else {
                    // 从不带天 --> 带天
                    selectMode = WITH_DAY;
                    setDayPickerVisible(View.VISIBLE);
                    setNowDate(dp.getYear(), dp.getMonth() + 1, oldDay);
                    modeChangeBtn.setBackgroundResource(R.drawable.common_forget_day_time);
                }
            }
        });

        //设置默认日期为1970年1月2日
        dp.init(1970, 0, 2, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                // Max is tested first; a date past it is re-initialised to the max day with this
                // same listener, so clamping keeps working afterwards.
                if (mMaxCalendar != null && tempCalendar.after(mMaxCalendar)) {
                    view.init(mMaxCalendar.get(Calendar.YEAR), mMaxCalendar.get(Calendar.MONTH), mMaxCalendar.get(Calendar.DAY_OF_MONTH), this);
                } else if (mMinCalendar != null && tempCalendar.before(mMinCalendar)) {
                    view.init(mMinCalendar.get(Calendar.YEAR), mMinCalendar.get(Calendar.MONTH), mMinCalendar.get(Calendar.DAY_OF_MONTH), this);
                }

            }
        });
        setContentView(rootView);
    }

    /**
     * 设置开始时间
     *
     * @param year
     * @param month
     * @param day
     */
    public void setBeginTime(int year, final int month, final int day) {
        dp.init(year, month + 1, day, new DatePicker.OnDateChangedListener() {

            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // In month-only mode any change is pinned back to the 15th of the chosen month and
                // year.
                if (selectMode == WITHOUT_DAY) {
                    // 如果是不带天的模式，那么设置它的日期每次都为15号
                    view.init(year, monthOfYear, 15, this);
                    return;
                }

                // 所选的时间不在当前时间之后时，重置为当前日期
                if (isDateAfter(view)) {
                    // Picking today or an earlier day resets the picker to today's date, so only
                    // future days are kept.
                    Calendar calendar = Calendar.getInstance();
                    view.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                            this);
                    return;
                }
            }

            /**
             * 判断当前选择的时间是否不在当前时间的后面
             *
             * @param view
             * @return
             */
            private boolean isDateAfter(DatePicker view) {
                Calendar today = Calendar.getInstance();
                Calendar nowData = Calendar.getInstance();
                nowData.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
                // nowData is midnight of the picked day while today holds the current time, so
                // picking today returns true as well; only a later day returns false.
                return !nowData.after(today);
            }
        });
    }


    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    public void setNowDate(int year, int month, int day) {
        try {
            // Month arrives 1-based and is converted back; exceptions from updateDate are caught
            // and printed, not passed to the caller.
            dp.updateDate(year, month - 1, day);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 把输入的日期设置为默认日期
     *
     * @param calendar
     */
    public void setNowDate(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        // Calendar months are 0-based, hence the +1 that the 1-based overload subtracts again.
        setNowDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Shows or hides the mode toggle button, e.g. View.GONE to offer full-date mode only.
     */
    public void setSelectBtn(int visibility) {
        modeChangeBtn.setVisibility(visibility);
    }

}
