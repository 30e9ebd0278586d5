/*
 * Assigns ReportMonthFragment's month list from the source view and clears it on unbind. The
 * lookup is required, so a missing view, or one that is not a MonthListView, throws during
 * construction.
 */
package cn.obnotra.iov.app.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.report.widget.month.MonthListView;
import cn.cstonline.peldeno3.R;

public class ReportMonthFragment_ViewBinding implements Unbinder {
    private ReportMonthFragment target;

    @UiThread
    public ReportMonthFragment_ViewBinding(ReportMonthFragment target, View source) {
        this.target = target;

        target.mMonthListView = Utils.findRequiredViewAsType(source, R.id.month_list_view, "field 'mMonthListView'", MonthListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportMonthFragment target = this.target;
        // A repeated unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMonthListView = null;
    }
}
