/*
 * Binds PublicInformActivity's list and confirm button and routes button clicks to setBtn_confirm.
 * unbind clears both fields, removes the click listener, and throws if it is called a second time.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicInformActivity_ViewBinding implements Unbinder {
    private PublicInformActivity target;

    private View btnConfirmView;

    @UiThread
    public PublicInformActivity_ViewBinding(PublicInformActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublicInformActivity_ViewBinding(final PublicInformActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.inform_list, "field 'mListView'", ListView.class);
        View view;
        // The button view is kept in btnConfirmView so that unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtn_confirm' and method 'setBtn_confirm'");
        target.mBtn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtn_confirm'", Button.class);
        btnConfirmView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid
        // double tap is not passed to setBtn_confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBtn_confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublicInformActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mBtn_confirm = null;

        // Clearing the listener drops the anonymous listener's reference to the activity.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
