/*
 * Checks the over-speed and run-history report screens. Each picks a vehicle and time window in
 * its dialog and lists today's points or trips from the server. Each also asks for a vehicle when
 * none is chosen. In the over-speed list, tapping a point shows it as a map marker.
 */
package com.pritevan.vms;

import android.app.TimePickerDialog;
import android.widget.ListView;

import com.google.android.gms.maps.MapView;
import com.pritevan.vms.masters.OverSpeed_Fragement;
import com.pritevan.vms.masters.RunHistory_Fragement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class ReportScreensTest extends ScreenTest {
    /**
     * Computed once from the device clock when the class loads, so the expected rows carry the
     * date the test runs on.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());


    @Test
    public void overSpeedListsPointsOverTheLimitAndShowsOneOnTheMap() throws Exception {
        OverSpeed_Fragement screen = open(OverSpeed_Fragement.class);
        choose(R.id.devicemap_dialog3, "TN01AB1234");
        pickTime(R.id.startTime, 8, 25);
        click(R.id.createbtn);
        ListView list = screen.getView().findViewById(R.id.listview_with_fab);
        waitForRows(list, 1);
        // Reopened, the dialog shows the whole day, and one press asks for what it shows.
        click(list.getRootView().findViewById(R.id.fab));
        choose(R.id.devicemap_dialog3, "TN01AB1234");
        click(R.id.createbtn);
        waitForRows(list, 2);
        // With the whole day asked for, the 08:20 point comes first, even though it is before the
        // 08:25 start picked earlier.
        assertEquals(TODAY + " 08:20:00", text(list.getChildAt(0), R.id.grptxt));
        assertEquals("Speed: 72", text(list.getChildAt(0), R.id.vehicletxt));
        assertEquals("TN01AB1234", activity.getSupportActionBar().getSubtitle().toString());

        search("65");
        waitForRows(list, 1);
        // The search for 65 leaves a single row, and tapping it puts one marker on the map.
        tap(list, 0);
        final MapView map = view(R.id.mapView);
        waitFor("the marker", () -> map.getChildCount() == 1);
        assertEquals("lat/lng: (13.11,80.285)", map.getChildAt(0).getContentDescription().toString());
    }

    @Test
    public void overSpeedAsksForAVehicle() throws Exception {
        open(OverSpeed_Fragement.class);
        // Choosing the placeholder entry counts as no vehicle.
        choose(R.id.devicemap_dialog3, "Select Vehicle");
        click(R.id.createbtn);
        assertEquals("Please Select a vehicle", toast());
    }

    @Test
    public void runHistoryWithNoVehiclesLoadedAsksForAVehicle() throws Exception {
        signIn("admin", "admin123");
        // The server is stopped before the screen opens through drawer(7, null), so its vehicle
        // list cannot load.
        server.stop();
        drawer(7, null);
        click(R.id.createbtn);
        assertEquals("Please Select a vehicle", toast());
    }

    /**
     * Clicks a time field and takes the newest dialog as the TimePickerDialog it opened, then sets
     * the time and confirms. idle() then runs the work the click posts. The cast fails if the
     * click opened no such picker.
     */
    private void pickTime(int id, int hour, int minute) throws Exception {
        click(id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void runHistoryListsTripsWithDurationAndDistance() throws Exception {
        RunHistory_Fragement screen = open(RunHistory_Fragement.class);
        choose(R.id.devicemap_dialog3, "TN01AB1234");
        pickTime(R.id.startTime, 9, 0);
        pickTime(R.id.endTime, 23, 0);
        click(R.id.createbtn);
        ListView list = screen.getView().findViewById(R.id.listview_with_fab);
        waitForRows(list, 1);
        // Reopened, the dialog shows the whole day, and Submit asks for what it shows.
        click(list.getRootView().findViewById(R.id.fab));
        choose(R.id.devicemap_dialog3, "TN01AB1234");
        click(R.id.createbtn);
        waitForRows(list, 2);
        assertEquals(TODAY + " 08:00:00.00000", text(list.getChildAt(0), R.id.grptxt));
        assertEquals(TODAY + " 08:40:00.00000", text(list.getChildAt(0), R.id.subgrptxt));
        // The duration follows from the row's times: 08:00 to 08:40 is 40 min.
        assertEquals("Time :40 min", text(list.getChildAt(0), R.id.nametxt));
        assertEquals("Distance:4.0 Km", text(list.getChildAt(0), R.id.vehicletxt));
        assertEquals("Time :30 min", text(list.getChildAt(1), R.id.nametxt));
    }
}
