/*
 * Looks up the title TextView and the UserInfoLayout of a VHForDetailTop by id with ButterKnife,
 * failing if either is missing or of the wrong type. unbind nulls both fields again.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.cstonline.peldeno3.R;

public class VHForDetailTop_ViewBinding implements Unbinder {
    private VHForDetailTop target;

    @UiThread
    public VHForDetailTop_ViewBinding(VHForDetailTop target, View source) {
        this.target = target;

        target.mTopicTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_title_tv, "field 'mTopicTitleTv'", TextView.class);
        target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.topics_use_info, "field 'mUserInfoLayout'", UserInfoLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VHForDetailTop target = this.target;
        // Because target is nulled on the first call, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopicTitleTv = null;
        target.mUserInfoLayout = null;
    }
}
