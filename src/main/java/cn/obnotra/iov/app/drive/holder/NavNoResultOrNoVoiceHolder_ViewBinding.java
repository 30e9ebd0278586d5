/*
 * Binds the holder's mTextView to the required TextView in source, and clears that field and then
 * the target on unbind.
 */
package cn.obnotra.iov.app.drive.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class NavNoResultOrNoVoiceHolder_ViewBinding implements Unbinder {
  private NavNoResultOrNoVoiceHolder target;

  @UiThread
  public NavNoResultOrNoVoiceHolder_ViewBinding(NavNoResultOrNoVoiceHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from source or if the view found is not a TextView.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.error_or_have_no_result, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavNoResultOrNoVoiceHolder target = this.target;
    // A second unbind finds target already null and throws, because the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextView = null;

    this.target = null;
  }
}
