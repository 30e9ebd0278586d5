/*
 * Wires a PrivacyActivity's views to its fields and click handlers, and later undoes that wiring.
 * The constructor looks up four required views under a root view and type-checks three of them
 * into the activity's fields. It keeps every view in a private field and gives each one a
 * debouncing click listener that calls the matching activity method. unbind may succeed only once:
 * it clears the activity fields, detaches the listeners and drops its own references, and a second
 * call throws.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View friendSwitchClickView;
  private View settingPrivacyClickView;
  private View settingInvisibilityClickView;
  private View authAppListClickView;

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method so that error points at the right binding.
    view = Utils.findRequiredView(source, R.id.privacy_friend_switch, "field 'friendSwitchButton' and method 'isCheckedFriend'");
    target.friendSwitchButton = Utils.castView(view, R.id.privacy_friend_switch, "field 'friendSwitchButton'", CheckBox.class);
    friendSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isCheckedFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privacy_layout, "field 'mSettingPrivacy' and method 'trackProtect'");
    target.mSettingPrivacy = Utils.castView(view, R.id.setting_privacy_layout, "field 'mSettingPrivacy'", FullHorizontalButton.class);
    settingPrivacyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackProtect();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_invisibility_layout, "field 'mSettingInvisibility' and method 'isInvisible'");
    target.mSettingInvisibility = Utils.castView(view, R.id.setting_invisibility_layout, "field 'mSettingInvisibility'", FullHorizontalButton.class);
    settingInvisibilityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isInvisible();
      }
    });
    // This view only gets a click handler and is never stored on the target, so unbind has no
    // activity field to clear for it.
    view = Utils.findRequiredView(source, R.id.auth_app_list, "method 'authList'");
    authAppListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else is what makes a repeated unbind hit the exception above
    // instead of clearing twice.
    this.target = null;

    target.friendSwitchButton = null;
    target.mSettingPrivacy = null;
    target.mSettingInvisibility = null;

    // Each anonymous listener captures the target activity, so removing it keeps the views from
    // holding the activity after unbinding.
    friendSwitchClickView.setOnClickListener(null);
    friendSwitchClickView = null;
    settingPrivacyClickView.setOnClickListener(null);
    settingPrivacyClickView = null;
    settingInvisibilityClickView.setOnClickListener(null);
    settingInvisibilityClickView = null;
    authAppListClickView.setOnClickListener(null);
    authAppListClickView = null;
  }
}
