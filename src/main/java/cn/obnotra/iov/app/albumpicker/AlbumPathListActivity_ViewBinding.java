/*
 * Binds AlbumPathListActivity's RecyclerView field and sends clicks on the header's right title
 * view to clickCancel through a debouncing listener. The clicked view is kept so unbind can remove
 * its listener. unbind clears the bindings once and throws IllegalStateException if it is called
 * again.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AlbumPathListActivity_ViewBinding implements Unbinder {
  private AlbumPathListActivity target;

  private View view2131297667;

  @UiThread
  public AlbumPathListActivity_ViewBinding(AlbumPathListActivity target) {
    // The decor view works as the source only after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumPathListActivity_ViewBinding(final AlbumPathListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_pic_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // This view binds a method only, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'clickCancel'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPathListActivity target = this.target;
    // A second unbind fails here instead of touching the nulled view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener drops its reference to the activity.
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
