/*
 * Looks up the four report views of a VHForReceiveCarPushReportMonth by resource id and writes
 * them into its package-visible fields. unbind nulls the fields and drops the target, so only the
 * first call succeeds.
 */
package cn.obnotra.iov.app.chat.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForReceiveCarPushReportMonth_ViewBinding implements Unbinder {
    private VHForReceiveCarPushReportMonth target;

    @UiThread
    public VHForReceiveCarPushReportMonth_ViewBinding(VHForReceiveCarPushReportMonth target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not a TextView,
        // naming the quoted field in the message.
        target.mCostValue = Utils.findRequiredViewAsType(source, R.id.title_cost_value, "field 'mCostValue'", TextView.class);
        target.mMileValue = Utils.findRequiredViewAsType(source, R.id.title_mile_value, "field 'mMileValue'", TextView.class);
        target.mHfuelValue = Utils.findRequiredViewAsType(source, R.id.title_hfuel_value, "field 'mHfuelValue'", TextView.class);
        // contentArea is looked up as a plain View because no narrower type is needed.
        target.contentArea = Utils.findRequiredView(source, R.id.lin_report_content, "field 'contentArea'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VHForReceiveCarPushReportMonth target = this.target;
        // Calling unbind again throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping target before nulling the fields is what makes the repeat check work.
        this.target = null;

        // The fields are cleared so the holder no longer holds its views.
        target.mCostValue = null;
        target.mMileValue = null;
        target.mHfuelValue = null;
        target.contentArea = null;
    }
}
