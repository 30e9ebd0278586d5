/*
 * Shows the activity application dialogs. Each public method fills one shared layout through
 * showDialog and picks a type that decides which texts and buttons are visible and how the buttons
 * are coloured. Every shown caller makes the dialog non-cancelable, so it closes only through a
 * button. Button clicks go to the caller's listener when one is given; otherwise the dialog just
 * dismisses.
 */
package cn.obnotra.iov.app.util.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class ActivityDialogUtils {

    /**
     * When isIntoGroup is true, this shows two choices: next on the left, reporting
     * BUTTON_NEGATIVE, and enter group on the right, reporting BUTTON_POSITIVE. Otherwise it uses
     * type 4 with a single next button.
     */
    public static void showApplySuccessDialog(Context context, String actName, String infoName, boolean isIntoGroup,
            DialogInterface.OnClickListener listener) {
        if (isIntoGroup) {
            showDialog(context, 1, context.getString(R.string.activity_dialog_apply_success), actName, infoName, null,
                    context.getString(R.string.activity_dialog_next),
                    context.getString(R.string.activity_dialog_enter_group), false, false, listener);
        } else {
            showDialog(context, 4, context.getString(R.string.activity_dialog_apply_success), actName, infoName,
                    context.getString(R.string.activity_dialog_next), null, null, false, false, listener);
        }
    }

    public static void showApplySuccessWithoutGroupDialog(Context context, String infoName,
            DialogInterface.OnClickListener listener) {
        showDialog(context, 2, context.getString(R.string.activity_dialog_apply_success), null, infoName,
                context.getString(R.string.activity_dialog_next), null, null, false, false, listener);
    }

    public static void showApplyFailedDialog(Context context, String groupName,
                                             DialogInterface.OnClickListener listener) {
        showDialog(context, 2, context.getString(R.string.activity_dialog_apply_fail), groupName, null,
                context.getString(R.string.common_text_confirm), null, null, false, false, listener);
    }

    public static void showPromptDialog(Context context, String groupName,
                                             DialogInterface.OnClickListener listener) {
        showDialog(context, 2, context.getString(R.string.common_text_tip), groupName, null,
                context.getString(R.string.common_text_confirm), null, null, false, false, listener);
    }

    /**
     * The whole question goes in the title: the cancel-join text, the group name inside 《》, a line
     * break, then the are-you-sure text. Cancel is on the left and reports BUTTON_NEGATIVE;
     * confirm is on the right and reports BUTTON_POSITIVE.
     */
    public static void showCancelApplyDialog(Context context, String groupName,
            DialogInterface.OnClickListener listener) {
        showDialog(
                context,
                3,
                null,
                context.getString(R.string.activity_dialog_cancel_join)
                        + "《" + groupName + "》\n" + context.getString(R.string.activity_dialog_are_you_sure),
                null, null,
                context.getString(R.string.common_text_cancel),
                context.getString(R.string.common_text_confirm), false,
                false, listener);
    }

    /**
     * type picks what is visible. 1 shows all texts and the two-button row; 2 shows tip title,
     * title and one confirm button; 3 shows only the title and the two-button row; 4 shows all
     * texts and one confirm button. Any other value leaves the layout's own visibility.
     */
    private static void showDialog(Context context, final int type, String tipTitleStr, String titleStr,
            String contentStr, String confirmStr, String leftStr, String rightStr,
            boolean cancelable, boolean outsideCanceled,
            final DialogInterface.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideCanceled);
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own content view when first shown and would otherwise cover this layout.
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.common_ui_activity_dialog);
        TextView tipTitle = (TextView) window.findViewById(R.id.dialog_tip_title_tv);
        TextView title = (TextView) window.findViewById(R.id.dialog_title_tv);
        TextView content = (TextView) window.findViewById(R.id.dialog_content_tv);
        Button confirmBtn = (Button) window.findViewById(R.id.dialog_confirm_btn);
        Button leftBtn = (Button) window.findViewById(R.id.dialog_left_btn);
        Button rightBtn = (Button) window.findViewById(R.id.dialog_right_btn);
        LinearLayout chooseLayout = (LinearLayout) window.findViewById(R.id.dialog_choose_layout);

        Resources resources = context.getResources();

        tipTitle.setText(tipTitleStr);
        title.setText(titleStr);
        // The join-discussion text is always appended after the content, so callers pass only the
        // leading part.
        content.setText(contentStr + resources.getString(R.string.join_the_group_discussion_activity));
        confirmBtn.setText(confirmStr);
        leftBtn.setText(leftStr);
        rightBtn.setText(rightStr);

        switch (type) {
            case 1:
                ViewUtils.visible(tipTitle, title, content, chooseLayout);
                ViewUtils.gone(confirmBtn);
                leftBtn.setTextColor(resources.getColor(R.color.gray));
                rightBtn.setTextColor(resources.getColor(R.color.blue_6bg));
                break;
            case 2:
                ViewUtils.visible(tipTitle, title, confirmBtn);
                ViewUtils.gone(content, chooseLayout);
                confirmBtn.setTextColor(resources.getColor(R.color.blue_6bg));
                break;
            case 3:
                ViewUtils.visible(title, chooseLayout);
                ViewUtils.gone(tipTitle, content, confirmBtn);
                leftBtn.setTextColor(resources.getColor(R.color.blue_6bg));
                rightBtn.setTextColor(resources.getColor(R.color.gray));
                break;
            case 4:
                ViewUtils.visible(tipTitle, title, content, confirmBtn);
                ViewUtils.gone(chooseLayout);
                confirmBtn.setTextColor(resources.getColor(R.color.blue_6bg));
                break;
            default:
                break;
        }

        // With a listener, a click does not dismiss the dialog here; the listener receives the
        // dialog and must dismiss it itself.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });

        // The right button reports BUTTON_POSITIVE just as the confirm button does, so the which
        // value cannot tell them apart. None of the four types shows the confirm button together
        // with the two-button row.
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
