/*
 * Builds a bottom-anchored, full-width dialog around one TableProducer table of all plate
 * provinces. The producer gets the caller's callback, this dialog and the arrow box so it can
 * report a pick and close the panel. The static helpers split a stored plate into its province
 * character and number, and check the format of a number.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import java.util.regex.Pattern;

/**
 * Bottom panel with the plate provinces (TableProducer); a tap hands the short name to the
 * callback and closes it. The arrow check box is checked while the panel shows.
 */
public class EditCarSelectPlateDialog extends Dialog {

    public EditCarSelectPlateDialog(Activity activity, TableProducer.TableCallback callback, final CheckBox arrow) {
        super(activity);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TableProducer producer = new TableProducer();
        producer.setCallBack(callback);
        producer.setDialog(this);
        producer.setCheckBox(arrow);
        setContentView(producer.MakeOneTable(activity, TableType.ALL));
        Window window = getWindow();
        // getWindow() can return null, so gravity and size are set only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The arrow is checked once the panel is built and unchecked by this listener, whatever
        // closes the panel.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                arrow.setChecked(false);
            }
        });
        arrow.setChecked(true);
    }

    /** Letter of the issuing office, then 5 characters (6 for new-energy plates). */
    private static final Pattern PLATE_NUMBER = Pattern.compile("^[A-Z][A-Z0-9]{5,6}$");

    /** The province short name a plate starts with ("" for none). */
    public static String province(String plate) {
        // Only a first character outside ASCII (code 0x80 or higher) counts as a province. For
        // example, 'A12345' gives '', and null or '' also give ''.
        return plate == null || plate.isEmpty() || plate.charAt(0) < 0x80 ? "" : plate.substring(0, 1);
    }

    /** The plate without its province. */
    public static String number(String plate) {
        // Drops the province if there is one: '' stays '' and 'A12345' stays whole.
        return plate == null ? "" : plate.substring(province(plate).length());
    }

    public static boolean checkNumber(String number) {
        // Null fails. 'A12345' and 'AD12345' pass, while 'a12345' (lower case) and 'A1234' (too
        // short) fail.
        return number != null && PLATE_NUMBER.matcher(number).matches();
    }
}
