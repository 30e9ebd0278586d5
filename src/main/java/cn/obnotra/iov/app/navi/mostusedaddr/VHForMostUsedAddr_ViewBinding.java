/*
 * Connects the holder's three view fields to views found by id in the row, and routes clicks on
 * the action button to onAddrOp. The click listener is a DebouncingOnClickListener, so rapid
 * repeat taps are collapsed. unbind clears the fields and the click listener, and may run only
 * once.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForMostUsedAddr_ViewBinding implements Unbinder {
  private VHForMostUsedAddr target;

  private View addrOpBtnView;

  @UiThread
  public VHForMostUsedAddr_ViewBinding(final VHForMostUsedAddr target, View source) {
    this.target = target;

    View view;
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    target.mSubAddressTv = Utils.findRequiredViewAsType(source, R.id.sub_address, "field 'mSubAddressTv'", TextView.class);
    // One lookup serves both the mAddrOpBtn field and the click handler, so the view is kept in
    // addrOpBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.addr_op_btn, "field 'mAddrOpBtn' and method 'onAddrOp'");
    target.mAddrOpBtn = Utils.castView(view, R.id.addr_op_btn, "field 'mAddrOpBtn'", ImageView.class);
    addrOpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddrOp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForMostUsedAddr target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mSubAddressTv = null;
    target.mAddrOpBtn = null;

    // Dropping the listener stops a later click from reaching a holder whose fields are now null.
    addrOpBtnView.setOnClickListener(null);
    addrOpBtnView = null;
  }
}
