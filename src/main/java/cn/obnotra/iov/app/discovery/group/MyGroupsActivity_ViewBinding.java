/*
 * Connects MyGroupsActivity to the views in its layout by looking each view up by id and assigning
 * it to the matching field. It also sends clicks on the clear button, the cancel button and the
 * header's right icon to the activity's handler methods. The views that carry listeners are kept
 * in fields so that unbind() can detach those listeners later. Build the binding on the UI thread,
 * and call unbind() exactly once, since a second call throws.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class MyGroupsActivity_ViewBinding implements Unbinder {
  private MyGroupsActivity target;

  private View clearBtnView;

  private View cancelBtnView;

  private View headerRightIconView;

  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity target) {
    // The single-argument form searches the activity's whole window decor view, so the activity's
    // content must already be set; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupsActivity_ViewBinding(final MyGroupsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is absent or the view is not of
    // the given type, and the quoted text names the field in that message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mygroups_list, "field 'mListView'", ListView.class);
    target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.search_groups_result, "field 'mSearchResult'", RecyclerView.class);
    // The view is looked up once and used for both the field and the click handler, and only then
    // cast, so a type mismatch is reported against the field.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mBtnClear' and method 'setClearBtnOnClick'");
    target.mBtnClear = Utils.castView(view, R.id.edit_clear_btn, "field 'mBtnClear'", ImageButton.class);
    // Kept so unbind() can remove this listener; the field on the activity is cleared separately.
    clearBtnView = view;
    // The debouncing listener ignores further clicks until its reset has been posted, so a fast
    // double tap calls setClearBtnOnClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtnOnClick();
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.search_group_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.search_group_data_layout, "field 'mDataLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelBtn' and method 'onCancel'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel, "field 'mCancelBtn'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    // Only a click handler is bound here, with no field, so the view is found but never cast.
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
    MyGroupsActivity target = this.target;
    // A second unbind() fails fast here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSearchResult = null;
    target.mBtnClear = null;
    target.mEditText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mCancelBtn = null;
    target.mCommonHeaderView = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;

    // Removing each listener drops the anonymous class that holds a reference to the activity.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
