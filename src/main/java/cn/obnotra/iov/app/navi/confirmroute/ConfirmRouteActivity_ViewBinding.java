/*
 * Binds the route-confirmation screen's layout to fields of ConfirmRouteActivity and wires two
 * buttons to its startNavi and locMyself methods, then undoes all of it on unbind. The constructor
 * looks up each id in a source view, stores the found views in the activity's fields, and attaches
 * click listeners that call back into the activity. unbind drops the activity reference, nulls the
 * same fields and detaches both listeners. It is meant to be constructed once and unbound once: a
 * second unbind throws.
 */
package cn.obnotra.iov.app.navi.confirmroute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

public class ConfirmRouteActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
     */
    private ConfirmRouteActivity target;

    /**
     * Kept only so unbind can remove the click listener it set; the activity never receives this
     * view as a field.
     */
    private View startNaviView;
    private View locMyselfView;

    @UiThread
    public ConfirmRouteActivity_ViewBinding(ConfirmRouteActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set when this runs or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmRouteActivity_ViewBinding(final ConfirmRouteActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from source, and the quoted string names
        // the field in that error, so a layout missing any of these ids cannot bind at all.
        target.mFirstView = Utils.findRequiredView(source, R.id.first_policy_layout, "field 'mFirstView'");
        target.mFirstName = Utils.findRequiredViewAsType(source, R.id.first_policy_name, "field 'mFirstName'", TextView.class);
        target.mFirstTime = Utils.findRequiredViewAsType(source, R.id.first_policy_time, "field 'mFirstTime'", TextView.class);
        target.mFirstDistance = Utils.findRequiredViewAsType(source, R.id.first_policy_distance, "field 'mFirstDistance'", TextView.class);
        target.mSecondView = Utils.findRequiredView(source, R.id.second_policy_layout, "field 'mSecondView'");
        target.mSecondName = Utils.findRequiredViewAsType(source, R.id.second_policy_name, "field 'mSecondName'", TextView.class);
        target.mSecondTime = Utils.findRequiredViewAsType(source, R.id.second_policy_time, "field 'mSecondTime'", TextView.class);
        target.mSecondDistance = Utils.findRequiredViewAsType(source, R.id.second_policy_distance, "field 'mSecondDistance'", TextView.class);
        target.mThirdView = Utils.findRequiredView(source, R.id.third_policy_layout, "field 'mThirdView'");
        target.mThirdName = Utils.findRequiredViewAsType(source, R.id.third_policy_name, "field 'mThirdName'", TextView.class);
        target.mThirdTime = Utils.findRequiredViewAsType(source, R.id.third_policy_time, "field 'mThirdTime'", TextView.class);
        target.mThirdDistance = Utils.findRequiredViewAsType(source, R.id.third_policy_distance, "field 'mThirdDistance'", TextView.class);
        target.mVerticalLine = Utils.findRequiredView(source, R.id.vertical_line, "field 'mVerticalLine'");
        target.mMoreRouteLayout = Utils.findRequiredViewAsType(source, R.id.more_route_layout, "field 'mMoreRouteLayout'", LinearLayout.class);
        target.mSingleRouteLayout = Utils.findRequiredViewAsType(source, R.id.single_route_layout, "field 'mSingleRouteLayout'", RelativeLayout.class);
        target.mSingleRouteTime = Utils.findRequiredViewAsType(source, R.id.single_route_time, "field 'mSingleRouteTime'", TextView.class);
        target.mSingleRouteDis = Utils.findRequiredViewAsType(source, R.id.single_route_distance, "field 'mSingleRouteDis'", TextView.class);
        target.mSingleTactics = Utils.findRequiredViewAsType(source, R.id.tactics_text, "field 'mSingleTactics'", TextView.class);
        target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
        // This view is not stored on the activity; the description names the target method instead
        // of a field, for the error message.
        view = Utils.findRequiredView(source, R.id.start_navi_btn, "method 'startNavi'");
        startNaviView = view;
        // The debouncing listener drops a repeat click that arrives in quick succession, so one
        // tap starts navigation once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startNavi();
            }
        });
        // Same pattern as the start button: the view is kept here only for later listener removal.
        view = Utils.findRequiredView(source, R.id.team_share_phone_location, "method 'locMyself'");
        locMyselfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.locMyself();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmRouteActivity target = this.target;
        // Reading and clearing target first makes a second unbind fail here rather than touch
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFirstView = null;
        target.mFirstName = null;
        target.mFirstTime = null;
        target.mFirstDistance = null;
        target.mSecondView = null;
        target.mSecondName = null;
        target.mSecondTime = null;
        target.mSecondDistance = null;
        target.mThirdView = null;
        target.mThirdName = null;
        target.mThirdTime = null;
        target.mThirdDistance = null;
        target.mVerticalLine = null;
        target.mMoreRouteLayout = null;
        target.mSingleRouteLayout = null;
        target.mSingleRouteTime = null;
        target.mSingleRouteDis = null;
        target.mSingleTactics = null;
        target.mMapTrafficSwitchButton = null;

        // Detaching the listeners matters because each anonymous listener captures target and
        // would otherwise keep the activity reachable from the view.
        startNaviView.setOnClickListener(null);
        startNaviView = null;
        locMyselfView.setOnClickListener(null);
        locMyselfView = null;
    }
}
