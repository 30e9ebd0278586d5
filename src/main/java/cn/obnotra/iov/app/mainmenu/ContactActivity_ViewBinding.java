/*
 * Binds ContactActivity's alphabet bar, its letter text, the friend list and the header view from
 * the layout. unbind() clears those fields once, and a second call throws.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;

/**
 * Binds ContactActivity's views and click handlers; unbind() clears them once.
 */
public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    // Given only the activity, it searches for the ids under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.mAlphabeticBar = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'", QuickAlphabeticBar.class);
    target.mAlphabeticTv = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.menu_right_friend_list, "field 'mListView'", ListView.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    // target is cleared before the fields, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlphabeticBar = null;
    target.mAlphabeticTv = null;
    target.mListView = null;
    target.mCommonHeaderView = null;
  }
}
