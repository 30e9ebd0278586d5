/*
 * ButterKnife binding for the address picker. The constructors look up the search layout and the
 * POI list by id, fail if either is missing or has the wrong type, and assign them to the
 * activity's fields. unbind clears both fields and the stored target.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class GroupAlterAddressActivity_ViewBinding implements Unbinder {
  private GroupAlterAddressActivity target;

  @UiThread
  public GroupAlterAddressActivity_ViewBinding(GroupAlterAddressActivity target) {
    // With no explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAlterAddressActivity_ViewBinding(GroupAlterAddressActivity target, View source) {
    this.target = target;

    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.lin_group_address_search, "field 'mSearchLayout'", SearchLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_group_position, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAlterAddressActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchLayout = null;
    target.mListView = null;
  }
}
