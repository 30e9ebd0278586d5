/*
 * Connects the activity's views to its fields and click handlers, and undoes that in unbind. The
 * constructor looks up the input field and the clean button by id and stores them in the target.
 * Clicks on the clean button go to onCleanText, and clicks on the header's right title go to
 * doSave. Both clicked views are kept so that unbind can remove their listeners.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CommonItemEditForResultActivity_ViewBinding implements Unbinder {
    private CommonItemEditForResultActivity target;

    private View view2131297296;
    private View view2131297667;

    @UiThread
    public CommonItemEditForResultActivity_ViewBinding(CommonItemEditForResultActivity target) {
        // Uses the window's decor view as the search root, so the ids are found anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonItemEditForResultActivity_ViewBinding(final CommonItemEditForResultActivity target, View source) {
        this.target = target;

        View view;
        target.mCommonItemInput = Utils.findRequiredViewAsType(source, R.id.common_item_input, "field 'mCommonItemInput'", EditText.class);
        // This one view supplies both a field and a click handler. A missing view fails here,
        // reporting this description.
        view = Utils.findRequiredView(source, R.id.edit_clean_btn, "field 'mCleanBtn' and method 'onCleanText'");
        target.mCleanBtn = Utils.castView(view, R.id.edit_clean_btn, "field 'mCleanBtn'", ImageButton.class);
        view2131297296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCleanText();
            }
        });
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
        view2131297667 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonItemEditForResultActivity target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonItemInput = null;
        target.mCleanBtn = null;

        view2131297296.setOnClickListener(null);
        view2131297296 = null;
        view2131297667.setOnClickListener(null);
        view2131297667 = null;
    }
}
