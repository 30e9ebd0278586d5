/*
 * Connects UpdatePasswordActivity's layout to its fields and handlers: two password EditTexts, two
 * security-level ImageViews, two show-password toggles and a submit button. The constructor looks
 * up each view under a root view and assigns the fields. Typing in either password field is
 * forwarded to newPwdTextChanged or confirmPwdTextChanged, toggle changes go to newVisibleClick or
 * confirmVisibleClick, and clicks go to onSubmitClick. Views that carry listeners, and the two
 * TextWatcher objects, are kept in fields so unbind can detach exactly those objects and clear the
 * activity's references.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and a second unbind call is rejected.
     */
    private UpdatePasswordActivity target;

    private View view2131299494;
    /**
     * The same watcher instance must be passed to removeTextChangedListener, so it is kept here
     * rather than created inline.
     */
    private TextWatcher view2131299494TextWatcher;
    private View view2131299491;
    private TextWatcher view2131299491TextWatcher;
    private View view2131299496;
    private View view2131299493;
    private View view2131299500;

    @UiThread
    public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception quoting this description if the id is missing,
        // so a layout without this view breaks binding at once.
        view = Utils.findRequiredView(source, R.id.update_password_new_pwd, "field 'mNewPwd' and method 'newPwdTextChanged'");
        target.mNewPwd = Utils.castView(view, R.id.update_password_new_pwd, "field 'mNewPwd'", EditText.class);
        view2131299494 = view;
        // Only onTextChanged forwards to the activity, with the start, before and count of each
        // edit; the before and after callbacks are left empty.
        view2131299494TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.newPwdTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131299494TextWatcher);
        view = Utils.findRequiredView(source, R.id.update_password_confirm_new_pwd, "field 'mConfirmPwd' and method 'confirmPwdTextChanged'");
        target.mConfirmPwd = Utils.castView(view, R.id.update_password_confirm_new_pwd, "field 'mConfirmPwd'", EditText.class);
        view2131299491 = view;
        view2131299491TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.confirmPwdTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131299491TextWatcher);
        // These images get no listener, so no View reference is kept for unbind.
        target.mNewSecurityLevel = Utils.findRequiredViewAsType(source, R.id.update_password_new_security_level, "field 'mNewSecurityLevel'", ImageView.class);
        target.mConfirmSecurityLevel = Utils.findRequiredViewAsType(source, R.id.update_password_confirm_security_level, "field 'mConfirmSecurityLevel'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.update_password_new_visible, "method 'newVisibleClick'");
        view2131299496 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.newVisibleClick(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.update_password_confirm_visible, "method 'confirmVisibleClick'");
        view2131299493 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.confirmVisibleClick(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.update_password_submit, "method 'onSubmitClick'");
        view2131299500 = view;
        // The debouncing listener filters rapid repeat taps, so a double tap does not call
        // onSubmitClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdatePasswordActivity target = this.target;
        // The target is read and cleared before any other work, so a repeated call fails here
        // instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewPwd = null;
        target.mConfirmPwd = null;
        target.mNewSecurityLevel = null;
        target.mConfirmSecurityLevel = null;

        ((TextView) view2131299494).removeTextChangedListener(view2131299494TextWatcher);
        view2131299494TextWatcher = null;
        view2131299494 = null;
        ((TextView) view2131299491).removeTextChangedListener(view2131299491TextWatcher);
        view2131299491TextWatcher = null;
        view2131299491 = null;
        ((CompoundButton) view2131299496).setOnCheckedChangeListener(null);
        view2131299496 = null;
        ((CompoundButton) view2131299493).setOnCheckedChangeListener(null);
        view2131299493 = null;
        view2131299500.setOnClickListener(null);
        view2131299500 = null;
    }
}
