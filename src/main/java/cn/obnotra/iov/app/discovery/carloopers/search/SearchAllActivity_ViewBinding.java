/*
 * Wires SearchAllActivity's annotated fields and click handlers to the views of its layout, and
 * undoes that wiring in unbind(). The constructor looks up each required view by id and stores it
 * in the matching activity field. For clickable views it also attaches a debouncing listener that
 * calls the activity's handler method. The views that got listeners are kept in fields of their
 * own so unbind() can detach them. unbind() may run only once.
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

public class SearchAllActivity_ViewBinding implements Unbinder {
  private SearchAllActivity target;

  /**
   * Each of these seven fields keeps a view that received a click listener, so unbind() can remove
   * it. The four category rows are stored only here, not in the activity.
   */
  private View view2131297297;

  private View view2131298942;

  private View view2131298945;

  private View view2131296832;

  private View view2131297610;

  private View view2131296300;

  private View view2131299359;

  @UiThread
  public SearchAllActivity_ViewBinding(SearchAllActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAllActivity_ViewBinding(final SearchAllActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.mSearchFilterView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchFilterView'", EditText.class);
    // This view is both a field and a click target, so it is looked up once and then cast to its
    // field type.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
    target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    view2131297297 = view;
    // The debouncing listener ignores a click that arrives before the previous debounced click has
    // re-enabled clicking, so a quick double tap runs the handler once.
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
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.search_empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mRecycleView'", PullToRefreshRecyclerView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
    // The category rows bind only a method, so the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.carlooper_layout, "method 'searchCarlooperData'");
    view2131296832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCarlooperData();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_layout, "method 'searchGroupData'");
    view2131297610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchGroupData();
      }
    });
    view = Utils.findRequiredView(source, R.id.active_layout, "method 'searchActivityData'");
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchActivityData();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_layout, "method 'searchTopicData'");
    view2131299359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchTopicData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAllActivity target = this.target;
    // A second call throws, because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets those views be released even if this binder is
    // still held.
    target.mSearchFilterView = null;
    target.mCleanBtn = null;
    target.mBack = null;
    target.mSearchBtn = null;
    target.mEmptyLayout = null;
    target.mRecycleView = null;
    target.mMainLayout = null;
    target.mContentLayout = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous listener.
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131298942.setOnClickListener(null);
    view2131298942 = null;
    view2131298945.setOnClickListener(null);
    view2131298945 = null;
    view2131296832.setOnClickListener(null);
    view2131296832 = null;
    view2131297610.setOnClickListener(null);
    view2131297610 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131299359.setOnClickListener(null);
    view2131299359 = null;
  }
}
