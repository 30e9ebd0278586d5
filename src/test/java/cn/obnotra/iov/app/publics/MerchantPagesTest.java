/*
 * Drives the merchant screens under Robolectric against the server from PublicsTestBase: the
 * service list of merchant mc2001 with each row's tag chips, the photo grid passing a tapped index
 * to the photo viewer, and the map page for a merchant address. Both tests find rows with row()
 * and flatten a row's tags with tags(), which joins every TextView under the row's flow_layout
 * into one comma-terminated string, so expected values look like "Oil change,Filters,Brake
 * check,". The second test binds one row view to two positions in turn, to check that a reused
 * convertView gets its tags rebuilt.
 */
package cn.obnotra.iov.app.publics;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

import com.amap.api.navi.AmapNaviPage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchantPagesTest extends PublicsTestBase {

    /**
     * Collects the texts of the tag views in a service row's flow_layout, in child order, each
     * followed by a comma. A row with no tag TextViews gives the empty string.
     */
    private static String tags(View row) {
        ViewGroupText text = new ViewGroupText();
        text.collect(row.findViewById(R.id.flow_layout));
        return text.toString();
    }

    /** The texts under a view, comma separated. */
    private static final class ViewGroupText {
        private final StringBuilder sb = new StringBuilder();

        /**
         * Depth-first walk: a TextView adds its text, a ViewGroup recurses into its children in
         * index order, and any other view, or null, adds nothing.
         */
        void collect(View v) {
            if (v instanceof TextView) {
                sb.append(((TextView) v).getText()).append(',');
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    collect(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }

    /** The merchant's services with their tags, its photos in the viewer, its address on the map with navigation. */
    @Test
    public void servicesPhotosAndAddress() {
        // A bare BaseActivity serves only as the caller, so that ActivityNav's start request can
        // be read back with nextStarted and replayed into a real activity.
        BaseActivity from = start(BaseActivity.class, intent(BaseActivity.class));
        ActivityNav.publicAccount().startServersDetailActivity(from, "mc2001", from.getPageInfo());
        PublicServersDetailActivity services = start(PublicServersDetailActivity.class, nextStarted(from));
        ListView lv = (ListView) services.findViewById(R.id.list_servers);
        // Rows arrive from the server asynchronously, so the test waits until a known service row
        // is present before it inspects another one.
        await(() -> row(lv, "Fault diagnosis") >= 0);
        // getView with a null convertView inflates a fresh row, so its tags come only from binding
        // the Maintenance booking service.
        assertEquals("Oil change,Filters,Brake check,", tags(lv.getAdapter().getView(row(lv, "Maintenance booking"), null, lv)));

        ActivityNav.publicAccount().startPhotoGridActivity(from, new String[]{sServer.baseUrl() + "/files/a.png",
                sServer.baseUrl() + "/files/b.png"}, from.getPageInfo());
        PhotoGridActivity grid = start(PhotoGridActivity.class, nextStarted(from));
        GridView cells = (GridView) grid.findViewById(R.id.gridview);
        // Clicks position 1, the second URL (b.png), and the viewer intent is expected to carry
        // that index as currentItemIndex.
        cells.performItemClick(cells.getAdapter().getView(1, null, cells), 1, 1);
        Intent viewer = nextStarted(grid);
        // The photo list travels as one Serializable extra under the key mPhotosData, so the test
        // casts it back to PhotosData.
        BasePhotoViewActivity.PhotosData photos = (BasePhotoViewActivity.PhotosData) viewer.getSerializableExtra("mPhotosData");
        assertEquals(1, photos.currentItemIndex);
        BasePhotoViewActivity photoView = start(BasePhotoViewActivity.class, viewer);
        assertEquals(View.VISIBLE, photoView.findViewById(R.id.viewpager).getVisibility());

        // Fine location is granted and a network fix is fed through the shadow LocationManager
        // before the map page starts, so a location is already available when it does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
        Intent address = intent(AddressForMapActivity.class);
        // The extras give the merchant position type, the target coordinates and the address text
        // the page is expected to show.
        IntentExtra.setPositionType(address, AddressForMapActivity.LOCATION_TYPE_MERCHANT);
        IntentExtra.setPositionLat(address, 22.5405);
        IntentExtra.setPositionLng(address, 113.9450);
        IntentExtra.setAddress(address, "Keyuan Rd 18, Nanshan");
        AddressForMapActivity map = start(AddressForMapActivity.class, address);
        // findText only matches shown views, so this waits until the address is actually
        // displayed.
        await(() -> findText(map.getWindow().getDecorView(), "Keyuan Rd 18, Nanshan") != null);
        // Keeps the current navigation params reference, so a new launch shows up as a different
        // object under the identity comparison below.
        Object before = AmapNaviPage.getInstance().getLastParams();
        // The tap is retried on every poll until AmapNaviPage's last params change, so a tap made
        // before the page is ready does not fail the test.
        await(() -> {
            click(map.getWindow().getDecorView(), R.id.map_location_pop_go_btn);
            return AmapNaviPage.getInstance().getLastParams() != before;
        });
    }

    /** A recycled service row shows its own service's tags, not the previous row's. */
    @Test
    public void recycledServiceRowShowsItsOwnTags() {
        // This test starts the activity directly with the public id extra instead of going through
        // ActivityNav.
        Intent open = intent(PublicServersDetailActivity.class);
        IntentExtra.setPublicId(open, "mc2001");
        PublicServersDetailActivity services = start(PublicServersDetailActivity.class, open);
        ListView lv = (ListView) services.findViewById(R.id.list_servers);
        await(() -> row(lv, "Fault diagnosis") >= 0);
        // First binds a fresh Maintenance booking row, then passes that same view as convertView
        // for Fault diagnosis; tags left from the first binding would show up in the second
        // string.
        View recycled = lv.getAdapter().getView(row(lv, "Maintenance booking"), null, lv);
        recycled = lv.getAdapter().getView(row(lv, "Fault diagnosis"), recycled, lv);
        // The assertion message is the actual tags string, so a failure prints what the recycled
        // row showed.
        assertTrue(tags(recycled), tags(recycled).equals("Fault codes,Engine,"));
    }
}
