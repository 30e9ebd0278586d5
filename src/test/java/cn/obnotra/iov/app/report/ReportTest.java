package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.share.ShareTestBase;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends ShareTestBase {

    private ReportActivity openReport() {
        Activity host = host();
        ActivityNav.car().startCarInform(host, mCid, 0, 1, new PageInfo());
        return start(ReportActivity.class, nextStarted(host));
    }

    /** The shown view with the given id once it has text (after the report has loaded). */
    private static TextView shown(Activity a, int id) {
        TextView[] v = new TextView[1];
        await(() -> {
            layout(a);
            View found = a.findViewById(id);
            v[0] = found instanceof TextView && found.isShown() ? (TextView) found : null;
            return v[0] != null && v[0].getText().length() > 0;
        });
        return v[0];
    }

    /** Job 4: the day report shows the day's driving and honey, and keeps them in the local stores. */
    @Test
    public void dayReportShowsTodaysDriving() {
        ReportActivity report = openReport();
        assertTrue(shown(report, R.id.day_report_mile).getText().toString().startsWith("23.6"));
        assertTrue(shown(report, R.id.medal_tip).getText().toString().startsWith("23 honey"));
        await(() -> AppHelper.getInstance().getCarReportData().getRptDataFromDB(mUid, mCid, Json.now()).size() == 1);
        assertNotNull(ReportService.getHoneyData(mCid));
    }

    /** Job 4: the month and year pages sum this month's and this year's driving. */
    @Test
    public void monthAndYearViews() {
        ReportActivity report = openReport();
        shown(report, R.id.day_report_mile);
        Calendar now = Calendar.getInstance();
        ListView months = report.findViewById(R.id.month_list_view);
        View month = row(months, o -> ((CalendarMonth) o).isSameMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1));
        assertEquals("23.6 km", ((TextView) month.findViewById(R.id.report_month_mile)).getText().toString());
        ListView years = report.findViewById(R.id.year_list_view);
        View year = row(years, o -> ((CalendarYear) o).mYear == now.get(Calendar.YEAR));
        assertEquals("15.0", ((TextView) year.findViewById(R.id.text_values)).getText().toString());
    }

    /** Scrolls the shown day pages to their last card. */
    private static void scrollToEnd(View v) {
        if (v instanceof RecyclerView && v.isShown()) {
            ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The row of the list's first item that matches. */
    private static View row(ListView list, Predicate<Object> match) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (match.test(list.getAdapter().getItem(i))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no such row");
    }

    /** Job 4: the day report is shared by SMS as a link the server keeps. */
    @Test
    public void reportShareBySms() {
        ReportActivity report = openReport();
        shown(report, R.id.day_report_mile);
        click(report.getWindow().getDecorView(), R.id.header_right_icon);
        Dialog dialog = shareDialog();
        click(dialog.findViewById(android.R.id.content), R.id.share_to_sms);
        String body = nextStarted(report).getStringExtra("sms_body");
        String id = body.substring(body.lastIndexOf("/s/") + 3);
        assertEquals("report", Json.str(serverRow("shares", "id", id), "kind"));
    }

    /** Job 4: a warning card settles its reminder: the insurance is saved and the warning goes. */
    @Test
    public void insuranceWarningIsSettled() {
        ReportActivity report = openReport();
        Supplier<View> card = () -> {
            layout(report);
            scrollToEnd(report.getWindow().getDecorView());
            ShadowLooper.idleMainLooper();
            layout(report);
            for (View v : report.getWindow().getDecorView().getTouchables()) {
                TextView info = v.findViewById(R.id.day_report_notify_info);
                if (info != null && info.isShown() && info.getText().toString().startsWith("Insurance")) {
                    return v;
                }
            }
            return null;
        };
        await(() -> {
            layout(report);
            return card.get() != null;
        });
        card.get().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> Json.str(serverRow("cars", "cid", mCid), "bxexpiretime") != null);
        assertTrue(Json.num(serverRow("cars", "cid", mCid), "bxexpiretime", 0) > Json.now() + 300 * 24 * 3600);
        await(() -> {
            layout(report);
            return card.get() == null;
        });
    }

    /** Job 4: quoting the report hands a quote of it back to the topic being written. */
    @Test
    public void quoteReportIntoTopic() {
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, mCid);
        IntentExtra.setIsShowQuoteBtn(intent, true);
        ReportActivity report = start(ReportActivity.class, intent);
        shown(report, R.id.day_report_mile);
        click(report.getWindow().getDecorView(), R.id.header_right_title);
        await(report::isFinishing);
        CommentQuoteData quote = (CommentQuoteData) shadowOf(report).getResultIntent().getSerializableExtra("data");
        assertEquals("report", quote.data.type);
        assertTrue(quote.data.url.contains("/s/"));
    }
}
