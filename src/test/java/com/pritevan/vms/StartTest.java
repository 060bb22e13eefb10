/*
 * Tests signing in and what follows it. It checks the drawer and settings item by role, the
 * refusal of wrong or empty credentials, and the forgotten-password path with its four-digit OTP.
 * It also covers a password change with a right or wrong old password or a bad token, logging out
 * from the menu or with back, and that every DRAWER entry opens its screen. Each test starts from
 * ScreenTest's fresh stub server and cleared auth key, so a password written by one test is gone
 * in the next.
 */
package com.pritevan.vms;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pritevan.vms.dashBoard.Track_Trace_Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ScreenTest {

    /**
     * Counts groups from the adapter, so collapsed or scrolled-off groups are counted too.
     */
    private int drawerGroups() {
        return ((ExpandableListView) activity.findViewById(R.id.lst_menu_items)).getExpandableListAdapter().getGroupCount();
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void theFleetOwnerGetsTheWholeDrawerAndTheSettings() throws Exception {
        signIn("admin", "admin123");
        assertTrue(activity instanceof DashBoard);
        assertEquals("admin", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        // Nine groups, one for each child-title array in ScreenTest.ARRAYS.
        assertEquals(9, drawerGroups());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof Track_Trace_Fragment);
        assertTrue(menu().findItem(R.id.settings).isVisible());
        // A zero delta makes this an exact comparison with the seed's latitude.
        assertEquals(13.0827, AppController.getUserLat(), 0);
    }

    @Test
    public void aUserGetsHomeTrackAndTraceAndNoSettings() throws Exception {
        signIn("clerk", "clerk123");
        // The settings item is hidden rather than removed: findItem must still return it for
        // isVisible to be asked.
        assertEquals(3, drawerGroups());
        assertFalse(menu().findItem(R.id.settings).isVisible());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        signIn("admin", "wrong");
        // signIn leaves the sign-in screen as the activity when no next activity was started.
        assertTrue(activity instanceof LoginActivity);
        assertEquals("Invalid User Name or Password", toast());
        assertNull(AppController.getAuthKey());
        // The username field still holds "admin", so a single empty field is enough for the
        // message.
        type(R.id.login_password, "");
        click(R.id.loginBtn);
        assertEquals("Enter both credentials.", toast());
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheOtp() throws Exception {
        signIn("admin", "wrong");
        click(R.id.forgot_password);
        // view falls back to the activity and may return null until the OTP dialog shows; four
        // characters means the OTP field was filled.
        waitFor("the OTP", () -> view(R.id.otp_edit) != null && ((TextView) view(R.id.otp_edit)).getText().length() == 4);
        type(R.id.new_password, "fleet2024");
        type(R.id.confirm_password, "fleet2024");
        click(R.id.save_btn);
        waitFor("the new password", () -> "fleet2024".equals(stored("users", "userName", "admin").getString("password")));
        waitFor("the sign-in screen", () -> view(R.id.loginBtn) != null);
        assertEquals("Sucessfully Changed Password", toast());
        // Signing in with the new password shows the server now checks the stored value.
        signIn("admin", "fleet2024");
        assertTrue(activity instanceof DashBoard);
    }

    @Test
    public void turningTheScreenBeforeTheNewPasswordIsAnsweredKeepsTheApp() throws Exception {
        signIn("admin", "wrong");
        click(R.id.forgot_password);
        waitFor("the OTP", () -> view(R.id.otp_edit) != null && ((TextView) view(R.id.otp_edit)).getText().length() == 4);
        type(R.id.new_password, "fleet2024");
        type(R.id.confirm_password, "fleet2024");
        settle();
        // Turned before the answer comes in.
        view(R.id.save_btn).performClick();
        activity = login.recreate().get();
        settle();
        assertEquals("fleet2024", stored("users", "userName", "admin").getString("password"));
    }

    @Test
    public void changingThePasswordSignsOut() throws Exception {
        signIn("admin", "admin123");
        changePassword("admin123", "owner999");
        // The sign-out follows the server's answer, so it is waited for rather than asserted at
        // once.
        waitFor("signing out", () -> activity.isFinishing());
        assertEquals("owner999", stored("users", "userName", "admin").getString("password"));
        assertNull(AppController.getAuthKey());
    }

    @Test
    public void aWrongOldPasswordOrASignInTokenIsRefused() throws Exception {
        signIn("admin", "admin123");
        changePassword("guess", "owner999");
        waitFor("the refusal", () -> "Password update failed".equals(toast()));
        // A wrong old password gives only a toast and leaves the user signed in.
        assertFalse(activity.isFinishing());

        // A key the server does not accept turns the same request into an auth failure, which
        // signs the user out and leaves the password unchanged.
        AppController.setAuthKey("not-a-token");
        changePassword("admin123", "owner999");
        waitFor("signing out", () -> activity.isFinishing());
        assertEquals("AuthFailure Please try again", toast());
        assertEquals("admin123", stored("users", "userName", "admin").getString("password"));
    }

    private void changePassword(String old, String changed) throws Exception {
        // clickMenuItem fires the toolbar item directly, without opening its overflow.
        shadowOf(activity).clickMenuItem(R.id.chgpwd);
        type(R.id.oldPwdEditText, old);
        type(R.id.newPwdEditText, changed);
        type(R.id.reEnterPwdEditText, changed);
        click(R.id.chgpawdsubmitbtn);
    }

    @Test
    public void logsOutFromTheMenuAndWithBackOnHome() throws Exception {
        signIn("admin", "admin123");
        shadowOf(activity).clickMenuItem(R.id.logout);
        confirm();
        assertTrue(activity.isFinishing());
        assertNull(AppController.getAuthKey());

        // A second sign-in builds new sign-in and DashBoard activities, so back is pressed on a
        // live home screen.
        signIn("admin", "admin123");
        activity.onBackPressed();
        idle();
        assertEquals("Do you want to Log Out?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        confirm();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        signIn("admin", "admin123");
        // HashMap order is unspecified, so drawer must reach every screen from whatever group was
        // left expanded before it.
        for (Map.Entry<Class<?>, Object[]> entry : DRAWER.entrySet()) {
            drawer((Integer) entry.getValue()[0], (String) entry.getValue()[1]);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
            assertTrue(entry.getKey().getSimpleName(), entry.getKey().isInstance(shown));
        }
    }
}
