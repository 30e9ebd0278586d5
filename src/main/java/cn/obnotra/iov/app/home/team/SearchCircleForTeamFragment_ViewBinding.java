/*
 * Wires SearchCircleForTeamFragment's views for ButterKnife. The constructor looks up the search
 * box, clear button and result list in the inflated root, which fails if an id is missing. It
 * routes clear-button clicks through a debouncing listener to onCleanText. unbind nulls those
 * fields and detaches the listener, and may be called only once.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SearchCircleForTeamFragment_ViewBinding implements Unbinder {
    private SearchCircleForTeamFragment target;

    private View cleanBtnView;

    @UiThread
    public SearchCircleForTeamFragment_ViewBinding(final SearchCircleForTeamFragment target, View source) {
        this.target = target;

        View view;
        target.serachContentText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'serachContentText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanText'");
        target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
        // The button is kept so unbind can remove the click listener.
        cleanBtnView = view;
        // The debouncing listener drops repeated clicks that come too close together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCleanText();
            }
        });
        target.recentChatPersonSearchListView = Utils.findRequiredViewAsType(source, R.id.recent_chat_person_search_list, "field 'recentChatPersonSearchListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchCircleForTeamFragment target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.serachContentText = null;
        target.mCleanBtn = null;
        target.recentChatPersonSearchListView = null;

        cleanBtnView.setOnClickListener(null);
        cleanBtnView = null;
    }
}
