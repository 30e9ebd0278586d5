/*
 * ButterKnife binding for the search results screen. The constructors look up the required POI
 * list and search input by id and assign them to the activity. They also attach a click listener
 * to the input that calls clickEdit. unbind clears both fields and removes that listener, and a
 * second call throws.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupAlterAddressResultActivity_ViewBinding implements Unbinder {
  private GroupAlterAddressResultActivity target;

  /**
   * Keeps the search input view, so unbind can still detach its click listener after the
   * activity's field is cleared.
   */
  private View view7f090a93;

  @UiThread
  public GroupAlterAddressResultActivity_ViewBinding(GroupAlterAddressResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAlterAddressResultActivity_ViewBinding(final GroupAlterAddressResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_group_position, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.search_input, "field 'mEditText' and method 'clickEdit'");
    target.mEditText = Utils.castView(view, R.id.search_input, "field 'mEditText'", TextView.class);
    view7f090a93 = view;
    // DebouncingOnClickListener is ButterKnife's click wrapper; it ignores clicks that follow too
    // closely after one it has already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAlterAddressResultActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEditText = null;

    view7f090a93.setOnClickListener(null);
    view7f090a93 = null;
  }
}
