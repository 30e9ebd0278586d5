/*
 * Connects ContactSearchFragment's annotated fields to views in its inflated layout and wires the
 * clear and cancel buttons to onCleanBtn and onCancelBtn; unbind reverses all of this. The
 * constructor has to run on the UI thread before the fragment uses those fields, and unbind may be
 * called only once.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SearchLayout;
import cn.cstonline.peldeno3.R;

public class ContactSearchFragment_ViewBinding implements Unbinder {
  private ContactSearchFragment target;

  /**
   * The clear button and cancel view are kept so that unbind can detach their click listeners.
   */
  private View view2131297297;

  private View view2131296538;

  @UiThread
  public ContactSearchFragment_ViewBinding(final ContactSearchFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id, and the message names the field that
    // was being bound.
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanBtn'");
    target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    view2131297297 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap clears the text only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanBtn();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.menu_right_contact_search_list, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
    target.mCancelTv = Utils.castView(view, R.id.cancel, "field 'mCancelTv'", TextView.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtn();
      }
    });
    target.mInputSearchLayout = Utils.findRequiredViewAsType(source, R.id.common_search_layout, "field 'mInputSearchLayout'", LinearLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSearchFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no references to the views.
    target.mSearchEt = null;
    target.mCleanBtn = null;
    target.mListView = null;
    target.mCancelTv = null;
    target.mInputSearchLayout = null;
    target.mSearchLayout = null;

    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
