/*
 * Binds KPlayDownloadFragment's list, tip texts and layouts from the given view, and wires the
 * delete-all text to target.delete(). unbind() must run once after the view is gone. It clears
 * every bound field and the click listener, and a second call throws.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Binds the list, tip views and the delete-all click onto the fragment; unbind() clears them.
 */
public class KPlayDownloadFragment_ViewBinding implements Unbinder {
  private KPlayDownloadFragment target;

  private View rightAllDeleteTextView;

  @UiThread
  public KPlayDownloadFragment_ViewBinding(final KPlayDownloadFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.mDownloadList = Utils.findRequiredViewAsType(source, R.id.download_list_view, "field 'mDownloadList'", RecyclerView.class);
    target.mLeftTipText = Utils.findRequiredViewAsType(source, R.id.left_tip_text, "field 'mLeftTipText'", TextView.class);
    target.mLeftTipSizeText = Utils.findRequiredViewAsType(source, R.id.left_tip_text_size, "field 'mLeftTipSizeText'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mDataLayout'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.right_all_delete_text, "method 'delete'");
    rightAllDeleteTextView = view;
    // The debouncing listener drops clicks that follow too quickly, so a double tap calls delete()
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KPlayDownloadFragment target = this.target;
    // target is cleared first, so any later unbind() fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadList = null;
    target.mLeftTipText = null;
    target.mLeftTipSizeText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Removing the listener drops the reference to the fragment that the anonymous listener holds.
    rightAllDeleteTextView.setOnClickListener(null);
    rightAllDeleteTextView = null;
  }
}
