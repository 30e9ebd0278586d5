/*
 * Connects a VHForPAccount to its row layout. Run by ButterKnife.bind in the holder's constructor,
 * it looks up five views by id, checks their types and assigns them to the holder's fields,
 * throwing if any is missing or of another type. unbind clears those fields and the target
 * reference, and throws if called a second time.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

//发现  -  公众号
public class VHForPAccount_ViewBinding implements Unbinder {
  private VHForPAccount target;

  @UiThread
  public VHForPAccount_ViewBinding(VHForPAccount target, View source) {
    this.target = target;

    // The quoted field name is what the error reports when this lookup fails.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.id_avatar, "field 'avatar'", CircularImage.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", TextView.class);
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.public_account_type, "field 'typeIcon'", ImageView.class);
    target.accountTypeTv = Utils.findRequiredViewAsType(source, R.id.account_type_tv, "field 'accountTypeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForPAccount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nameTv = null;
    target.signature = null;
    target.typeIcon = null;
    target.accountTypeTv = null;
  }
}
