/*
 * Connects the four view fields of SearchMyGroupHolder to their views. The constructor looks up
 * each one by id inside the row view and casts it to the expected type, and fails if a view is
 * missing. unbind clears them again and may run only once.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class SearchMyGroupHolder_ViewBinding implements Unbinder {
  private SearchMyGroupHolder target;

  @UiThread
  public SearchMyGroupHolder_ViewBinding(SearchMyGroupHolder target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the view is missing or has another
    // type.
    target.groupNum = Utils.findRequiredViewAsType(source, R.id.group_num, "field 'groupNum'", TextView.class);
    target.groupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'groupAvatar'", RoundedImageView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.group_item_content, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMyGroupHolder target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means the binding no longer refers to the holder once
    // unbind returns.
    this.target = null;

    target.groupNum = null;
    target.groupAvatar = null;
    target.groupName = null;
    target.mLayout = null;
  }
}
