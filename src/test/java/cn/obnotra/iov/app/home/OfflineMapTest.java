/*
 * Drives the offline-map screens end to end under Robolectric. It first fakes a Wi-Fi connection
 * and enough external storage. It then walks from home through settings to the city list, starts
 * one download, and advances the main looper until the package leaves the downloading list and
 * appears in the finished list. The second half types one search character and downloads a city
 * from the search results, then polls that row until its download button is hidden. Each screen is
 * started from the intent its parent fired, so the clicks must run in this order.
 */
package cn.obnotra.iov.app.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.obnotra.iov.app.setting.SettingActivity;
import cn.obnotra.iov.app.setting.offlinemap.OfflineMapActivity;
import cn.cstonline.peldeno3.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineMapTest extends HomeTestBase {

    /** From settings, the city list starts a city's download; it shows while downloading and
     *  lands among the downloaded maps. */
    @Test
    public void cityDownloadRunsToTheEnd() {
        // Fakes a connected Wi-Fi network before any activity starts, so the download runs with a
        // network present.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Registers 200000 blocks, with 150000 free and 150000 available, for the external storage
        // directory, so a size check on that path sees free room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 150000, 150000); // room for maps
        MainActivity main = home();
        click(main, R.id.menu_setting);
        SettingActivity settings = start(SettingActivity.class, nextStarted(main));
        click(settings, R.id.offline_map);
        OfflineMapActivity maps = start(OfflineMapActivity.class, nextStarted(settings));
        click(maps, R.id.city_list_text);

        ListView cities = (ListView) maps.findViewById(R.id.city_list_view);
        // Row 0 is built through the adapter, which needs no layout pass, and its download button
        // is clicked on that freshly built view.
        View hot = cities.getAdapter().getView(0, null, cities); // the hot cities
        Button download = (Button) hot.findViewById(R.id.download_right_btn);
        click(download);
        ListView downloading = (ListView) maps.findViewById(R.id.downloading_list);
        assertEquals(1, downloading.getAdapter().getCount());
        assertEquals(View.VISIBLE, maps.findViewById(R.id.downloading_layer).getVisibility());

        ExpandableListView finished = (ExpandableListView) maps.findViewById(R.id.finish_list);
        // Polls for at most 120 simulated seconds, one second per step, and stops as soon as the
        // finished list has a group. If none appears, the assertion after the loop fails.
        for (int s = 0; s < 120 && finished.getExpandableListAdapter().getGroupCount() == 0; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the package arrives at 2 MB per half second
        }
        assertTrue(finished.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(0, downloading.getAdapter().getCount());
        // Child 0 of group 0 is the finished city's row, also built through the adapter.
        View done = finished.getExpandableListAdapter().getChildView(0, 0, true, null, finished);
        assertEquals(View.VISIBLE, done.findViewById(R.id.download_right_text).getVisibility()); // "downloaded"

        // a search lists the matching cities before the provinces; a city of the open province
        // downloads, and its row shows it downloaded
        ((EditText) maps.findViewById(R.id.city_search_et)).setText("广");
        ListView found = (ListView) maps.findViewById(R.id.city_search_list);
        // Lets the search result list fill before its children are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(found.getChildAt(1).findViewById(R.id.download_data_layout)); // 广东省, after 广州市
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(found.getChildAt(1).findViewById(R.id.download_right_btn_without_arrow)); // 广州市
        View city = null;
        // The loop starts with city null so it runs at least once. Each second it re-reads child
        // 1, because the list may rebind its rows, and it stops once the button is no longer
        // visible, for at most 60 seconds.
        for (int s = 0; s < 60 && (city == null || city.getVisibility() == View.VISIBLE); s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            city = found.getChildAt(1).findViewById(R.id.download_right_btn_without_arrow);
        }
        assertEquals(View.GONE, city.getVisibility());
    }
}
