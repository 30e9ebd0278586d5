/*
 * Connects a ReportActivity to its views: it fills mReportPager and wires the header's right icon
 * to share() and its right title to quoteReport(), and unbind undoes all of it.
 */
package cn.obnotra.iov.app.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.report.widget.ViewPagerNoScroll;
import cn.cstonline.peldeno3.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View headerRightIconView;

  private View headerRightTitleView;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // Without a source view the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws when no view with that id is found, so the layout must hold all three
    // views.
    target.mReportPager = Utils.findRequiredViewAsType(source, R.id.report_pager, "field 'mReportPager'", ViewPagerNoScroll.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'share'");
    headerRightIconView = view;
    // DebouncingOnClickListener drops a click that comes before the previous one has been handled,
    // so a double tap does not run share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'quoteReport'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quoteReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportPager = null;

    // Listeners are removed so the views no longer hold the activity through their click handlers.
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
