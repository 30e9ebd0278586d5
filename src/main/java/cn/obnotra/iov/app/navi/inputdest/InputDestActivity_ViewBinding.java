/*
 * Connects InputDestActivity to its layout: each view is looked up by id under a root view, cast
 * to the activity field's type and assigned, and click handlers are wired to the activity's
 * methods. Views that receive a listener are also kept in this object's own fields, so unbind can
 * detach those listeners after the activity's fields are cleared. The constructor must run before
 * unbind, and unbind works only once. A second call throws IllegalStateException because target is
 * already null.
 */
package cn.obnotra.iov.app.navi.inputdest;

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

public class InputDestActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null on the first unbind, which is how a repeated
   * unbind is detected.
   */
  private InputDestActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those fields first but still needs
   * these views to remove their listeners.
   */
  private View clearBtnView;

  private View backView;

  private View searchBtnView;

  private View voiceBtnView;

  /**
   * The map-choose and favorite views have no activity field at all, so this object holds the only
   * reference used to clear their listeners.
   */
  private View mapChooseView;

  private View favoriteView;

  @UiThread
  public InputDestActivity_ViewBinding(InputDestActivity target) {
    // Uses the window's decor view as the root, so every id below is searched for across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputDestActivity_ViewBinding(final InputDestActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message raised when the id is not found in the
    // layout.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
    target.editClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'editClearBtn'", ImageButton.class);
    clearBtnView = view;
    // A DebouncingOnClickListener ignores a second click that arrives before the first one has
    // finished being handled, so a fast double tap runs onClickClearBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onClickSearchBtn'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchBtn();
      }
    });
    target.mSearchEdt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchEdt'", EditText.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'searchProgress'", ProgressBar.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ViewGroup.class);
    target.mContentRecycler = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'mContentRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
    // Stored as a plain View with no cast, so any widget type under this id is accepted.
    target.mVoiceBtn = view;
    voiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVoiceFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_choose_view, "method 'toMapChooseLocation'");
    mapChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMapChooseLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_view, "method 'toFavoriteLocation'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFavoriteLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputDestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that any later unbind fails fast at the null check above.
    this.target = null;

    target.editClearBtn = null;
    target.mBack = null;
    target.mSearchBtn = null;
    target.mSearchEdt = null;
    target.searchProgress = null;
    target.mContentLayout = null;
    target.mContentRecycler = null;
    target.mVoiceBtn = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping a
    // reference to the activity.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    voiceBtnView.setOnClickListener(null);
    voiceBtnView = null;
    mapChooseView.setOnClickListener(null);
    mapChooseView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
  }
}
