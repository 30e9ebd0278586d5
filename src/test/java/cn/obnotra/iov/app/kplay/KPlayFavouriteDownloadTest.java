/*
 * Covers KPlay's personal lists. A favourite added through KMSourceUtil must show in My favourites
 * and then be removed from there and from the server store. A track downloaded from its collection
 * must appear in My downloads and be deleted together with its file, its database record and its
 * entry in the downloaded list. Download-all on an XM collection must deliver both of its tracks.
 * Each test first loads the KPlay list, then reaches screens through the intents the previous
 * screen fired.
 */
package cn.obnotra.iov.app.kplay;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.database.DbHelperKPlayerDownload;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayDeleteDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMinePopAdapter;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMyFavouriteActivity;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class KPlayFavouriteDownloadTest extends KPlayTestBase {

    /** A favourite added (as drive mode adds it) shows in My favourites; removed, it goes. */
    @Test
    public void favouriteShowsInMyFavourites() {
        loadList();
        // A one-element array lets the anonymous callback set a flag that the await lambda can
        // read, since captured locals must be effectively final.
        boolean[] added = new boolean[1];
        ArrayList<String> ids = new ArrayList<>();
        ids.add("a10012");
        // The true argument asks for an add. Only onSuccess sets the flag, so an error or failure
        // leaves it false and the wait below never ends.
        KMSourceUtil.getInstance().favouriteAddOrdel(true, ids, new KMSourceUtil.FavouriteCallBack() {
            @Override
            public void onSuccess() {
                added[0] = true;
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFail() {
            }
        });
        await(() -> added[0]);

        KPlayCollectListActivity collections = start(KPlayCollectListActivity.class, collectIntent("c100"));
        // The mine popup adapter is built with a null second argument, and row 1 is taken as the
        // My favourites entry. Clicking its layout starts the favourites screen.
        View myFavourites = new KplayMinePopAdapter(collections, null).getView(1, null, new ListView(collections));
        myFavourites.findViewById(R.id.kplay_mine_layout).performClick();
        KplayMyFavouriteActivity favourites = startNext(collections, KplayMyFavouriteActivity.class);
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.my_favourite_list_view);
        // Exactly one favourite is expected, the track added above, and the server must hold one
        // favourite row for this user.
        assertEquals(1, list.getAdapter().getItemCount());
        View favourite = row(list, 0);
        assertEquals("Rain on Harbour Road", ((TextView) favourite.findViewById(R.id.music_name_tv)).getText().toString());
        synchronized (sServer.store) {
            assertEquals(1, sServer.store.find("kplay_favourites", "uid", mUid).size());
        }

        // A long press on the row opens the delete dialog, whose delete button is chosen by its
        // text.
        favourite.findViewById(R.id.download_list_item).performLongClick();
        clickDialog(favourites.getString(R.string.delete));
        // the list gives way to the "no favourites" tip
        await(() -> favourites.findViewById(R.id.data_layout).getVisibility() != View.VISIBLE);
        synchronized (sServer.store) {
            assertTrue(sServer.store.find("kplay_favourites", "uid", mUid).isEmpty());
        }
    }

    /** A track downloaded from its collection shows in My downloads, and is deleted there. */
    @Test
    public void downloadShowsAndIsDeleted() {
        loadList();
        KplayMusicActivity music = start(KplayMusicActivity.class, musicIntent("p1001"));
        RecyclerView tracks = (RecyclerView) music.findViewById(R.id.frequencyset_list);
        // Clicks the download icon on row 2. The mobile-data prompt that follows is answered with
        // allow once.
        clickIn(row(tracks, 2), R.id.music_download_iv);
        clickDialog(music.getString(R.string.dialog_traffic_allow_once));
        KMDownloadUtil download = KMDownloadUtil.getInstance();
        await(() -> download.isCachedSuccess("a10012"));
        String path = download.getFilePathDownloaded(mUid, "a10012");
        // The downloaded file must be longer than 44 bytes, not merely present.
        assertTrue(new File(path).length() > 44);

        click(music, R.id.create_download_tip_text);
        KPlayDownloadActivity downloads = startNext(music, KPlayDownloadActivity.class);
        RecyclerView list = (RecyclerView) downloads.findViewById(R.id.download_list_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Rain on Harbour Road",
                ((TextView) row(list, 0).findViewById(R.id.music_name_tv)).getText().toString());

        // The delete-all text sits in the list's parent view, so the search for it starts there.
        clickIn((View) list.getParent(), R.id.right_all_delete_text);
        KplayDeleteDownloadActivity delete = startNext(downloads, KplayDeleteDownloadActivity.class);
        click(delete, R.id.delete_all_selete);
        click(delete, R.id.right_delete_layout);
        // Deleting finishes the screen at once. The file, the database record and the downloaded
        // list are all checked right after.
        assertTrue(delete.isFinishing());
        assertFalse(new File(path).exists());
        assertNull(DbHelperKPlayerDownload.getKPlayDownloadInfo(mUid, "a10012"));
        assertEquals(0, download.getDownloadedSuccessData().size());
    }

    /** "Download all" of an XM collection: its tracks arrive one after another in My downloads. */
    @Test
    public void xmCollectionDownloadAll() {
        loadList();
        KplayMusicActivity music = start(KplayMusicActivity.class, musicIntent("p1002"));
        RecyclerView tracks = (RecyclerView) music.findViewById(R.id.frequencyset_list);
        clickIn(row(tracks, 0), R.id.volume_download_btn);
        clickDialog(music.getString(R.string.dialog_traffic_allow_once));
        // Waits for XmDownloadUtil's finished list to reach two, then checks that KMDownloadUtil
        // reports the same two tracks.
        await(() -> XmDownloadUtil.getInstance().getDownloadMusicInfos(true).size() == 2);
        ArrayList<MusicInfo> downloaded = KMDownloadUtil.getInstance().getDownloadedSuccessData();
        assertEquals(2, downloaded.size());
        assertTrue(new File(downloaded.get(0).localPath).length() > 44);
        // Track a10021 must report DOWNLOAD_FINISH through KMDownloadUtil's status lookup.
        assertEquals(KMDownloadUtil.DOWNLOAD_FINISH, KMDownloadUtil.getInstance()
                .getMusicDownloadStauts(KMSourceUtil.getInstance().getMusicInfoByid("a10021")));
    }
}
