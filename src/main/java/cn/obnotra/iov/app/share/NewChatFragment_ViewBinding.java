/*
 * Connects NewChatFragment to its layout. The constructor looks up each view in source, stores ten
 * of them in the fragment's fields, and sets debounced click listeners that call onConfirmClick
 * and onCancelClick. unbind reverses this by nulling the fields and removing both listeners, and
 * it may run only once.
 */
package cn.obnotra.iov.app.share;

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

public class NewChatFragment_ViewBinding implements Unbinder {
  private NewChatFragment target;

  /**
   * The two clicked views are kept so that unbind can detach their listeners.
   */
  private View view2131297667;

  private View view2131297661;

  @UiThread
  public NewChatFragment_ViewBinding(final NewChatFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the confirm field and its click handler; if the view is absent, the
    // lookup fails with the given description.
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mConfirmBtnTv' and method 'onConfirmClick'");
    target.mConfirmBtnTv = Utils.castView(view, R.id.header_right_title, "field 'mConfirmBtnTv'", TextView.class);
    view2131297667 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not run onConfirmClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
    target.mAvatarAddLayout = Utils.findRequiredViewAsType(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'", LinearLayout.class);
    target.mSearchIconIv = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIconIv'", ImageView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'mListView'", ListView.class);
    target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'mSearchListView'", ListView.class);
    // The cancel view has no field; it is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.header_left_title, "method 'onCancelClick'");
    view2131297661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChatFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirmBtnTv = null;
    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mSearchIconIv = null;
    target.mEditText = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;

    view2131297667.setOnClickListener(null);
    view2131297667 = null;
    view2131297661.setOnClickListener(null);
    view2131297661 = null;
  }
}
