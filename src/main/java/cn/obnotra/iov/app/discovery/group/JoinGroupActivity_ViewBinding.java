/*
 * Binds JoinGroupActivity's input field and length counter to their views and routes clicks on the
 * header's right title to SendJoinMsg through a debouncing listener. unbind undoes this and may be
 * called only once.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class JoinGroupActivity_ViewBinding implements Unbinder {
    private JoinGroupActivity target;

    private View headerRightTitleView;

    @UiThread
    public JoinGroupActivity_ViewBinding(JoinGroupActivity target) {
        // Uses the window's decor view as the root in which all bound views are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JoinGroupActivity_ViewBinding(final JoinGroupActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup carries a description that is used in the error raised if the view is
        // missing or has the wrong type.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.join_group_input, "field 'mEditText'", EditText.class);
        target.mTxtLength = Utils.findRequiredViewAsType(source, R.id.txt_length, "field 'mTxtLength'", TextView.class);
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'SendJoinMsg'");
        // Kept in a field so that unbind can detach the click listener later.
        headerRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SendJoinMsg();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JoinGroupActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mTxtLength = null;

        headerRightTitleView.setOnClickListener(null);
        headerRightTitleView = null;
    }
}
