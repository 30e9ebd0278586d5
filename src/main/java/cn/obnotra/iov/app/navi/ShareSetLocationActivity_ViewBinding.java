/*
 * Connects ShareSetLocationActivity to its layout. The constructor looks up required views under
 * the root and stores eight of them in typed activity fields. It attaches debounced click
 * listeners that call six activity methods, for the clear, search, person, recording and two arrow
 * views. Views with listeners are kept here so unbind can detach them. unbind nulls the activity
 * fields and throws if called a second time.
 */
package cn.obnotra.iov.app.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.cstonline.peldeno3.R;

public class ShareSetLocationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private ShareSetLocationActivity target;

    /**
     * Views with click listeners, kept only so unbind can clear them. All but the clear button
     * have no activity field.
     */
    private View view2131297297;
    private View view2131298945;
    private View view2131298536;
    private View view2131298833;
    private View view2131298007;
    private View view2131298899;

    @UiThread
    public ShareSetLocationActivity_ViewBinding(ShareSetLocationActivity target) {
        // Searches from the window's decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareSetLocationActivity_ViewBinding(final ShareSetLocationActivity target, View source) {
        this.target = target;

        View view;
        // The typed lookup also checks the class, so an id that resolves to a view that is not an
        // EditText throws instead of assigning.
        target.mSearchEdt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchEdt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
        // The clear button is looked up once and then cast, so the same view serves as both field
        // and click target.
        target.editClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'editClearBtn'", Button.class);
        view2131297297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickClearBtn();
            }
        });
        // The progress bar, map controls and pager views get no click handler here; they are only
        // stored for the activity to use.
        target.searchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'searchProgress'", ProgressBar.class);
        target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb,
                "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
        target.mMapActionLayout = Utils.findRequiredViewAsType(source, R.id.map_action_layout, "field 'mMapActionLayout'", LinearLayout.class);
        target.poiPager = Utils.findRequiredViewAsType(source, R.id.poi_pager, "field 'poiPager'", LoopRecyclerViewPager.class);
        target.mPoiPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mPoiPagerLayout'", RelativeLayout.class);
        target.mViewPagerArrowLayout = Utils.findRequiredViewAsType(source, R.id.kplay_arrow_layout, "field 'mViewPagerArrowLayout'", RelativeLayout.class);
        // The search, person, recording and arrow views are bound by method only, so no activity
        // field refers to them.
        view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClickSearchBtn'");
        view2131298945 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSearchBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.person_nav_btn, "method 'onClickPersonBtn'");
        view2131298536 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPersonBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.recording_btn, "method 'toVoiceFragment'");
        view2131298833 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toVoiceFragment();
            }
        });
        view = Utils.findRequiredView(source, R.id.left_arrow, "method 'onLeftArrowClick'");
        view2131298007 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLeftArrowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_arrow, "method 'onRightArrowClick'");
        view2131298899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRightArrowClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareSetLocationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the rest makes a repeated unbind fail at the check above
        // instead of nulling fields twice.
        this.target = null;

        target.mSearchEdt = null;
        target.editClearBtn = null;
        target.searchProgress = null;
        target.mMapTrafficSwitchButton = null;
        target.mMapActionLayout = null;
        target.poiPager = null;
        target.mPoiPagerLayout = null;
        target.mViewPagerArrowLayout = null;

        // Listeners are removed before the references are dropped, since the anonymous listeners
        // hold the activity.
        view2131297297.setOnClickListener(null);
        view2131297297 = null;
        view2131298945.setOnClickListener(null);
        view2131298945 = null;
        view2131298536.setOnClickListener(null);
        view2131298536 = null;
        view2131298833.setOnClickListener(null);
        view2131298833 = null;
        view2131298007.setOnClickListener(null);
        view2131298007 = null;
        view2131298899.setOnClickListener(null);
        view2131298899 = null;
    }
}
