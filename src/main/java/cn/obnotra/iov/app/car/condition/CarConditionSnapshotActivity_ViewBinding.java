/*
 * Attaches view fields of CarConditionSnapshotActivity to views in its layout, found by resource
 * id, and sends clicks on the detail text to target.changeTodetail(). The constructor does all the
 * lookups and stores each view straight into the activity's fields. It also keeps the one view
 * that has a click listener, so unbind can detach it later. Build it on the UI thread after the
 * activity's content view is set, and call unbind at most once: a second call throws.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionSnapshotActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects that
     * bindings were already cleared.
     */
    private CarConditionSnapshotActivity target;

    /**
     * Holds the same view that was stored in mCarConditionDetailText and given the click listener,
     * so unbind can remove that listener without going through the cleared activity fields.
     */
    private View view2131296604;

    @UiThread
    public CarConditionSnapshotActivity_ViewBinding(CarConditionSnapshotActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionSnapshotActivity_ViewBinding(final CarConditionSnapshotActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds and casts in one step; the quoted text names the field and
        // only appears in the error message when the lookup fails.
        target.mCarConditionDetectView = Utils.findRequiredViewAsType(source, R.id.car_condition_detect_view, "field 'mCarConditionDetectView'", DetectView.class);
        target.mCarConditionDlProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_dl_progress, "field 'mCarConditionDlProgress'", ProgressBar.class);
        // The result image fields are bound as plain View with no cast, so any view type with this
        // id is accepted.
        target.mCarConditionDlResultImg = Utils.findRequiredView(source, R.id.car_condition_dl_result_img, "field 'mCarConditionDlResultImg'");
        target.mCarConditionCsProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_cs_progress, "field 'mCarConditionCsProgress'", ProgressBar.class);
        target.mCarConditionCsResultImg = Utils.findRequiredView(source, R.id.car_condition_cs_result_img, "field 'mCarConditionCsResultImg'");
        target.mCarConditionXhProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_xh_progress, "field 'mCarConditionXhProgress'", ProgressBar.class);
        target.mCarConditionXhResultImg = Utils.findRequiredView(source, R.id.car_condition_xh_result_img, "field 'mCarConditionXhResultImg'");
        target.mCarConditionDpProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_dp_progress, "field 'mCarConditionDpProgress'", ProgressBar.class);
        target.mCarConditionDpResultImg = Utils.findRequiredView(source, R.id.car_condition_dp_result_img, "field 'mCarConditionDpResultImg'");
        target.mCarConditionDtProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_dt_progress, "field 'mCarConditionDtProgress'", ProgressBar.class);
        target.mCarConditionDtResultImg = Utils.findRequiredView(source, R.id.car_condition_dt_result_img, "field 'mCarConditionDtResultImg'");
        target.mCarConditionSjProgress = Utils.findRequiredViewAsType(source, R.id.car_condition_sj_progress, "field 'mCarConditionSjProgress'", ProgressBar.class);
        target.mCarConditionSjResultImg = Utils.findRequiredView(source, R.id.car_condition_sj_result_img, "field 'mCarConditionSjResultImg'");
        target.mCarConditionCheckingView = Utils.findRequiredView(source, R.id.car_condition_checking_view, "field 'mCarConditionCheckingView'");
        target.mCarConditionResultScoreText = Utils.findRequiredViewAsType(source, R.id.car_condition_result_score_text, "field 'mCarConditionResultScoreText'", TextView.class);
        target.mCarConditionRetryText = Utils.findRequiredViewAsType(source, R.id.car_condition_retry_text, "field 'mCarConditionRetryText'", TextView.class);
        target.mCarConditionResultLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_result_layout, "field 'mCarConditionResultLayout'", RelativeLayout.class);
        target.mCarConditionResultFailText = Utils.findRequiredViewAsType(source, R.id.car_condition_result_fail_text, "field 'mCarConditionResultFailText'", TextView.class);
        target.mCarConditionResultFailLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_result_fail_layout, "field 'mCarConditionResultFailLayout'", RelativeLayout.class);
        target.mCarConditionDetectMainLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_detect_main_layout, "field 'mCarConditionDetectMainLayout'", LinearLayout.class);
        target.mCarConditionSecurityBtn = Utils.findRequiredViewAsType(source, R.id.car_condition_security_btn, "field 'mCarConditionSecurityBtn'", Button.class);
        target.mCarConditionErrorCountText = Utils.findRequiredViewAsType(source, R.id.car_condition_error_count_text, "field 'mCarConditionErrorCountText'", TextView.class);
        View view;
        // This view serves as both a field and a click target, so it is found once without a type
        // and cast afterwards; the description names both uses for the failure message.
        view = Utils.findRequiredView(source, R.id.car_condition_detail_text, "field 'mCarConditionDetailText' and method 'changeTodetail'");
        target.mCarConditionDetailText = Utils.castView(view, R.id.car_condition_detail_text, "field 'mCarConditionDetailText'", TextView.class);
        // Kept separately because unbind nulls the activity field before it detaches the listener.
        view2131296604 = view;
        // The debouncing listener drops rapid repeat taps, so a double tap leads to a single
        // changeTodetail() call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is captured by this listener, so the listener keeps the activity
                // reachable until unbind clears it.
                target.changeTodetail();
            }
        });
        target.mCarConditionErrorHeaderLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_error_header_layout, "field 'mCarConditionErrorHeaderLayout'", LinearLayout.class);
        target.mCarConditionErrorList = Utils.findRequiredViewAsType(source, R.id.car_condition_error_list, "field 'mCarConditionErrorList'", ListView.class);
        target.mCarConditionTimeText = Utils.findRequiredViewAsType(source, R.id.car_condition_time_text, "field 'mCarConditionTimeText'", TextView.class);
        target.mCommonScroll = Utils.findRequiredViewAsType(source, R.id.common_scroll, "field 'mCommonScroll'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and then nulled before any other work, so a repeated
        // unbind reaches the guard and throws instead of clearing things twice.
        CarConditionSnapshotActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field stops the activity from holding views after unbind; code that
        // runs later must not use these fields.
        target.mCarConditionDetectView = null;
        target.mCarConditionDlProgress = null;
        target.mCarConditionDlResultImg = null;
        target.mCarConditionCsProgress = null;
        target.mCarConditionCsResultImg = null;
        target.mCarConditionXhProgress = null;
        target.mCarConditionXhResultImg = null;
        target.mCarConditionDpProgress = null;
        target.mCarConditionDpResultImg = null;
        target.mCarConditionDtProgress = null;
        target.mCarConditionDtResultImg = null;
        target.mCarConditionSjProgress = null;
        target.mCarConditionSjResultImg = null;
        target.mCarConditionCheckingView = null;
        target.mCarConditionResultScoreText = null;
        target.mCarConditionRetryText = null;
        target.mCarConditionResultLayout = null;
        target.mCarConditionResultFailText = null;
        target.mCarConditionResultFailLayout = null;
        target.mCarConditionDetectMainLayout = null;
        target.mCarConditionSecurityBtn = null;
        target.mCarConditionErrorCountText = null;
        target.mCarConditionDetailText = null;
        target.mCarConditionErrorHeaderLayout = null;
        target.mCarConditionErrorList = null;
        target.mCarConditionTimeText = null;
        target.mCommonScroll = null;

        // Removing the listener drops the anonymous class's reference to the activity and stops
        // changeTodetail() from running after unbind.
        view2131296604.setOnClickListener(null);
        view2131296604 = null;
    }
}
