/*
 * Connects AddGroupCarActivity to its views through ButterKnife. It finds the required
 * RecyclerView and the header confirm view in the layout. Taps on the confirm view go through a
 * debouncing listener to startAddSuccess. unbind clears these references and the listener.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

@SuppressWarnings("UnusedParameters")
public class AddGroupCarActivity_ViewBinding implements Unbinder {

    private AddGroupCarActivity target;

    /**
     * Header confirm view, kept so unbind can remove its click listener.
     */
    private View view2131297667;

    @UiThread
    public AddGroupCarActivity_ViewBinding(
            AddGroupCarActivity target) {
        // Without an explicit source, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddGroupCarActivity_ViewBinding(final AddGroupCarActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.add_car_list,
                "field 'mRecyclerView'",
                RecyclerView.class);
        // The header_right_title view comes from the shared header layout, not from the list
        // layout.
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'startAddSuccess'");
        view2131297667 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startAddSuccess();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddGroupCarActivity target = this.target;
        // unbind may run only once per binding; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;

        view2131297667.setOnClickListener(null);
        view2131297667 = null;
    }
}
