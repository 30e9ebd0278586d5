/*
 * Wires the views of a PublicDetailActivity to its fields and routes clicks on six views to its
 * handler methods, then undoes both on unbind. The constructor looks up each required view in the
 * source tree, casts it to the field's declared type and stores it on the target. For clickable
 * views it also keeps the view in a private field so unbind can later detach the listener. Every
 * lookup is required, so binding must happen after the activity's content view exists. A second
 * call to unbind throws instead of doing nothing.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class PublicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private PublicDetailActivity target;

  /**
   * Kept only so unbind can clear this view's click listener; the other five view fields below
   * serve the same purpose for their own handlers.
   */
  private View view2131296407;

  private View view2131296288;

  private View view2131298541;

  private View view2131299187;

  private View view2131297664;

  private View view2131299330;

  @UiThread
  public PublicDetailActivity_ViewBinding(PublicDetailActivity target) {
    // The one-argument form searches from the window's decor view, so any view in the activity's
    // window can be found, header views included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicDetailActivity_ViewBinding(final PublicDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method in this
    // description when the id is absent, so a layout lacking the button fails at bind time rather
    // than on first click.
    view = Utils.findRequiredView(source, R.id.attention_btn, "field 'mAttentionBtn' and method 'attention'");
    // castView checks the type, and a view that is not a Button also fails here, with the field
    // name in the message.
    target.mAttentionBtn = Utils.castView(view, R.id.attention_btn, "field 'mAttentionBtn'", Button.class);
    view2131296407 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap reaches
    // attention once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attention();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_public_btn, "field 'mActionPublicBtn' and method 'startPublicChat'");
    target.mActionPublicBtn = Utils.castView(view, R.id.action_public_btn, "field 'mActionPublicBtn'", Button.class);
    view2131296288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPublicChat();
      }
    });
    // Views that need a field but no handler are looked up and cast in one call and are not
    // remembered here, because unbind has no listener to remove from them.
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", ScrollView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mNickNameText = Utils.findRequiredViewAsType(source, R.id.nick_name_text, "field 'mNickNameText'", TextView.class);
    target.mPublicTypeImage = Utils.findRequiredViewAsType(source, R.id.public_type_image, "field 'mPublicTypeImage'", ImageView.class);
    target.mAccountText = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'mAccountText'", TextView.class);
    target.mIdentityType = Utils.findRequiredViewAsType(source, R.id.identify_type, "field 'mIdentityType'", TextView.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'mDescText'", TextView.class);
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'mAvatarImage'", CircularImage.class);
    target.mImage1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'mImage1'", ImageView.class);
    target.mImage2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'mImage2'", ImageView.class);
    target.mImage3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'mImage3'", ImageView.class);
    // The album entry is bound as a LinearLayout, so a tap anywhere in that layout calls GoAlbum.
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'mToPhotoGridLayout' and method 'GoAlbum'");
    target.mToPhotoGridLayout = Utils.castView(view, R.id.photo_view, "field 'mToPhotoGridLayout'", LinearLayout.class);
    view2131298541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoAlbum();
      }
    });
    // A CheckBox toggles its checked state before its click listener runs, so setNotifyCheckBox
    // sees the new state.
    view = Utils.findRequiredView(source, R.id.switch_box, "field 'mNotifyCheckBox' and method 'setNotifyCheckBox'");
    target.mNotifyCheckBox = Utils.castView(view, R.id.switch_box, "field 'mNotifyCheckBox'", CheckBox.class);
    view2131299187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNotifyCheckBox();
      }
    });
    target.mNotificationLayout = Utils.findRequiredViewAsType(source, R.id.notification_layout, "field 'mNotificationLayout'", LinearLayout.class);
    target.mServerImage = Utils.findRequiredViewAsType(source, R.id.serveAuthor_check, "field 'mServerImage'", ImageView.class);
    target.mServeAuthorTextView = Utils.findRequiredViewAsType(source, R.id.serveAuthor_textView, "field 'mServeAuthorTextView'", TextView.class);
    target.mServeAuthorLayout = Utils.findRequiredViewAsType(source, R.id.server_layout, "field 'mServeAuthorLayout'", LinearLayout.class);
    // This view and the next get a handler but no field on the target, so only the private view
    // fields here keep them for unbind.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'rightBtn'");
    view2131297664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_webview_layout, "method 'GoHistoryMessage'");
    view2131299330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoHistoryMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicDetailActivity target = this.target;
    // The first unbind nulls target, so a second one fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views.
    target.mAttentionBtn = null;
    target.mActionPublicBtn = null;
    target.mDataLayout = null;
    target.mMainLayout = null;
    target.mNickNameText = null;
    target.mPublicTypeImage = null;
    target.mAccountText = null;
    target.mIdentityType = null;
    target.mDescText = null;
    target.mAvatarImage = null;
    target.mImage1 = null;
    target.mImage2 = null;
    target.mImage3 = null;
    target.mToPhotoGridLayout = null;
    target.mNotifyCheckBox = null;
    target.mNotificationLayout = null;
    target.mServerImage = null;
    target.mServeAuthorTextView = null;
    target.mServeAuthorLayout = null;

    // Each anonymous listener holds the target activity, so detaching it keeps the view tree from
    // holding the activity after unbind.
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296288.setOnClickListener(null);
    view2131296288 = null;
    view2131298541.setOnClickListener(null);
    view2131298541 = null;
    view2131299187.setOnClickListener(null);
    view2131299187 = null;
    view2131297664.setOnClickListener(null);
    view2131297664 = null;
    view2131299330.setOnClickListener(null);
    view2131299330 = null;
  }
}
