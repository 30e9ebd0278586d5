/*
 * Binds a HeaderSelectView to its layout. The constructor looks up two display fields and four
 * clickable menu entries under a source view, and routes each entry's click through a debouncing
 * listener to a method on the target. unbind undoes all of this, and the four view fields keep the
 * clicked views so it can detach their listeners. unbind works once after construction; a second
 * call finds the target already cleared and throws.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

public class HeaderSelectView_ViewBinding implements Unbinder {
  private HeaderSelectView target;

  private View view2131298251;

  private View view2131298250;

  private View view2131298266;

  private View view2131298254;

  @UiThread
  public HeaderSelectView_ViewBinding(HeaderSelectView target) {
    // Uses the target itself as the root to search, so the view's own hierarchy must contain every
    // required id.
    this(target, target);
  }

  @UiThread
  public HeaderSelectView_ViewBinding(final HeaderSelectView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing or the
    // view has another type; the quoted text only appears in that message.
    target.friendHintView = Utils.findRequiredViewAsType(source, R.id.friend_hint, "field 'friendHintView'", TextView.class);
    target.friendDotView = Utils.findRequiredViewAsType(source, R.id.friend_dot, "field 'friendDotView'", SmallDotView.class);
    view = Utils.findRequiredView(source, R.id.menu_right_add_friend, "method 'onAddFriend'");
    view2131298251 = view;
    // DebouncingOnClickListener passes the click to doClick, which forwards it to the target's
    // handler; the next three entries follow the same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_right_add_car, "method 'onAddCar'");
    view2131298250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_right_public, "method 'onGetPublicAccount'");
    view2131298266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetPublicAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_right_circle, "method 'onGetCircleList'");
    view2131298254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCircleList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderSelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the rest makes any later unbind call fail the check above.
    this.target = null;

    target.friendHintView = null;
    target.friendDotView = null;

    // The listeners are removed so the views no longer hold references back to the target.
    view2131298251.setOnClickListener(null);
    view2131298251 = null;
    view2131298250.setOnClickListener(null);
    view2131298250 = null;
    view2131298266.setOnClickListener(null);
    view2131298266 = null;
    view2131298254.setOnClickListener(null);
    view2131298254 = null;
  }
}
