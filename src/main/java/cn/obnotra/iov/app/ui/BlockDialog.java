/*
 * Builds a centred, dimmed box in code, holding a LoadingView and an optional white caption. The
 * box sits in a dialog with a transparent window that outside touches cannot close. An optional
 * listener can take the place of the back key's default cancel.
 */
package cn.obnotra.iov.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.LoadingView;

/**
 * Modal "please wait" dialog: a spinner with an optional text; touches outside do not close it.
 */
public class BlockDialog extends Dialog {

    /** Takes over the back key while the dialog shows. */
    public interface OnBackPressedListener {
        void onDialogBackPressed();
    }

    private final TextView mTextView;
    private OnBackPressedListener mOnBackPressedListener;

    public BlockDialog(Context context) {
        this(context, null);
    }

    public BlockDialog(Context context, String text) {
        super(context);
        // Android needs window features requested before setContentView, so this has to come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dip2px(context, 16);
        content.setPadding(padding, padding, padding, padding);
        // ARGB colour: mostly opaque black behind the spinner and the text.
        content.setBackgroundColor(0xCC000000);
        content.addView(new LoadingView(context));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        content.addView(mTextView);
        setContentView(content);
        if (getWindow() != null) {
            // Clears the default dialog frame so that only the dark content box shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        // Runs last because mTextView must already exist; a null text from the one-argument
        // constructor hides the caption.
        setText(text);
    }

    /** null or "" hides the text. */
    public void setText(String text) {
        mTextView.setText(text);
        mTextView.setVisibility(text == null || text.isEmpty() ? TextView.GONE : TextView.VISIBLE);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        // With a listener set, the back key never dismisses the dialog by itself; the listener
        // alone decides.
        if (mOnBackPressedListener != null) {
            mOnBackPressedListener.onDialogBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
