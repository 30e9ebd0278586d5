/*
 * Looks up the image view of a SinglePicAdapter row holder by id and stores it in the holder;
 * unbind clears it again and throws if called a second time.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SinglePicAdapter$SinglePickerHolder_ViewBinding implements Unbinder {
  private SinglePicAdapter.SinglePickerHolder target;

  @UiThread
  public SinglePicAdapter$SinglePickerHolder_ViewBinding(SinglePicAdapter.SinglePickerHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.singlephoto_wall_item_photo, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SinglePicAdapter.SinglePickerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
