/*
 * Binds CircleMemberSearchFragment's search box, clear button, result layout and list to views
 * found in the fragment's root view. A tap on the clear button goes to onCleanBtn. unbind clears
 * the fields and the listener, and may be called only once.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CircleMemberSearchFragment_ViewBinding implements Unbinder {
  private CircleMemberSearchFragment target;

  /**
   * Keeps the clear button view so unbind can detach its click listener.
   */
  private View view2131297297;

  @UiThread
  public CircleMemberSearchFragment_ViewBinding(final CircleMemberSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSearchKeyInputView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchKeyInputView'", EditText.class);
    // A single lookup serves both the field and the click method, because both use the same id.
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanAllBtn' and method 'onCleanBtn'");
    // castView checks that the found view is an ImageButton before it is stored in the field.
    target.mCleanAllBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanAllBtn'", ImageButton.class);
    view2131297297 = view;
    // The debouncing listener collapses rapid repeated taps into one onCleanBtn call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanBtn();
      }
    });
    // Required lookups throw at bind time when the layout lacks the id, instead of leaving a null
    // field.
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.circle_member_list_layout, "field 'mListLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.search_data_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMemberSearchFragment target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchKeyInputView = null;
    target.mCleanAllBtn = null;
    target.mListLayout = null;
    target.mListView = null;

    // The listener is removed before the view reference is dropped, so the clear button no longer
    // calls into the fragment.
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
  }
}
