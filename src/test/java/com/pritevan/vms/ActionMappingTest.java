/*
 * Drives the action-mapping screen through the shared ScreenTest helpers. Each test opens the
 * fragment and works its FAB, edit and delete dialogs as a user would. It then reads back what the
 * test server holds through stored(...). The create test starts from an empty list. The edit test
 * first seeds a second action owner and two mappings, so a search has something to narrow.
 */
package com.pritevan.vms;

import android.widget.Button;
import android.widget.ListView;

import com.pritevan.vms.mappings.ActionMapping_Fragments;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ActionMappingTest extends ScreenTest {

    /**
     * Opens the screen and returns its mapping list. A rows value of zero means an empty list,
     * which has no row to wait for, so settle() is used instead of waitForRows.
     */
    private ListView open(int rows) throws Exception {
        ActionMapping_Fragments screen = open(ActionMapping_Fragments.class);
        ListView list = screen.getView().findViewById(R.id.listview_device);
        if (rows == 0) {
            settle();
        } else {
            waitForRows(list, rows);
        }
        return list;
    }

    @Test
    public void createsAMappingFromTheDialog() throws Exception {
        ListView list = open(0);
        click(list.getRootView().findViewById(R.id.fab));
        choose(R.id.devicemap_dialog1, "North Fleet");
        choose(R.id.subgrpmap_dialog2, "Chennai Depot");
        tick(R.id.devicemap_dialog2, "V002 TN02CD5678", true);
        tick(R.id.devicemap_dialog3, "Suresh", true);
        tick(R.id.devicemap_dialog4, "Over Speed", true);
        tick(R.id.devicemap_dialog5, "SMS", true);
        click(R.id.createbtn);
        waitForRows(list, 1);
        // The owner label keeps a trailing comma, so one ticked owner reads "Suresh,".
        assertEquals("Action Owner :Suresh,", text(list.getChildAt(0), R.id.acttxt));
        JSONObject stored = stored("actionMappings", "subGroupId", "1");
        // Each ticked choice is stored as its id in string form: V002 as "2", and Suresh, Over
        // Speed and SMS each as "1".
        assertEquals("[\"2\"]", stored.getJSONArray("vehicleIds").toString());
        assertEquals("[\"1\"]", stored.getJSONArray("actionIds").toString());
        assertEquals("[\"1\"]", stored.getJSONArray("alertTypeIds").toString());
        assertEquals("[\"1\"]", stored.getJSONArray("alertIds").toString());
    }

    @Test
    public void editsAndDeletesTheRowShownAfterASearch() throws Exception {
        server.list("actions").put(new JSONObject("{id: 2, name: 'Meena', mobile: '9840022222', emailId: 'meena@example.com', deleted: '0'}"));
        server.list("actionMappings").put(new JSONObject("{actionMapId: 1, subGroupId: 1, actionIds: [1], vehicleIds: [1], alertIds: [1], alertTypeIds: [1], deleted: '0'}"));
        server.list("actionMappings").put(new JSONObject("{actionMapId: 2, subGroupId: 1, actionIds: [2], vehicleIds: [2], alertIds: [1], alertTypeIds: [2], deleted: '0'}"));
        // Two seeded mappings give two rows. Mapping 2 holds owner 2, Meena, so the search below
        // leaves only that row, at position 0.
        ListView list = open(2);
        search("meena");
        waitForRows(list, 1);
        longPress(list, 0);
        click(R.id.editimagebtn);
        // The ticks below wait until the dialog's button reads Update, which marks edit mode.
        waitFor("update mode", () -> "Update".equals(((Button) view(R.id.editbtn)).getText().toString()));
        choose(R.id.edit_spinner5, "Email");
        tick(R.id.edit_spinner2, "V002 TN02CD5678", true);
        tick(R.id.edit_spinner3, "Meena", true);
        tick(R.id.edit_spinner3, "Suresh", true);
        // Each owner shown in the other's recycled row stays ticked.
        redraw(R.id.edit_spinner3, "Suresh", redraw(R.id.edit_spinner3, "Meena", null));
        tick(R.id.edit_spinner4, "Geo Fence", true);
        tick(R.id.edit_spinner5, "Email", true);
        tick(R.id.edit_spinner5, "SMS", false);
        // Drawn again, the unticked alert keeps the user's choice over the mapping it came from.
        redraw(R.id.edit_spinner5, "SMS", null);
        click(R.id.editbtn);
        // The wait ends when mapping 2's alerts become just Email, "2", with SMS unticked. Mapping
        // 1 keeps its seeded numeric [1], which shows the edit reached the searched row and not
        // position 0 of the full list.
        waitFor("the update", () -> "[\"2\"]".equals(stored("actionMappings", "actionMapId", "2").getJSONArray("alertIds").toString()));
        assertEquals("[1]", stored("actionMappings", "actionMapId", "1").getJSONArray("alertIds").toString());
        assertEquals("[\"1\",\"2\"]", stored("actionMappings", "actionMapId", "2").getJSONArray("actionIds").toString());

        search("meena");
        waitForRows(list, 1);
        longPress(list, 0);
        click(R.id.deleteimagebtn);
        confirm();
        // Delete sets mapping 2's flag to "1" while the record stays; mapping 1 remains "0".
        waitFor("the delete", () -> "1".equals(stored("actionMappings", "actionMapId", "2").getString("deleted")));
        assertEquals("0", stored("actionMappings", "actionMapId", "1").getString("deleted"));
    }
}
