/*
 * Binds AboutActivity's views and click handlers. The constructor finds each required view in the
 * source view, stores the three view fields on the activity, and sets debouncing click listeners
 * that call toUpdate, toWelcome, toProtocol and recommend. Views are also kept in this object's
 * own fields so unbind can remove their listeners after the activity fields are cleared. unbind
 * may run only once.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View viewUpdate;
    private View viewWelcome;
    private View viewProtocol;
    private View viewRecommend;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // With no source given, lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        target.mLog = Utils.findRequiredViewAsType(source, R.id.mainmenu_about_log, "field 'mLog'", ImageView.class);
        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.mainmenu_about_version_tv, "field 'mVersionTv'", TextView.class);
        // The update view is looked up once and serves both as the mUpdateItem field and as the
        // click target.
        View focusUpdate = Utils.findRequiredView(source, R.id.mainmenu_about_update, "field 'mUpdateItem' and method 'toUpdate'");
        target.mUpdateItem = Utils.castView(focusUpdate, R.id.mainmenu_about_update, "field 'mUpdateItem'", FullHorizontalButton.class);
        viewUpdate = focusUpdate;
        // DebouncingOnClickListener lets doClick through for only one of several clicks arriving
        // close together.
        focusUpdate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toUpdate();
            }
        });
        viewWelcome = Utils.findRequiredView(source, R.id.mainmenu_about_welcome, "method 'toWelcome'");
        viewWelcome.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toWelcome();
            }
        });
        viewProtocol = Utils.findRequiredView(source, R.id.mainmenu_about_protocol, "method 'toProtocol'");
        viewProtocol.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toProtocol();
            }
        });
        viewRecommend = Utils.findRequiredView(source, R.id.mainmenu_about_recommend, "method 'recommend'");
        viewRecommend.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recommend();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws IllegalStateException because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLog = null;
        target.mVersionTv = null;
        target.mUpdateItem = null;

        // Listeners are removed so the views no longer reference the activity through the click
        // handlers.
        viewUpdate.setOnClickListener(null);
        viewUpdate = null;
        viewWelcome.setOnClickListener(null);
        viewWelcome = null;
        viewProtocol.setOnClickListener(null);
        viewProtocol = null;
        viewRecommend.setOnClickListener(null);
        viewRecommend = null;
    }
}
