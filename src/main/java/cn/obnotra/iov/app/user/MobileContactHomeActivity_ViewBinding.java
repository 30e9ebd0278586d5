/*
 * Binds MobileContactHomeActivity's avatar, name and phone views and wires the send button to
 * onSendBtn. unbind releases all of these. The send button has no field in the activity, so it is
 * kept only in this class's View field, which lets unbind remove its listener.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MobileContactHomeActivity_ViewBinding implements Unbinder {
  private MobileContactHomeActivity target;

  private View view2131298304;

  @UiThread
  public MobileContactHomeActivity_ViewBinding(MobileContactHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileContactHomeActivity_ViewBinding(final MobileContactHomeActivity target,
      View source) {
    this.target = target;

    View view;
    target.mContactAvatar = Utils.findRequiredViewAsType(source, R.id.mobile_contact_avatar, "field 'mContactAvatar'", ImageView.class);
    target.mContactNickName = Utils.findRequiredViewAsType(source, R.id.mobile_contact_nickName_tv, "field 'mContactNickName'", TextView.class);
    target.mContactPhone = Utils.findRequiredViewAsType(source, R.id.mobile_contact_phone_tv, "field 'mContactPhone'", TextView.class);
    // Looked up only as a click target; the description names the method that needs the view.
    view = Utils.findRequiredView(source, R.id.mobile_contact_send_btn, "method 'onSendBtn'");
    view2131298304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileContactHomeActivity target = this.target;
    // Throws if unbind is called twice, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactAvatar = null;
    target.mContactNickName = null;
    target.mContactPhone = null;

    // Removing the listener stops the button from keeping the activity reachable after unbinding.
    view2131298304.setOnClickListener(null);
    view2131298304 = null;
  }
}
