/*
 * Binds the activity's layout views to its fields and wires the header's right icon to onAddBtn;
 * unbind clears all of them. The single-argument constructor binds against the window's decor
 * view, so it works only after the layout is set.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.cstonline.peldeno3.R;

public class PublicAccountListActivity_ViewBinding implements Unbinder {
  private PublicAccountListActivity target;

  private View headerRightIconView;

  @UiThread
  public PublicAccountListActivity_ViewBinding(PublicAccountListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicAccountListActivity_ViewBinding(final PublicAccountListActivity target,
      View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDataLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.public_account_listview, "field 'mListView'", ListView.class);
    target.assortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'assortView'", AssortView.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onAddBtn'");
    headerRightIconView = view;
    // Debouncing drops repeated taps that arrive in quick succession, so one tap opens the search
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicAccountListActivity target = this.target;
    // A second unbind fails fast, since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; any use of them after unbind throws
    // NullPointerException.
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListView = null;
    target.assortView = null;
    target.mCommonHeaderView = null;

    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
