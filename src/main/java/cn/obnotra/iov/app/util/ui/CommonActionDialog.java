/*
 * Bottom sheet dialog whose whole layout is built in code: a vertical stack of a hidden prompt, a
 * RecyclerView of action rows fed by ActionDialogAdapter, and a cancel button. Callers set the
 * rows with addDialogContent and the tap listener with addOnClickListener before showing it. A tap
 * on a row only notifies the listener, and dismissing after a choice is left to that listener.
 * Only the cancel button dismisses the dialog by itself.
 */
package cn.obnotra.iov.app.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * Bottom action sheet: an optional prompt on top, one row per action, then "cancel".
 */
public class CommonActionDialog extends ActionSheetDialog {

    private final TextView mTopPrompt;
    private final ActionDialogAdapter mAdapter;

    public CommonActionDialog(Context context) {
        this(context, R.style.ActionSheetDialog);
    }

    public CommonActionDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The light grey shows through the gap left above the cancel button by its top margin.
        root.setBackgroundColor(Color.LTGRAY);

        mTopPrompt = new TextView(context);
        mTopPrompt.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dip2px(context, 12);
        mTopPrompt.setPadding(padding, padding, padding, padding);
        mTopPrompt.setBackgroundColor(Color.WHITE);
        // Hidden until setTopPrompt receives a non-empty text, so a sheet without a prompt starts
        // with the rows.
        mTopPrompt.setVisibility(View.GONE);
        root.addView(mTopPrompt);

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ActionDialogAdapter(context);
        list.setAdapter(mAdapter);
        // Added with LinearLayout's default params: full width, and height wrapping the rows, so
        // the sheet grows with the number of actions.
        root.addView(list);

        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 8 dp top margin separates cancel from the action rows.
        lp.topMargin = ViewUtils.dip2px(context, 8);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the row listener is not told.
                dismiss();
            }
        });
        root.addView(cancel, lp);
        setContentView(root);
    }

    /** The rows, in order; positions reported to the listener index this list. */
    public void addDialogContent(List<ActionDialogAdapter.FontColor> items) {
        // Replaces every row, despite the method's name; a null list leaves the sheet with no
        // rows.
        mAdapter.setData(items);
    }

    /**
     * Replaces the previous listener. Rows already shown use the new one, because the adapter
     * reads it at tap time.
     */
    public void addOnClickListener(RecyclerItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    /** Text above the rows; empty hides it. */
    public void setTopPrompt(String prompt) {
        mTopPrompt.setText(prompt);
        mTopPrompt.setVisibility(prompt == null || prompt.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
