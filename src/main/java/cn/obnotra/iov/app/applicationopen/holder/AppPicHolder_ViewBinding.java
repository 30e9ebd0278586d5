/*
 * Binds and unbinds AppPicHolder's view field. The constructor looks up the picture view in the
 * given root and assigns it to the holder. unbind clears that field and the stored target.
 */
package cn.obnotra.iov.app.applicationopen.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AppPicHolder_ViewBinding implements Unbinder {
    private AppPicHolder target;

    @UiThread
    public AppPicHolder_ViewBinding(AppPicHolder target, View source) {
        this.target = target;

        target.mPicIv = Utils.findRequiredViewAsType(source, R.id.pic_iv, "field 'mPicIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppPicHolder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPicIv = null;
    }
}
