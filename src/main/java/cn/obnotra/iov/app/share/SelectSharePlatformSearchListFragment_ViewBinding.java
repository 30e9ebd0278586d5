/*
 * Connects SelectSharePlatformSearchListFragment to its layout. The constructor looks up the
 * search box, the clear button and the result list in source, stores them in the fragment's
 * fields, and routes clicks on the clear button to onCleanText through a debouncing listener.
 * unbind reverses this and can succeed only once per binding.
 */
package cn.obnotra.iov.app.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SelectSharePlatformSearchListFragment_ViewBinding implements Unbinder {
  private SelectSharePlatformSearchListFragment target;

  /**
   * Holds the clear button so that unbind can detach its click listener after the fragment's
   * fields are nulled.
   */
  private View view2131297297;

  @UiThread
  public SelectSharePlatformSearchListFragment_ViewBinding(
      final SelectSharePlatformSearchListFragment target, View source) {
    this.target = target;

    View view;
    target.serachContentText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'serachContentText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    view2131297297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanText();
      }
    });
    target.recentChatPersonSearchListView = Utils.findRequiredViewAsType(source, R.id.recent_chat_person_search_list, "field 'recentChatPersonSearchListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSharePlatformSearchListFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serachContentText = null;
    target.mCleanBtn = null;
    target.recentChatPersonSearchListView = null;

    view2131297297.setOnClickListener(null);
    view2131297297 = null;
  }
}
