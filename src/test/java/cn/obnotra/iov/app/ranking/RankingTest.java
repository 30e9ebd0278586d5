/*
 * Drives the rankings screens against the test server. It opens rankings from an app link, goes
 * from a ranking kind to its detail lists, shares a ranking snapshot, shows a shared ranking list,
 * and opens a PK result with its history and link share. Each test builds the launch intent with
 * the app's own navigation helpers on a host activity and reads it back with nextStarted. It then
 * starts the target activity itself with that intent. The pages fill in from asynchronous server
 * calls, so every check on loaded content waits with await.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.share.ShareTestBase;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserRankingTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RankingTest extends ShareTestBase {

    /** The rankings as the car app "car_rank" opens them for the car. */
    private RankingActivity openRanking() {
        Activity host = host();
        // The link carries URI-encoded JSON with type car_rank and the car id; openUrl turns it
        // into an activity start, which nextStarted then picks up.
        PeldenoDataUtils.openUrl(host, "ktrar://?ktrar_data="
                + Uri.encode("{\"type\":\"car_rank\",\"data\":{\"cid\":\"" + mCid + "\"}}"));
        // The intent's target and car id are checked before the activity is started with it.
        Intent intent = nextStarted(host);
        assertEquals(RankingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mCid, IntentExtra.getCarId(intent));
        return start(RankingActivity.class, intent);
    }

    /** The rankings list each kind; a kind opens its detail among friends and all drivers. */
    @Test
    public void rankingsOpenDetail() {
        // A second user with a car gives the rankings and the detail lists more than one driver to
        // show.
        String other = addUser();
        addCar(other);
        RankingActivity ranking = openRanking();
        // A one-element array lets the await lambda hand the found view back out.
        View[] row = new View[1];
        await(() -> (row[0] = ranking.findViewById(R.id.ranking_item_name)) != null);
        assertEquals("1", ((TextView) ranking.findViewById(R.id.ranking_item_friend).findViewById(R.id.ranking_content)).getText());
        ((View) row[0].getParent().getParent()).performClick();

        Intent next = nextStarted(ranking);
        // The first kind opens the detail with rank type "1".
        assertEquals("1", IntentExtra.getRankType(next));
        RankDetailActivity detail = start(RankDetailActivity.class, next);
        ListView all = detail.findViewById(R.id.rank_kator_mileage_list);
        await(() -> all.getAdapter() != null && all.getAdapter().getCount() > 0);
        // The friends list shows first; the all-drivers list only shows after the all tab is
        // clicked.
        assertTrue(detail.findViewById(R.id.rank_friend_mileage_list).isShown());
        click(detail.getWindow().getDecorView(), R.id.rank_detail_all);
        assertTrue(all.isShown());
        assertTrue(all.getAdapter().getCount() >= 4);
    }

    /** A shared ranking snapshot can be shared on by its owner. */
    @Test
    public void rankSnapshotSharedOn() {
        // the ranking as the sharer's app received it
        GetRankingDetailTask.ResJO.RankingDetailResult[] got = new GetRankingDetailTask.ResJO.RankingDetailResult[1];
        // The detail is fetched through the app's own web service, so the snapshot gets exactly
        // the result object the app would hold.
        RankWebService.getInstance().getRankDetail(true, mCid, "2",
                new MyAppServerGetTaskCallback<GetRankingDetailTask.QueryParams, GetRankingDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetRankingDetailTask.QueryParams q, Void v, GetRankingDetailTask.ResJO res) {
                        got[0] = res.result;
                    }

                    @Override
                    public void onFailure(GetRankingDetailTask.QueryParams q, Void v, GetRankingDetailTask.ResJO res) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        // Only onSuccess fills got, so a failure or an error leaves it null and the wait does not
        // end on them.
        await(() -> got[0] != null);
        GetRankingDetailTask.ResJO.RankingDetailResult result = got[0];
        Activity host = host();
        ActivityNav.chat().startRankDetailShare(host, mCid, "2", "s1", "http://x/s/1", result, new PageInfo());
        SnapshootRankDetailActivity snap = start(SnapshootRankDetailActivity.class, nextStarted(host));
        click(snap.getWindow().getDecorView(), R.id.header_right_icon);
        // Sharing into the app leads to the chat picker, whose intent must carry a SendRankMsg.
        click(shareDialog().findViewById(android.R.id.content), R.id.share_to_peldeno);
        Intent select = nextStarted(snap);
        assertTrue(IntentExtra.getBaseSendMessage(select) instanceof SendRankMsg);
    }

    /** A ranking list shared in a chat shows the rankings as shared. */
    @Test
    public void rankingListShareShowsRankings() {
        // Only mile and milefriend are set; the shared page must render from these fields alone.
        GetUserRankingTask.ResJO.RankingResult rank = new GetUserRankingTask.ResJO.RankingResult();
        rank.mile = 23.6;
        rank.milefriend = 2;
        Activity host = host();
        ActivityNav.chat().startRankListShare(host, mCid, mUid, "s1", "http://x/s/1", rank, new PageInfo());
        RankingShareActivity shared = start(RankingShareActivity.class, nextStarted(host));
        assertEquals(View.VISIBLE, shared.findViewById(R.id.header_right_icon).getVisibility());
        ViewGroup rows = shared.findViewById(R.id.ranking_rows);
        // The second row, index 1, is the mileage row; rank.mile 23.6 shows with "km" appended and
        // no space.
        TextView mileage = rows.getChildAt(1).findViewById(R.id.ranking_item_value);
        assertEquals("23.6km", mileage.getText().toString());
    }

    /** A PK result shows its history and is shared as a link. */
    @Test
    public void pkDetailWithHistoryAndShare() {
        // The PK row is added under the store's lock, as every store write in these tests is.
        synchronized (sServer.store) {
            // The row's pkid and pkbatch match the message below, and its time is set 60 seconds
            // in the past.
            sServer.store.add("pks", Json.obj("pkid", "pk1", "pkbatch", "b1", "time", Json.now() - 60,
                    "description", "Mileage PK won by 3.2 km"));
        }
        MessageBody.CntCarReceivePkResult pk = new MessageBody.CntCarReceivePkResult();
        pk.pkid = "pk1";
        pk.pkbatch = "b1";
        pk.type = "2";
        // Actor is an inner class, so it is created through the pk instance.
        pk.champion = pk.new Actor();
        pk.champion.uid = mUid;
        Activity host = host();
        ActivityNav.chat().startPkDetailActivity(host, mCid, pk, null, null, new PageInfo());
        PKDetailActivity detail = start(PKDetailActivity.class, nextStarted(host));
        ListView history = detail.findViewById(R.id.pk_history_list);
        await(() -> history.getAdapter().getCount() > 1);
        View share = detail.findViewById(R.id.header_right_icon);
        // The share icon only becomes visible after the page has loaded, so the test waits before
        // clicking it.
        await(() -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        click(shareDialog().findViewById(android.R.id.content), R.id.share_to_copy);
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link ends in the share id; the server's shares row for that id must be of
        // kind pk.
        assertEquals("pk", Json.str(serverRow("shares", "id", url.substring(url.lastIndexOf('/') + 1)), "kind"));
    }
}
