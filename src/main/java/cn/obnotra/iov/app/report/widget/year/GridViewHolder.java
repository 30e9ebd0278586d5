/*
 * Builds and fills one year's block of a report list: a title row with the year and an optional
 * yearly total, an optional banner image, and a three-column grid with one cell per month. getView
 * must run first, because it inflates the layout and binds the view fields and click handlers, and
 * updateView then fills those views from a CalendarYear. Clicks on the title, the banner and the
 * grid cells are passed to the OnItemGridListener set through setOnItemClick. Cell and banner
 * sizes are computed once in the constructor from the screen width.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.BaseView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GridViewHolder extends SparseArray<View> implements
        AdapterView.OnItemClickListener {
    private static final String TAG = "GridViewHolder";
    private View convertView;
    private Context mContext;
    private LayoutInflater mInflater;

    @BindView(R.id.report_year_top_layout)
    public View mLinReportTop;

    @BindView(R.id.report_year_banner_content)
    public ImageView mLinBannerView;

    @BindView(R.id.report_year_banner_layout)
    public View mLinBannerLayout;

    @BindView(R.id.text_year)
    public TextView textYear;// 年份

    @BindView(R.id.text_values)
    public TextView textValues; // 总消费

    @BindView(R.id.text_cost_title)
    public TextView textValueTitle;

    @BindView(R.id.grid_year)
    public GridView mGridView;

    private MyGridAdapter mAdapter;

    private CalendarYear mCalendarYear;

    /**
     * Kept between updateView calls; year is written only from the current CalendarYear and is
     * also read by goBanner.
     */
    private int year = 0, month = 0;

    private double values = 0.0;

    private int screenW;

    private int screenH;

    public interface OnItemGridListener {
        void onItemGridClick(final int year, final int month);

        void onItemGridClick(final int year, final int month, final float x,
                             final float y, final float width, final float height);

        void onItemBannerClick(final int year, final String uri);

        void onWebClick(int position);
    }

    private OnItemGridListener mListener;

    public void setOnItemClick(final OnItemGridListener l) {
        mListener = l;
    }

    public GridViewHolder(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mAdapter = new MyGridAdapter(mContext);
        // The context is cast to Activity here, so a holder can only be built from an Activity
        // context.
        ScreenUtils.initScreen((Activity) mContext);
        screenW = ScreenUtils.getScreenW();
        // A zero screen width becomes MATCH_PARENT (-1), so the banner fills its parent instead of
        // getting zero width.
        screenW = screenW == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : screenW;
        // The banner height is fixed at 98dp when the width is MATCH_PARENT; otherwise it is 18/75
        // of the width, e.g. 1080 * 18 / 75 = 259 px.
        screenH = screenW == ViewGroup.LayoutParams.MATCH_PARENT ? ViewUtils.dip2px(mContext, 98.0F) : screenW * 18 / 75;
        // 一行显示3个
        width = ScreenUtils.getScreenW() - ImageUtils.dip2px(mContext, 15.0F) * 4;
        // Four 15dp gaps are taken off the screen width for the three cells, e.g. at density 3
        // (1080 - 4 * 45) / 3 = 300 px per cell.
        width = width / 3;
        height = width / CalendarYearView.scale;
    }

    private float width, height;

    /**
     * Each call inflates a new layout and rebinds every annotated field to it, so the fields
     * always point at the most recently returned view.
     */
    public View getView() {
        convertView = mInflater.inflate(R.layout.item_year_view, null);
        ButterKnife.bind(this, convertView);
        mGridView.setOnItemClickListener(this);
        mGridView.setAdapter(mAdapter);
        return convertView;

    }

    @OnClick({R.id.text_values, R.id.report_year_top_layout})
    public void goWeb() {
        if (mListener != null) {
            mListener.onWebClick(mCalendarYear.mYear);
        }
    }

    /**
     * Needs getView to have run first, since all three steps write to the bound views.
     */
    public void updateView(final CalendarYear year) {
        mCalendarYear = year;
        setTitleView();
        setBannerView();
        setGridView();
    }

    private void setGridView() {
        // The adapter keeps its old months when given a null list.
        mAdapter.setMonthListData(mCalendarYear.getMonthArrayList());
        mAdapter.notifyDataSetChanged();
    }

    private void setBannerView() {
        if (mCalendarYear == null) {
            return;
        }
        if (!mCalendarYear.isShowBanner()) {
            ViewUtils.gone(mLinBannerLayout);
        } else {
            // LinearLayout params are used, so the banner image is expected to sit inside a
            // LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenW, screenH);
            mLinBannerView.setLayoutParams(params);
            ImageLoaderHelper.displayImage(
                    mCalendarYear.getBanner().picuri, mLinBannerView,
                    ImageLoaderHelper.OPTIONS_REPORT_BANNER);
            ViewUtils.visible(mLinBannerLayout);
        }
    }

    private void setTitleView() {
        if (mCalendarYear == null) {
            return;
        }
        // The year and total are converted to strings only to test for blank text before they are
        // copied into the fields.
        if (!MyTextUtils.isBlank(mCalendarYear.mYear + "")) {
            year = mCalendarYear.mYear;
        }
        if (!MyTextUtils.isBlank(mCalendarYear.getTotalMoney() + "")) {
            values = mCalendarYear.getTotalMoney();
        } else {
            values = 0.0;
        }
        // 年份
        textYear.setText(year + mContext.getString(R.string.common_text_data_year));
        // 总消费
        if (mCalendarYear.getIsEveryMonthHaveData()) {
            // The title row accepts clicks, which open the web view through goWeb, only when every
            // month has data.
            mLinReportTop.setClickable(true);
            ViewUtils.visible(textValues, textValueTitle);
            // The total is shown with one decimal through formatInteger, e.g. 1234.56 becomes
            // "1234.6".
            textValues.setText(mContext.getString(R.string.cost_year_money, formatInteger(values)));
        } else {
            mLinReportTop.setClickable(false);
            // INVISIBLE rather than GONE, so the title row keeps its layout while the total is
            // hidden.
            ViewUtils.invisible(textValues, textValueTitle);
        }
    }

    @OnClick(R.id.report_year_banner_layout)
    public void goBanner() {
        if (mCalendarYear.isShowBanner()) {
            if (mListener != null) {
                mListener.onItemBannerClick(year - 1, mCalendarYear.getBanner().uri);
            }
        }
    }

    /**
     * 格式化小数
     */
    private String formatData(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(d);
    }

    /**
     * 格式化数据
     */
    private String formatInteger(double d) {
        // "#0.0" always prints one decimal and at least one integer digit, e.g. 0.04 becomes
        // "0.0".
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        return decimalFormat.format(d);
    }

    private class MyGridAdapter extends BaseAdapter {
        private Context mContext;
        private CalendarYearView calendarYearView = null;
        private List<CalendarMonth> mMonthList = new ArrayList<>();

        public MyGridAdapter(Context context) {
            mContext = context;
        }

        /**
         * The months are copied into the adapter's own list, so later changes to the caller's list
         * do not reach the grid.
         */
        public void setMonthListData(List<CalendarMonth> list) {
            if (list != null) {
                mMonthList.clear();
                mMonthList.addAll(list);
            }
        }

        @Override
        public int getCount() {
            return mMonthList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMonthList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.i(TAG, "position=" + position);
            final CalendarMonth calendarMonth = mMonthList.get(position);
            // A new cell is filled with its month only after the view reports that its size is
            // complete; the listener keeps the month of the position it was created for.
            if (convertView == null) {
                calendarYearView = new CalendarYearView(mContext, null);
                calendarYearView.setLayoutParams(new AbsListView.LayoutParams((int) width, (int) height));
                calendarYearView
                        .setOnSizeCompleteListener(new BaseView.onSizeCompleteListener() {
                            @Override
                            public void complete() {
                                setView(calendarMonth, calendarYearView);
                            }
                        });
                convertView = calendarYearView;
                convertView.setClickable(false);
                // The tag stores the month's year, which onItemClick reads back when the cell is
                // tapped.
                convertView.setTag(calendarMonth.mYear);
            } else {
                // A recycled cell is filled with the new month right away instead of waiting for a
                // size callback.
                calendarYearView = (CalendarYearView) convertView;
                setView(calendarMonth, calendarYearView);
                convertView.setTag(calendarMonth.mYear);
            }
            return convertView;
        }

        private void setView(CalendarMonth calendarMonth, CalendarYearView calendarYearView) {
            if (calendarMonth == null) {
                return;
            }
            calendarYearView.setCalendarMonthList(calendarMonth);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The year comes from the tag set in the adapter's getView, not from the field of the
            // same name.
            int year = (Integer) view.getTag();
            int[] size = new int[2];
            view.getLocationOnScreen(size);
            // Grid positions start at 0, so position 0 is reported as month 1.
            mListener.onItemGridClick(year, position + 1);
        }
    }
}
