/*
 * Fills five SearchResultActivity fields from the view tree and gives the cancel text and the
 * clear button debounced click listeners that call onCancelClick and onCleanBtn. The two clicked
 * views are also kept in this object's own fields. That lets unbind() detach their listeners after
 * it has nulled the activity's fields. unbind() may run once; a second call throws because target
 * is already null.
 */
package cn.obnotra.iov.app.mainmenu;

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
 * Binds SearchResultActivity's views and click handlers; unbind() clears them once.
 */
public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  /**
   * Kept only so unbind() can remove the cancel listener; it is the same view that mCancelTv
   * refers to, found by the same id.
   */
  private View onCancelClickView;

  private View onCleanBtnView;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchResultList = Utils.findRequiredViewAsType(source, R.id.contact_search_result_list, "field 'mSearchResultList'", PullToRefreshRecyclerView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchEt'", EditText.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancelTv'", TextView.class);
    target.mCleanBtn = Utils.findRequiredViewAsType(source, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    // Looked up again by id rather than reusing mCancelTv, so the field and the listener end up on
    // the same view.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    onCancelClickView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so rapid taps
    // do not call the handler several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "method 'onCleanBtn'");
    onCleanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchResultList = null;
    target.mMainLayout = null;
    target.mSearchEt = null;
    target.mCancelTv = null;
    target.mCleanBtn = null;
    // The listeners are removed before the view references are dropped, because each anonymous
    // listener captures the activity through target.
    onCancelClickView.setOnClickListener(null);
    onCancelClickView = null;
    onCleanBtnView.setOnClickListener(null);
    onCleanBtnView = null;
  }
}
