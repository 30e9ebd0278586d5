/*
 * Wires ChooseFriendActivity's views and its confirm click by id, following ButterKnife's Unbinder
 * contract. The one-argument constructor uses the window's decor view as its root, so the
 * activity's content must already be set. Each required lookup throws an exception naming the
 * field when the id is absent or the view has another type. unbind reverses the binding once: it
 * nulls every field and detaches the click listener, and a second call throws.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

public class ChooseFriendActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also uses it to detect a second call.
   */
  private ChooseFriendActivity target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View headerRightView;

  @UiThread
  public ChooseFriendActivity_ViewBinding(ChooseFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseFriendActivity_ViewBinding(final ChooseFriendActivity target, View source) {
    this.target = target;

    View view;
    // The header title is both a bound field and the click target for onConfirmClick, so its
    // lookup describes both.
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightText' and method 'onConfirmClick'");
    target.mHeaderRightText = Utils.castView(view, R.id.header_right_title, "field 'mHeaderRightText'", TextView.class);
    headerRightView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // it, so a fast double tap confirms once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
    target.mAvatarAddLayout = Utils.findRequiredViewAsType(source, R.id.avatar_add_layout, "field 'mAvatarAddLayout'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mEditText'", EditText.class);
    target.mSearchIconIv = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIconIv'", ImageView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_lv, "field 'mListView'", ListView.class);
    target.mAssortView = Utils.findRequiredViewAsType(source, R.id.right_assort, "field 'mAssortView'", AssortView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", RelativeLayout.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'mSearchListView'", RecyclerView.class);
    target.mSearchEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_data_layout, "field 'mSearchEmptyView'", LinearLayout.class);
    target.mSearchEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'mSearchEmptyTv'", TextView.class);
    target.mEmptyFriendTv = Utils.findRequiredViewAsType(source, R.id.empty_friend, "field 'mEmptyFriendTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above rejects any later call.
    this.target = null;

    target.mHeaderRightText = null;
    target.mScrollView = null;
    target.mAvatarAddLayout = null;
    target.mEditText = null;
    target.mSearchIconIv = null;
    target.mMainLayout = null;
    target.mListView = null;
    target.mAssortView = null;
    target.mSearchLayout = null;
    target.mSearchListView = null;
    target.mSearchEmptyView = null;
    target.mSearchEmptyTv = null;
    target.mEmptyFriendTv = null;

    // Detaching the listener stops a late click from reaching the released activity.
    headerRightView.setOnClickListener(null);
    headerRightView = null;
  }
}
