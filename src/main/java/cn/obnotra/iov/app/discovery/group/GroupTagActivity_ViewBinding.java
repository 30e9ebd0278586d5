/*
 * Connects GroupTagActivity's annotated fields and its save handler to the views in its layout.
 * The constructor looks up four views by id and fails if any is missing or of the wrong type. It
 * also puts a debounced click listener on the header's right title that calls goSave. unbind
 * clears those fields and the listener and may be called only once.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.cstonline.peldeno3.R;

public class GroupTagActivity_ViewBinding implements Unbinder {
  private GroupTagActivity target;

  private View headerRightTitleView;

  @UiThread
  public GroupTagActivity_ViewBinding(GroupTagActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupTagActivity_ViewBinding(final GroupTagActivity target, View source) {
    this.target = target;

    View view;
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.f_view, "field 'mGridLayout'", GridViewNoVScroll.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.group_tag_main, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.group_tag_data, "field 'mDataLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'goSave'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTagActivity target = this.target;
    // A second unbind call ends here with an exception, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridLayout = null;
    target.mListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
