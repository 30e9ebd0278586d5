/*
 * Gives the shared date action sheet a name for the chat screens. Each constructor passes its
 * arguments unchanged to the matching parent constructor and adds nothing of its own. Picking,
 * limits and the done callback all come from the parent.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;

import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;

/**
 * The date picker sheet under the name chat screens and their neighbours use; the sheet itself is
 * DateActionSheetWithoutDayPickerDialog (same API, OnDoneListener included).
 */
public class DateActionSheetDialog extends DateActionSheetWithoutDayPickerDialog {

    public DateActionSheetDialog(Context context) {
        super(context);
    }

    public DateActionSheetDialog(Context context, int year, int month, int day, String type) {
        super(context, year, month, day, type);
    }

    public DateActionSheetDialog(Context context, int maxYear, int maxMonth, int maxDay, boolean noMin) {
        super(context, maxYear, maxMonth, maxDay, noMin);
    }
}
