/*
 * Connects the fragment's two pager fields to the views with matching ids in the inflated layout.
 * It fails if either view is missing or of another type, and it clears both fields again on
 * unbind.
 */
package cn.obnotra.iov.app.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.report.widget.day.DayDetailViewPager;
import cn.obnotra.iov.app.report.widget.day.WeekCalendarViewPager;
import cn.cstonline.peldeno3.R;

public class ReportDayFragment_ViewBinding implements Unbinder {
  private ReportDayFragment target;

  @UiThread
  public ReportDayFragment_ViewBinding(ReportDayFragment target, View source) {
    this.target = target;

    target.mWeekCalendarViewPager = Utils.findRequiredViewAsType(source, R.id.week_pager, "field 'mWeekCalendarViewPager'", WeekCalendarViewPager.class);
    target.mDayDetailViewPage = Utils.findRequiredViewAsType(source, R.id.day_detail_view_page, "field 'mDayDetailViewPage'", DayDetailViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDayFragment target = this.target;
    // A second unbind throws, because the target reference is dropped the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the fragment's pager fields are null, so its null checks skip view work.
    target.mWeekCalendarViewPager = null;
    target.mDayDetailViewPage = null;
  }
}
