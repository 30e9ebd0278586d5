/*
 * Finds the avatar, nickname, number label and input in UpdatePeldenoNoActivity's layout, each as
 * a required view of a fixed type. It routes clicks on the header's right title to onSaveBtn. The
 * one-argument constructor searches the activity's decor view, so it can only succeed after
 * setContentView has inflated the layout.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Binds the four peldeno number views and the header save action. unbind clears them.
 */
public class UpdatePeldenoNoActivity_ViewBinding implements Unbinder {
  private UpdatePeldenoNoActivity target;

  private View view2131297667;

  @UiThread
  public UpdatePeldenoNoActivity_ViewBinding(UpdatePeldenoNoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePeldenoNoActivity_ViewBinding(final UpdatePeldenoNoActivity target, View source) {
    this.target = target;

    View view;
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.update_peldenoNo_user_avatar, "field 'mUserAvatar'", ImageView.class);
    target.mUserNickName = Utils.findRequiredViewAsType(source, R.id.update_peldenoNo_user_nickName, "field 'mUserNickName'", TextView.class);
    target.mUserPeldenoNo = Utils.findRequiredViewAsType(source, R.id.update_peldenoNo_user_peldenoNo, "field 'mUserPeldenoNo'", TextView.class);
    target.mUpdateInput = Utils.findRequiredViewAsType(source, R.id.update_peldenoNo_input, "field 'mUpdateInput'", EditText.class);
    // The header view is looked up only for its click; no field on the activity holds it.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onSaveBtn'");
    view2131297667 = view;
    // The debouncing listener lets one tap through and drops a quick repeat, so a double tap does
    // not validate and send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking the target into a local and nulling the field first makes a repeated unbind throw
    // instead of clearing the views twice.
    UpdatePeldenoNoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
    target.mUserNickName = null;
    target.mUserPeldenoNo = null;
    target.mUpdateInput = null;

    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
