/*
 * Exercises the car report pages: the day report's mileage and honey and their local caching, the
 * month and year lists, sharing by SMS and to the discovery feed, settling an insurance warning
 * card, quoting into a topic, and opening the report from day and month cards in a chat. The class
 * first moves the default time zone so that the server's trips fall on the local today. Report
 * data arrives asynchronously, so the helpers lay the page out and poll until views are shown and
 * filled. List rows are found by their backing item, not by position.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.report.bean.CalendarMonth;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.share.ShareTestBase;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends ShareTestBase {

    /**
     * The stand-in's trips end an hour before now and span some ten hours; a zone where it is now about
     * 18:00 keeps them all on today, whatever the hour the tests run at.
     */
    @BeforeClass
    public static void eveningZone() {
        int hour = (int) (Json.now() / 3600 % 24);
        // Json.now() is epoch seconds, so hour is the UTC hour, and the offset is 18 - hour folded
        // into -12..11; the +36 keeps the dividend non-negative for any hour. For example, hour 3
        // gives (51 % 24) - 12 = -9, and 03:00 UTC is 18:00 at -9; hour 20 gives 10 - 12 = -2, and
        // 20:00 UTC is 18:00 at -2.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((18 - hour + 36) % 24 - 12)));
    }

    private ReportActivity openReport() {
        Activity host = host();
        ActivityNav.car().startCarInform(host, mCid, 0, 1, new PageInfo());
        return start(ReportActivity.class, nextStarted(host));
    }

    /** The shown view with the given id once it has text (after the report has loaded). */
    private static TextView shown(Activity a, int id) {
        // A one-element array lets the await lambda return the view it found.
        TextView[] v = new TextView[1];
        await(() -> {
            // Layout runs on every poll so that isShown and the text reflect the latest data.
            layout(a);
            View found = a.findViewById(id);
            // findViewById returns the first match, so if that view is not a shown TextView the
            // poll simply tries again.
            v[0] = found instanceof TextView && found.isShown() ? (TextView) found : null;
            return v[0] != null && v[0].getText().length() > 0;
        });
        return v[0];
    }

    /** The day report shows the day's driving and honey, and keeps them in the local stores. */
    @Test
    public void dayReportShowsTodaysDriving() {
        ReportActivity report = openReport();
        assertTrue(shown(report, R.id.day_report_mile).getText().toString().startsWith("23.6"));
        assertTrue(shown(report, R.id.medal_tip).getText().toString().startsWith("23 honey"));
        // The day's report must be saved locally as exactly one row for today.
        await(() -> AppHelper.getInstance().getCarReportData().getRptDataFromDB(mUid, mCid, Json.now()).size() == 1);
        assertNotNull(ReportService.getHoneyData(mCid));
    }

    /** The month and year pages sum this month's and this year's driving. */
    @Test
    public void monthAndYearViews() {
        ReportActivity report = openReport();
        // The test waits for the day report first, since the month and year lists fill from the
        // same load.
        shown(report, R.id.day_report_mile);
        Calendar now = Calendar.getInstance();
        ListView months = report.findViewById(R.id.month_list_view);
        // CalendarMonth months run from 1, while Calendar.MONTH runs from 0, hence the +1.
        View month = row(months, o -> ((CalendarMonth) o).isSameMonth(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1));
        assertEquals("23.6 km", ((TextView) month.findViewById(R.id.report_month_mile)).getText().toString());
        ListView years = report.findViewById(R.id.year_list_view);
        View year = row(years, o -> ((CalendarYear) o).mYear == now.get(Calendar.YEAR));
        assertEquals("15.0", ((TextView) year.findViewById(R.id.text_values)).getText().toString());
    }

    /** Scrolls the shown day pages to their last card. */
    private static void scrollToEnd(View v) {
        // Only shown RecyclerViews are scrolled, and their children are not searched further;
        // other groups are walked recursively.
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
                // getView with a null convertView builds a fresh row for the matched position,
                // detached from the list.
                return list.getAdapter().getView(i, null, list);
            }
        }
        // The test fails when no item matches.
        throw new AssertionError("no such row");
    }

    /** The day report is shared by SMS as a link the server keeps. */
    @Test
    public void reportShareBySms() {
        ReportActivity report = openReport();
        shown(report, R.id.day_report_mile);
        click(report.getWindow().getDecorView(), R.id.header_right_icon);
        Dialog dialog = shareDialog();
        click(dialog.findViewById(android.R.id.content), R.id.share_to_sms);
        String body = nextStarted(report).getStringExtra("sms_body");
        // The SMS body ends with the share link, and the part after its last "/s/" is the share
        // id.
        String id = body.substring(body.lastIndexOf("/s/") + 3);
        assertEquals("report", Json.str(serverRow("shares", "id", id), "kind"));

        // to the discovery feed: the quote image is the report page at its own size
        click(report.getWindow().getDecorView(), R.id.header_right_icon);
        click(shareDialog().findViewById(android.R.id.content), R.id.share_to_find);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(IntentExtra.getCommonQuoteData(nextStarted(report)).img, size);
        View page = report.findViewById(R.id.report_pager);
        // Both sizes are compared as one "WxH" string, so a failure shows both dimensions.
        assertEquals(page.getWidth() + "x" + page.getHeight(), size.outWidth + "x" + size.outHeight);
    }

    /** A warning card settles its reminder: the insurance is saved and the warning goes. */
    @Test
    public void insuranceWarningIsSettled() {
        ReportActivity report = openReport();
        // The warning card is the last card on the day pages, so each attempt scrolls every shown
        // page to its end, idles the main looper to run the posted scroll, and lays out again
        // before searching the touchables for an "Insurance" notice.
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
        // Tapping the card opens a dialog, and its negative button is the one that saves the
        // insurance.
        card.get().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> Json.str(serverRow("cars", "cid", mCid), "bxexpiretime") != null);
        // The saved expiry must be more than 300 days (in seconds) past now.
        assertTrue(Json.num(serverRow("cars", "cid", mCid), "bxexpiretime", 0) > Json.now() + 300 * 24 * 3600);
        // The card must disappear once the reminder is settled.
        await(() -> {
            layout(report);
            return card.get() == null;
        });
    }

    /** Quoting the report hands a quote of it back to the topic being written. */
    @Test
    public void quoteReportIntoTopic() {
        // The intent is built by hand with the car id and the quote flag, which makes the header's
        // right title quote the report.
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, mCid);
        IntentExtra.setIsShowQuoteBtn(intent, true);
        ReportActivity report = start(ReportActivity.class, intent);
        shown(report, R.id.day_report_mile);
        click(report.getWindow().getDecorView(), R.id.header_right_title);
        // The activity finishes after setting its result, so the result is read only once it is
        // finishing.
        await(report::isFinishing);
        CommentQuoteData quote = (CommentQuoteData) shadowOf(report).getResultIntent().getSerializableExtra("data");
        assertEquals("report", quote.data.type);
        assertTrue(quote.data.url.contains("/s/"));
    }

    /**
     * The day and month report cards my car sends into our chat each open the car's report,
     * at that day and at that month.
     */
    @Test
    public void reportCardsOpenTheReport() {
        String gid;
        long day = Json.now();
        synchronized (sServer.store) {
            gid = String.valueOf(sServer.store.next("gid", 30001));
            // A pair group holds the user (mtype 1) and the car (mtype 2), so the car can send
            // cards into it.
            sServer.store.add("groups", Json.obj("gid", gid, "gtype", "2", "kind", "pair", "owner", mUid, "members",
                    Json.array(Arrays.asList(Json.obj("mid", mUid, "mtype", "1", "role", 3), Json.obj("mid", mCid, "mtype", "2", "role", 1)))));
            // as the server keeps the cards its car pushes, for the app to pull
            for (String[] card : new String[][]{{"B10030103", "day", "Yesterday"}, {"B10030104", "month", "Last month"}}) {
                sServer.store.add("messages", Json.obj("to", mUid, "item", Json.obj("msgid", String.valueOf(sServer.store.next("msgid", 1)),
                        "type", "4", "mid", mCid, "mtype", "2", "gid", gid, "gtype", "2", "sendtime", day, "needcount", "1",
                        "message", Json.GSON.toJson(Json.obj("instruct", card[0], "cnt", Json.obj("cid", mCid, card[1], day,
                                "txt", card[2], "mile", 23.6, "cost", 12))))));
            }
        }
        Activity host = host();
        ActivityNav.chat().startManChat(host, gid, "2", null);
        CircleChatActivity chat = start(CircleChatActivity.class, nextStarted(host));
        RecyclerView rows = ((PullToRefreshRecyclerView) chat.findViewById(R.id.circle_chat_lv)).getRefreshableView();
        // Each tap polls until a chat row shows the given text, keeping the last match, then
        // clicks its content and returns the intent that click started.
        Function<String, Intent> tap = txt -> {
            View[] card = new View[1];
            await(() -> {
                // the pull the app's chat service makes
                ChatWebService.getInstance().receiveMessage(false, new ReceiveMessageTaskCallback("test"));
                layout(chat);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    TextView text = rows.getChildAt(i).findViewById(R.id.instruct_text);
                    // A row that does not match leaves the earlier match in place.
                    card[0] = text != null && txt.equals(text.getText().toString()) ? rows.getChildAt(i) : card[0];
                }
                return card[0] != null;
            });
            click(card[0], R.id.lin_report_content);
            return nextStarted(chat);
        };

        Intent month = tap.apply("Last month");
        assertEquals(mCid, IntentExtra.getCarId(month));
        // The card's time is in seconds, and the intent carries it in milliseconds.
        assertEquals(day * 1000, IntentExtra.getEventTime(month));
        assertEquals(ReportFragmentImpl.MONTH_VIEW, IntentExtra.getViewStatus(month));
        ReportActivity report = start(ReportActivity.class, tap.apply("Yesterday"));
        assertTrue(shown(report, R.id.day_report_mile).getText().toString().startsWith("23.6"));
    }
}
