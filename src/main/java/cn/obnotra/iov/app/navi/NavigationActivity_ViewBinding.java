/*
 * Connects NavigationActivity to its layout. The constructor looks up each required view under the
 * given root and stores four of them in the activity's fields. It also attaches debounced click
 * listeners that forward to eleven activity methods. Each clicked view is also kept in a field of
 * this binding so unbind can detach its listener later. The constructor must run after the layout
 * is set, and unbind reverses everything exactly once.
 */
package cn.obnotra.iov.app.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

public class NavigationActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private NavigationActivity target;

    /**
     * Views with click listeners, held only so unbind can clear those listeners. Several are bound
     * to a method but to no activity field.
     */
    private View view2131298407;
    private View view2131298404;
    private View view2131298833;
    private View view2131298405;
    private View view2131296435;
    private View view2131297558;
    private View view2131298505;
    private View view2131297128;
    private View view2131297744;
    private View view2131296441;
    private View view2131299240;

    @UiThread
    public NavigationActivity_ViewBinding(NavigationActivity target) {
        // Uses the window's decor view as the search root, so every bound id must be somewhere in
        // the activity's current content. Calling this before the layout is set makes the
        // required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the id is absent, and the text names
        // the field in that message. The search input is stored as a plain View, not as an edit
        // text.
        target.mSearchEdt = Utils.findRequiredView(source, R.id.search_input, "field 'mSearchEdt'");
        target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb,
                "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
        // The near layout is both a field and a click target: the same view is stored in the
        // activity and here, and tapping it calls cancleNearView.
        view = Utils.findRequiredView(source, R.id.near_layout, "field 'mNearDetailView' and method 'cancleNearView'");
        target.mNearDetailView = view;
        view2131298407 = view;
        // The debouncing listener drops a click that arrives before the previous debounced click
        // has been released on the main thread, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancleNearView();
            }
        });
        view = Utils.findRequiredView(source, R.id.near_btn, "field 'mNearBtn' and method 'onNearBtn'");
        target.mNearBtn = view;
        view2131298404 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNearBtn();
            }
        });
        // Only the click matters for the recording button, so no activity field is set.
        view = Utils.findRequiredView(source, R.id.recording_btn, "method 'toVoiceFragment'");
        view2131298833 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toVoiceFragment();
            }
        });
        view = Utils.findRequiredView(source, R.id.near_detail_close_btn, "method 'onNearDetailClose'");
        view2131298405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNearDetailClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBack'");
        view2131296435 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.gas_station_layout, "method 'toSearchGasStation'");
        view2131297558 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSearchGasStation();
            }
        });
        view = Utils.findRequiredView(source, R.id.park_layout, "method 'toSearchPark'");
        view2131298505 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSearchPark();
            }
        });
        view = Utils.findRequiredView(source, R.id.delicious_food_layout, "method 'toSearchFood'");
        view2131297128 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSearchFood();
            }
        });
        view = Utils.findRequiredView(source, R.id.hotel_layout, "method 'toSearchHotel'");
        view2131297744 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSearchHotel();
            }
        });
        view = Utils.findRequiredView(source, R.id.bank_layout, "method 'toSearchBank'");
        view2131296441 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSearchBank();
            }
        });
        view = Utils.findRequiredView(source, R.id.team_share_phone_location, "method 'lookLocation'");
        view2131299240 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.lookLocation();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before clearing, so the field resets below still reach the activity.
        NavigationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first means a second call hits the exception above.
        this.target = null;

        target.mSearchEdt = null;
        target.mMapTrafficSwitchButton = null;
        target.mNearDetailView = null;
        target.mNearBtn = null;

        // Removing the listeners drops the anonymous listeners, which hold the activity, so the
        // views no longer keep it reachable.
        view2131298407.setOnClickListener(null);
        view2131298407 = null;
        view2131298404.setOnClickListener(null);
        view2131298404 = null;
        view2131298833.setOnClickListener(null);
        view2131298833 = null;
        view2131298405.setOnClickListener(null);
        view2131298405 = null;
        view2131296435.setOnClickListener(null);
        view2131296435 = null;
        view2131297558.setOnClickListener(null);
        view2131297558 = null;
        view2131298505.setOnClickListener(null);
        view2131298505 = null;
        view2131297128.setOnClickListener(null);
        view2131297128 = null;
        view2131297744.setOnClickListener(null);
        view2131297744 = null;
        view2131296441.setOnClickListener(null);
        view2131296441 = null;
        view2131299240.setOnClickListener(null);
        view2131299240 = null;
    }
}
