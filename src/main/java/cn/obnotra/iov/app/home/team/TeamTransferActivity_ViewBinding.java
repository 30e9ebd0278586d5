/*
 * Binds a TeamTransferActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches click handlers to the cancel text and the clear
 * button, while unbind undoes each step. The two views that get listeners are also kept in this
 * object's own fields, so unbind can still reach them after the activity's references are nulled.
 * Bind only after the activity's content view is set, and unbind at most once.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class TeamTransferActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TeamTransferActivity target;

  private View mCancelView;

  private View mClearButtonView;

  @UiThread
  public TeamTransferActivity_ViewBinding(TeamTransferActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be
    // inflated or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamTransferActivity_ViewBinding(final TeamTransferActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text only
    // labels the field in that error.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.public_account_listview, "field 'mListView'", ListView.class);
    target.mResultListView = Utils.findRequiredViewAsType(source, R.id.group_result_listview, "field 'mResultListView'", ListView.class);
    target.mLinResult = Utils.findRequiredViewAsType(source, R.id.lin_result, "field 'mLinResult'", RelativeLayout.class);
    target.mLinResultData = Utils.findRequiredViewAsType(source, R.id.lin_result_data, "field 'mLinResultData'", LinearLayout.class);
    target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    // One lookup serves two roles: the view is cast into mCancel and also given the click handler.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    mCancelView = view;
    // The debouncing listener drops repeat taps that arrive before the previous click is handled,
    // so onCancel runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    // Same pattern as the cancel view: mButtonClear and the clerTextContent handler share one
    // lookup.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mButtonClear' and method 'clerTextContent'");
    target.mButtonClear = Utils.castView(view, R.id.edit_clear_btn, "field 'mButtonClear'", ImageButton.class);
    mClearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clerTextContent();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.search_group_data_layout, "field 'mDataLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamTransferActivity target = this.target;
    // A second call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonHeaderView = null;
    target.mListView = null;
    target.mResultListView = null;
    target.mLinResult = null;
    target.mLinResultData = null;
    target.mAssortView = null;
    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mCancel = null;
    target.mButtonClear = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Removing the listeners stops the views from holding handlers that reference the activity.
    mCancelView.setOnClickListener(null);
    mCancelView = null;
    mClearButtonView.setOnClickListener(null);
    mClearButtonView = null;
  }
}
