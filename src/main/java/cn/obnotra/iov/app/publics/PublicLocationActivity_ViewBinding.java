/*
 * Binds the two pin views, the pin container lin_edit and the header's right title of a
 * PublicLocationActivity, and routes clicks on that title to goRight. Only the title view is kept
 * in a private field, since it is the one view whose listener unbind must remove. Each lookup
 * throws if its view is missing, and a second unbind throws.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicLocationActivity_ViewBinding implements Unbinder {
  private PublicLocationActivity target;

  private View view2131297667;

  @UiThread
  public PublicLocationActivity_ViewBinding(PublicLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicLocationActivity_ViewBinding(final PublicLocationActivity target, View source) {
    this.target = target;

    View view;
    target.imageCar = Utils.findRequiredViewAsType(source, R.id.image_car, "field 'imageCar'", ImageView.class);
    // imagePerson and lin_edit are declared as plain View, so they are stored without a cast.
    target.imagePerson = Utils.findRequiredView(source, R.id.image_person, "field 'imagePerson'");
    target.lin_edit = Utils.findRequiredView(source, R.id.location_edit, "field 'lin_edit'");
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'txvRight' and method 'goRight'");
    target.txvRight = Utils.castView(view, R.id.header_right_title, "field 'txvRight'", TextView.class);
    view2131297667 = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap on the title does not
    // run goRight, which returns a result and finishes, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCar = null;
    target.imagePerson = null;
    target.lin_edit = null;
    target.txvRight = null;

    // The anonymous listener holds the activity, so removing it drops the view's reference to the
    // activity.
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
