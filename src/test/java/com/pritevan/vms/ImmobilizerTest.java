/*
 * Checks the immobilizer screen end to end. An engine is stopped from the FAB dialog, then started
 * again from a long-pressed row. After each step the test checks the server's engineStatus and the
 * row's ON/OFF text.
 */
package com.pritevan.vms;

import android.widget.ListView;

import com.pritevan.vms.inmobilizer.Fuse_Engine_Fragments;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ImmobilizerTest extends ScreenTest {

    @Test
    public void switchesEnginesOffAndOnFromTheDialogAndTheRow() throws Exception {
        Fuse_Engine_Fragments screen = open(Fuse_Engine_Fragments.class);
        final ListView list = screen.getView().findViewById(R.id.listview_with_fab);
        waitForRows(list, 3);
        assertEquals("TN02CD5678", text(list.getChildAt(1), R.id.vehicletxt));
        assertEquals("ON", text(list.getChildAt(1), R.id.mobitxt));

        click(list.getRootView().findViewById(R.id.fab));
        choose(R.id.sos_dialog3, "TN02CD5678");
        click(R.id.clearbtn);
        // Clearing stops the vehicle: its engineStatus becomes "0". The list then reloads with the
        // same three rows, row 1 now OFF.
        waitFor("engine off", () -> "0".equals(stored("vehicles", "id", "2").getString("engineStatus")));
        waitFor("the reload", () -> list.getCount() == 3 && "OFF".equals(text(list.getChildAt(1), R.id.mobitxt)));
        assertEquals("Stop vehicle request initiated for TN02CD5678", toast());

        // After a search the long-pressed row is the one shown.
        search("TN02");
        waitForRows(list, 1);
        longPress(list, 0);
        assertEquals("TN02CD5678 OFF", text(dialogWith(R.id.edit_selectItem).getWindow().getDecorView(), R.id.edit_selectItem));
        // Confirming on the OFF vehicle turns it back on.
        click(R.id.editbtn);
        waitFor("engine on", () -> "1".equals(stored("vehicles", "id", "2").getString("engineStatus")));
        waitForRows(list, 3);
        assertEquals("ON", text(list.getChildAt(1), R.id.mobitxt));
        // Vehicle 1 keeps "1", so only the chosen vehicle was switched.
        assertEquals("1", stored("vehicles", "id", "1").getString("engineStatus"));
    }
}
