/*
 * Connects UploadAvatarActivity's layout to its fields and click handlers. Six views are assigned
 * to the activity's fields. Three of them, the sex row, the header's right title and the avatar
 * area, also get debouncing click listeners that call startSelectSex, GoInterestAct and
 * uploadAvatar. The clicked views are kept in fields so unbind can remove their listeners after
 * clearing the activity's references.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class UploadAvatarActivity_ViewBinding implements Unbinder {
    private UploadAvatarActivity target;

    private View view2131299058;
    private View view2131297667;
    private View view2131299054;

    @UiThread
    public UploadAvatarActivity_ViewBinding(UploadAvatarActivity target) {
        // Searches the window's decor view, so setContentView must already have run; the activity
        // calls ButterKnife.bind after it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadAvatarActivity_ViewBinding(final UploadAvatarActivity target, View source) {
        this.target = target;

        View view;
        target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.upload_img, "field 'mAvatarImg'", CircularImage.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.no_avatar, "field 'mImageView'", ImageView.class);
        target.mViewHint = Utils.findRequiredViewAsType(source, R.id.upload_avatar_hint, "field 'mViewHint'", TextView.class);
        // The sex row is both a field and a click target; castView fails if it is not a
        // LinearLayout.
        view = Utils.findRequiredView(source, R.id.set_sex, "field 'mSetSexView' and method 'startSelectSex'");
        target.mSetSexView = Utils.castView(view, R.id.set_sex, "field 'mSetSexView'", LinearLayout.class);
        view2131299058 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startSelectSex();
            }
        });
        target.mSexTxt = Utils.findRequiredViewAsType(source, R.id.sex_txt, "field 'mSexTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mNextBtn' and method 'GoInterestAct'");
        target.mNextBtn = Utils.castView(view, R.id.header_right_title, "field 'mNextBtn'", TextView.class);
        view2131297667 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.GoInterestAct();
            }
        });
        // The avatar area is only a click target, so no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.set_avatar, "method 'uploadAvatar'");
        view2131299054 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadAvatar();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadAvatarActivity target = this.target;
        // Unbinding twice throws, because the target is set to null here on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarImg = null;
        target.mImageView = null;
        target.mViewHint = null;
        target.mSetSexView = null;
        target.mSexTxt = null;
        target.mNextBtn = null;

        // Listeners are set to null so the views no longer hold references to the activity.
        view2131299058.setOnClickListener(null);
        view2131299058 = null;
        view2131297667.setOnClickListener(null);
        view2131297667 = null;
        view2131299054.setOnClickListener(null);
        view2131299054 = null;
    }
}
