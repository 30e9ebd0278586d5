/*
 * Tests KPlay playback through the screens and the KMusicPlayer singleton: channel to collection
 * to track, pause and next or previous, going on when a track ends, resuming at the break point,
 * the mobile-data prompt and its setting, likes, and shared collection cards. Most tests call
 * loadList first. Before a play they either answer the data prompt dialog or set isAllowOnce,
 * except the one that turns the prompt off in settings. runFor advances playback time, so
 * positions and track ends can be checked. Channel, collection and track ids are those the test
 * server serves.
 */
package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.drive.KplayActivity;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.normal.KPlayChannelListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.kplay.normal.KplaySettingActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class KPlayMusicTest extends KPlayTestBase {

    /**
     * Home KPlay bar -> drive mode -> channel list from the stand-in -> a channel's
     * collections -> a track plays (after the mobile-data prompt) and the screens follow it; pause,
     * next, previous.
     */
    @Test
    public void channelListToPlayNextPrevious() {
        // the home screen's KPlay bar (the widget itself: home's screen is another area's)
        Activity home = Robolectric.setupActivity(Activity.class);
        // Tapping a bar built on a plain activity is enough to start drive mode.
        new KplayBarLayout(home).performClick();
        KplayActivity drive = startNext(home, KplayActivity.class);
        click(drive, R.id.more_kplay_btn);
        KPlayChannelListActivity channels = startNext(drive, KPlayChannelListActivity.class);
        RecyclerView channelList = ((PullToRefreshRecyclerView) channels.findViewById(R.id.kplay_list))
                .getRefreshableView();
        // The channel list fills asynchronously; four channels are expected.
        await(() -> channelList.getAdapter().getItemCount() == 4);
        View roadStories = row(channelList, 1);
        assertEquals("Road Stories", ((TextView) roadStories.findViewById(R.id.item_name_tv)).getText().toString());

        clickIn(roadStories, R.id.item_layout);
        KPlayCollectListActivity collections = startNext(channels, KPlayCollectListActivity.class);
        RecyclerView collectionList = (RecyclerView) collections.findViewById(R.id.kplay_collect_list);
        // Opens the first collection of Road Stories.
        clickIn(row(collectionList, 0), R.id.item_layout);
        KplayMusicActivity music = startNext(collections, KplayMusicActivity.class);
        RecyclerView tracks = (RecyclerView) music.findViewById(R.id.frequencyset_list);
        // That collection holds four tracks.
        assertEquals(4, tracks.getAdapter().getItemCount());

        clickIn(row(tracks, 1), R.id.rel_music_item);
        // The first play shows the mobile-data prompt; "allow once" lets it start.
        clickDialog(music.getString(R.string.dialog_traffic_allow_once));
        KMusicPlayer player = KMusicPlayer.getInstance();
        // The second row's track is a10011.
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10011"));
        TextView barName = (TextView) music.findViewById(R.id.music_bar_layout).findViewById(R.id.kplay_play_name);
        assertEquals("The Night Bus", barName.getText().toString());
        // One second of run time must move the play position past zero.
        runFor(1000);
        assertTrue(player.getPlayCurrPositon(player.getCurrentPlay().adurl) > 0);

        // Tapping the playing row again pauses it.
        clickIn(row(tracks, 1), R.id.rel_music_item);
        assertTrue(player.isPause());

        // drive mode's arrows
        click(drive, R.id.kplay_right_arrow);
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10012"));
        click(drive, R.id.kplay_left_arrow);
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10011"));
        // before the first track of the channel comes its last one
        click(drive, R.id.kplay_left_arrow);
        // From a10011, previous wraps to a10022, the channel's last track.
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10022"));
        // the channel list marks the channel playing
        assertTrue(player.isPlaying(KMusicPlayer.IDType.Channel, "c100"));
    }

    /** A finished track goes on to the next of its channel. */
    @Test
    public void finishedTrackPlaysNext() {
        loadList();
        KMusicPlayer player = KMusicPlayer.getInstance();
        // Allows this play without the mobile-data prompt.
        player.isAllowOnce = true;
        player.playMusic(KMSourceUtil.getInstance().getMusicInfoByid("a10013"), RuntimeEnvironment.getApplication());
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10013"));
        // 4.5 s of run time lets a10013 end; the player must move on to a10021, the next track in
        // its channel.
        runFor(4500);
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10021"));
    }

    /** Playing a collection again starts where it was paused. */
    @Test
    public void collectionResumesAtBreakPoint() {
        loadList();
        KMusicPlayer player = KMusicPlayer.getInstance();
        player.isAllowOnce = true;
        player.playMusic(KMSourceUtil.getInstance().getMusicInfoByid("a10012"), RuntimeEnvironment.getApplication(), 0);
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10012"));
        // Plays for 1.5 s, then pauses and stops, which leaves a break point of at least 1500 ms.
        runFor(1500);
        player.pause();
        player.stopPlay();

        // Playing collection p1001 by id must pick a10012 again and start at or past the 1500 ms
        // break point.
        player.playMusicCollection("p1001", RuntimeEnvironment.getApplication());
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10012"));
        assertTrue(player.getPlayCurrPositon(player.getCurrentPlay().adurl) >= 1500);
    }

    /** On mobile data, cancel leaves KPlay silent; "do not ask again" plays and stops asking. */
    @Test
    public void mobileDataPrompt() {
        loadList();
        KplayMusicActivity music = start(KplayMusicActivity.class, musicIntent("p2001"));
        KMusicPlayer player = KMusicPlayer.getInstance();
        MusicInfo info = KMSourceUtil.getInstance().getMusicInfoByid("a20011");
        player.playMusic(info, music);
        // Cancel must leave nothing playing.
        clickDialog(music.getString(R.string.cancel));
        assertFalse(player.isPlaying());

        player.playMusic(info, music);
        // "Do not ask again" plays the track and sets curPrompte.
        clickDialog(music.getString(R.string.dialog_traffic_stop_prompt));
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a20011"));
        assertTrue(player.curPrompte);
        player.stopPlay();
        // Clears recorded dialogs, so the check below sees only a dialog shown after this point.
        ShadowAlertDialog.reset();
        player.playMusic(info, music);
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a20011"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // a KPlay screen destroyed is no longer the one the player keeps for its prompts
        ActivityController<KplayMusicActivity> screen = Robolectric.buildActivity(KplayMusicActivity.class, musicIntent("p2001")).setup();
        // Running the full lifecycle down to destroy must clear the player's mKplayActivity field,
        // read by reflection.
        screen.pause().stop().destroy();
        assertNull(ReflectionHelpers.getField(player, "mKplayActivity"));
    }

    /** With the prompt turned off in KPlay settings, mobile data plays without asking. */
    @Test
    public void settingTurnsPromptOff() {
        loadList();
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startKplaySetting(host, null);
        KplaySettingActivity settings = startNext(host, KplaySettingActivity.class);
        CheckBox prompt = (CheckBox) settings.findViewById(R.id.kplay_setting_traffic_prompt);
        // The prompt is on by default; one click turns it off.
        assertTrue(prompt.isChecked());
        prompt.performClick();

        KMusicPlayer player = KMusicPlayer.getInstance();
        // Plays with the settings screen as context, with no isAllowOnce set.
        player.playMusic(KMSourceUtil.getInstance().getMusicInfoByid("a20011"), settings);
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a20011"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A collection is liked once per user; the server counts it once. */
    @Test
    public void likeCountsOnce() {
        loadList();
        KPlayCollectListActivity collections = start(KPlayCollectListActivity.class, collectIntent("c100"));
        RecyclerView list = (RecyclerView) collections.findViewById(R.id.kplay_collect_list);
        // The server's like count before the taps.
        long before = znum("p1001");
        clickIn(row(list, 0), R.id.kplay_collect_praise_num_layout);
        // A second tap must not add a second like.
        clickIn(row(list, 0), R.id.kplay_collect_praise_num_layout);
        await(() -> znum("p1001") == before + 1);
        // doActionZan for the same collection now returns false.
        assertFalse(KMSourceUtil.getInstance().doActionZan(KMusicPlayer.IDType.Collection, "p1001"));
    }

    /**
     * A collection shared to a friend's chat: on both phones the card's button opens that
     * collection with its tracks.
     */
    @Test
    public void sharedCollectionCardOpensIt() {
        loadList();
        JsonObject ann = addUser("Ann");
        synchronized (sServer.store) {
            sServer.store.add("friends", Json.obj("uid", mUid, "fid", Json.str(ann, "uid"), "remark", "", "time", Json.now()));
            // Friendship is stored in both directions, so each user lists the other.
            sServer.store.add("friends", Json.obj("uid", Json.str(ann, "uid"), "fid", mUid, "remark", "", "time", Json.now()));
        }
        UserWebService.getInstance().getFriendsList(true, null);
        // Waits until Ann is the one contact offered for sharing.
        await(() -> AppHelper.getInstance().getContactData().getPeldenoContactListForShare(mUid).size() == 1);
        KplayMusicActivity music = start(KplayMusicActivity.class, musicIntent("p1001"));
        await(() -> ((RecyclerView) music.findViewById(R.id.frequencyset_list)).getAdapter().getItemCount() == 4);
        click(music, R.id.header_right_icon);
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_to_peldeno) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_peldeno).performClick();
        SelectSharingPlatformActivity select = startNext(music, SelectSharingPlatformActivity.class);
        click(select, R.id.create_new_chat_item);
        View newChat = select.findViewById(R.id.fragment_container);
        ListView friends = newChat.findViewById(R.id.friend_lv);
        // Selects every contact row in the new-chat list; Ann is the only contact here.
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            if (friends.getAdapter().getItem(i) instanceof PeldenoContact) {
                friends.performItemClick(null, i, i);
            }
        }
        newChat.findViewById(R.id.header_right_title).performClick();
        // The confirm dialog's negative button is the one that sends here, as the awaited message
        // shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        JsonObject[] sent = new JsonObject[1];
        await(() -> {
            synchronized (sServer.store) {
                return (sent[0] = sServer.store.first("messages", "to", Json.str(ann, "uid"))) != null;
            }
        });
        // The gid of the sent item, used to open the chat on both phones.
        String gid = Json.str(sent[0].getAsJsonObject("item"), "gid");

        cardOpensCollection(gid);
        // the friend's phone, once its KPlay has loaded
        mUid = loginAs(ann);
        loadList();
        cardOpensCollection(gid);
    }

    /**
     * Opens the chat for gid and, until the card's check-info text appears, runs the message-pull
     * service once and lays the list out at 1080x4000 on each try. The text view found may not
     * take clicks itself, so the code climbs to the nearest ancestor with a click listener and
     * clicks that. The card must open the music screen with its four tracks.
     */
    private static void cardOpensCollection(String gid) {
        Activity from = start(Activity.class, null);
        ActivityNav.chat().startManChat(from, gid, "1", null);
        CircleChatActivity chat = startNext(from, CircleChatActivity.class);
        RecyclerView rows = ((PullToRefreshRecyclerView) chat.findViewById(R.id.circle_chat_lv)).getRefreshableView();
        String button = chat.getString(R.string.common_text_title_check_info);
        View[] found = new View[1];
        await(() -> {
            Robolectric.buildService(PullNewChatMsgService.class, new Intent().setAction(
                    "com.cylemex.android.carter.service.intent.action.ACTION_DO_WORK")).create().startCommand(0, 1);
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 4000);
            return (found[0] = find(rows, button)) != null;
        });
        while (!found[0].hasOnClickListeners()) {
            found[0] = (View) found[0].getParent();
        }
        found[0].performClick();
        KplayMusicActivity music = startNext(chat, KplayMusicActivity.class);
        await(() -> ((RecyclerView) music.findViewById(R.id.frequencyset_list)).getAdapter().getItemCount() == 4);
    }

    /**
     * Scans every channel's collections in the server store for playid and returns that
     * collection's znum, or 0 when the field is absent; it returns -1 when no collection has the
     * id.
     */
    private static long znum(String playid) {
        synchronized (sServer.store) {
            for (JsonObject ch : sServer.store.all("kplay_channels")) {
                for (JsonElement c : Json.arr(ch, "collections")) {
                    if (playid.equals(Json.str(c.getAsJsonObject(), "playid"))) {
                        return Json.num(c.getAsJsonObject(), "znum", 0);
                    }
                }
            }
        }
        return -1;
    }
}
