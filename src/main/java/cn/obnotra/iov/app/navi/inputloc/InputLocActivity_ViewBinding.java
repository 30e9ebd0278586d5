/*
 * Connects InputLocActivity to its layout: it finds the search input, buttons, progress bar, POI
 * pager and arrow controls by id and assigns them to the activity's fields. Seven of these views
 * get debounced click listeners that call activity methods, and each of those views is also kept
 * here. unbind nulls the activity fields, then removes every listener through the kept views.
 * unbind must follow the constructor exactly once, because a second call throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.navi.inputloc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.cstonline.peldeno3.R;

public class InputLocActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind, and that null is the check that rejects a repeated unbind.
   */
  private InputLocActivity target;

  /**
   * These references stay valid after the activity's fields are cleared, so unbind can still
   * detach the listeners.
   */
  private View searchInputView;

  private View searchBtnView;

  private View voiceBtnView;

  private View searchBackView;

  private View naviLayoutView;

  /**
   * The arrow views have no activity field, so these are their only references.
   */
  private View leftArrowView;

  private View rightArrowView;

  @UiThread
  public InputLocActivity_ViewBinding(InputLocActivity target) {
    // The decor view is used as the root, so ids are resolved across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputLocActivity_ViewBinding(final InputLocActivity target, View source) {
    this.target = target;

    View view;
    // The search input is both a field and a click target: tapping it calls toInputDest instead of
    // only focusing the text.
    view = Utils.findRequiredView(source, R.id.search_input, "field 'mSearchEdt' and method 'toInputDest'");
    target.mSearchEdt = Utils.castView(view, R.id.search_input, "field 'mSearchEdt'", EditText.class);
    searchInputView = view;
    // Debouncing means a second tap before the first has been handled is dropped, so toInputDest
    // is not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInputDest();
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
    view = Utils.findRequiredView(source, R.id.recording_btn, "field 'mVoiceBtn' and method 'toVoiceFragment'");
    // Assigned without a cast, so whatever view type the layout uses under this id is accepted.
    target.mVoiceBtn = view;
    voiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVoiceFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mSearchBack' and method 'back'");
    target.mSearchBack = Utils.castView(view, R.id.search_back, "field 'mSearchBack'", TextView.class);
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'searchProgress'", ProgressBar.class);
    // castView checks the found view against LoopRecyclerViewPager, so the layout must use that
    // class for this id or binding fails here.
    target.poiPager = Utils.findRequiredViewAsType(source, R.id.poi_pager, "field 'poiPager'", LoopRecyclerViewPager.class);
    // A LinearLayout serves as the navigation button, and a click anywhere inside it that no child
    // handles calls onNavi.
    view = Utils.findRequiredView(source, R.id.navi_layout, "field 'mNaviBtn' and method 'onNavi'");
    target.mNaviBtn = Utils.castView(view, R.id.navi_layout, "field 'mNaviBtn'", LinearLayout.class);
    naviLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavi();
      }
    });
    target.mPoiPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mPoiPagerLayout'", LinearLayout.class);
    target.mViewPagerArrowLayout = Utils.findRequiredViewAsType(source, R.id.kplay_arrow_layout, "field 'mViewPagerArrowLayout'", RelativeLayout.class);
    // The arrows are bound only for their clicks, which call onLeftArrowClick and
    // onRightArrowClick.
    view = Utils.findRequiredView(source, R.id.left_arrow, "method 'onLeftArrowClick'");
    leftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_arrow, "method 'onRightArrowClick'");
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightArrowClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputLocActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other resets so that a later unbind fails at the null check above.
    this.target = null;

    target.mSearchEdt = null;
    target.mSearchBtn = null;
    target.mVoiceBtn = null;
    target.mSearchBack = null;
    target.searchProgress = null;
    target.poiPager = null;
    target.mNaviBtn = null;
    target.mPoiPagerLayout = null;
    target.mViewPagerArrowLayout = null;

    // Each anonymous listener captures target, so detaching it stops the views from holding a
    // reference to the activity after unbind.
    searchInputView.setOnClickListener(null);
    searchInputView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    voiceBtnView.setOnClickListener(null);
    voiceBtnView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    naviLayoutView.setOnClickListener(null);
    naviLayoutView = null;
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
  }
}
