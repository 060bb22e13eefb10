package com.pritevan.vms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.SearchView;
import android.widget.AbsSpinner;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.model.Marker;
import com.pritevan.vms.dashBoard.Trace_fragment;
import com.pritevan.vms.dashBoard.Track_Fragment;
import com.pritevan.vms.dashBoard.Track_Trace_Fragment;
import com.pritevan.vms.inmobilizer.Add_sos_Fragments;
import com.pritevan.vms.inmobilizer.Fuse_Engine_Fragments;
import com.pritevan.vms.mappings.ActionMapping_Fragments;
import com.pritevan.vms.mappings.EmployeeMapping_Fragments;
import com.pritevan.vms.mappings.Engine_Status_Fragments;
import com.pritevan.vms.mappings.GroupMapping_Fragments;
import com.pritevan.vms.mappings.Vehicle_Mapping_Fragments;
import com.pritevan.vms.masters.Action_Fragments;
import com.pritevan.vms.masters.Device_Fragments;
import com.pritevan.vms.masters.Employee_Fragments;
import com.pritevan.vms.masters.GeoFence_Fragement;
import com.pritevan.vms.masters.Group_Fragments;
import com.pritevan.vms.masters.OverSpeed_Fragement;
import com.pritevan.vms.masters.RunHistory_Fragement;
import com.pritevan.vms.masters.Sos_Fragement;
import com.pritevan.vms.masters.SubGroup_Fragments;
import com.pritevan.vms.masters.Vehicle_Fragments;
import com.pritevan.vms.userRegister.User_Register_Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Base of the screen tests: the stand-in server on url_port's port with a fresh seed, the app
 * started at its launcher and signed in, and each screen opened from DashBoard's drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenTest.DeviceSpinner.class)
public abstract class ScreenTest {
    protected StubServer server;
    /** Requests queued and not yet finished. */
    private final AtomicInteger pending = new AtomicInteger();
    protected AppCompatActivity activity;
    protected ActivityController<LoginActivity> login;
    private ActivityController<DashBoard> dash;

    /**
     * Robolectric's spinner calls its listener at once from setSelection and again when it lays
     * out; a device calls it once, from layout. This keeps the device's way.
     */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinner extends ShadowAbsSpinner {
        @RealObject
        AbsSpinner real;

        @Implementation
        @Override
        protected void setSelection(int position) {
            reflector(Direct.class, real).setSelection(position);
        }

        @ForType(AbsSpinner.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            void setSelection(int position);
        }
    }

    @Before
    public void startServer() throws Exception {
        AppController.clearAuthKey();
        String url = RuntimeEnvironment.getApplication().getString(R.string.url_port);
        server = StubServer.start(new URL(url).getPort(), StubServer.DEFAULT_SEED);
    }

