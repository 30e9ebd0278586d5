/*
 * Connects a VHForPopularize to its row layout. Run through ButterKnife.bind in the holder's
 * constructor, it looks up the icon, the two texts and the two divider lines by id, throwing if
 * one is missing or of another type. unbind nulls them again, and a second unbind throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class VHForPopularize_ViewBinding implements Unbinder {
    private VHForPopularize target;

    @UiThread
    public VHForPopularize_ViewBinding(VHForPopularize target, View source) {
        this.target = target;

        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_popularize, "field 'iconView'", RoundedImageView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.id_title, "field 'titleTV'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.id_subtitle, "field 'subTitle'", TextView.class);
        // The divider lines need no type check because their fields are plain View.
        target.longLine = Utils.findRequiredView(source, R.id.long_line, "field 'longLine'");
        target.longBroadLine = Utils.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VHForPopularize target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.titleTV = null;
        target.subTitle = null;
        target.longLine = null;
        target.longBroadLine = null;
    }
}
