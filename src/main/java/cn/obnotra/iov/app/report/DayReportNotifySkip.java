/*
 * Turns taps on day-report warnings into actions: opening the day's trip list, or showing a
 * confirmation that builds an update body for one reminder kind. Every dialog funnels into update,
 * which sends the body through CarWebService and, on success with tip data, flags it to refresh
 * the day before posting it. body sets the car id and the opt name, each dialog adds its own
 * fields, and confirm sends only on the BUTTON_NEGATIVE choice. Times are Unix seconds, and all
 * values go over as strings.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.cstonline.peldeno3.R;

/**
 * Where the day report's cards lead: the day's trips, and the dialogs that settle a warning
 * (total mileage, maintenance, inspection, insurance, licence). A settled warning is saved with
 * the car, and the new tip data goes to the open report (ReportPresenter) over the event bus.
 */
public class DayReportNotifySkip {

    /**
     * 365 days of seconds, 31,536,000; leap days are not counted.
     */
    private static final long YEAR_SECONDS = 365L * 24 * 3600;
    /** Kilometres from one maintenance to the next. */
    private static final long MAINTAIN_INTERVAL = 5000;

    /** The trips of the day that starts at time (seconds). */
    public static void startTrackList(Context context, String carId, long time) {
        // context must be a BaseActivity, since its page info is read through a cast.
        ActivityNav.car().startTrackListActivity(context, carId, time, TrackListActivity.StartType.DAY_REPORT,
                ((BaseActivity) context).getPageInfo());
    }

    /** Asks for the car's total mileage (km) and saves it. */
    public static void startModifyTotalMiles(final Context context, final String carId, PageInfo pageInfo) {
        final EditText input = new EditText(context);
        // Number-only input, so the keyboard offers digits; the text is still sent as entered,
        // after trimming.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(R.string.day_report_total_mile_hint);
        new AlertDialog.Builder(context).setTitle(R.string.day_report_total_mile_title).setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mile = input.getText().toString().trim();
                        // An empty or blank entry closes the dialog without a request.
                        if (MyTextUtils.isBlank(mile)) {
                            return;
                        }
                        UpdateDayReportNotifyTask.BodyJO body = body(carId, "mile");
                        body.mile = mile;
                        update(context, body);
                    }
                }).show();
    }

    /** A tapped warning with no link: the dialog its "skip" value names. */
    static void skip(Activity activity, DayReportNotifyCard card, String carId) {
        // No data map or no skip key leaves skip null, and an unknown value matches no branch, so
        // such a tap does nothing.
        String skip = card.data == null ? null : card.data.get("skip");
        if ("maintain".equals(skip)) {
            showMaintainDialog(activity, carId, card.type);
        } else if ("inspection".equals(skip)) {
            // Inspection is the only branch that passes the card, so the card's info text can
            // become the dialog message.
            showAnualBreakRuleDialog(activity, card, carId, card.type);
        } else if ("insurance".equals(skip)) {
            showInsuranceDialog(activity, carId, card.type);
        } else if ("license".equals(skip)) {
            showLicenseDialog(activity, carId, card.type);
        }
    }

    /** Maintained now: the next one is due MAINTAIN_INTERVAL km on. */
    public static void showMaintainDialog(Activity activity, String carId, int from) {
        // The stored current mileage is cast to whole kilometres. Example: 12,345.6 becomes 12345,
        // so mlast is "12345" and mmile is "17345".
        long mile = (long) SharedPreferencesUtils.getReportCurrentMile(activity, carId);
        UpdateDayReportNotifyTask.BodyJO body = body(carId, "maintain");
        body.mlast = String.valueOf(mile);
        body.mmile = String.valueOf(mile + MAINTAIN_INTERVAL);
        confirm(activity, activity.getString(R.string.day_report_done_maintain), body);
    }

    /** Inspected now: the next inspection is due in a year. card may be null. */
    public static void showAnualBreakRuleDialog(Activity activity, DayReportNotifyCard card, String carId, int from) {
        UpdateDayReportNotifyTask.BodyJO body = body(carId, "inspection");
        // Example: if now() returns 1000000, nsthistime is "1000000" and nsexpiretime is
        // "32536000".
        body.nsthistime = String.valueOf(now());
        body.nsexpiretime = String.valueOf(now() + YEAR_SECONDS);
        // A non-blank card info is the message; with no card or blank info the fixed inspection
        // text is used.
        confirm(activity, card != null && MyTextUtils.isNotBlank(card.info) ? card.info
                : activity.getString(R.string.day_report_done_inspection), body);
    }

    /** Insured now for a year. */
    public static void showInsuranceDialog(Activity activity, String carId, int from) {
        UpdateDayReportNotifyTask.BodyJO body = body(carId, "insurance");
        body.bxthistime = String.valueOf(now());
        body.bxexpiretime = String.valueOf(now() + YEAR_SECONDS);
        confirm(activity, activity.getString(R.string.day_report_done_insurance), body);
    }

    /** The driving licence was renewed. */
    public static void showLicenseDialog(Activity activity, String carId, int from) {
        // The licence body carries only cid and opt.
        confirm(activity, activity.getString(R.string.day_report_done_license), body(carId, "license"));
    }

    /** opt names the reminder the user has dealt with. */
    private static UpdateDayReportNotifyTask.BodyJO body(String carId, String opt) {
        // A fresh body per call, so fields set for one reminder never carry into another.
        UpdateDayReportNotifyTask.BodyJO body = new UpdateDayReportNotifyTask.BodyJO();
        body.cid = carId;
        body.opt = opt;
        return body;
    }

    private static long now() {
        // Wall-clock milliseconds divided by 1000, truncated to whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Nothing is sent until the user chooses, and the dialog is dismissed for every choice.
     */
    private static void confirm(final Activity activity, String message, final UpdateDayReportNotifyTask.BodyJO body) {
        DialogUtils.showAlertDialogChoose(activity, activity.getString(R.string.tip), message,
                activity.getString(R.string.cancel), activity.getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the BUTTON_NEGATIVE choice sends the body; every other choice just
                        // closes the dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            update(activity, body);
                        }
                    }
                });
    }

    private static void update(final Context context, UpdateDayReportNotifyTask.BodyJO body) {
        // The callback separates a failed save (onFailure, onError) from a save whose tip reload
        // failed (editSuccessButTipFailure), which still counts as saved.
        CarWebService.getInstance().updateAndRequestTip(true, true, body, new UpdateCarInfoCallBack() {
            @Override
            public void onSuccess(ReportTipData tipData) {
                ToastUtils.showSuccess(context, context.getString(R.string.day_report_saved));
                // A null tip leaves nothing to post; the saved toast has already been shown.
                if (tipData != null) {
                    // Set before posting, so every receiver sees the flag set.
                    tipData.isRefreshDayData = true;
                    EventBusManager.global().post(tipData);
                }
            }

            @Override
            public void onFailure(AppServerResJO resJo) {
                ToastUtils.showFailure(context, resJo);
            }

            @Override
            public void editSuccessButTipFailure(AppServerResJO resJo) {
                ToastUtils.showSuccess(context, context.getString(R.string.day_report_saved));
            }

            @Override
            public void onError() {
                ToastUtils.showError(context);
            }

            @Override
            public boolean acceptResp() {
                // Responses are dropped once a BaseActivity context reports itself destroyed, so
                // no toast or post reaches a finished screen; any other context always accepts.
                return !(context instanceof BaseActivity) || !((BaseActivity) context).isDestroyedCompat();
            }
        });
    }
}
