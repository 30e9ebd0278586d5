/*
 * Binds an EditCarModelActivity to its views: the list view is stored in the activity's
 * modelListView field, and clicks on the header's right title view call onCreateModel. unbind
 * later clears that field and detaches the click listener.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditCarModelActivity_ViewBinding implements Unbinder {
  private EditCarModelActivity target;

  private View view2131297667;

  @UiThread
  public EditCarModelActivity_ViewBinding(EditCarModelActivity target) {
    // Uses the window's decor view as the search root, so every lookup below covers the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCarModelActivity_ViewBinding(final EditCarModelActivity target, View source) {
    this.target = target;

    View view;
    target.modelListView = Utils.findRequiredViewAsType(source, R.id.car_permission_model_list, "field 'modelListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onCreateModel'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateModel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCarModelActivity target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modelListView = null;

    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
