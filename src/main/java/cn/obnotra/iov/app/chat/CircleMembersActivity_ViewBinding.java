/*
 * Connects CircleMembersActivity to its layout. The constructor looks up the list, the letter bar
 * and the two layouts and stores them in the activity's fields, then wires the header's right
 * title to onEditClick. unbind reverses both steps.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.peldeno3.R;

import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

public class CircleMembersActivity_ViewBinding implements Unbinder {
    private CircleMembersActivity target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View view2131297667;

    @UiThread
    public CircleMembersActivity_ViewBinding(CircleMembersActivity target) {
        // Searches from the window's decor view, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleMembersActivity_ViewBinding(final CircleMembersActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing or of another type, naming the field in the
        // message.
        target.sMemberListView = Utils.findRequiredViewAsType(source, R.id.circle_member, "field 'sMemberListView'", PinnedSectionListView.class);
        target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
        target.sMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'sMainLayout'", RelativeLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onEditClick'");
        view2131297667 = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap does
        // not toggle edit mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleMembersActivity target = this.target;
        // A second unbind fails at once instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sMemberListView = null;
        target.mAssortView = null;
        target.sMainLayout = null;
        target.mDataLayout = null;

        view2131297667.setOnClickListener(null);
        view2131297667 = null;
    }
}
