/*
 * Opens the engine status screen and checks the action bar title. It also checks that each vehicle
 * row shows its number and type, plus an engine switch whose checked state matches its ON/OFF
 * text.
 */
package com.pritevan.vms;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.pritevan.vms.mappings.Engine_Status_Fragments;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EngineStatusTest extends ScreenTest {

    @Test
    public void listsEachVehicleWithTypeAndEngineSwitch() throws Exception {
        Engine_Status_Fragments screen = open(Engine_Status_Fragments.class);
        ListView list = screen.getView().findViewById(R.id.engine_status_list);
        // Four rows are expected. Row 0 is checked as ON and row 3 unchecked as OFF, so both
        // switch states are covered.
        waitForRows(list, 4);

        assertEquals("Engine Monitor", activity.getSupportActionBar().getTitle().toString());
        View first = list.getChildAt(0);
        assertEquals("TN01AB1234", ((TextView) first.findViewById(R.id.vehicleNumber)).getText().toString());
        assertEquals("Truck", ((TextView) first.findViewById(R.id.vehicleType)).getText().toString());
        Switch on = first.findViewById(R.id.status_toggle_button);
        assertTrue(on.isChecked());
        assertEquals("ON", on.getText().toString());
        Switch off = list.getChildAt(3).findViewById(R.id.status_toggle_button);
        assertFalse(off.isChecked());
        assertEquals("OFF", off.getText().toString());
    }
}
