/*
 * Dialog base for bottom sheets. The constructor pins the window to the bottom of the screen and
 * lets a touch outside cancel it. Each start stretches the window to the full screen width, with
 * its height following the content. Subclasses supply the content and may pass their own theme
 * instead of R.style.ActionSheetDialog.
 */
package cn.obnotra.iov.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import cn.cstonline.peldeno3.R;

/**
 * Base of the bottom sheets: a dialog across the full width at the bottom of the screen.
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        this(context, R.style.ActionSheetDialog);
    }

    public ActionSheetDialog(Context context, int theme) {
        super(context, theme);
        // getWindow can return null, so the gravity is set only when a window exists.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Runs on every start, so the dialog is full width with its height wrapping the
            // content each time it is shown.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
