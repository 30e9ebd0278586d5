/*
 * Gives KPlay screen tests a base that, before each test, binds AudioService for real, makes every
 * media source last 4000 ms and signs in a new user whose uid is kept in mUid. The helpers then
 * load that user's KPlay list synchronously, build the intents for the collection and music
 * screens, and follow the screen an activity started. They also lay out RecyclerView rows, click
 * views and dialog buttons found by their text, and advance the main looper's clock so players
 * progress. setUpKPlay must run before the rest, because loadList and the tests read mUid and rely
 * on the bound service.
 */
package cn.obnotra.iov.app.kplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.kplay.service.AudioService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.user.UserTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user; bindService reaches a real AudioService (Robolectric does not create bound
 * services itself) and every media source "plays" 4 s in Robolectric's MediaPlayer.
 */
public abstract class KPlayTestBase extends UserTestBase {
    /**
     * The uid returned by loginAs in setUpKPlay; loadList fetches the KPlay list for this user.
     */
    protected String mUid;

    @Before
    public void setUpKPlay() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is built and created here, and its onBind binder is registered for the
        // AudioService component, so every bindService for that component receives this one
        // instance's binder.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                service.onBind(new Intent()));
        // MediaInfo(4000, 0) gives every source a 4000 ms duration and no preparation delay, so a
        // player prepares at once and reaches its end after runFor(4000).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        mUid = loginAs(addUser("Kay"));
    }

    /** The user's KPlay list loaded from the stand-in, as the KPlay screens load it. */
    protected void loadList() {
        // A one-element array lets the anonymous callback set a flag that the await lambda can
        // read, since captured locals must be effectively final.
        boolean[] done = new boolean[1];
        KMSourceUtil.getInstance().getKPlayListFromServer(mUid, new KMSourceUtil.GetKPlayListCallBack() {
            @Override
            public void onSuccess(KMusicLst parseData) {
                done[0] = true;
            }

            @Override
            public void onError() {
                fail("list error");
            }

            @Override
            public void onFail() {
                fail("list failed");
            }
        });
        // Blocks until onSuccess has flipped the flag; the parsed KMusicLst is not kept here.
        await(() -> done[0]);
    }

    protected static Intent collectIntent(String channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KPlayCollectListActivity.class);
        IntentExtra.setChannelId(intent, channelId);
        return intent;
    }

    protected static Intent musicIntent(String collectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KplayMusicActivity.class);
        // The collection id travels in the channel-id extra, the same key collectIntent fills with
        // a channel id.
        IntentExtra.setChannelId(intent, collectionId);
        return intent;
    }

    /** The next screen a started, checked to be cls. */
    protected static <T extends Activity> T startNext(Activity a, Class<T> cls) {
        Intent intent = nextStarted(a);
        // Comparing class names first makes a wrong target fail here instead of being built by
        // start.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** The view of row position in list (laid out first). */
    protected static View row(RecyclerView list, int position) {
        // Rows only exist after a measure and layout pass, and findViewHolderForAdapterPosition
        // finds no holder for an unlaid position; the 1080x4000 box is tall so that rows further
        // down get bound too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static void clickIn(View parent, int id) {
        parent.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the test checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the button with this text in the dialog shown last. */
    protected static void clickDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        // Buttons are found by their text in the dialog's decor view, so this works whichever view
        // ids the dialog uses.
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static View find(View v, String text) {
        // Depth-first search in child order, so the first matching TextView wins; contentEquals
        // compares against the CharSequence, so styled text matches too. Returns null when nothing
        // matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets Robolectric's clock (and so the players) run on by ms. */
    protected static void runFor(long ms) {
        // idleFor moves the clock forward and runs every task that falls due within that span; for
        // example, runFor(4000) lets a 4000 ms source play to completion.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ms));
    }
}
