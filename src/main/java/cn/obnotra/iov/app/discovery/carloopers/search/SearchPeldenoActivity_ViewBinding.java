/*
 * Binds the views of the search screen either from a given root view or from the window's decor
 * view. The two-argument constructor finds each required view by id, casts it and stores it in the
 * activity's package-visible fields. For the three clickable views it also keeps the view itself,
 * so unbind can later remove their listeners. unbind works once; a second call throws.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * Finds the views of SearchPeldenoActivity and wires its three click handlers. unbind() undoes
 * both.
 */
public class SearchPeldenoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the bindings as already cleared.
   */
  private SearchPeldenoActivity target;

  /**
   * Clear button, kept only so unbind can remove its click listener.
   */
  private View view2131297297;

  /**
   * Back text view, kept only so unbind can remove its click listener.
   */
  private View view2131298942;

  /**
   * Search button, kept only so unbind can remove its click listener.
   */
  private View view2131298945;

  @UiThread
  public SearchPeldenoActivity_ViewBinding(SearchPeldenoActivity target) {
    // Searches the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchPeldenoActivity_ViewBinding(final SearchPeldenoActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the lookup throw with a message naming the
    // field.
    target.mSearchFilterView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchFilterView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
    target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    view2131297297 = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearData();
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
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'searchData'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
    view2131298945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchData();
      }
    });
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRecycleView'", PullToRefreshRecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPeldenoActivity target = this.target;
    // A second call to unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchFilterView = null;
    target.mCleanBtn = null;
    target.mBack = null;
    target.mSearchBtn = null;
    target.mContentLayout = null;
    target.mMainLayout = null;
    target.mRecycleView = null;
    target.mEmptyLayout = null;

    // The anonymous listeners capture the activity, so removing them drops the views' references
    // to it.
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131298942.setOnClickListener(null);
    view2131298942 = null;
    view2131298945.setOnClickListener(null);
    view2131298945 = null;
  }
}
