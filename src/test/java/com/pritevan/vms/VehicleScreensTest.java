/*
 * Drives the vehicle master screen through helpers inherited from ScreenTest: each test opens the
 * list, waits for its rows, then acts by taps, typing and searches. It checks both what the rows
 * show and the stored vehicle row that stored(...) finds by vehicle number, which gives null when
 * there is none. The expected texts and row counts rest on the seeded data.
 */
package com.pritevan.vms;

import android.widget.ListView;

import com.pritevan.vms.masters.Vehicle_Fragments;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class VehicleScreensTest extends ScreenTest {

    /**
     * Returns only once four rows are shown, so each test starts from the full seeded list of four
     * vehicles.
     */
    private ListView open() throws Exception {
        Vehicle_Fragments screen = open(Vehicle_Fragments.class);
        ListView list = screen.getView().findViewById(R.id.listview_with_fab);
        waitForRows(list, 4);
        return list;
    }

    @Test
    public void listsTodaysRunTimeAndDistanceAndSearchNarrowsIt() throws Exception {
        ListView list = open();
        assertEquals("TN01AB1234", text(list.getChildAt(0), R.id.grptxt));
        assertEquals("RunTime:1 hr(s) 10 min", text(list.getChildAt(0), R.id.vehicletxt));
        assertEquals("Distance:7.9 Km", text(list.getChildAt(0), R.id.nametxt));

        search("bus");
        waitForRows(list, 1);
        assertEquals("TN03EF9012", text(list.getChildAt(0), R.id.grptxt));
    }

    @Test
    public void createsEditsAndDeletesVehicles() throws Exception {
        ListView list = open();
        click(list.getRootView().findViewById(R.id.fab));
        type(R.id.emp_dialog1, "V005");
        type(R.id.emp_dialog2, "Tanker");
        type(R.id.emp_dialog3, "tn05jk7788");
        type(R.id.emp_dialog4, "45");
        click(R.id.createbtn);
        waitForRows(list, 5);
        // The number was typed in lower case but is found upper-cased, and the edit dialog below
        // shows it the same way.
        assertEquals("45", stored("vehicles", "vehicleNumber", "TN05JK7788").getString("vehicleSpeed"));
        assertEquals("Vehicle created successfully", toast());

        // Once the list holds five rows, the new vehicle is the last of them, at index 4.
        longPress(list, 4);
        click(R.id.editimagebtn);
        assertEquals("TN05JK7788", text(dialogWith(R.id.edit_dialog3).getWindow().getDecorView(), R.id.edit_dialog3));
        assertEquals("V005", text(dialogWith(R.id.edit_dialog1).getWindow().getDecorView(), R.id.edit_dialog1));
        type(R.id.edit_dialog2, "Tipper");
        type(R.id.edit_dialog4, "50");
        click(R.id.editbtn);
        // This waits on the row's text instead of asserting at once, because the list shows the
        // change only after the save has come back.
        waitFor("the edit", () -> "Tipper".equals(text(list.getChildAt(4), R.id.subgrptxt)));
        assertEquals("50", stored("vehicles", "vehicleNumber", "TN05JK7788").getString("vehicleSpeed"));
        assertEquals("V005", stored("vehicles", "vehicleNumber", "TN05JK7788").getString("vehicleCode"));

        // After a search the long-pressed row is the one shown, not the first of the full list.
        search("TN03");
        waitForRows(list, 1);
        longPress(list, 0);
        click(R.id.deleteimagebtn);
        confirm();
        // Deleting only marks the row: it stays stored with deleted set to "1", while an untouched
        // vehicle keeps "0".
        waitFor("the delete", () -> "1".equals(stored("vehicles", "vehicleNumber", "TN03EF9012").getString("deleted")));
        assertEquals("0", stored("vehicles", "vehicleNumber", "TN01AB1234").getString("deleted"));
        // Five vehicles less the deleted one leave four rows, while the "TN03" search matched one,
        // so the list is shown unfiltered after the delete.
        waitForRows(list, 4);
        for (int i = 0; i < 4; i++) {
            assertNotEquals("TN03EF9012", text(list.getChildAt(i), R.id.grptxt));
        }
    }

    @Test
    public void refusesAVehicleNumberWithoutLetters() throws Exception {
        ListView list = open();
        click(list.getRootView().findViewById(R.id.fab));
        type(R.id.emp_dialog1, "V005");
        type(R.id.emp_dialog2, "Tanker");
        type(R.id.emp_dialog3, "1234567890");
        type(R.id.emp_dialog4, "45");
        click(R.id.createbtn);
        // A number of ten digits with no letters is refused: the toast names the error and no row
        // with that number is stored.
        assertEquals("Please Enter vaild Vehicle Number", toast());
        assertNull(stored("vehicles", "vehicleNumber", "1234567890"));
    }
}
