/*
 * Connects LockPatternActivity's tip text, forgotten-password link and nine pattern dots to the
 * activity's fields, and routes clicks on the link to toForgetPwd. Only the link gets a listener
 * here; the dots are bound as plain fields. unbind nulls all eleven fields and detaches the link's
 * listener, and a second unbind throws.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class LockPatternActivity_ViewBinding implements Unbinder {
  private LockPatternActivity target;

  /**
   * Forgotten-password link, kept so that unbind can remove its click listener.
   */
  private View view2131298138;

  @UiThread
  public LockPatternActivity_ViewBinding(LockPatternActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockPatternActivity_ViewBinding(final LockPatternActivity target, View source) {
    this.target = target;

    View view;
    target.mTipText = Utils.findRequiredViewAsType(source, R.id.lock_pattern_tip_text, "field 'mTipText'", TextView.class);
    // One lookup serves both the field and the click method. castView then checks the type and
    // fails with the given description if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.lock_pattern_forget_pwd_text, "field 'mForgetPwdText' and method 'toForgetPwd'");
    target.mForgetPwdText = Utils.castView(view, R.id.lock_pattern_forget_pwd_text, "field 'mForgetPwdText'", TextView.class);
    view2131298138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toForgetPwd();
      }
    });
    // Each dot is fetched by its own id into the field with the matching number. Any absent id
    // makes the whole binding fail.
    target.mLockPatternDot1 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_1, "field 'mLockPatternDot1'", ImageButton.class);
    target.mLockPatternDot2 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_2, "field 'mLockPatternDot2'", ImageButton.class);
    target.mLockPatternDot3 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_3, "field 'mLockPatternDot3'", ImageButton.class);
    target.mLockPatternDot4 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_4, "field 'mLockPatternDot4'", ImageButton.class);
    target.mLockPatternDot5 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_5, "field 'mLockPatternDot5'", ImageButton.class);
    target.mLockPatternDot6 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_6, "field 'mLockPatternDot6'", ImageButton.class);
    target.mLockPatternDot7 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_7, "field 'mLockPatternDot7'", ImageButton.class);
    target.mLockPatternDot8 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_8, "field 'mLockPatternDot8'", ImageButton.class);
    target.mLockPatternDot9 = Utils.findRequiredViewAsType(source, R.id.lock_pattern_dot_9, "field 'mLockPatternDot9'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockPatternActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail fast at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipText = null;
    target.mForgetPwdText = null;
    target.mLockPatternDot1 = null;
    target.mLockPatternDot2 = null;
    target.mLockPatternDot3 = null;
    target.mLockPatternDot4 = null;
    target.mLockPatternDot5 = null;
    target.mLockPatternDot6 = null;
    target.mLockPatternDot7 = null;
    target.mLockPatternDot8 = null;
    target.mLockPatternDot9 = null;

    // Detached after the fields are cleared, so the link no longer calls toForgetPwd on the
    // released activity.
    view2131298138.setOnClickListener(null);
    view2131298138 = null;
  }
}
