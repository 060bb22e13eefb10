package com.pritevan.vms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.SearchView;
import android.widget.AbsSpinner;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.android.gms.maps.model.Marker;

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
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Base of the screen tests: the stand-in server on url_port's port with a fresh seed, and a
 * small host activity that shows one screen as DashBoard's drawer does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenTest.DeviceSpinner.class)
public abstract class ScreenTest {
    protected StubServer server;
    /** Requests queued and not yet finished. */
    private final AtomicInteger pending = new AtomicInteger();
    protected AppCompatActivity activity;
    private ActivityController<HostActivity> host;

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

    /** A test-only host: an activity with an action bar and DashBoard's container. */
    public static class HostActivity extends AppCompatActivity {
        static final int CONTAINER = R.id.content_main;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(CONTAINER);
            setContentView(frame);
        }
    }

    @Before
    public void startServer() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.url_port);
        server = StubServer.start(new URL(url).getPort(), StubServer.DEFAULT_SEED);
    }

    @After
    public void stopServer() throws Exception {
        if (host != null) {
            host.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens a screen in the host, as the drawer does. */
    protected <T extends Fragment> T open(T fragment) {
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
        host = Robolectric.buildActivity(HostActivity.class).setup();
        activity = host.get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(HostActivity.CONTAINER, fragment).commitNow();
        idle();
        return fragment;
    }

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

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(int id) {
        return (V) dialogWith(id).getWindow().getDecorView().findViewById(id);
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

    private static int indexOf(Spinner spinner, String entry) {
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
