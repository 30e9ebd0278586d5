/*
 * Connects a FriendListActivity to its layout. The constructor finds each required view by id,
 * casts it into one of the activity's fields, and adds debounced click listeners that call the
 * activity's onCleanBtn, onClickCancel and showMoreSelect. The three clickable views are also kept
 * in this object's own fields so that unbind can remove their listeners. unbind may run only once:
 * it clears the activity's view fields and these references, and a second call throws.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class FriendListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected and rejected with
   * IllegalStateException.
   */
  private FriendListActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity's mSearchClear field is cleared
   * separately.
   */
  private View clearBtnView;
  private View cancelTextView;
  /**
   * Holds the header icon, which has a click handler but no matching field on the activity.
   */
  private View headerRightIconView;

  @UiThread
  public FriendListActivity_ViewBinding(FriendListActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set; otherwise the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendListActivity_ViewBinding(final FriendListActivity target, View source) {
    this.target = target;

    View view;
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.menu_right_friend_list, "field 'mListView'", ListView.class);
    target.mAlphabeticBar = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'", QuickAlphabeticBar.class);
    target.mAlphabeticTv = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'", TextView.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_friend_result, "field 'mSearchRecyclerView'", PullToRefreshRecyclerView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    // This view is both cast into a field and given a click listener, so it is looked up once,
    // with a description naming both uses for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mSearchClear' and method 'onCleanBtn'");
    target.mSearchClear = Utils.castView(view, R.id.edit_clear_btn, "field 'mSearchClear'", ImageButton.class);
    clearBtnView = view;
    // The debouncing listener merges rapid repeated taps into a single onCleanBtn call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onClickCancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    cancelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    target.mDataView = Utils.findRequiredViewAsType(source, R.id.friend_view, "field 'mDataView'", ViewGroup.class);
    // Only a listener is bound here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'showMoreSelect'");
    headerRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreSelect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before anything is cleared, so any later call sees
    // null and throws instead of touching the activity again.
    FriendListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCommonHeaderView = null;
    target.mListView = null;
    target.mAlphabeticBar = null;
    target.mAlphabeticTv = null;
    target.mSearchRecyclerView = null;
    target.mSearchLayout = null;
    target.mEditText = null;
    target.mInputSearchLayout = null;
    target.mSearchClear = null;
    target.mCancel = null;
    target.mDataView = null;

    // Removing the listeners means the views stop holding the anonymous listeners that reference
    // the activity.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    cancelTextView.setOnClickListener(null);
    cancelTextView = null;
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
