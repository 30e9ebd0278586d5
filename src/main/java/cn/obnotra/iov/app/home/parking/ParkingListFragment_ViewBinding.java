/*
 * Sets the parking fragment's list and main layout from the given view and clears them again on
 * unbind. findRequiredViewAsType throws when a view is missing or has another type. unbind may run
 * only once; a second call throws.
 */
package cn.obnotra.iov.app.home.parking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Binds the parking list and the layout around it of ParkingListFragment.
 */
public class ParkingListFragment_ViewBinding implements Unbinder {
  private ParkingListFragment target;

  @UiThread
  public ParkingListFragment_ViewBinding(ParkingListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.parking_list, "field 'mListView'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_data, "field 'mMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a repeated unbind fails the check above.
    this.target = null;

    target.mListView = null;
    target.mMainLayout = null;
  }
}
