package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obnotra.iov.app.drive.KplayActivity;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.normal.KPlayChannelListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.kplay.normal.KplaySettingActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KPlayMusicTest extends KPlayTestBase {

    /**
     * Job 6: home KPlay bar -> drive mode -> channel list from the stand-in -> a channel's
     * collections -> a track plays (after the mobile-data prompt) and the screens follow it; pause,
     * next, previous.
     */
    @Test
    public void channelListToPlayNextPrevious() {
        // the home screen's KPlay bar (the widget itself: home's screen is another area's)
        Activity home = Robolectric.setupActivity(Activity.class);
        new KplayBarLayout(home).performClick();
        KplayActivity drive = startNext(home, KplayActivity.class);
        click(drive, R.id.more_kplay_btn);
        KPlayChannelListActivity channels = startNext(drive, KPlayChannelListActivity.class);
        RecyclerView channelList = ((PullToRefreshRecyclerView) channels.findViewById(R.id.kplay_list))
                .getRefreshableView();
        await(() -> channelList.getAdapter().getItemCount() == 4);
        View roadStories = row(channelList, 1);
        assertEquals("Road Stories", ((TextView) roadStories.findViewById(R.id.item_name_tv)).getText().toString());

        clickIn(roadStories, R.id.item_layout);
        KPlayCollectListActivity collections = startNext(channels, KPlayCollectListActivity.class);
        RecyclerView collectionList = (RecyclerView) collections.findViewById(R.id.kplay_collect_list);
        clickIn(row(collectionList, 0), R.id.item_layout);
        KplayMusicActivity music = startNext(collections, KplayMusicActivity.class);
        RecyclerView tracks = (RecyclerView) music.findViewById(R.id.frequencyset_list);
        assertEquals(4, tracks.getAdapter().getItemCount());

        clickIn(row(tracks, 1), R.id.rel_music_item);
        clickDialog(music.getString(R.string.dialog_traffic_allow_once));
        KMusicPlayer player = KMusicPlayer.getInstance();
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10011"));
        TextView barName = (TextView) music.findViewById(R.id.music_bar_layout).findViewById(R.id.kplay_play_name);
        assertEquals("The Night Bus", barName.getText().toString());
        runFor(1000);
        assertTrue(player.getPlayCurrPositon(player.getCurrentPlay().adurl) > 0);

        clickIn(row(tracks, 1), R.id.rel_music_item);
        assertTrue(player.isPause());

        // drive mode's arrows
        click(drive, R.id.kplay_right_arrow);
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10012"));
        click(drive, R.id.kplay_left_arrow);
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10011"));
        // before the first track of the channel comes its last one
        click(drive, R.id.kplay_left_arrow);
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10022"));
        // the channel list marks the channel playing
        assertTrue(player.isPlaying(KMusicPlayer.IDType.Channel, "c100"));
    }

    /** A finished track goes on to the next of its channel. */
    @Test
    public void finishedTrackPlaysNext() {
        loadList();
        KMusicPlayer player = KMusicPlayer.getInstance();
        player.isAllowOnce = true;
        player.playMusic(KMSourceUtil.getInstance().getMusicInfoByid("a10013"), RuntimeEnvironment.getApplication());
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a10013"));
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
        runFor(1500);
        player.pause();
        player.stopPlay();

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
        clickDialog(music.getString(R.string.cancel));
        assertFalse(player.isPlaying());

        player.playMusic(info, music);
        clickDialog(music.getString(R.string.dialog_traffic_stop_prompt));
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a20011"));
        assertTrue(player.curPrompte);
        player.stopPlay();
        ShadowAlertDialog.reset();
        player.playMusic(info, music);
        await(() -> player.isPlaying(KMusicPlayer.IDType.Audio, "a20011"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** With the prompt turned off in KPlay settings, mobile data plays without asking. */
    @Test
    public void settingTurnsPromptOff() {
        loadList();
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startKplaySetting(host, null);
        KplaySettingActivity settings = startNext(host, KplaySettingActivity.class);
        CheckBox prompt = (CheckBox) settings.findViewById(R.id.kplay_setting_traffic_prompt);
        assertTrue(prompt.isChecked());
        prompt.performClick();

        KMusicPlayer player = KMusicPlayer.getInstance();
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
        long before = znum("p1001");
        clickIn(row(list, 0), R.id.kplay_collect_praise_num_layout);
        clickIn(row(list, 0), R.id.kplay_collect_praise_num_layout);
        await(() -> znum("p1001") == before + 1);
        assertFalse(KMSourceUtil.getInstance().doActionZan(KMusicPlayer.IDType.Collection, "p1001"));
    }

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
