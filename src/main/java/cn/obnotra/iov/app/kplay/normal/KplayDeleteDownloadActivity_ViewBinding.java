/*
 * Connects KplayDeleteDownloadActivity to its layout: it finds the list, the select-all box, the
 * bottom delete layout, its icon and its text by id and stores them in the activity's fields.
 * Clicks on the select-all box go to setAllChecked, and clicks on the delete layout go to
 * deleteAll. unbind clears the fields and the two listeners and may run only once.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class KplayDeleteDownloadActivity_ViewBinding implements Unbinder {
  private KplayDeleteDownloadActivity target;

  /**
   * The two views that carry click listeners are kept so unbind can detach them.
   */
  private View view2131297122;

  private View view2131298904;

  @UiThread
  public KplayDeleteDownloadActivity_ViewBinding(KplayDeleteDownloadActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KplayDeleteDownloadActivity_ViewBinding(final KplayDeleteDownloadActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is not found in the layout or the view has the wrong
    // type, so a layout change fails at bind time.
    target.mDeleteList = Utils.findRequiredViewAsType(source, R.id.delete_download_list, "field 'mDeleteList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_all_selete, "field 'mAllChecked' and method 'setAllChecked'");
    target.mAllChecked = Utils.castView(view, R.id.delete_all_selete, "field 'mAllChecked'", CheckBox.class);
    view2131297122 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a fast double tap runs setAllChecked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAllChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_delete_layout, "field 'mDeleteLayout' and method 'deleteAll'");
    target.mDeleteLayout = Utils.castView(view, R.id.right_delete_layout, "field 'mDeleteLayout'", LinearLayout.class);
    view2131298904 = view;
    // Same debouncing for the delete layout, so one tap cannot start deleteAll twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAll();
      }
    });
    target.mRightDeleteIcon = Utils.findRequiredViewAsType(source, R.id.right_delete_icon, "field 'mRightDeleteIcon'", ImageView.class);
    target.mRightDeleteText = Utils.findRequiredViewAsType(source, R.id.right_delete_text, "field 'mRightDeleteText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KplayDeleteDownloadActivity target = this.target;
    // Calling unbind a second time throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteList = null;
    target.mAllChecked = null;
    target.mDeleteLayout = null;
    target.mRightDeleteIcon = null;
    target.mRightDeleteText = null;

    // Detaching the listeners drops their references to the activity.
    view2131297122.setOnClickListener(null);
    view2131297122 = null;
    view2131298904.setOnClickListener(null);
    view2131298904 = null;
  }
}
