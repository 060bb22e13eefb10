/*
 * Tests the SOS number screen, opened from drawer group 5's "SOS Number" entry. It covers the
 * listed entry with its vehicle, group and subgroup, adding an entry through the floating button's
 * dialog, the refusal to add when no group could load, and editing and deleting a row picked after
 * a search. Results are checked in the stub server's "sos" collection through stored, not only on
 * screen.
 */
package com.pritevan.vms;

import android.widget.ListView;

import com.pritevan.vms.inmobilizer.Add_sos_Fragments;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SosNumbersTest extends ScreenTest {

    /**
     * Signs in as the owner and opens the screen, then waits until the adapter holds exactly rows
     * entries. It also lays the list out, so getChildAt returns real row views.
     */
    private ListView open(int rows) throws Exception {
        Add_sos_Fragments screen = open(Add_sos_Fragments.class);
        ListView list = screen.getView().findViewById(R.id.listview_with_fab);
        waitForRows(list, rows);
        return list;
    }

    @Test
    public void listsAndAddsANumberForAVehicle() throws Exception {
        // The default seed holds a single SOS entry, the one for vehicle 1.
        ListView list = open(1);
        assertEquals("V001,TN01AB1234", text(list.getChildAt(0), R.id.vehicletxt));
        assertEquals("North Fleet", text(list.getChildAt(0), R.id.grptxt));
        assertEquals("Chennai Depot", text(list.getChildAt(0), R.id.subgrptxt));

        // Only the fixed first number: a single number is enough to add an entry.
        click(list.getRootView().findViewById(R.id.fab));
        // Each choose waits up to twenty seconds for its entry to appear, so a spinner whose list
        // is still loading does not fail the step.
        choose(R.id.sos_dialog1, "North Fleet");
        choose(R.id.sos_dialog2, "Chennai Depot");
        choose(R.id.sos_dialog3, "TN02CD5678");
        click(R.id.createbtn);
        // stored compares with optString, so a numeric vehicleId of 2 matches "2".
        waitFor("the new entry", () -> stored("sos", "vehicleId", "2") != null);
        assertEquals("9840012345", stored("sos", "vehicleId", "2").getString("mob1"));
        // Two rows, the seeded one and the new one, so the create wrote exactly one entry.
        assertEquals(2, server.list("sos").length());
        waitForRows(list, 2);
    }

    @Test
    public void addingWithNoGroupsLoadedAsksForAGroup() throws Exception {
        signIn("admin", "admin123");
        // With the server gone after sign-in, the screen's requests fail, so no group can be
        // picked before create is pressed.
        server.stop();
        drawer(5, "SOS Number");
        click(R.id.fab);
        click(R.id.createbtn);
        assertEquals("Please Select one Group", toast());
    }

    @Test
    public void editsAndDeletesTheRowShownAfterASearch() throws Exception {
        // A second entry, for vehicle 2, is put straight into the store before the screen opens,
        // so each search below narrows two rows to one.
        server.list("sos").put(new org.json.JSONObject("{id: 2, mob1: '9840012345', mob2: '', mob3: '', vehicleId: 2, deleted: '0'}"));
        ListView list = open(2);
        search("TN01");
        waitForRows(list, 1);
        // Position 0 is the first row of the filtered list, so the edit must act on the searched
        // row, not on the first row of the full list.
        longPress(list, 0);
        click(R.id.editimagebtn);
        type(R.id.edit_dialog2, "9840099999");
        click(R.id.editbtn);
        waitFor("the update", () -> "9840099999".equals(stored("sos", "id", "1").getString("mob2")));
        // The entry stays on its own vehicle.
        assertEquals("1", stored("sos", "id", "1").getString("vehicleId"));

        search("TN02");
        waitForRows(list, 1);
        longPress(list, 0);
        click(R.id.deleteimagebtn);
        confirm();
        // A delete only sets deleted to "1", so the row is still found by id; the other entry must
        // stay "0".
        waitFor("the delete", () -> "1".equals(stored("sos", "id", "2").getString("deleted")));
        assertEquals("0", stored("sos", "id", "1").getString("deleted"));
    }
}
