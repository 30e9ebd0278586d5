/*
 * Connects DetailTopHolder to its layout. It looks up each view by id, stores it in the holder's
 * field, and attaches click listeners that call the holder's handler methods. The clickable views
 * are also kept here so unbind can detach their listeners. unbind clears the holder's fields and
 * may run only once.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetailTopHolder_ViewBinding implements Unbinder {
  /**
   * This reference is cleared by unbind and doubles as the guard against a second unbind.
   */
  private DetailTopHolder target;

  /**
   * These view references exist only so unbind can remove the click listeners set in the
   * constructor.
   */
  private View lookMapView;

  private View operBtn3View;

  private View operBtn2View;

  private View operBtn1View;

  private View reportView;

  @UiThread
  public DetailTopHolder_ViewBinding(final DetailTopHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so the
    // layout must contain every id listed here.
    target.mActivityNameTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'mActivityNameTv'", TextView.class);
    target.mActivitySponsorTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_organizer, "field 'mActivitySponsorTv'", TextView.class);
    target.mActivityTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'mActivityTimeTv'", TextView.class);
    target.mActivityAddrIv = Utils.findRequiredViewAsType(source, R.id.iv_address_icon, "field 'mActivityAddrIv'", ImageView.class);
    target.mActivityAddrTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_addr, "field 'mActivityAddrTv'", TextView.class);
    target.mActivityStatusTv = Utils.findRequiredViewAsType(source, R.id.tv_activity_status, "field 'mActivityStatusTv'", TextView.class);
    // The quoted description names the field and method; it is used only in the error message when
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_look_map, "field 'mLookMapTv' and method 'lookMap'");
    target.mLookMapTv = Utils.castView(view, R.id.tv_look_map, "field 'mLookMapTv'", TextView.class);
    lookMapView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before it forwards the click to
    // lookMap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.oper_btn3, "field 'mOperBtn3' and method 'operation3'");
    target.mOperBtn3 = Utils.castView(view, R.id.oper_btn3, "field 'mOperBtn3'", Button.class);
    operBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operation3();
      }
    });
    view = Utils.findRequiredView(source, R.id.oper_btn2, "field 'mOperBtn2' and method 'operation2'");
    target.mOperBtn2 = Utils.castView(view, R.id.oper_btn2, "field 'mOperBtn2'", Button.class);
    operBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operation2();
      }
    });
    view = Utils.findRequiredView(source, R.id.oper_btn1, "field 'mOperBtn1' and method 'operation1'");
    target.mOperBtn1 = Utils.castView(view, R.id.oper_btn1, "field 'mOperBtn1'", Button.class);
    operBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operation1();
      }
    });
    target.mOverIv = Utils.findRequiredViewAsType(source, R.id.iv_activity_or_apply_over, "field 'mOverIv'", ImageView.class);
    target.mOperationLayout = Utils.findRequiredViewAsType(source, R.id.operation_layout, "field 'mOperationLayout'", LinearLayout.class);
    // The report icon gets no field in the holder, only a click handler.
    view = Utils.findRequiredView(source, R.id.iv_report, "method 'report'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTopHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityNameTv = null;
    target.mActivitySponsorTv = null;
    target.mActivityTimeTv = null;
    target.mActivityAddrIv = null;
    target.mActivityAddrTv = null;
    target.mActivityStatusTv = null;
    target.mLookMapTv = null;
    target.mOperBtn3 = null;
    target.mOperBtn2 = null;
    target.mOperBtn1 = null;
    target.mOverIv = null;
    target.mOperationLayout = null;

    // Removing the listeners stops the views from keeping the holder reachable through their
    // anonymous callbacks.
    lookMapView.setOnClickListener(null);
    lookMapView = null;
    operBtn3View.setOnClickListener(null);
    operBtn3View = null;
    operBtn2View.setOnClickListener(null);
    operBtn2View = null;
    operBtn1View.setOnClickListener(null);
    operBtn1View = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
