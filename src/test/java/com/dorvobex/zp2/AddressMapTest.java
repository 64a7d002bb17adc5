/*
 * Checks the map pages. AddressActivity draws a job address and a route from the user's position
 * for each transport mode, looks the address up when coordinates are empty, and draws no route
 * without a found place; ChatLocationActivity returns a picked place to its caller. The user's
 * position comes from the stub.location system properties, which are set in a test and cleared
 * after it. Overlays on the BaiduMap are checked by their index in getOverlays, so assertRoute
 * depends on the order in which they are added.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.dorvobex.zp2.model.ChatLocation;
import com.dorvobex.zp2.page.AddressActivity;
import com.dorvobex.zp2.page.ChatLocationActivity;
import com.dorvobex.zp2.page.talent.JobDetailActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** E3: a job's address on the map with the four kinds of route, and a location picked for a chat. */
public class AddressMapTest extends AppTest {

    @After
    public void clearLocation() {
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    /**
     * Checks a drawn route by its ends: the line runs from the user's position to the office, with
     * the start marker at the position and the end marker at the office; one coordinate of each
     * end is compared, with a tolerance of 1e-9.
     */
    private static void assertRoute(BaiduMap map, LatLng from, LatLng to) {
        List<Overlay> all = map.getOverlays();
        // the address marker, then the route: its line, start and end markers
        assertEquals(4, all.size());
        List<LatLng> line = ((Polyline) all.get(1)).getPoints();
        assertEquals(from.latitude, line.get(0).latitude, 1e-9);
        assertEquals(to.longitude, line.get(line.size() - 1).longitude, 1e-9);
        assertEquals(from.longitude, ((Marker) all.get(2)).getPosition().longitude, 1e-9);
        assertEquals(to.latitude, ((Marker) all.get(3)).getPosition().latitude, 1e-9);
    }

    @Test
    public void jobAddressShowsEachKindOfRoute() throws Exception {
        System.setProperty("stub.location.lat", "22.5431");
        System.setProperty("stub.location.lng", "113.9344");
        login("13800000001", "talent123");
        JobDetailActivity job = launch(JobDetailActivity.class,
                new Intent().putExtra("uuid", "j-5001").putExtra("title", "Java开发工程师"));
        // The address view exists only once the job details have loaded.
        waitUntil(() -> job.findViewById(R.id.jobAddress) != null);
        click(job.findViewById(R.id.jobAddress));
        Intent intent = nextStarted(job);
        // The job's latitude is passed as text, 22.540.
        assertEquals("22.540", intent.getStringExtra("lat"));

        AddressActivity page = launch(AddressActivity.class, intent);
        BaiduMap map = ((MapView) page.findViewById(R.id.map)).getMap();
        LatLng me = new LatLng(22.5431, 113.9344);
        LatLng office = new LatLng(22.540, 113.953);
        // Overlay 0 is the office marker, placed before any route is drawn.
        assertEquals(office.latitude, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
        settle();
        // Each click replaces the previous route, so assertRoute still finds four overlays after
        // every mode.
        for (int id : new int[] {R.id.busBtn, R.id.carBtn, R.id.walkBtn, R.id.bikeBtn}) {
            click(page.findViewById(id));
            settle();
            assertRoute(map, me, office);
        }
        // The last mode clicked, bike, stays highlighted.
        assertTrue(page.findViewById(R.id.bikeIcon).isSelected());
    }

    @Test
    public void addressIsLookedUpWithoutCoordinatesAndRoutesWaitForAFoundPlace() throws Exception {
        Intent intent = new Intent().putExtra("title", "多维科技").putExtra("city", "深圳市")
                .putExtra("address", "南山区科技园南区科苑路1号").putExtra("lng", "").putExtra("lat", "");
        AddressActivity page = launch(AddressActivity.class, intent);
        BaiduMap map = ((MapView) page.findViewById(R.id.map)).getMap();
        // With empty lng and lat the place is looked up from the city and address text; one
        // overlay means the found place was marked.
        waitUntil(() -> map.getOverlays().size() == 1);
        // A place found this way is shown at zoom level 16.
        assertEquals(16f, map.getMapStatus().zoom, 0);

        // a chat location without an address can't be found
        AddressActivity nowhere = launch(AddressActivity.class, new Intent().putExtra("title", "对方的位置")
                .putExtra("address", "").putExtra("lng", "0.0").putExtra("lat", "0.0"));
        waitUntil(() -> nowhere.getString(R.string.address_error).equals(ShadowToast.getTextOfLatestToast()));
        click(nowhere.findViewById(R.id.walkBtn));
        // Tapping a route before a place is found only shows poi_loading and draws nothing.
        assertEquals(nowhere.getString(R.string.poi_loading), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((MapView) nowhere.findViewById(R.id.map)).getMap().getOverlays().size());
    }

    @Test
    public void pickedLocationGoesBackToTheChat() throws Exception {
        ChatLocation jobLoc = new ChatLocation();
        jobLoc.setTitle("Java开发工程师");
        jobLoc.setAddress("科技园南区科苑路1号");
        jobLoc.setLat(22.540);
        jobLoc.setLng(113.953);
        // The job's place is sent as jobLoc and entLoc as null; the same intent is reused for the
        // second page below.
        Intent intent = new Intent().putExtra("jobLoc", jobLoc).putExtra("entLoc", (ChatLocation) null);
        ChatLocationActivity page = launch(ChatLocationActivity.class, intent);
        ListView list = page.findViewById(R.id.locList);
        // Waits for at least two rows before reading row 1.
        waitUntil(() -> list.getAdapter().getCount() >= 2);
        // the job's place, then the user's own fix
        assertEquals(page.getString(R.string.chat_my_loc), ((ChatLocation) list.getAdapter().getItem(1)).getTitle());
        // Picks row 0, the job's place, then the title bar button sends it back.
        click(list.getAdapter().getView(0, null, list));
        click(page.findViewById(R.id.title_bar).findViewById(R.id.txtBtn));
        // The result intent carries the chosen place as the serializable loc extra.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ChatLocation loc = (ChatLocation) shadowOf(page).getResultIntent().getSerializableExtra("loc");
        assertEquals("科技园南区科苑路1号", loc.getAddress());
        assertEquals(22.540, loc.getLat(), 1e-9);
        assertTrue(page.isFinishing());

        // sending without picking a place returns nothing
        ChatLocationActivity none = launch(ChatLocationActivity.class, intent);
        click(none.findViewById(R.id.title_bar).findViewById(R.id.txtBtn));
        // Sending without a pick leaves no result intent and a result of RESULT_CANCELED.
        assertNull(shadowOf(none).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
    }
}
