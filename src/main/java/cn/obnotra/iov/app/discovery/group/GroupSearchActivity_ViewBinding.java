/*
 * Binds GroupSearchActivity's five view fields by resource id and releases them again. The
 * one-argument constructor searches the activity's decor view, while the two-argument one accepts
 * any root view. Each lookup fails with the quoted field name if the id is missing or has another
 * type. unbind nulls target first, so a second call throws instead of running twice.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupSearchActivity_ViewBinding implements Unbinder {
  private GroupSearchActivity target;

  @UiThread
  public GroupSearchActivity_ViewBinding(GroupSearchActivity target) {
    // The decor view is the window's top view, so ids anywhere in the content layout or header can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupSearchActivity_ViewBinding(GroupSearchActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mListView'", RecyclerView.class);
    target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", EditText.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.group_search_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.group_search_date_layout, "field 'mDataLayout'", RelativeLayout.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSearchInput = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.editView = null;
  }
}
