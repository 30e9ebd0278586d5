/*
 * Connects an OtherCarHomeActivity to its inflated layout. The constructor looks up every required
 * view by resource id, stores each one in an activity field, and wires click handlers on five
 * views to activity methods. Those five clickable views are also kept in this object's own fields
 * so that unbind can later detach their listeners. unbind is meant to run once after construction:
 * it nulls the activity's view fields and removes the listeners, and a second call throws.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

public class OtherCarHomeActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private OtherCarHomeActivity target;

    /**
     * Kept only so unbind can remove the listener from this same view; the four fields below serve
     * the same purpose for their own views.
     */
    private View openMapClick;
    private View carPositionClick;
    private View carPicClick;
    private View headerImgClick;
    private View userPositionClick;

    @UiThread
    public OtherCarHomeActivity_ViewBinding(OtherCarHomeActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set before this constructor runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtherCarHomeActivity_ViewBinding(final OtherCarHomeActivity target, View source) {
        this.target = target;

        // Each findRequired call throws an IllegalStateException naming the description string
        // when the id is absent from source. A layout lacking any of these ids therefore fails
        // here at bind time, not later when the field is used.
        target.mSlidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayout'", LinearLayout.class);
        // The open-map view is stored as a plain View without a cast. It both fills a field and
        // receives a click handler, hence the combined description string.
        View view = Utils.findRequiredView(source, R.id.other_home_open_map, "field 'mOtherHomeOpenMapV' and method 'doOpenMap'");
        target.mOtherHomeOpenMapV = view;
        openMapClick = view;
        // DebouncingOnClickListener drops a click that arrives right after another handled click,
        // so a fast double tap does not call doOpenMap twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doOpenMap();
            }
        });
        target.mCarHomeCarAddressLayout = Utils.findRequiredViewAsType(source, R.id.car_home_car_addresss_layout, "field 'mCarHomeCarAddressLayout'", LinearLayout.class);
        target.mCarHomeCarAddressText = Utils.findRequiredViewAsType(source, R.id.car_home_car_addresss_text, "field 'mCarHomeCarAddressText'", TextView.class);
        target.mNavigateModeLayout = Utils.findRequiredViewAsType(source, R.id.navigate_mode_layout, "field 'mNavigateModeLayout'", RelativeLayout.class);
        target.mCarHomeCarPlateTv = Utils.findRequiredViewAsType(source, R.id.car_other_home_car_plate_tv, "field 'mCarHomeCarPlateTv'", TextView.class);
        target.mMapFunLayout = Utils.findRequiredViewAsType(source, R.id.map_fun_layout, "field 'mMapFunLayout'", LinearLayout.class);
        target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
        // One lookup result serves two roles: castView checks that it is a CheckBox before storing
        // it in the field, while the uncast view is kept for the click handler and for unbind.
        view = Utils.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'carCenter'");
        target.mCarPositionBtn = Utils.castView(view, R.id.car_position_btn, "field 'mCarPositionBtn'", CheckBox.class);
        carPositionClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.carCenter();
            }
        });
        // Same pattern as the position button: the view must be a CircularImage for the field, and
        // the same instance forwards taps to showDetail.
        view = Utils.findRequiredView(source, R.id.car_other_home_pic_v, "field 'mCarOtherHomePicV' and method 'showDetail'");
        target.mCarOtherHomePicV = Utils.castView(view, R.id.car_other_home_pic_v, "field 'mCarOtherHomePicV'", CircularImage.class);
        carPicClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_other_home_header_img, "field 'mCarOtherHomeHeaderImg' and method 'onCarAvatarClick'");
        target.mCarOtherHomeHeaderImg = Utils.castView(view, R.id.car_other_home_header_img, "field 'mCarOtherHomeHeaderImg'", CircularImage.class);
        headerImgClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCarAvatarClick();
            }
        });
        target.mOtherCarHomeMainLayout = Utils.findRequiredViewAsType(source, R.id.other_car_home_main_layout, "field 'mOtherCarHomeMainLayout'", FrameLayout.class);
        target.mTopContent = Utils.findRequiredViewAsType(source, R.id.top_content, "field 'mTopContent'", RelativeLayout.class);
        target.mCarHomePlateText = Utils.findRequiredViewAsType(source, R.id.car_home_plate_text, "field 'mCarHomePlateText'", TextView.class);
        target.mCarHomeUserNickname = Utils.findRequiredViewAsType(source, R.id.car_home_user_nickname, "field 'mCarHomeUserNickname'", TextView.class);
        target.mCarHomeModel = Utils.findRequiredViewAsType(source, R.id.car_home_model, "field 'mCarHomeModel'", TextView.class);
        target.mCarHomeHfuel = Utils.findRequiredViewAsType(source, R.id.car_home_hfuel, "field 'mCarHomeHfuel'", TextView.class);
        target.mCarHomeDefaultImg = Utils.findRequiredViewAsType(source, R.id.car_home_default_img, "field 'mCarHomeDefaultImg'", ImageView.class);
        target.mCarHomeMapMainLayout = Utils.findRequiredViewAsType(source, R.id.car_home_map_main_layout, "field 'mCarHomeMapMainLayout'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mCommonCarDeviceTypeEnterprise1 = Utils.findRequiredViewAsType(source, R.id.common_car_device_type_enterprise1, "field 'mCommonCarDeviceTypeEnterprise1'", ImageView.class);
        target.mCommonCarDeviceTypeEnterprise = Utils.findRequiredViewAsType(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'", ImageView.class);
        // This button has no activity field; it is looked up only to attach toUserCenter, so
        // unbind clears its listener but no field.
        view = Utils.findRequiredView(source, R.id.user_position_btn, "method 'toUserCenter'");
        userPositionClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toUserCenter();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before any other work. A second
        // call therefore hits the null check and throws instead of clearing twice.
        OtherCarHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity must not use any of these view fields, since all of
        // them are null.
        target.mSlidingLayout = null;
        target.mOtherHomeOpenMapV = null;
        target.mCarHomeCarAddressLayout = null;
        target.mCarHomeCarAddressText = null;
        target.mNavigateModeLayout = null;
        target.mCarHomeCarPlateTv = null;
        target.mMapFunLayout = null;
        target.mMapTrafficSwitchButton = null;
        target.mCarPositionBtn = null;
        target.mCarOtherHomePicV = null;
        target.mCarOtherHomeHeaderImg = null;
        target.mOtherCarHomeMainLayout = null;
        target.mTopContent = null;
        target.mCarHomePlateText = null;
        target.mCarHomeUserNickname = null;
        target.mCarHomeModel = null;
        target.mCarHomeHfuel = null;
        target.mCarHomeDefaultImg = null;
        target.mCarHomeMapMainLayout = null;
        target.mScrollView = null;
        target.mCommonCarDeviceTypeEnterprise1 = null;
        target.mCommonCarDeviceTypeEnterprise = null;

        // Each anonymous listener holds the activity through target, so removing the listeners
        // drops the views' references back to the activity.
        openMapClick.setOnClickListener(null);
        openMapClick = null;
        carPositionClick.setOnClickListener(null);
        carPositionClick = null;
        carPicClick.setOnClickListener(null);
        carPicClick = null;
        headerImgClick.setOnClickListener(null);
        headerImgClick = null;
        userPositionClick.setOnClickListener(null);
        userPositionClick = null;
    }
}
