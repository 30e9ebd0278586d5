/*
 * Connects FriendRankDetailFragment's two bound fields to views found by id in the inflated
 * layout, and clears them on unbind. ButterKnife.bind in the fragment's onCreateView creates it.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class FriendRankDetailFragment_ViewBinding implements Unbinder {
  private FriendRankDetailFragment target;

  @UiThread
  public FriendRankDetailFragment_ViewBinding(FriendRankDetailFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.friendRankListView = Utils.findRequiredViewAsType(source, R.id.rank_friend_mileage_list, "field 'friendRankListView'", ListView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.rank_no_data_layout, "field 'mNoDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRankDetailFragment target = this.target;
    // A second unbind throws, since the first clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendRankListView = null;
    target.mNoDataLayout = null;
  }
}
