/*
 * Looks up the views of CarDetectionActivity's layout by resource id and stores them in the
 * activity's fields: a pull-to-refresh header, a scroll view, a detection list, and three matching
 * groups (error, warn, normal), each with a time text, a container layout and a list. It sets no
 * click listeners, so unbind only has to null the fields.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.pullrefresh.MyPtrHeadLayout;
import cn.cstonline.peldeno3.R;

public class CarDetectionActivity_ViewBinding implements Unbinder {
    /**
     * Set once by the constructor; unbind sets it to null and treats a later call as an error.
     */
    private CarDetectionActivity target;

    @UiThread
    public CarDetectionActivity_ViewBinding(CarDetectionActivity target) {
        // The decor view is the search root, so the activity's content view has to be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarDetectionActivity_ViewBinding(CarDetectionActivity target, View source) {
        this.target = target;

        // The refresh view must be the custom MyPtrHeadLayout type; any other view type under this
        // id makes the lookup throw.
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshView'", MyPtrHeadLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        // The containers are bound as ViewGroup, so the layout can use any group subclass for
        // these ids.
        target.detectionLayout = Utils.findRequiredViewAsType(source, R.id.car_detection, "field 'detectionLayout'", ViewGroup.class);
        target.detectionList = Utils.findRequiredViewAsType(source, R.id.detection_list, "field 'detectionList'", ListView.class);
        target.resultLayout = Utils.findRequiredViewAsType(source, R.id.car_result, "field 'resultLayout'", ViewGroup.class);
        target.errorTime = Utils.findRequiredViewAsType(source, R.id.error_time, "field 'errorTime'", TextView.class);
        target.warnTime = Utils.findRequiredViewAsType(source, R.id.warn_time, "field 'warnTime'", TextView.class);
        target.normalTime = Utils.findRequiredViewAsType(source, R.id.normal_time, "field 'normalTime'", TextView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ViewGroup.class);
        target.warnLayout = Utils.findRequiredViewAsType(source, R.id.warn_layout, "field 'warnLayout'", ViewGroup.class);
        target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'normalLayout'", ViewGroup.class);
        target.errorList = Utils.findRequiredViewAsType(source, R.id.error_list, "field 'errorList'", ListView.class);
        target.warnList = Utils.findRequiredViewAsType(source, R.id.warn_list, "field 'warnList'", ListView.class);
        target.normalList = Utils.findRequiredViewAsType(source, R.id.normal_list, "field 'normalList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of acting on
        // an activity that is already released.
        CarDetectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshView = null;
        target.mScrollView = null;
        target.detectionLayout = null;
        target.detectionList = null;
        target.resultLayout = null;
        target.errorTime = null;
        target.warnTime = null;
        target.normalTime = null;
        target.errorLayout = null;
        target.warnLayout = null;
        target.normalLayout = null;
        target.errorList = null;
        target.warnList = null;
        target.normalList = null;
    }
}
