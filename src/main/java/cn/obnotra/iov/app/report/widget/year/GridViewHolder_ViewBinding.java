/*
 * Generated ButterKnife binding for GridViewHolder: the constructor looks up each annotated view
 * in the inflated layout, assigns it to the holder's fields, and attaches click listeners that
 * call goWeb or goBanner. The constructor and unbind form a pair: unbind clears every field and
 * listener the constructor set. Views that carry a click handler are also stored here, so that
 * their listeners can be removed later.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GridViewHolder_ViewBinding implements Unbinder {
    private GridViewHolder target;

    private View view2131298882;

    private View view2131298881;

    private View view2131299289;

    @UiThread
    public GridViewHolder_ViewBinding(final GridViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, so the layout must
        // contain every bound view.
        view = Utils.findRequiredView(source, R.id.report_year_top_layout, "field 'mLinReportTop' and method 'goWeb'");
        target.mLinReportTop = view;
        view2131298882 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one fast
        // double tap calls goWeb once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goWeb();
            }
        });
        target.mLinBannerView = Utils.findRequiredViewAsType(source, R.id.report_year_banner_content, "field 'mLinBannerView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.report_year_banner_layout, "field 'mLinBannerLayout' and method 'goBanner'");
        target.mLinBannerLayout = view;
        view2131298881 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBanner();
            }
        });
        target.textYear = Utils.findRequiredViewAsType(source, R.id.text_year, "field 'textYear'", TextView.class);
        // The title row and the value text both route to goWeb, so either one opens the same page.
        view = Utils.findRequiredView(source, R.id.text_values, "field 'textValues' and method 'goWeb'");
        target.textValues = Utils.castView(view, R.id.text_values, "field 'textValues'", TextView.class);
        view2131299289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goWeb();
            }
        });
        target.textValueTitle = Utils.findRequiredViewAsType(source, R.id.text_cost_title, "field 'textValueTitle'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_year, "field 'mGridView'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GridViewHolder target = this.target;
        // A second unbind call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinReportTop = null;
        target.mLinBannerView = null;
        target.mLinBannerLayout = null;
        target.textYear = null;
        target.textValues = null;
        target.textValueTitle = null;
        target.mGridView = null;

        // The listeners are removed so that the views no longer hold references to the holder.
        view2131298882.setOnClickListener(null);
        view2131298882 = null;
        view2131298881.setOnClickListener(null);
        view2131298881 = null;
        view2131299289.setOnClickListener(null);
        view2131299289 = null;
    }
}
