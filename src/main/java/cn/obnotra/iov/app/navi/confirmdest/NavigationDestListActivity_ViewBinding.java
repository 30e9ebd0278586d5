/*
 * Wires NavigationDestListActivity's bound fields and click methods to views in its layout, and
 * undoes that later. The constructor looks up each required view, assigns it to the activity
 * field, and installs debouncing click listeners that call toInputDest, backUp and
 * toVoiceFragment. It keeps the three clicked views so unbind can detach their listeners. unbind
 * clears the activity's view fields and those listeners, and it can succeed only once.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class NavigationDestListActivity_ViewBinding implements Unbinder {
  private NavigationDestListActivity target;

  private View view2131298963;
  private View view2131298942;
  private View view2131298833;

  @UiThread
  public NavigationDestListActivity_ViewBinding(NavigationDestListActivity target) {
    // Searches the window's decor view, which contains the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationDestListActivity_ViewBinding(final NavigationDestListActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws at once, with a message naming the field and the method.
    view = Utils.findRequiredView(source, R.id.search_input, "field 'mSearchFilterView' and method 'toInputDest'");
    target.mSearchFilterView = Utils.castView(view, R.id.search_input, "field 'mSearchFilterView'", EditText.class);
    view2131298963 = view;
    // The debouncing listener ignores rapid repeat clicks before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInputDest();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'backUp'");
    target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
    view2131298942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backUp();
      }
    });
    // These views have no click binding, so no view reference is kept for unbind.
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'mContentRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
    target.mVoiceBtn = view;
    view2131298833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVoiceFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationDestListActivity target = this.target;
    // A second unbind throws, because the target is cleared right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchFilterView = null;
    target.mBack = null;
    target.mSearchBtn = null;
    target.mContentLayout = null;
    target.mContentRecycler = null;
    target.mVoiceBtn = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131298963.setOnClickListener(null);
    view2131298963 = null;
    view2131298942.setOnClickListener(null);
    view2131298942 = null;
    view2131298833.setOnClickListener(null);
    view2131298833 = null;
  }
}
