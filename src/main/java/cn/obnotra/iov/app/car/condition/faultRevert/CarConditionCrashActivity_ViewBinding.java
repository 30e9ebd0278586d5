/*
 * Binds the crash activity's layout to the activity's fields and click handlers. Each required
 * view is looked up in the source view, cast to its field's type and stored on the activity. Four
 * clickable views get listeners that call goSave, goShare, goNoCrash and goCrash. Those views are
 * also kept in this object's own fields, so unbind can detach their listeners after nulling the
 * activity's fields. Build it on the UI thread after the content view is set, and call unbind only
 * once.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionCrashActivity_ViewBinding implements Unbinder {
  private CarConditionCrashActivity target;

  private View crashTextButtonView;
  private View headerRightIconView;
  private View crashNoneButtonView;
  private View crashYearButtonView;

  /**
   * Uses the window's decor view as the search root, so every id below must be in the activity's
   * current content view.
   */
  @UiThread
  public CarConditionCrashActivity_ViewBinding(CarConditionCrashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarConditionCrashActivity_ViewBinding(final CarConditionCrashActivity target,
      View source) {
    this.target = target;

    // One local is reused for each clickable view so it can be cast into a field and also kept for
    // unbinding. The quoted strings only feed the error ButterKnife raises when an id is missing
    // or has the wrong type.
    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.crash_pager, "field 'mViewPager'", ViewPager.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.crash_bottom, "field 'mBottom'", RelativeLayout.class);
    target.mCrashDec = Utils.findRequiredViewAsType(source, R.id.crash_text_content, "field 'mCrashDec'", TextView.class);
    view = Utils.findRequiredView(source, R.id.crash_text_button, "field 'mCrashButton' and method 'goSave'");
    target.mCrashButton = Utils.castView(view, R.id.crash_text_button, "field 'mCrashButton'", Button.class);
    crashTextButtonView = view;
    // The debouncing listener ignores clicks until its reset runs on the next main-thread post, so
    // a fast double tap calls goSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSave();
      }
    });
    target.mLinPager = Utils.findRequiredViewAsType(source, R.id.lin_viewPage, "field 'mLinPager'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "field 'mHeaderRightBtn' and method 'goShare'");
    target.mHeaderRightBtn = Utils.castView(view, R.id.header_right_icon, "field 'mHeaderRightBtn'", ImageButton.class);
    headerRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goShare();
      }
    });
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootView'", RelativeLayout.class);
    target.mLinHeadTipLayout = Utils.findRequiredViewAsType(source, R.id.lin_crash_head_tip, "field 'mLinHeadTipLayout'", LinearLayout.class);
    // These two buttons have no field on the activity. Only their listener is bound, so they are
    // held solely in this object's fields.
    view = Utils.findRequiredView(source, R.id.button_crash_none, "method 'goNoCrash'");
    crashNoneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNoCrash();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_crash_year, "method 'goCrash'");
    crashYearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCrash();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes a second unbind fail with IllegalStateException instead of
    // nulling the fields twice.
    CarConditionCrashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBottom = null;
    target.mCrashDec = null;
    target.mCrashButton = null;
    target.mLinPager = null;
    target.mHeaderRightBtn = null;
    target.mRootView = null;
    target.mLinHeadTipLayout = null;

    // Removing the listeners stops the kept views from reaching the activity through the anonymous
    // handlers.
    crashTextButtonView.setOnClickListener(null);
    crashTextButtonView = null;
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
    crashNoneButtonView.setOnClickListener(null);
    crashNoneButtonView = null;
    crashYearButtonView.setOnClickListener(null);
    crashYearButtonView = null;
  }
}
