/*
 * Builds and shows the app's stock AlertDialogs: one button, two buttons, vertical stacks of
 * button choices, phone number lists, icon choosers and the message long-press menu. Each builder
 * goes through builder, which skips an empty title or message, and then through show, which
 * applies the cancel flags and shows the dialog. A null click listener is replaced by orDismiss,
 * whose default only closes the dialog. The extra button codes lie outside the framework's -1 to
 * -3 button codes, so one listener can tell every choice apart.
 */
package cn.obnotra.iov.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.event.ClickEvent;
import cn.obnotra.iov.app.event.CopyClickEvent;
import cn.obnotra.iov.app.event.DeleteClickEvent;
import cn.obnotra.iov.app.event.TranspondClickEvent;

/**
 * The app's standard dialogs. In two-button dialogs the first (left) button answers
 * BUTTON_POSITIVE and the second (right) one BUTTON_NEGATIVE.
 */
public final class DialogUtils {

    /** Codes of the extra choices of the traffic and position dialogs. */
    public static final int BUTTON_EXTRA_1 = -4;
    /**
     * Also the code reported by the one-button showAlertDialog.
     */
    public static final int BUTTON_EXTRA_2 = -5;

    private DialogUtils() {
    }

    /** One button, which answers BUTTON_EXTRA_2 (NetworkManager's kick-out reads it); a null listener just closes the dialog. */
    public static AlertDialog showAlertDialog(Context context, String title, String msg, String btnText,
                                              DialogInterface.OnClickListener listener) {
        return showAlertDialog(context, title, msg, btnText, true, true, listener);
    }

    public static AlertDialog showAlertDialog(Context context, String title, String msg, String btnText,
                                              boolean cancelable, boolean cancelOnTouchOutside,
                                              DialogInterface.OnClickListener listener) {
        // The framework button is positive, but the listener is told BUTTON_EXTRA_2, not
        // BUTTON_POSITIVE.
        AlertDialog dialog = builder(context, title, msg)
                .setPositiveButton(btnText, (d, which) -> orDismiss(listener).onClick(d, BUTTON_EXTRA_2))
                .create();
        // Defaults from the shorter overload: cancelable by back and by touching outside.
        return show(dialog, cancelable, cancelOnTouchOutside);
    }

    public static AlertDialog showOkAlertDialog(Context context, String msg) {
        return showOkAlertDialog(context, null, msg);
    }

    public static AlertDialog showOkAlertDialog(Context context, String title, String msg) {
        // A dialog with the "know" button and no listener, so clicking only closes it.
        return showAlertDialog(context, title, msg, context.getString(R.string.know), null);
    }

    public static AlertDialog showAlertDialogChoose(Context context, String title, String msg, String leftBtn,
                                                    String rightBtn, DialogInterface.OnClickListener listener) {
        return showAlertDialogChoose(context, title, msg, leftBtn, rightBtn, true, true, listener);
    }

    public static AlertDialog showAlertDialogChoose(Context context, String title, String msg, String leftBtn,
                                                    String rightBtn, boolean cancelable, boolean cancelOnTouchOutside,
                                                    DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by which: the left gives
        // BUTTON_POSITIVE and the right BUTTON_NEGATIVE.
        AlertDialog dialog = builder(context, title, msg)
                .setPositiveButton(leftBtn, orDismiss(listener))
                .setNegativeButton(rightBtn, orDismiss(listener))
                .create();
        return show(dialog, cancelable, cancelOnTouchOutside);
    }

    /** As showAlertDialogChoose; keyListener sees the keys (e.g. back) while the dialog shows. */
    public static AlertDialog showAlertDialogChooseDisposeBackBtn(Context context, String title, String msg,
                                                                  String leftBtn, String rightBtn, boolean cancelable,
                                                                  boolean cancelOnTouchOutside,
                                                                  DialogInterface.OnClickListener listener,
                                                                  DialogInterface.OnKeyListener keyListener) {
        AlertDialog dialog = builder(context, title, msg)
                .setPositiveButton(leftBtn, orDismiss(listener))
                .setNegativeButton(rightBtn, orDismiss(listener))
                .setOnKeyListener(keyListener)
                .create();
        return show(dialog, cancelable, cancelOnTouchOutside);
    }

    /**
     * Mobile-data prompt: BUTTON_NEUTRAL = use data this time, BUTTON_EXTRA_1 (-4) = do not ask
     * again, BUTTON_EXTRA_2 (-5) = cancel.
     */
    public static AlertDialog showTrafficAlertDialog(Context context, String title, String msg,
                                                     DialogInterface.OnClickListener listener) {
        // codes and texts pair up by index, so both arrays must be the same length and in the same
        // order.
        return showButtonsDialog(context, title, msg, listener,
                new int[]{DialogInterface.BUTTON_NEUTRAL, BUTTON_EXTRA_1, BUTTON_EXTRA_2},
                new int[]{R.string.dialog_traffic_allow_once, R.string.dialog_traffic_stop_prompt, R.string.cancel});
    }

