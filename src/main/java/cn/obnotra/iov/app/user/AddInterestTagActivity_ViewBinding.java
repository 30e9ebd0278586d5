/*
 * ButterKnife binding for AddInterestTagActivity. The constructor finds the input field and clear
 * button in the given view tree, stores them on the activity, and wires the clear button and the
 * header's right title to onCleanText and onConfirm. unbind reverses all of this and may run only
 * once.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Add Interest Tag View Binding
 */
public class AddInterestTagActivity_ViewBinding implements Unbinder {

    private AddInterestTagActivity target;

    private View cleanBtnView;
    private View confirmView;

    @UiThread
    public AddInterestTagActivity_ViewBinding(AddInterestTagActivity target) {
        // Without an explicit root view, lookups search the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddInterestTagActivity_ViewBinding(final AddInterestTagActivity target, View source) {
        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(source, R.id.common_item_input, "field 'mEditText'", EditText.class);
        // The same view serves as the mCleanBtn field and as the click target, so it is looked up
        // once and then cast.
        View view = Utils.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
        target.mCleanBtn = Utils.castView(view, R.id.edit_clean_btn, "field 'mCleanBtn'", ImageButton.class);
        cleanBtnView = view;
        cleanBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCleanText();
            }
        });
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onConfirm'");
        confirmView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap does not run onConfirm twice.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddInterestTagActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mCleanBtn = null;

        // Listeners are removed so the views no longer hold a path back to the activity.
        cleanBtnView.setOnClickListener(null);
        cleanBtnView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
