/*
 * Turns each month in a shared list into one list row. A row shows the month and year, a day grid
 * and up to four medal icons. When the month has data, the row also shows money, mileage and fuel
 * totals and a way to open the month detail. getView inflates or reuses a row and hands the month
 * to ViewHolder.updateView, which builds a fresh GridAdapter for the days. Clicks go out through
 * two listener fields on the adapter: month-detail requests and day selections. Both are read at
 * click time, so they can be set before or after rows are bound.
 */
package cn.obnotra.iov.app.report.widget.month;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.Medal;
import cn.obnotra.iov.app.report.widget.OnCalendarDayClickListener;
import cn.obnotra.iov.app.report.widget.day.DayViewNewHolder;
import cn.obnotra.iov.app.report.widget.year.CalendarDayView;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.util.rxkartor.RxView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.wefika.flowlayout.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MonthListViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private MonthHolder mMonthHolder;
    private ArrayList<CalendarMonth> mCalendarItemArrayList;
    /**
     * Formats with at least one integer digit and exactly one decimal; for example, 12.34 becomes
     * "12.3".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");
    private MonthListView.OnOpenMonthDetailListener mOnOpenMonthDetailListener;
    private OnCalendarDayClickListener mOnClickCalendarDayListener;

    public MonthListViewAdapter(Context context, ArrayList<CalendarMonth> calendarItemArrayList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The list is held by reference: MonthListView edits this same list and then calls
        // notifyDataSetChanged.
        mCalendarItemArrayList = calendarItemArrayList;
        mMonthHolder = new MonthHolder<View>();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * No row is enabled as a list item, so the ListView reports no item clicks. Every interaction
     * goes through click listeners set on views inside the row.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        if (mCalendarItemArrayList != null) {
            return mCalendarItemArrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mCalendarItemArrayList != null) {
            return mCalendarItemArrayList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row already carries its ViewHolder in its tag, so the views are looked up only
     * once per inflated row. updateView then rebinds that holder to the month at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.report_calendar_month_item, parent, false);
            viewHolder = new ViewHolder(view, mContext);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.updateView(mCalendarItemArrayList.get(position));
        return view;
    }

    public OnCalendarDayClickListener getOnClickCalendarDayListener() {
        return mOnClickCalendarDayListener;
    }

    public void setOnClickCalendarDayListener(
            OnCalendarDayClickListener mOnClickCalendarDayListener) {
        this.mOnClickCalendarDayListener = mOnClickCalendarDayListener;
    }

    public void setOnOpentMonthDetailListener(MonthListView.OnOpenMonthDetailListener listener) {
        this.mOnOpenMonthDetailListener = listener;
    }

    public MonthListView.OnOpenMonthDetailListener getOnOpenMonthDetailListener() {
        return this.mOnOpenMonthDetailListener;
    }

    /**
     * Stores views by position on top of SparseArray; saveHolder and getHolder map directly to put
     * and get.
     */
    private class MonthHolder<T extends View> extends SparseArray<T> {

        public void saveHolder(T view, int position) {
            put(position, view);
        }

        public T getHolder(int position) {
            return get(position);
        }
    }

    /**
     * Holds one row's views, which ButterKnife.bind fills through
     * MonthListViewAdapter$ViewHolder_ViewBinding, plus the day grid adapter for the month the row
     * currently shows.
     */
    public class ViewHolder {
        @BindView(R.id.report_month_top_layout)
        public View mMonthTop;
        @BindView(R.id.report_month_data_layout)
        public View mMonthData;
        @BindView(R.id.report_month_go)
        public Button mMonthGo;
        @BindView(R.id.report_month_grid)
        public GridView mGridView;
        @BindView(R.id.month_flow)
        public FlowLayout mFlowLayout;
        @BindView(R.id.month_icon1)
        public ImageView mMonthView1;
        @BindView(R.id.month_icon2)
        public ImageView mMonthView2;
        @BindView(R.id.month_icon3)
        public ImageView mMonthView3;
        @BindView(R.id.month_icon4)
        public ImageView mMonthView4;
        @BindView(R.id.report_month_mile)
        public TextView mMonthMile;
        @BindView(R.id.month_money)
        public TextView mMonthMoney;
        @BindView(R.id.report_month_oil)
        public TextView mMonthOil;
        @BindView(R.id.month_number)
        public TextView mMonthNumber;
        @BindView(R.id.year_number)
        public TextView mYearNumber;
        private GridAdapter mGridAdapter;
        private Context mContext;

        public ViewHolder(View view, Context context) {
            mContext = context;
            ButterKnife.bind(this, view);
        }


        /**
         * The header text and day grid are refreshed for every month. setMonthMedalView runs in
         * both branches, so icons left from a previously shown month are hidden. Only months with
         * data get totals, click handlers and a clickable top bar. Otherwise the go button and
         * data area are gone and the top bar is made unclickable, which matters when a recycled
         * row last showed a month with data.
         */
        public void updateView(final CalendarMonth calendarMonth) {

            setDayData(calendarMonth.mDays);
            mMonthNumber.setText(TimeUtils.getYearCharacters(calendarMonth.mMonth)
                    + mContext.getString(R.string.common_text_data_month));
            mYearNumber.setText(calendarMonth.mYear + "");
            if (calendarMonth.getIsHaveData()) {
                setMonthMedalView(calendarMonth.mMedals);
                mMonthMoney.setText(mContext.getString(R.string.cost_money, DataUtil.formatMothCost(calendarMonth.getTotalMoney(), false)));
                mMonthMile.setText(mContext.getString(R.string.cost_mile, DataUtil.formatMothMile(calendarMonth.getTotalMile(), false)));
                mMonthOil.setText(mContext.getString(R.string.cost_oil, DataUtil.formatMothFuel(calendarMonth.getTotalOil(), false)));

                // Both handlers capture this month and read mOnOpenMonthDetailListener on each
                // click. A listener set later still gets the event, and a null listener makes the
                // click do nothing.
                RxView.clickRepeat(mMonthTop, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mOnOpenMonthDetailListener != null) {
                            mOnOpenMonthDetailListener.onOpenMonthDetail(calendarMonth);
                        }
                    }
                });

                mMonthGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnOpenMonthDetailListener != null) {
                            mOnOpenMonthDetailListener.onOpenMonthDetail(calendarMonth);
                        }

                    }
                });
                mMonthTop.setClickable(true);
                ViewUtils.visible(mMonthGo, mMonthData);
            } else {
                setMonthMedalView(calendarMonth.mMedals);
                mMonthTop.setClickable(false);
                ViewUtils.gone(mMonthGo, mMonthData);
            }

        }

        /**
         * A new GridAdapter is made on each bind and installed on the grid. Its listener returns
         * false for the CalendarDay form of onSelected. The year, month and day form is forwarded
         * to the adapter's day listener, and returns false when no listener is set.
         */
        public void setDayData(List<CalendarDay> calendarDays) {
            mGridAdapter = new GridAdapter(mContext, R.layout.report_calendar_day_item_copy, calendarDays);
            mGridAdapter.setOnItemClickListener(new OnCalendarDayClickListener() {
                @Override
                public boolean onSelected(CalendarDay data) {
                    return false;
                }

                @Override
                public boolean onSelected(int year, int month, int day) {
                    if (mOnClickCalendarDayListener == null) {
                        return false;
                    }
                    return mOnClickCalendarDayListener.onSelected(year, month, day);
                }
            });
            mGridView.setAdapter(mGridAdapter);
            mGridAdapter.addAll(calendarDays);
        }

        /**
         * All four icons are hidden first, and then non-null medals fill the slots in list order.
         * index counts filled slots while i counts list positions, and the loop stops at position
         * 4. For [A, null, B], A goes to icon 1 and B to icon 2. For [null, A, B, C, D], only A, B
         * and C are shown. Because index never exceeds i and i is at most 3 here, iv is always one
         * of the four icons.
         */
        public void setMonthMedalView(List<Medal> medals) {
            ViewUtils.gone(mMonthView1, mMonthView2, mMonthView3, mMonthView4);
            if (medals == null) {
                return;
            }

            // at most the first four medals are shown
            int index = 0;
            for (int i = 0; i < medals.size(); i++) {
                Medal medal = medals.get(i);

                if (medal == null) {
                    continue;
                }
                if (i > 3) {
                    break;
                }
                ImageView iv = null;
                if (index == 0) {
                    iv = mMonthView1;
                } else if (index == 1) {
                    iv = mMonthView2;
                } else if (index == 2) {
                    iv = mMonthView3;
                } else if (index == 3) {
                    iv = mMonthView4;
                }
                index++;
                ViewUtils.visible(iv);
                // The icon URL comes from CarData by medal type and is loaded into the slot that
                // was just made visible.
                ImageLoaderHelper.displayAvatar(
                        CarData.getInstance(mContext).getReportMedalIconUrl(medal.type),
                        iv);
            }
        }


        /**
         * Rebuilds the flow layout with one 23dp square icon per medal, each with a 5dp right
         * margin, converted to pixels by ViewUtils.dip2px. Existing icons are removed first, and a
         * null list leaves the layout empty. The bitmap arrives through a CarData callback, so
         * each image view is filled whenever that callback runs.
         */
        public void setMonthMedals(List<Medal> medals) {
            mFlowLayout.removeAllViews();
            if (medals == null) {
                return;
            }
            for (Medal medal : medals) {
                final ImageView imageView = new ImageView(mContext);
                int size = ViewUtils.dip2px(mContext, 23.0f);
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(size, size);
                layoutParams.setMargins(0, 0, ViewUtils.dip2px(mContext, 5.0f), 0);
                imageView.setLayoutParams(layoutParams);
                CarData.getInstance(mContext).getReportMedalIcon(medal.type, new CarData
                        .ModeBitMapListener() {
                    @Override
                    public void getModeBitmap(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
                mFlowLayout.addView(imageView);
            }
        }

    }

    /**
     * Adapts one month's days to the grid. Each day is shown through the CalendarDayView in the
     * given layout, which receives the listener set by setOnItemClickListener.
     */
    public class GridAdapter extends CommonAdapter<CalendarDay> {

        private Context mContext;
        private DayViewNewHolder mHolder;
        private int mLayoutId;
        private CalendarDayView mDayView = null;
        private OnCalendarDayClickListener mOnItemClickListener;

        public GridAdapter(Context context, int layoutId, List<CalendarDay> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mLayoutId = layoutId;

        }

        public void setOnItemClickListener(OnCalendarDayClickListener listener) {
            mOnItemClickListener = listener;
        }

        /**
         * The CalendarDayView is kept in the cell's tag, and the listener is attached only when a
         * cell is first inflated. So setOnItemClickListener must run before the grid asks for
         * views, as it does in setDayData. A null day makes the day view invisible, and a non-null
         * day makes it visible again, which a recycled cell needs.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CalendarDay calendarDay = getItem(position);
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
                mDayView = (CalendarDayView) view.findViewById(R.id.calendarDayView);
                mDayView.setClickListener(mOnItemClickListener);
                view.setTag(mDayView);
            } else {
                mDayView = (CalendarDayView) view.getTag();
            }

            if (calendarDay == null) {
                ViewUtils.invisible(mDayView);
            } else {
                ViewUtils.visible(mDayView);
                mDayView.setCalendarData(calendarDay, true);
            }

            return view;
        }

    }

}
