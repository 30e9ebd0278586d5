/*
 * ButterKnife binding for LoadingLayout that looks up its LoadingView and its big and small tip
 * texts, assigns them to the layout's fields, and releases them in unbind.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.LoadingView;
import cn.cstonline.peldeno3.R;

public class LoadingLayout_ViewBinding implements Unbinder {
  private LoadingLayout target;

  @UiThread
  public LoadingLayout_ViewBinding(LoadingLayout target) {
    // The one-argument form uses the layout itself as the view hierarchy to search.
    this(target, target);
  }

  @UiThread
  public LoadingLayout_ViewBinding(LoadingLayout target, View source) {
    this.target = target;

    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_v, "field 'mLoadingLayout'", LoadingView.class);
    target.mTextBigView = Utils.findRequiredViewAsType(source, R.id.tip_text_big, "field 'mTextBigView'", TextView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local, clears the field, then nulls the views; calling unbind twice
    // throws IllegalStateException.
    LoadingLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLayout = null;
    target.mTextBigView = null;
    target.mTextView = null;
  }
}
