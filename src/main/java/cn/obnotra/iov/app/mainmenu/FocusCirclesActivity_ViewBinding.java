/*
 * Connects FocusCirclesActivity to its layout. It looks up each view by id, stores it in the
 * activity's fields, and wires the clear and cancel buttons to their handlers. unbind later
 * releases those references and listeners, so neither side keeps pointing at the other.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class FocusCirclesActivity_ViewBinding implements Unbinder {
  private FocusCirclesActivity target;

  private View view2131297297;

  private View view2131296538;

  @UiThread
  public FocusCirclesActivity_ViewBinding(FocusCirclesActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FocusCirclesActivity_ViewBinding(final FocusCirclesActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field if the id is absent or the
    // view has a different type.
    target.listCircle = Utils.findRequiredViewAsType(source, R.id.list_circles, "field 'listCircle'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.circle_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.circle_data_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
    // The clickable views are kept in view2131297297 and view2131296538 because unbind must remove
    // their listeners.
    view2131297297 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before it calls the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
    target.mCancelTv = Utils.castView(view, R.id.cancel, "field 'mCancelTv'", TextView.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusCirclesActivity target = this.target;
    // A second unbind throws. target is set to null before the fields are cleared, which marks
    // this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listCircle = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mEditText = null;
    target.mSearchLayout = null;
    target.mInputSearchLayout = null;
    target.mCommonHeaderView = null;
    target.mClearBtn = null;
    target.mCancelTv = null;

    // Detaching the listeners drops the anonymous handlers that hold target.
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
