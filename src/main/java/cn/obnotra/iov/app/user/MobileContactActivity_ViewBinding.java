/*
 * Connects MobileContactActivity's view fields to its layout and wires two click handlers, then
 * undoes both in unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor looks up each required view by id and assigns it to the matching field.
 * For the clear button and the cancel text it also installs a DebouncingOnClickListener that calls
 * setClearBtnOnClick or onCancel. Those two views are also kept in their own View fields so that
 * unbind can remove their listeners after the target's fields are nulled.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class MobileContactActivity_ViewBinding implements Unbinder {
  private MobileContactActivity target;

  private View view2131297297;

  private View view2131296538;

  @UiThread
  public MobileContactActivity_ViewBinding(MobileContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileContactActivity_ViewBinding(final MobileContactActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error raised when the id is missing or the view
    // has the wrong type.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mEditInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditInput'", EditText.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    // Looked up as a plain View first because the same view is used both as the mClearBtn field
    // and as a click target.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
    view2131297297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_add_listView, "field 'mListView'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.friend_add_main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.friend_add_data_layout, "field 'mDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileContactActivity target = this.target;
    // A second unbind call throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonHeaderView = null;
    target.mEditInput = null;
    target.mInputSearchLayout = null;
    target.mSearchLayout = null;
    target.mClearBtn = null;
    target.mCancel = null;
    target.mListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous handlers.
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
