/*
 * Tests the map and report screens against the seeded vehicle points. It covers the home map's
 * status counts, its filter buttons, the vehicle dialog and list, and polling, then the Track,
 * Trace, GeoFence and SOS screens. A marker is a shown view tagged with a Marker, told apart by
 * its content description "lat/lng: (lat,lng)". Dates shown in lists and pickers are compared with
 * TODAY, the local day formatted as yyyy-MM-dd.
 */
package com.pritevan.vms;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.github.anastr.speedviewlib.SpeedView;
import com.pritevan.vms.dashBoard.Trace_fragment;
import com.pritevan.vms.dashBoard.Track_Fragment;
import com.pritevan.vms.dashBoard.Track_Trace_Fragment;
import com.pritevan.vms.masters.GeoFence_Fragement;
import com.pritevan.vms.masters.Sos_Fragement;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class TrackingScreensTest extends ScreenTest {
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Looks only under content_main, so maps inside dialogs are not counted.
     */
    private List<View> markersShown() {
        return markers(activity.findViewById(R.id.content_main));
    }

    private void waitForMarkers(final int count) throws Exception {
        waitFor(count + " markers", () -> markersShown().size() == count);
    }

    /**
     * Reads from the newest dialog that holds viewId, so a detail dialog's text is read rather
     * than the activity's.
     */
    private String shownIn(int viewId, int textId) {
        return text(dialogWith(viewId).getWindow().getDecorView(), textId);
    }

    @Test
    public void homeMapShowsVehiclesByStatusAndTheirDetails() throws Exception {
        signIn("admin", "admin123");
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.content_main).getView();
        // Right after signing in, the first poll's answer, not the one 15 s later, fills the counts and the map.
        assertEquals("1", ((Button) root.findViewById(R.id.runbtn)).getText().toString());
        assertEquals("1", ((Button) root.findViewById(R.id.offbtn)).getText().toString());
        assertEquals("1", ((Button) root.findViewById(R.id.idlebtn)).getText().toString());
        assertEquals(1, markersShown().size());
        assertEquals("lat/lng: (13.065,80.265)", markersShown().get(0).getContentDescription().toString());

        // The OFF filter replaces the map's marker with the stopped vehicle's, which the wait
        // below tells apart by position.
        click(root.findViewById(R.id.offbtn));
        waitFor("the stopped vehicle", () -> markersShown().size() == 1
                && "lat/lng: (13.145,80.305)".equals(markersShown().get(0).getContentDescription().toString()));
        click(markersShown().get(0));
        assertEquals("Vehicle No:TN01AB1234", shownIn(R.id.speedView, R.id.tv_vehicle));
        dialogWith(R.id.speedView).dismiss();

        click(root.findViewById(R.id.fab));
        ListView list = view(R.id.listview_with_fab);
        // Three vehicles are listed; typing "tn03" narrows the list to TN03EF9012, so the filter
        // ignores case.
        waitForRows(list, 3);
        type(R.id.grp_dev_name, "tn03");
        waitForRows(list, 1);
        tap(list, 0);
        assertEquals("Vehicle No:TN03EF9012", shownIn(R.id.speedView, R.id.tv_vehicle));
        assertEquals(0f, ((SpeedView) view(R.id.speedView)).getSpeed(), 0);

        // The track button opens Track for the vehicle in the dialog, named with its group in the
        // subtitle.
        click(R.id.trackpage);
        waitForMarkers(1);
        assertEquals("lat/lng: (9.9253,78.1199)", markersShown().get(0).getContentDescription().toString());
        assertEquals("TN03EF9012 (Default)", activity.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void homeCountsEachAnswerOnceAndKeepsPollingAfterAFilterTap() throws Exception {
        signIn("admin", "admin123");
        Track_Trace_Fragment home = (Track_Trace_Fragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        View root = home.getView();
        // The poll comes due while the filter's own request is under way.
        click(root.findViewById(R.id.offbtn));
        home.latLongReq();
        settle();
        assertEquals("1", ((Button) root.findViewById(R.id.runbtn)).getText().toString());
        assertEquals("1", ((Button) root.findViewById(R.id.offbtn)).getText().toString());

        click(root.findViewById(R.id.fab));
        ListView list = view(R.id.listview_with_fab);
        waitForRows(list, 3);
        // The stopped fourth vehicle reports; the next poll, 15 s on, shows it in the open list.
        server.list("points").put(new JSONObject().put("vehicle_id", 4).put("recorded_at", TODAY + " 10:00:00.00000")
                .put("latitude", 13.0).put("longitude", 80.2).put("speed", 0).put("status", "00"));
        waitFor("the next poll", () -> "2".equals(((Button) root.findViewById(R.id.offbtn)).getText().toString()));
        waitForRows(list, 4);
        // All four rows are laid out as child views, not only counted in the adapter.
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void trackFollowsTheChosenVehicle() throws Exception {
        open(Track_Fragment.class);
        choose(R.id.devicemap_dialog3, "TN02CD5678");
        click(R.id.createbtn);
        // TN02CD5678's marker sits where the home map's running marker was.
        waitForMarkers(1);
        assertEquals("lat/lng: (13.065,80.265)", markersShown().get(0).getContentDescription().toString());
    }

    @Test
    public void traceShowsTheDaysPointsInOrder() throws Exception {
        open(Trace_fragment.class);
        choose(R.id.devicemap_dialog3, "TN01AB1234");
        // The start date field defaults to TODAY.
        assertEquals(TODAY, shownIn(R.id.startdate, R.id.startdate));
        click(R.id.createbtn);
        // Eight points for the day, first to last; the last is where the home map put the stopped
        // vehicle.
        waitForMarkers(8);
        assertEquals("lat/lng: (13.0827,80.2707)", markersShown().get(0).getContentDescription().toString());
        assertEquals("lat/lng: (13.145,80.305)", markersShown().get(7).getContentDescription().toString());
    }

    @Test
    public void geoFenceListsPointsOutsideTheFenceAndShowsOne() throws Exception {
        GeoFence_Fragement screen = open(GeoFence_Fragement.class);
        choose(R.id.devicemap_dialog3, "TN01AB1234");
        click(R.id.createbtn);
        ListView list = screen.getView().findViewById(R.id.listview_with_fab);
        // Five points lie outside the fence; the first row shows its time and a speed of 65.
        waitForRows(list, 5);
        assertEquals(TODAY + " 08:30:00", text(list.getChildAt(0), R.id.grptxt));
        assertEquals("65", text(list.getChildAt(0), R.id.subgrptxt));
        tap(list, 0);
        // Tapping a row opens a dialog with its own map, searched for markers apart from the
        // screen.
        View map = view(R.id.mapView);
        waitFor("the marker", () -> markers(map).size() == 1);
        assertEquals("lat/lng: (13.11,80.285)", markers(map).get(0).getContentDescription().toString());
    }

    @Test
    public void sosListsTheDaysEvents() throws Exception {
        Sos_Fragement screen = open(Sos_Fragement.class);
        choose(R.id.devicemap_dialog3, "TN02CD5678");
        click(R.id.createbtn);
        ListView list = screen.getView().findViewById(R.id.listview_with_fab);
        waitForRows(list, 1);
        // One SOS event for the vehicle today, with the vehicle number, the kind "SOS" and its
        // time.
        assertEquals("TN02CD5678", text(list.getChildAt(0), R.id.grptxt));
        assertEquals("SOS", text(list.getChildAt(0), R.id.subgrptxt));
        assertEquals(TODAY + " 09:30:00", text(list.getChildAt(0), R.id.vehicletxt));
    }
}
