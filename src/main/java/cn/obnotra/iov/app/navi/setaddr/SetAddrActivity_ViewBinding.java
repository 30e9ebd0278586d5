/*
 * Finds the views of a SetAddrActivity, stores them in its fields, and sends clicks on six of them
 * to the activity's methods. unbind later detaches all of this. Construction has to run on the UI
 * thread after the activity's layout is in place, because every lookup goes through
 * findRequiredView, which throws if an id is absent under the source view. Each clickable view is
 * also kept in a private field so that unbind can remove its listener.
 */
package cn.obnotra.iov.app.navi.setaddr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SetAddrActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private SetAddrActivity target;

  /**
   * Holds the clear button only so that unbind can remove its click listener later.
   */
  private View view2131297297;

  private View view2131298942;

  private View view2131298945;

  private View view2131298833;

  private View view2131298201;

  private View view2131298371;

  /**
   * Passes the window's decor view as the source, so ids are searched across the whole window.
   */
  @UiThread
  public SetAddrActivity_ViewBinding(SetAddrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each listener is a DebouncingOnClickListener, which ignores repeated clicks until it
   * re-enables itself on the main thread. A quick double tap on search or back therefore calls the
   * handler once.
   */
  @UiThread
  public SetAddrActivity_ViewBinding(final SetAddrActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
    target.editClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'editClearBtn'", ImageButton.class);
    view2131297297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
    view2131298942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClickSearchBtn'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
    view2131298945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchBtn();
      }
    });
    // These four views have no click handler, so findRequiredViewAsType looks up and casts each in
    // one step and no private field keeps them.
    target.mSearchEdt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchEdt'", EditText.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'searchProgress'", ProgressBar.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'mContentRecycler'", RecyclerView.class);
    // mVoiceBtn is stored as a plain View, so no cast is made.
    view = Utils.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
    target.mVoiceBtn = view;
    view2131298833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVoiceFragment();
      }
    });
    // map_choose_view and my_location_view get only click handlers and have no activity field, so
    // after binding they are reachable only through these private fields.
    view = Utils.findRequiredView(source, R.id.map_choose_view, "method 'toMapChooseLocation'");
    view2131298201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMapChooseLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_location_view, "method 'useMyLoc'");
    view2131298371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useMyLoc();
      }
    });
  }

  /**
   * Releases every binding. A second call throws IllegalStateException because target is already
   * null, and overriding subclasses must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    SetAddrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any field is cleared, so the guard above rejects a repeated call.
    this.target = null;

    target.editClearBtn = null;
    target.mBack = null;
    target.mSearchBtn = null;
    target.mSearchEdt = null;
    target.searchProgress = null;
    target.mContentLayout = null;
    target.mContentRecycler = null;
    target.mVoiceBtn = null;

    // Each listener is removed before its reference is dropped, so the views stop holding
    // anonymous listeners that point back to the activity.
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131298942.setOnClickListener(null);
    view2131298942 = null;
    view2131298945.setOnClickListener(null);
    view2131298945 = null;
    view2131298833.setOnClickListener(null);
    view2131298833 = null;
    view2131298201.setOnClickListener(null);
    view2131298201 = null;
    view2131298371.setOnClickListener(null);
    view2131298371 = null;
  }
}
