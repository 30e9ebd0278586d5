/*
 * Binds the fragment's list view and no-data layout by id from the inflated view, with
 * Utils.findRequiredViewAsType failing if either is missing or of the wrong type. unbind clears
 * both fields and the target reference.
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

public class PeldenoRankDetailFragment_ViewBinding implements Unbinder {
  private PeldenoRankDetailFragment target;

  @UiThread
  public PeldenoRankDetailFragment_ViewBinding(PeldenoRankDetailFragment target, View source) {
    this.target = target;

    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.rank_no_data_layout, "field 'mNoDataLayout'", LinearLayout.class);
    target.katorRankListView = Utils.findRequiredViewAsType(source, R.id.rank_kator_mileage_list, "field 'katorRankListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeldenoRankDetailFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoDataLayout = null;
    target.katorRankListView = null;
  }
}
