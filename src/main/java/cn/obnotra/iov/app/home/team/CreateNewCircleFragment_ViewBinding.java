/*
 * Binds the views of a circle-creation fragment's layout onto that fragment's fields and connects
 * its two header buttons. The constructor looks up each view by id in the given source view and
 * assigns it to the target. The left header title is wired to setBackBtn and the right one to
 * onConfirmClick. unbind reverses this by nulling every field and detaching both listeners, and it
 * may be called only once per binding.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.AssortView;
import cn.cstonline.peldeno3.R;

public class CreateNewCircleFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null here means the bindings are already
   * gone.
   */
  private CreateNewCircleFragment target;

  /**
   * The header views are kept here as well as on the target because unbind nulls the target's
   * fields before it detaches these listeners.
   */
  private View headerLeftView;
  private View headerRightView;

  @UiThread
  public CreateNewCircleFragment_ViewBinding(final CreateNewCircleFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the quoted field when the id is absent
    // from the source view or has another type, so a layout mismatch shows at bind time rather
    // than as a later null.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
    target.mAvatarAddLayout = Utils.findRequiredViewAsType(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchIconIv = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIconIv'", ImageView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'mListView'", ListView.class);
    target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'mSearchListView'", ListView.class);
    // The view is fetched untyped first so the same instance can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.header_left_title, "field 'mBackBtn' and method 'setBackBtn'");
    target.mBackBtn = Utils.castView(view, R.id.header_left_title, "field 'mBackBtn'", TextView.class);
    headerLeftView = view;
    // The debouncing listener collapses rapid repeated taps into a single call, so the back action
    // does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.header_right_title, "field 'mConfirmBtn'", TextView.class);
    headerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateNewCircleFragment target = this.target;
    // A second unbind throws here instead of repeating the listener removal on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as used even if a later step fails.
    this.target = null;

    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mEditText = null;
    target.mSearchIconIv = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
    target.mBackBtn = null;
    target.mConfirmBtn = null;

    // Removing the listener drops the anonymous class's hold on the fragment, so the view no
    // longer keeps the fragment alive.
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;
    headerRightView.setOnClickListener(null);
    headerRightView = null;
  }
}
