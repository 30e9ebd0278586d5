/*
 * Butter Knife binding that looks up the progress TextView and the background ImageView inside a
 * source view, assigns them to the target's fields, and sets those fields back to null on unbind.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CheckScoreView_ViewBinding implements Unbinder {
  private CheckScoreView target;

  @UiThread
  public CheckScoreView_ViewBinding(CheckScoreView target) {
    // The target view is also the root in which the child views are looked up.
    this(target, target);
  }

  @UiThread
  public CheckScoreView_ViewBinding(CheckScoreView target, View source) {
    this.target = target;

    target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.check_text_progress, "field 'mTextProgress'", TextView.class);
    target.mCheckBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'mCheckBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckScoreView target = this.target;
    // A second unbind is rejected, because the first one already set the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextProgress = null;
    target.mCheckBg = null;
  }
}
