/*
 * Binds the downloading-list fragment's views and click handlers to a layout and releases them on
 * unbind. The constructor looks up each required view, stores it in the fragment's fields, and
 * attaches debounced click listeners that call back into the fragment. It keeps its own references
 * to the clickable views so that unbind can detach their listeners later. unbind must be called at
 * most once, because the second call throws.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class KPlayDownLoadingFragment_ViewBinding implements Unbinder {
  private KPlayDownLoadingFragment target;

  /**
   * Holds the clickable views so unbind can remove their listeners; the other bound views need no
   * such reference.
   */
  private View view2131298014;

  private View view2131298015;

  private View view2131298898;

  @UiThread
  public KPlayDownLoadingFragment_ViewBinding(final KPlayDownLoadingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change fails at bind time instead of later.
    target.mDownlaodingList = Utils.findRequiredViewAsType(source, R.id.downloading_list_view, "field 'mDownlaodingList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.left_tip_icon, "field 'mLeftTipIcon' and method 'allDownload'");
    target.mLeftTipIcon = Utils.castView(view, R.id.left_tip_icon, "field 'mLeftTipIcon'", ImageView.class);
    view2131298014 = view;
    // The debouncing listener drops taps that come right after an accepted tap, so a rapid double
    // tap runs allDownload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.allDownload();
      }
    });
    // The text next to the icon gets the same allDownload handler, so the icon and the label act
    // as one button.
    view = Utils.findRequiredView(source, R.id.left_tip_text, "field 'mLeftTipText' and method 'allDownload'");
    target.mLeftTipText = Utils.castView(view, R.id.left_tip_text, "field 'mLeftTipText'", TextView.class);
    view2131298015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.allDownload();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mDataLayout'", LinearLayout.class);
    // This view is looked up only for its click, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.right_all_delete_text, "method 'delete'");
    view2131298898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KPlayDownLoadingFragment target = this.target;
    // Clearing target first makes any later unbind call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownlaodingList = null;
    target.mLeftTipIcon = null;
    target.mLeftTipText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    view2131298014.setOnClickListener(null);
    view2131298014 = null;
    view2131298015.setOnClickListener(null);
    view2131298015 = null;
    view2131298898.setOnClickListener(null);
    view2131298898 = null;
  }
}
