/*
 * Connects FriendSearchActivity to its layout. The constructor finds five views and assigns them
 * to the activity's fields, then finds seven clickable views and attaches listeners that call the
 * matching handler methods. Each clickable view is kept in its own field so that unbind can detach
 * its listener later. unbind clears the activity's fields and every listener and works once; a
 * second call throws IllegalStateException because target is already null.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

public class FriendSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mark that bindings are
   * cleared.
   */
  private FriendSearchActivity target;

  private View view2131297540;
  private View view2131298373;
  private View view2131298929;
  private View view2131297610;
  private View view2131296340;
  private View view2131298659;
  private View view2131298301;

  @UiThread
  public FriendSearchActivity_ViewBinding(FriendSearchActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSearchActivity_ViewBinding(final FriendSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is missing or has
    // another view type, so a layout lacking any of these views makes binding fail at once.
    target.mEditInput = Utils.findRequiredViewAsType(source, R.id.friend_search_input_edit, "field 'mEditInput'", EditText.class);
    target.myQRPeldenoNoTv = Utils.findRequiredViewAsType(source, R.id.QR_peldeno_no, "field 'myQRPeldenoNoTv'", TextView.class);
    target.mobileContactHintTv = Utils.findRequiredViewAsType(source, R.id.mobile_contact_hint, "field 'mobileContactHintTv'", TextView.class);
    target.mDot = Utils.findRequiredViewAsType(source, R.id.friend_dot, "field 'mDot'", SmallDotView.class);
    target.mRightArrow = Utils.findRequiredView(source, R.id.common_right_arrow, "field 'mRightArrow'");
    // The quoted text names the handler the click reaches and appears in the failure message if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.friend_search_btn, "method 'onSearchBtn'");
    view2131297540 = view;
    // The DebouncingOnClickListener routes the click through doClick to the activity's handler,
    // dropping clicks that follow too closely on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_qr_layout, "method 'qr'");
    view2131298373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qr();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "method 'scan'");
    view2131298929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_layout, "method 'group'");
    view2131297610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.group();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_layout, "method 'addCar'");
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.public_account_layout, "method 'onGetPublicAccount'");
    view2131298659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetPublicAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_contact_layout, "method 'onContactAddBtn'");
    view2131298301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactAddBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSearchActivity target = this.target;
    // The target is checked and cleared before any field is touched, so a repeated unbind fails
    // before it changes anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditInput = null;
    target.myQRPeldenoNoTv = null;
    target.mobileContactHintTv = null;
    target.mDot = null;
    target.mRightArrow = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the activity through the anonymous listeners.
    view2131297540.setOnClickListener(null);
    view2131297540 = null;
    view2131298373.setOnClickListener(null);
    view2131298373 = null;
    view2131298929.setOnClickListener(null);
    view2131298929 = null;
    view2131297610.setOnClickListener(null);
    view2131297610 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131298659.setOnClickListener(null);
    view2131298659 = null;
    view2131298301.setOnClickListener(null);
    view2131298301 = null;
  }
}
