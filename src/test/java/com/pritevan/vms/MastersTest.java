/*
 * Runs create, edit and delete against each master list screen: groups, sub-groups, employees,
 * devices and action owners. The helpers share the list field that open() sets. Edit and delete
 * first search so the wanted row is alone at position 0, then long-press it. Results are checked
 * in the test server's records, where a delete only sets a flag.
 */
package com.pritevan.vms;

import android.widget.ListView;

import com.pritevan.vms.masters.Action_Fragments;
import com.pritevan.vms.masters.Device_Fragments;
import com.pritevan.vms.masters.Employee_Fragments;
import com.pritevan.vms.masters.Group_Fragments;
import com.pritevan.vms.masters.MasterBean;
import com.pritevan.vms.masters.Master_Fragments;
import com.pritevan.vms.masters.SubGroup_Fragments;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MastersTest extends ScreenTest {
    /**
     * Value i of a create or edit goes to field i here, so create and edit take at most three
     * values; a fourth would run off the array.
     */
    private static final int[] CREATE = {R.id.emp_dialog1, R.id.emp_dialog2, R.id.emp_dialog3};
    private static final int[] EDIT = {R.id.edit_dialog1, R.id.edit_dialog2, R.id.edit_dialog3};

    /**
     * Set by open and read by every other helper, so open must run first in each test.
     */
    private ListView list;

    private void open(Class<? extends Master_Fragments> type, int rows) throws Exception {
        Master_Fragments screen = open(type);
        list = screen.getView().findViewById(R.id.listview_with_fab);
        waitForRows(list, rows);
    }

    /**
     * Fills the first values.length fields of the FAB dialog and submits, so passing fewer values
     * leaves later fields untyped.
     */
    private void create(String... values) throws Exception {
        click(list.getRootView().findViewById(R.id.fab));
        for (int i = 0; i < values.length; i++) {
            type(CREATE[i], values[i]);
        }
        click(R.id.createbtn);
    }

    /** Edits the row shown after searching for it. */
    private void edit(String search, String... values) throws Exception {
        search(search);
        waitForRows(list, 1);
        longPress(list, 0);
        click(R.id.editimagebtn);
        for (int i = 0; i < values.length; i++) {
            type(EDIT[i], values[i]);
        }
        click(R.id.editbtn);
    }

    private void delete(String search) throws Exception {
        search(search);
        waitForRows(list, 1);
        longPress(list, 0);
        click(R.id.deleteimagebtn);
        confirm();
    }

    /**
     * Reads the first text of the visible row at that position.
     */
    private String shown(int position) {
        return text(list.getChildAt(position), R.id.emp_txt1);
    }

    @Test
    public void keepsTheGroups() throws Exception {
        open(Group_Fragments.class, 2);
        assertEquals("North Fleet", shown(0));
        create("East Fleet");
        waitForRows(list, 3);
        assertEquals("Group created successfully", toast());
        // The edit search uses the old name and the delete search the new one, so finding "zone"
        // also shows the rename took.
        edit("east", "East Zone");
        waitFor("the edit", () -> stored("groups", "groupName", "East Zone") != null);
        delete("zone");
        waitFor("the delete", () -> "1".equals(stored("groups", "groupName", "East Zone").getString("deleted")));
    }

    @Test
    public void keepsTheSubGroupsUnderTheirGroups() throws Exception {
        open(SubGroup_Fragments.class, 3);
        assertEquals("Chennai Depot", text(list.getChildAt(0), R.id.emp_txt2));
        click(list.getRootView().findViewById(R.id.fab));
        type(R.id.emp_dialog1, "Tirunelveli Depot");
        click(R.id.createbtn);
        // A sub-group without a group is refused. Picking South Fleet then stores it with groupId
        // "2".
        assertEquals("Please Select one Group", toast());
        choose(R.id.sos_dialog1, "South Fleet");
        click(R.id.createbtn);
        waitForRows(list, 4);
        assertEquals("2", stored("subGroups", "subGroupName", "Tirunelveli Depot").getString("groupId"));

        edit("tirunelveli", "Tuticorin Depot");
        waitFor("the edit", () -> stored("subGroups", "subGroupName", "Tuticorin Depot") != null);
        // Renaming keeps the sub-group under group 2.
        assertEquals("2", stored("subGroups", "subGroupName", "Tuticorin Depot").getString("groupId"));
        delete("tuticorin");
        waitFor("the delete", () -> "1".equals(stored("subGroups", "subGroupName", "Tuticorin Depot").getString("deleted")));
    }

    @Test
    public void keepsTheEmployees() throws Exception {
        open(Employee_Fragments.class, 1);
        assertEquals("Ravi Kumar", shown(0));
        create("Anil Raj", "E002");
        // Two values leave the licence field empty, so the save is refused until it is typed.
        assertEquals("Please Enter Licence Id", toast());
        type(R.id.emp_dialog3, "TN0220200005678");
        click(R.id.createbtn);
        waitForRows(list, 2);
        // The edit retypes all three fields, unchanged ones too.
        edit("anil", "Anil Rajan", "E002", "TN0220200005678");
        waitFor("the edit", () -> stored("employees", "emplName", "Anil Rajan") != null);
        delete("E002");
        waitFor("the delete", () -> "1".equals(stored("employees", "emplCode", "E002").getString("deleted")));
        // Only E002 is flagged; E001 stays "0".
        assertEquals("0", stored("employees", "emplCode", "E001").getString("deleted"));
    }

    @Test
    public void keepsTheDevices() throws Exception {
        open(Device_Fragments.class, 3);
        create("AIS140", "9003000009");
        waitForRows(list, 4);
        edit("AIS140", "AIS140", "9003000010");

        waitFor("the edit", () -> stored("devices", "simno", "9003000010") != null);
        // Editing the SIM number keeps the device type AIS140.
        assertEquals("AIS140", stored("devices", "simno", "9003000010").getString("deviceType"));
        delete("9003000010");
        waitFor("the delete", () -> "1".equals(stored("devices", "simno", "9003000010").getString("deleted")));
    }

    @Test
    public void keepsTheActionOwners() throws Exception {
        open(Action_Fragments.class, 1);
        assertEquals("Suresh", text(list.getChildAt(0), R.id.grptxt));
        create("Meena", "9840022222", "meena@example.com");
        waitForRows(list, 2);
        edit("meena", "Meena", "9840033333", "meena@example.com");
        waitFor("the edit", () -> stored("actions", "mobile", "9840033333") != null);
        delete("meena");
        waitFor("the delete", () -> "1".equals(stored("actions", "name", "Meena").getString("deleted")));
        // Deleting Meena reloads the list down to the one seeded owner, Suresh.
        waitFor("the reload", () -> list.getCount() == 1 && "Suresh".equals(((MasterBean) list.getItemAtPosition(0)).getActionEmpl()));
    }
}