    /** Start point choice: BUTTON_EXTRA_2 (-5) = the car's position, BUTTON_EXTRA_1 (-4) = my position. */
    public static AlertDialog showPositionSelectDialog(Context context, DialogInterface.OnClickListener listener) {
        // No title or message, only the two stacked buttons: the car's position first, then mine.
        return showButtonsDialog(context, null, null, listener,
                new int[]{BUTTON_EXTRA_2, BUTTON_EXTRA_1},
                new int[]{R.string.car_position, R.string.dialog_my_position});
    }

    private static AlertDialog showButtonsDialog(Context context, String title, String msg,
                                                 final DialogInterface.OnClickListener listener, int[] codes, int[] texts) {
        // Plain Buttons stacked vertically in a custom view, not AlertDialog buttons, so any
        // number of choices with free codes fit.
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        // The dialog is created before the buttons, so each click handler can pass this dialog to
        // the listener.
        final AlertDialog dialog = builder(context, title, msg).setView(buttons).create();
        for (int i = 0; i < codes.length; i++) {
            final int code = codes[i];
            Button button = new Button(context);
            button.setText(texts[i]);
            // These views do not close the dialog on their own. A non-null listener must dismiss
            // it itself, while a null one falls back to dismissing.
            button.setOnClickListener(v -> orDismiss(listener).onClick(dialog, code));
            buttons.addView(button);
        }
        return show(dialog, true, true);
    }

    /** One row per service number ("name  tel"); which = the row's position in telList. */
    public static AlertDialog showMultiPhoneDialog(Context context, List<ServiceTelData.Item> telList,
                                                   DialogInterface.OnClickListener listener) {
        String[] rows = new String[telList.size()];
        for (int i = 0; i < rows.length; i++) {
            // Two spaces between name and number, e.g. "Service  4000". The list order sets which,
            // so the listener indexes telList with it.
            rows[i] = telList.get(i).name + "  " + telList.get(i).tel;
        }
        // A list dialog with no buttons; which is the tapped row's index.
        return show(new AlertDialog.Builder(context).setItems(rows, listener).create(), true, true);
    }

    /** Chooser of icon + text rows; the callback decides whether to close it. */
    public static AlertDialog showListItenChooseDiadog(Context context, List<DialogListAdapter.Item> items,
                                                       DialogListAdapter.CallBack callBack) {
        ListView listView = new ListView(context);
        // No buttons are added; DialogListAdapter and its callBack handle the row clicks and
        // closing.
        listView.setAdapter(new DialogListAdapter(context, items, callBack));
        AlertDialog dialog = new AlertDialog.Builder(context).setView(listView).create();
        return show(dialog, true, true);
    }

    /** Long-press menu of a message: copy (text only), forward (chat messages) and delete. */
    public static AlertDialog showChatLongClickDialog(final Context context, final Message message) {
        final List<ClickEvent> events = new ArrayList<>();
        // Copy is offered only for these two msgType values.
        if ("1".equals(message.msgType) || "-10000".equals(message.msgType)) {
            events.add(new CopyClickEvent());
        }
        // Forward needs a BaseActivity context and a message with a non-empty groupId.
        if (context instanceof BaseActivity && MyTextUtils.isNotEmpty(message.groupId)) {
            events.add(new TranspondClickEvent());
        }
        // Delete is always offered and always last, so the menu has one to three rows.
        events.add(new DeleteClickEvent());
        String[] titles = new String[events.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = events.get(i).getTitle();
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(titles, (d, which) -> {
                    // Closed before the event runs, so an event that opens another screen or
                    // dialog does not leave this menu showing.
                    d.dismiss();
                    events.get(which).click(context, message);
                })
                .create();
        return show(dialog, true, true);
    }

    private static AlertDialog.Builder builder(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Only non-empty texts are set, so a null or "" title leaves out the title area instead of
        // showing a blank one.
        if (MyTextUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }
        if (MyTextUtils.isNotEmpty(msg)) {
            builder.setMessage(msg);
        }
        return builder;
    }

    private static DialogInterface.OnClickListener orDismiss(DialogInterface.OnClickListener listener) {
        // The shared default: a click only dismisses the dialog.
        return listener != null ? listener : (dialog, which) -> dialog.dismiss();
    }

    private static AlertDialog show(AlertDialog dialog, boolean cancelable, boolean cancelOnTouchOutside) {
        // The flags are set before show, and the shown dialog is returned so callers can dismiss
        // it later.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
