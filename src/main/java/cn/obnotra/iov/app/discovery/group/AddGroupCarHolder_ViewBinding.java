/*
 * Finds the seven views of one add-car row inside the row's root view and assigns them to the
 * AddGroupCarHolder fields with their exact types. findRequiredViewAsType fails when an id is
 * missing from the layout or points to a view of another class, so the row layout has to contain
 * every one of these ids. unbind clears all seven fields. A binding can be unbound only once: a
 * second call finds target already null and throws.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

@SuppressWarnings("UnusedParameters")
public class AddGroupCarHolder_ViewBinding implements Unbinder {

    /**
     * Holder whose fields this binding fills; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private AddGroupCarHolder target;

    @UiThread
    public AddGroupCarHolder_ViewBinding(AddGroupCarHolder target, View source) {
        this.target = target;

        target.mTopLineView = Utils.findRequiredViewAsType(source,
                R.id.list_top_line_long,
                "field 'mTopLineView'",
                RelativeLayout.class);
        target.mPublicCarIcon = Utils.findRequiredViewAsType(source,
                R.id.common_car_device_type_enterprise,
                "field 'mPublicCarIcon'",
                ImageView.class);
        target.mSwitchGroupCarIcon = Utils.findRequiredViewAsType(source,
                R.id.switch_group_car_icon,
                "field 'mSwitchGroupCarIcon'",
                ImageView.class);
        target.mAddHintView = Utils.findRequiredViewAsType(source,
                R.id.add_car_hint_tv,
                "field 'mAddHintView'",
                TextView.class);
        // mItemView is the view that gets the row click listener and the clickable flag in
        // setView.
        target.mItemView = Utils.findRequiredViewAsType(source,
                R.id.add_car_list_item,
                "field 'mItemView'",
                LinearLayout.class);
        target.mCarAvatar = Utils.findRequiredViewAsType(source,
                R.id.common_car_avatar,
                "field 'mCarAvatar'",
                CircularImage.class);
        target.mCarName = Utils.findRequiredViewAsType(source,
                R.id.car_plate_num,
                "field 'mCarName'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddGroupCarHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTopLineView = null;
        target.mPublicCarIcon = null;
        target.mSwitchGroupCarIcon = null;
        target.mAddHintView = null;
        target.mItemView = null;
        target.mCarAvatar = null;
        target.mCarName = null;
    }
}
