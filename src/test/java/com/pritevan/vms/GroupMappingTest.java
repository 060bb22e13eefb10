/*
 * Exercises the group-mapping screen, which ties a sub-group of a group to a set of vehicles. It
 * covers listing mappings and their vehicles and creating one from the FAB dialog. It also covers
 * updating an existing group and sub-group pair rather than adding another, refusing a save when
 * the sub-group list fails to load, and editing and flag-deleting from a long press. Results are
 * checked against the test server's groupMappings records.
 */
package com.pritevan.vms;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.pritevan.vms.masters.MasterBean;

import com.pritevan.vms.mappings.GroupMapping_Fragments;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class GroupMappingTest extends ScreenTest {
    /** A second mapping of the same group, as the dialog makes it. */
    private static final String VELLORE = "{groupMapId: 2, subGroupId: 2, vehicleIds: [3], deleted: '0'}";

    /** The vehicle ids that the server's mapping holds, in order. */
    private String vehiclesOf(String groupMapId) throws Exception {
        // Reads the ids as strings and sorts them, so stored order does not matter: ["4", "3"]
        // gives "[3, 4]". The sort compares text, so an id 10 would sort before 9.
        JSONArray ids = stored("groupMappings", "groupMapId", groupMapId).getJSONArray("vehicleIds");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            out.add(ids.getString(i));
        }
        Collections.sort(out);
        return out.toString();
    }

    /**
     * Opens the screen and waits until its list shows the given number of mappings; before any
     * test adds one, there is one.
     */
    private ListView open(int rows) throws Exception {
        GroupMapping_Fragments screen = open(GroupMapping_Fragments.class);
        ListView list = screen.getView().findViewById(R.id.listview_device);
        waitForRows(list, rows);
        return list;
    }

    @Test
    public void listsMappingsAndCreatesFromTheDialog() throws Exception {
        ListView list = open(1);
        assertEquals("North Fleet", text(list.getChildAt(0), R.id.emp_txt1));
        assertEquals("Chennai Depot", text(list.getChildAt(0), R.id.emp_txt2));
        // Tapping a row's third text opens a dialog listing that mapping's vehicles: two here,
        // each shown as code with plate in brackets.
        click(list.getChildAt(0).findViewById(R.id.emp_txt3));
        ListView vehicles = view(R.id.listview_with_fab);
        assertEquals("V001(TN01AB1234)", vehicles.getAdapter().getItem(0));
        assertEquals(2, vehicles.getAdapter().getCount());
        // Closing the vehicle dialog before pressing the FAB leaves only the create dialog open.
        dialogWith(R.id.listview_with_fab).dismiss();

        click(list.getRootView().findViewById(R.id.fab));
        choose(R.id.devicemap_dialog1, "North Fleet");
        choose(R.id.devicemap_dialog2, "Vellore Depot");
        tick(R.id.devicemap_dialog3, "V003 TN03EF9012", true);
        tick(R.id.devicemap_dialog3, "V004 TN04GH3456", true);
        // The open list then shows each ticked vehicle in the other's recycled view: both stay ticked.
        View recycled = redraw(R.id.devicemap_dialog3, "V003 TN03EF9012", null);
        redraw(R.id.devicemap_dialog3, "V004 TN04GH3456", recycled);
        redraw(R.id.devicemap_dialog3, "V003 TN03EF9012", recycled);
        click(R.id.createbtn);
        waitForRows(list, 2);
        // The new mapping is found by its sub-group, "2" for Vellore Depot. Its id then reads back
        // its vehicles.
        JSONObject created = stored("groupMappings", "subGroupId", "2");
        assertEquals("[3, 4]", vehiclesOf(created.getString("groupMapId")));
    }

    @Test
    public void updatesAnExistingPairFromTheDialog() throws Exception {
        server.list("groupMappings").put(new JSONObject(VELLORE));
        ListView list = open(2);
        // An existing pair, even with a later row of the same group, is updated, not inserted again.
        click(list.getRootView().findViewById(R.id.fab));
        choose(R.id.devicemap_dialog1, "North Fleet");
        choose(R.id.devicemap_dialog2, "Chennai Depot");
        // Choosing a group and sub-group that already have a mapping turns the create button into
        // Update.
        assertEquals("Update", ((Button) view(R.id.createbtn)).getText().toString());
        tick(R.id.devicemap_dialog3, "V001 TN01AB1234", true);
        tick(R.id.devicemap_dialog3, "V002 TN02CD5678", false);
        // Drawn again, the unticked row keeps the user's choice over the mapping it came from.
        redraw(R.id.devicemap_dialog3, "V002 TN02CD5678", null);
        click(R.id.createbtn);
        waitFor("the update", () -> "[1]".equals(vehiclesOf("1")));
        // The server still holds two mappings, so the save changed mapping 1 in place, down to
        // V001 alone.
        assertEquals(2, server.list("groupMappings").length());
    }

    @Test
    public void aFailedSubGroupListStillAsksForASubGroup() throws Exception {
        ListView list = open(1);
        click(list.getRootView().findViewById(R.id.fab));
        // Stopping the server after the dialog opens makes the sub-group request for the chosen
        // group fail, so no sub-group can be picked.
        server.stop();
        choose(R.id.devicemap_dialog1, "North Fleet");
        click(R.id.createbtn);
        assertEquals("Please Select one Sub-Group", toast());
    }

    @Test
    public void editsAndDeletesFromALongPress() throws Exception {
        server.list("groupMappings").put(new JSONObject(VELLORE));
        ListView list = open(2);
        // Row 1 is the seeded Vellore mapping, which already holds vehicle 3; ticking 3 and 4
        // leaves it holding both.
        longPress(list, 1);
        click(R.id.editimagebtn);
        waitFor("update mode", () -> "Update".equals(((Button) view(R.id.editbtn)).getText().toString()));
        tick(R.id.edit_spinner3, "V003 TN03EF9012", true);
        tick(R.id.edit_spinner3, "V004 TN04GH3456", true);
        click(R.id.editbtn);
        waitFor("the update", () -> "Group Mapping Updated Successfully".equals(toast()));
        assertEquals("[3, 4]", vehiclesOf("2"));

        search("vellore");
        waitForRows(list, 1);
        longPress(list, 0);
        click(R.id.deleteimagebtn);
        confirm();
        waitFor("the delete", () -> "1".equals(stored("groupMappings", "groupMapId", "2").getString("deleted")));
        assertEquals("0", stored("groupMappings", "groupMapId", "1").getString("deleted"));
        // After the flag is set, the list reloads without the deleted row, leaving only the
        // Chennai Depot mapping.
        waitFor("the reload", () -> list.getCount() == 1 && "Chennai Depot".equals(((MasterBean) list.getItemAtPosition(0)).getSubgrpName()));
    }
}
