/*
 * Fills the view fields of a MonthListViewAdapter.ViewHolder from one inflated month row, and
 * clears them again on unbind. The constructor looks up each of the fourteen fields by its
 * resource id inside the given row. Where a field has a specific type, the type is checked as
 * well. Butter Knife's Utils throws an exception naming the field when an id is absent, so a
 * layout change fails at bind time rather than later with a null. unbind drops the holder
 * reference and then nulls every field.
 */
package cn.obnotra.iov.app.report.widget.month;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

public class MonthListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MonthListViewAdapter.ViewHolder target;

  @UiThread
  public MonthListViewAdapter$ViewHolder_ViewBinding(MonthListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // mMonthTop and mMonthData use plain View lookups with no type check, matching their View
    // declarations in the holder.
    target.mMonthTop = Utils.findRequiredView(source, R.id.report_month_top_layout, "field 'mMonthTop'");
    target.mMonthData = Utils.findRequiredView(source, R.id.report_month_data_layout, "field 'mMonthData'");
    target.mMonthGo = Utils.findRequiredViewAsType(source, R.id.report_month_go, "field 'mMonthGo'", Button.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.report_month_grid, "field 'mGridView'", GridView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.month_flow, "field 'mFlowLayout'", FlowLayout.class);
    target.mMonthView1 = Utils.findRequiredViewAsType(source, R.id.month_icon1, "field 'mMonthView1'", ImageView.class);
    target.mMonthView2 = Utils.findRequiredViewAsType(source, R.id.month_icon2, "field 'mMonthView2'", ImageView.class);
    target.mMonthView3 = Utils.findRequiredViewAsType(source, R.id.month_icon3, "field 'mMonthView3'", ImageView.class);
    target.mMonthView4 = Utils.findRequiredViewAsType(source, R.id.month_icon4, "field 'mMonthView4'", ImageView.class);
    target.mMonthMile = Utils.findRequiredViewAsType(source, R.id.report_month_mile, "field 'mMonthMile'", TextView.class);
    target.mMonthMoney = Utils.findRequiredViewAsType(source, R.id.month_money, "field 'mMonthMoney'", TextView.class);
    target.mMonthOil = Utils.findRequiredViewAsType(source, R.id.report_month_oil, "field 'mMonthOil'", TextView.class);
    target.mMonthNumber = Utils.findRequiredViewAsType(source, R.id.month_number, "field 'mMonthNumber'", TextView.class);
    target.mYearNumber = Utils.findRequiredViewAsType(source, R.id.year_number, "field 'mYearNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthListViewAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the fields, so a second unbind throws here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the row's views be released even while the holder object itself is
    // still referenced.
    target.mMonthTop = null;
    target.mMonthData = null;
    target.mMonthGo = null;
    target.mGridView = null;
    target.mFlowLayout = null;
    target.mMonthView1 = null;
    target.mMonthView2 = null;
    target.mMonthView3 = null;
    target.mMonthView4 = null;
    target.mMonthMile = null;
    target.mMonthMoney = null;
    target.mMonthOil = null;
    target.mMonthNumber = null;
    target.mYearNumber = null;
  }
}
