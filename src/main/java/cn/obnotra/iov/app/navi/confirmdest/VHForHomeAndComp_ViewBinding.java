/*
 * Connects a VHForHomeAndComp to its layout. It finds the four text views and the two row
 * containers by id and stores them in the holder's fields. unbind nulls all six fields and throws
 * if called twice.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForHomeAndComp_ViewBinding implements Unbinder {
  private VHForHomeAndComp target;

  @UiThread
  public VHForHomeAndComp_ViewBinding(VHForHomeAndComp target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or, for the text fields, if the view is not a
    // TextView. A layout missing any of these views therefore fails when the binding is built.
    target.mHomeTv = Utils.findRequiredViewAsType(source, R.id.home, "field 'mHomeTv'", TextView.class);
    target.mCompTv = Utils.findRequiredViewAsType(source, R.id.company, "field 'mCompTv'", TextView.class);
    target.mToHomeTime = Utils.findRequiredViewAsType(source, R.id.go_home_use_time, "field 'mToHomeTime'", TextView.class);
    target.mToCompyTime = Utils.findRequiredViewAsType(source, R.id.go_company_use_time, "field 'mToCompyTime'", TextView.class);
    target.mHomeView = Utils.findRequiredView(source, R.id.home_view, "field 'mHomeView'");
    target.mCompView = Utils.findRequiredView(source, R.id.comp_view, "field 'mCompView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForHomeAndComp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails the check above.
    this.target = null;

    target.mHomeTv = null;
    target.mCompTv = null;
    target.mToHomeTime = null;
    target.mToCompyTime = null;
    target.mHomeView = null;
    target.mCompView = null;
  }
}
