/*
 * Binds IdentityInfoActivity's two text views and wires clicks on the real-name and ID-number rows
 * to onSetRealName and onSetIDNumber. The listeners are debounced, so rapid repeat taps are
 * dropped. The single-argument constructor uses the activity's decor view as the lookup root.
 * unbind may run only once: it clears the activity fields and detaches both listeners.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class IdentityInfoActivity_ViewBinding implements Unbinder {
  private IdentityInfoActivity target;

  /**
   * The row views are kept only so unbind can remove their listeners; the activity has no fields
   * for them.
   */
  private View userInfoRealNameView;

  private View userInfoIdNumberView;

  @UiThread
  public IdentityInfoActivity_ViewBinding(IdentityInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityInfoActivity_ViewBinding(final IdentityInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mUserRealNameTv = Utils.findRequiredViewAsType(source, R.id.user_info_real_name_tv, "field 'mUserRealNameTv'", TextView.class);
    target.mUserIDNumTv = Utils.findRequiredViewAsType(source, R.id.user_info_ID_number_tv, "field 'mUserIDNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_real_name, "method 'onSetRealName'");
    userInfoRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetRealName();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ID_number, "method 'onSetIDNumber'");
    userInfoIdNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetIDNumber();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityInfoActivity target = this.target;
    // Clearing target first makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserRealNameTv = null;
    target.mUserIDNumTv = null;

    // Removing the listeners stops a late click from calling into an activity whose fields are now
    // null.
    userInfoRealNameView.setOnClickListener(null);
    userInfoRealNameView = null;
    userInfoIdNumberView.setOnClickListener(null);
    userInfoIdNumberView = null;
  }
}
