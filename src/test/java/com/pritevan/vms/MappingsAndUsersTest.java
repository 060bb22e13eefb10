/*
 * Covers the device and employee mapping screens through one shared create, edit and delete path.
 * Also covers the user register screen, whose new user then signs in. Each step is checked against
 * the test server's records.
 */
package com.pritevan.vms;

import android.widget.ListView;

import com.pritevan.vms.mappings.EmployeeMapping_Fragments;
import com.pritevan.vms.mappings.Vehicle_Mapping_Fragments;
import com.pritevan.vms.userRegister.User_Register_Fragment;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MappingsAndUsersTest extends ScreenTest {

    /**
     * Opens any of these fragments and returns the list with the given id once it shows the
     * expected row count.
     */
    private ListView list(Class<? extends android.support.v4.app.Fragment> type, int id, int rows) throws Exception {
        android.support.v4.app.Fragment screen = open(type);
        ListView list = screen.getView().findViewById(id);
        waitForRows(list, rows);
        return list;
    }

    /** Maps the first to the vehicle from the FAB dialog, moves it to another vehicle, then deletes it. */
    private void mapEditDelete(ListView list, String thing, String search, String collection) throws Exception {
        // The starting row count lets the create be confirmed by one more row, and the delete by
        // the server's record count.
        int rows = list.getCount();
        click(list.getRootView().findViewById(R.id.fab));
        choose(R.id.devicemap_dialog1, thing);
        click(R.id.createbtn);
        assertEquals("Please Select one vehicle", toast());
        choose(R.id.devicemap_dialog2, "TN04GH3456");
        click(R.id.createbtn);
        waitForRows(list, rows + 1);
        // This mapping is the one on vehicle 4. Later waits poll this same object, so they pass
        // only when it shows the change.
        JSONObject mapping = stored(collection, "vehicleId", "4");

        search(search);
        waitForRows(list, 1);
        longPress(list, 0);
        click(R.id.editimagebtn);
        choose(R.id.edit_spinner2, "TN03EF9012");
        click(R.id.editbtn);
        waitFor("the edit", () -> "3".equals(mapping.getString("vehicleId")));

        search(search);
        waitForRows(list, 1);
        longPress(list, 0);
        click(R.id.deleteimagebtn);
        confirm();
        waitFor("the delete", () -> "1".equals(mapping.getString("deleted")));
        // The deleted mapping stays on the server with its flag set, so the collection ends one
        // record longer than the list started.
        assertEquals(rows, server.list(collection).length() - 1);
    }

    @Test
    public void mapsADeviceToAVehicle() throws Exception {
        server.list("devices").put(new JSONObject("{id: 4, deviceType: 'AIS140', simno: '9003000004', voice: false, deleted: '0'}"));
        // Device 4 is added so the dialog has an AIS140 to pick; three mappings are listed
        // beforehand.
        ListView list = list(Vehicle_Mapping_Fragments.class, R.id.listview_device, 3);
        assertEquals("TK103", text(list.getChildAt(1), R.id.emp_txt1));
        assertEquals("V002(TN02CD5678)", text(list.getChildAt(1), R.id.emp_txt2));
        mapEditDelete(list, "AIS140", "AIS140", "vehicleMappings");
    }

    @Test
    public void mapsAnEmployeeToAVehicle() throws Exception {
        server.list("employees").put(new JSONObject("{id: 2, emplName: 'Anil Raj', emplCode: 'E002', liceId: 'TN02', deleted: '0'}"));
        ListView list = list(EmployeeMapping_Fragments.class, R.id.listview_device, 1);
        assertEquals("V001(TN01AB1234)", text(list.getChildAt(0), R.id.emp_txt1));
        assertEquals("Ravi Kumar", text(list.getChildAt(0), R.id.emp_txt2));
        mapEditDelete(list, "Anil Raj", "anil", "employeeMappings");
        // After the move to vehicle 3, the mapping still points at employee 2, Anil Raj.
        assertEquals("2", stored("employeeMappings", "vehicleId", "3").getString("employeeId"));
    }

    @Test
    public void registersAUserWithAType() throws Exception {
        ListView list = list(User_Register_Fragment.class, R.id.listview_with_fab, 2);
        assertEquals("admin", text(list.getChildAt(0), R.id.username));
        click(list.getRootView().findViewById(R.id.fab));
        // values[i] is typed into fields[i], so the two arrays must stay the same length and in
        // step.
        String[] values = {"Kavya", "Mohan", "kavya", "9840044444", "kavya@example.com", "kavya123"};
        int[] fields = {R.id.emp_dialog1, R.id.emp_dialog2, R.id.emp_dialog3, R.id.emp_dialog4, R.id.emp_dialog5, R.id.emp_dialog6};
        for (int i = 0; i < fields.length; i++) {
            type(fields[i], values[i]);
        }
        click(R.id.createbtn);
        assertEquals("Please Select User Type", toast());
        choose(R.id.sos_dialog1, "User");
        click(R.id.createbtn);
        waitForRows(list, 3);
        assertEquals("kavya", text(list.getChildAt(2), R.id.username));
        assertEquals("User", text(list.getChildAt(2), R.id.usertype));
        // The password is stored exactly as typed.
        assertEquals("kavya123", stored("users", "userName", "kavya").getString("password"));

        // The new user can sign in, as a User.
        signIn("kavya", "kavya123");
        // A User sees three menu groups in the drawer after signing in.
        assertEquals(3, ((android.widget.ExpandableListView) activity.findViewById(R.id.lst_menu_items)).getExpandableListAdapter().getGroupCount());
    }
}
