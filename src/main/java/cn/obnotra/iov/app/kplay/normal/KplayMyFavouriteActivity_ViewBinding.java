/*
 * Connects KplayMyFavouriteActivity's annotated fields and click methods to views in its layout,
 * and undoes that in unbind. The constructor finds each required view and stores it in the target.
 * It also installs debouncing click listeners that call startDownloadActivty and delete. unbind
 * nulls the fields and removes those listeners.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

public class KplayMyFavouriteActivity_ViewBinding implements Unbinder {
  private KplayMyFavouriteActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View createDownloadTipView;
  private View rightAllDeleteView;

  @UiThread
  public KplayMyFavouriteActivity_ViewBinding(KplayMyFavouriteActivity target) {
    // This form searches the whole window through its decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KplayMyFavouriteActivity_ViewBinding(final KplayMyFavouriteActivity target, View source) {
    this.target = target;

    target.mKplayBar = Utils.findRequiredViewAsType(source, R.id.kplay_bar_layout, "field 'mKplayBar'", KplayBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_favourite_list_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.create_download_tip_text, "field 'mCreateDownloadText' and method 'startDownloadActivty'");
    target.mCreateDownloadText = Utils.castView(view, R.id.create_download_tip_text, "field 'mCreateDownloadText'", TextView.class);
    createDownloadTipView = view;
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDownloadActivty();
      }
    });
    target.mLeftTipText = Utils.findRequiredViewAsType(source, R.id.left_tip_text, "field 'mLeftTipText'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.kplay_content_layout, "field 'mLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.right_all_delete_text, "method 'delete'");
    rightAllDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KplayMyFavouriteActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKplayBar = null;
    target.mRecyclerView = null;
    target.mCreateDownloadText = null;
    target.mLeftTipText = null;
    target.mLayout = null;
    target.mDataLayout = null;

    createDownloadTipView.setOnClickListener(null);
    createDownloadTipView = null;
    rightAllDeleteView.setOnClickListener(null);
    rightAllDeleteView = null;
  }
}
