/*
 * Connects PublicAccountSearchListActivity's bound fields and click methods to views inside a
 * given root, and undoes the connection in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Each required lookup throws, naming the field, if the id is
 * missing or the view has the wrong type. The three clickable views are also kept in fields, so
 * unbind can detach their listeners.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PublicAccountSearchListActivity_ViewBinding implements Unbinder {
  private PublicAccountSearchListActivity target;

  /**
   * Clear button, kept so unbind can remove its click listener.
   */
  private View view2131297297;

  /**
   * Search button, kept so unbind can remove its click listener.
   */
  private View view2131298945;

  /**
   * Back button, kept so unbind can remove its click listener.
   */
  private View view2131298942;

  @UiThread
  public PublicAccountSearchListActivity_ViewBinding(PublicAccountSearchListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicAccountSearchListActivity_ViewBinding(final PublicAccountSearchListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
    target.mClearBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mClearBtn'", ImageButton.class);
    view2131297297 = view;
    // A debounced listener drops a click that arrives while another debounced click is still being
    // handled in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClearBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mConfirmBtn' and method 'setConfirmOnClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.search_btn, "field 'mConfirmBtn'", TextView.class);
    view2131298945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConfirmOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBack' and method 'onBack'");
    target.mBack = Utils.castView(view, R.id.search_back, "field 'mBack'", TextView.class);
    view2131298942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDataLayout'", RelativeLayout.class);
    target.mListMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_main_layout, "field 'mListMainLayout'", RelativeLayout.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.activity_list_layout, "field 'mListLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.public_account_listview, "field 'mListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicAccountSearchListActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mClearBtn = null;
    target.mConfirmBtn = null;
    target.mBack = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mListMainLayout = null;
    target.mListLayout = null;
    target.mListView = null;

    // Removing the listeners means the views no longer reach the activity through their click
    // handlers.
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131298945.setOnClickListener(null);
    view2131298945 = null;
    view2131298942.setOnClickListener(null);
    view2131298942 = null;
  }
}
