/*
 * Connects KplayMusicActivity to its layout by resource id: it fills the bar, list and prompt
 * fields and attaches click listeners. The prompt text runs startDownloadActivty and the header's
 * right icon runs share. unbind reverses all of this once and refuses a second call.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

public class KplayMusicActivity_ViewBinding implements Unbinder {
    private KplayMusicActivity target;

    /**
     * These keep the two clicked views so unbind can detach their listeners.
     */
    private View view2131297066;
    private View view2131297664;

    @UiThread
    public KplayMusicActivity_ViewBinding(KplayMusicActivity target) {
        // Looks views up from the window's decor view, so it is only usable after setContentView
        // has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KplayMusicActivity_ViewBinding(final KplayMusicActivity target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted field description when the id is missing or the view has the
        // wrong type.
        target.mKplayBar = Utils.findRequiredViewAsType(source, R.id.music_bar_layout, "field 'mKplayBar'", KplayBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.frequencyset_list, "field 'mRecyclerView'", RecyclerView.class);
        // One view serves as both the prompt field and the download click target.
        view = Utils.findRequiredView(source, R.id.create_download_tip_text, "field 'mCreateDownloadText' and method 'startDownloadActivty'");
        target.mCreateDownloadText = Utils.castView(view, R.id.create_download_tip_text, "field 'mCreateDownloadText'", TextView.class);
        view2131297066 = view;
        // The debouncing listener suppresses rapid repeat taps before calling the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startDownloadActivty();
            }
        });
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'share'");
        view2131297664 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KplayMusicActivity target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mKplayBar = null;
        target.mRecyclerView = null;
        target.mCreateDownloadText = null;

        // Detaching the listeners drops the anonymous classes' references to the activity.
        view2131297066.setOnClickListener(null);
        view2131297066 = null;
        view2131297664.setOnClickListener(null);
        view2131297664 = null;
    }
}