    @After
    public void stopServer() throws Exception {
        // What is still under way is for this test's screens alone.
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        for (ActivityController<?> controller : new ActivityController<?>[]{dash, login}) {
            if (controller != null && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
    }

    /** Each screen's drawer entry: its group, and the child title under it where it has one. */
    static final Map<Class<?>, Object[]> DRAWER = new HashMap<>();

    static {
        Object[][] entries = {
                {Track_Trace_Fragment.class, 0, null}, {Track_Fragment.class, 1, null}, {Trace_fragment.class, 2, null},
                {Fuse_Engine_Fragments.class, 3, null}, {Vehicle_Fragments.class, 4, null}, {OverSpeed_Fragement.class, 5, null},
                {GeoFence_Fragement.class, 6, null}, {RunHistory_Fragement.class, 7, null}, {Sos_Fragement.class, 8, null},
                {Group_Fragments.class, 4, "Group"}, {SubGroup_Fragments.class, 4, "SubGroup"}, {Employee_Fragments.class, 4, "Employee"},
                {Action_Fragments.class, 4, "Action"}, {Device_Fragments.class, 4, "Device"},
                {Vehicle_Mapping_Fragments.class, 5, "Vehicle Mapping"}, {EmployeeMapping_Fragments.class, 5, "Employee Mapping"},
                {GroupMapping_Fragments.class, 5, "Group Mapping"}, {ActionMapping_Fragments.class, 5, "Action Mapping"},
                {Add_sos_Fragments.class, 5, "SOS Number"}, {Engine_Status_Fragments.class, 5, "Engine Monitor"},
                {User_Register_Fragment.class, 6, "User Registration"}};
        for (Object[] entry : entries) {
            DRAWER.put((Class<?>) entry[0], new Object[]{entry[1], entry[2]});
        }
    }

    /** Starts the app at its launcher and signs in; the activity is then DashBoard, or the sign-in screen if refused. */
    protected void signIn(String user, String password) throws Exception {
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = login.get();
        type(R.id.login_username, user);
        type(R.id.login_password, password);
        click(R.id.loginBtn);
        settle();
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        if (next != null) {
            dash = Robolectric.buildActivity(DashBoard.class, next).setup();
            activity = dash.get();
            settle();
            // The home map is drawn from the first poll's answer, not from the next one 15 s later.
            assertFalse("RUN markers right after signing in", markers(activity.findViewById(R.id.content_main)).isEmpty());
        }
    }

    /** Signs in as the fleet owner and opens the screen from DashBoard's drawer, as a user does. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(Class<T> screen) throws Exception {
        signIn("admin", "admin123");
        Object[] entry = DRAWER.get(screen);
        drawer((Integer) entry[0], (String) entry[1]);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(screen.getSimpleName() + " shown", screen.isInstance(shown));
        return (T) shown;
    }

    /** Taps a drawer group, closes what that group's screen opened, then taps the child title if given. */
    protected void drawer(int group, String child) throws Exception {
        ExpandableListView menu = activity.findViewById(R.id.lst_menu_items);
        settle();
        // A tap on an open group would close it again.
        if (child == null || !menu.isGroupExpanded(group)) {
            menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
            settle();
        }
        if (child != null) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                dialog.dismiss();
            }
            int index = Arrays.asList(activity.getResources().getStringArray(ARRAYS[group])).indexOf(child);
            menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, index)), index);
            settle();
        }
    }

    /** The arrays of child titles, by drawer group, as DashBoard builds them for the fleet owner. */
    private static final int[] ARRAYS = {R.array.home, R.array.track, R.array.trace, R.array.inmobi_names,
            R.array.vehicles_names, R.array.reports, R.array.geofence, R.array.runhistory, R.array.sos};

    /** Waits, as a user does before the next step, until no request is under way and a few frames have passed. */
    protected void settle() throws Exception {
        final int[] quiet = {0};
        waitFor("the screen to settle", () -> {
            quiet[0] = pending.get() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 5;
        });
    }

    /** Runs what the main looper has due, with the frames that lay views out. */
    protected void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds, for twenty seconds at most. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what + " (last toast: " + toast() + ")");
    }

    /** Waits until the list shows rows and lays them out. */
    protected void waitForRows(final ListView list, final int count) throws Exception {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        layout(list);
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The newest showing dialog that holds a view with that id. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    /** The view with that id in the newest dialog that shows one, else in the activity. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V view(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(id) != null) {
                return (V) dialogWith(id).getWindow().getDecorView().findViewById(id);
            }
        }
        return (V) activity.findViewById(id);
    }

    protected void type(int id, String text) throws Exception {
        settle();
        ((TextView) view(id)).setText(text);
    }

    /** Clicks as a user does, once the screen has settled. */
    protected void click(View view) throws Exception {
        settle();
        assertTrue("clickable", view.isShown());
        view.performClick();
        idle();
    }

    protected void click(int id) throws Exception {
        click(view(id));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Chooses the spinner entry that shows this text, as a user picks it from the list. */
    protected void choose(int spinnerId, String entry) throws Exception {
        settle();
        final Spinner spinner = view(spinnerId);
        waitFor(entry + " in the spinner", () -> indexOf(spinner, entry) >= 0);
        spinner.setSelection(indexOf(spinner, entry));
        idle();
    }

    /** Ticks or unticks the entry of a tick-box spinner, as a user does in its open list. */
    protected void tick(int spinnerId, String entry, boolean ticked) throws Exception {
        settle();
        final Spinner spinner = view(spinnerId);
        waitFor(entry + " in the spinner", () -> indexOf(spinner, entry) >= 0);
        CheckBox box = spinner.getAdapter().getDropDownView(indexOf(spinner, entry), null, spinner).findViewById(R.id.checkBox);
        if (box.isChecked() != ticked) {
            box.performClick();
        }
        idle();
    }

    /** Draws the entry's row of a spinner's open list again, into a recycled row or a new one. */
    protected View redraw(int spinnerId, String entry, View recycled) {
        Spinner spinner = view(spinnerId);
        return spinner.getAdapter().getDropDownView(indexOf(spinner, entry), recycled, spinner);
    }

    protected static int indexOf(Spinner spinner, String entry) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, spinner);
            TextView label = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.spinner_txt1);
            if (label.getText().toString().equals(entry)) {
                return i;
            }
        }
        return -1;
    }

    /** Types into the action bar's search box. */
    protected void search(String query) throws Exception {
        settle();
        SearchView searchView = find(activity.getWindow().getDecorView(), SearchView.class);
        if (searchView == null) {
            click(find(activity.getWindow().getDecorView(), ActionMenuItemView.class));
            searchView = find(activity.getWindow().getDecorView(), SearchView.class);
        }
        searchView.setQuery("", false);
        searchView.setQuery(query, false);
        idle();
    }

    private static <V> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void longPress(ListView list, int position) throws Exception {
        settle();
        layout(list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        idle();
    }

    protected void tap(ListView list, int position) throws Exception {
        settle();
        layout(list);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Answers a confirmation with its positive button. */
    protected void confirm() {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The marker views that the maps under this view show, as a user sees them. */
    protected static List<View> markers(View root) {
        List<View> out = new ArrayList<>();
        if (root.getTag() instanceof Marker && root.isShown()) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(markers(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The store's row of that collection whose field has that value. */
    protected JSONObject stored(String collection, String field, String value) throws Exception {
        JSONArray rows = server.list(collection);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }
}
