/*
 * Hosts the main screen after login: a navigation drawer whose expandable menu swaps fragments
 * into the content_main container, plus an options menu for logout and password change. onCreate
 * reads userName and userRole from the launching intent, builds the menu groups and their child
 * label lists from string resources by role, and wires group, expand and child listeners that each
 * replace the current fragment through the support FragmentManager. Track_Trace_Fragment acts as
 * home: it is shown on first creation, back navigation returns to it, and pressing back on it asks
 * to log out. Logout, a successful password change and an auth failure all clear the stored auth
 * key through AppController and finish the activity. Network calls go through AppController's
 * shared Volley queue, using the base address it supplies.
 */
package com.pritevan.vms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pritevan.vms.adapter.BeanClass;
import com.pritevan.vms.adapter.LatLongBean;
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
import com.pritevan.vms.masters.MasterBean;
import com.pritevan.vms.masters.OverSpeed_Fragement;
import com.pritevan.vms.masters.RunHistory_Fragement;
import com.pritevan.vms.masters.Sos_Fragement;
import com.pritevan.vms.masters.SubGroup_Fragments;
import com.pritevan.vms.masters.Vehicle_Fragments;
import com.pritevan.vms.userRegister.User_Register_Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard extends AppCompatActivity {
    /**
     * Shared timer that every group click cancels; a cancelled java.util.Timer accepts no new
     * tasks, so scheduling on it after the first group click throws IllegalStateException.
     */
    Timer timer = new Timer();
    ActionBarDrawerToggle actionBarDrawerToggle;
    ExpandableListView expandableListView;
    /**
     * fragement is reassigned from getSupportFragmentManager() right before each transaction in
     * this class, so it carries no state between calls.
     */
    FragmentManager fm, fragement;
    ImageView grparrowImg;
    ConnectionDetector cd;
    Button btnSubmit, btnCanel;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    /**
     * Result of the last connectivity check, refreshed by isInternetPresent() on every child
     * click.
     */
    Boolean isInternetPresent = false;
    ArrayList<MasterBean> mgrpList, sp2List;
    /**
     * selected holds the label of the last clicked child and parentTitle its group's name; urls is
     * the base address that every request URL here is built on.
     */
    String username, userRole, urls, pocLog, selected, parentTitle;
    TextView useName, newpassword, oldpassword, reEnterPwdTxt;
    EditText newpasswordET, oldPwdET, reEnterPwdEditText;
    RelativeLayout grplayout;
    Activity activity;
    private ProgressDialog pDialog;
    int poc = 0, home;
    private String url_group;
    ExpandableListAdapter expandableListAdapter;
    /**
     * Order of groupList fixes the group positions that the click listeners switch on; childMap
     * maps each group title to its child labels.
     */
    List<BeanClass> groupList;
    HashMap<String,List<String>> childMap;
    ArrayList<LatLongBean> dbList;
    ImageButton imageButton;
    private static String TAG = "DashBoard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Alpha runs from 0 to 255, so 122 leaves the drawer background a little under half
        // opaque.
        navigationView.getBackground().setAlpha(122);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Returning false lets the toolbar keep handling the touch, so the drawer toggle still
        // gets its click after the keyboard is hidden.
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(view);
                return false;
            }
        });
        cd = new ConnectionDetector(DashBoard.this);
        // One progress dialog shared by the activity; it cannot be cancelled by the user and is
        // only closed through hidepDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        // Endpoints are appended to this base address by plain string concatenation.
        urls = AppController.stringIpAddress(DashBoard.this);
        url_group = urls + "getGroupList";
        Log.d("TestTag", "rr" + url_group);
        // Both extras come from the launching intent; userRole is dereferenced below and in
        // onCreateOptionsMenu, so a missing extra throws NullPointerException.
        username = getIntent().getStringExtra("userName");
        userRole = getIntent().getStringExtra("userRole");
        expandableListView = (ExpandableListView) findViewById(R.id.lst_menu_items);
        useName = (TextView) findViewById(R.id.user_name);
        useName.setText(username);
        groupList=new ArrayList<>();
        childMap=new HashMap<>();
        // Role picks the menu: "user" gets three groups, "admin" nine, and any other role leaves
        // both collections empty so the drawer lists nothing; positions 0 to 2 are the same groups
        // in both lists, so the listeners serve both roles.
        if(userRole.equalsIgnoreCase("user")) {
            String home[] =getResources().getStringArray(R.array.home);
            String track[]= getResources().getStringArray(R.array.track);
            String trace[]=getResources().getStringArray(R.array.trace);
            groupList.add(new BeanClass(getString(R.string.home),R.drawable.home_icon));
            groupList.add(new BeanClass(getString(R.string.trackmenu),R.drawable.track_trace_icon));
            groupList.add(new BeanClass(getString(R.string.tracemenu),R.drawable.track_trace_icon));
            // childMap keys are the same title strings given to each BeanClass, pairing every
            // group with its children.
            childMap.put(getString(R.string.home), Arrays.asList(home));
            childMap.put(getString(R.string.trackmenu),Arrays.asList(track));
            childMap.put(getString(R.string.tracemenu),Arrays.asList(trace));
        }
        else if(userRole.equalsIgnoreCase("admin")) {
            String home[] =getResources().getStringArray(R.array.home);
            String track[]= getResources().getStringArray(R.array.track);
            String trace[]=getResources().getStringArray(R.array.trace);
            String iModobilizer[]=getResources().getStringArray(R.array.inmobi_names);
            String masters[]=getResources().getStringArray(R.array.vehicles_names);
            String mapping[]=getResources().getStringArray(R.array.reports);
            String geoFence[]=getResources().getStringArray(R.array.geofence);
            String run_History[]=getResources().getStringArray(R.array.runhistory);
            String sos[]=getResources().getStringArray(R.array.sos);
            groupList.add(new BeanClass(getString(R.string.home),R.drawable.home_icon));
            groupList.add(new BeanClass(getString(R.string.trackmenu),R.drawable.track_trace_icon));
            groupList.add(new BeanClass(getString(R.string.tracemenu),R.drawable.track_trace_icon));
            groupList.add(new BeanClass(getString(R.string.inMobi),R.drawable.inmobi));
            groupList.add(new BeanClass(getString(R.string.vehicles),R.drawable.master));
            groupList.add(new BeanClass(getString(R.string.overspeed),R.drawable.master));
            groupList.add(new BeanClass(getString(R.string.geofence),R.drawable.master));
            groupList.add(new BeanClass(getString(R.string.runhistory),R.drawable.master));
            groupList.add(new BeanClass(getString(R.string.sos),R.drawable.master));
            childMap.put(getString(R.string.home), Arrays.asList(home));
            childMap.put(getString(R.string.trackmenu),Arrays.asList(track));
            childMap.put(getString(R.string.tracemenu),Arrays.asList(trace));
            childMap.put(getString(R.string.inMobi),Arrays.asList(iModobilizer));
            childMap.put(getString(R.string.vehicles),Arrays.asList(masters));
            // The overspeed group takes its children from the reports array; the child handler for
            // position 5 opens screens only for labels such as "Vehicle Mapping", so the text in
            // that array decides which screens can open.
            childMap.put(getString(R.string.overspeed),Arrays.asList(mapping));
            childMap.put(getString(R.string.geofence),Arrays.asList(geoFence));
            childMap.put(getString(R.string.runhistory),Arrays.asList(run_History));
            childMap.put(getString(R.string.sos),Arrays.asList(sos));

        }
        // Null removes the default expand arrow, leaving the icons supplied through BeanClass.
        expandableListView.setGroupIndicator(null);
        expandableListAdapter=new ExpandableListAdapter(this, groupList,childMap);
        expandableListView.setAdapter(expandableListAdapter);
        // Single choice mode makes each setItemChecked call below clear the previous highlight.
        expandableListView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long l) {
                Log.d("TestTag", "position==" + position);
                // Any group tap stops the shared timer before the screen changes.
                timer.cancel();
                timer.purge();
                View view1= getCurrentFocus();
                if (view1 != null) {
                    hiddenKeyboard(view1);
                }
                // Positions 0 to 8 follow the admin groupList order one to one, for example
                // position 4 opens Vehicle_Fragments; a "user" menu only produces 0 to 2.
                if(position==(0)){
                    poc=0;
                    fragement = getSupportFragmentManager();
                    fragement.beginTransaction().replace(R.id.content_main, new Track_Trace_Fragment()).commit();
                    drawerLayout.closeDrawer(navigationView);
                }
                else if (position==1) {
                    Log.d("TestTag","groupP:"+position);
                    fragement = getSupportFragmentManager();
                    fragement.beginTransaction().replace(R.id.content_main, new Track_Fragment()).commit();
                    drawerLayout.closeDrawer(navigationView);
                } else if (position==2) {
                    Log.d("TestTag","groupP:"+position);
                    fragement = getSupportFragmentManager();
                    fragement.beginTransaction().replace(R.id.content_main, new Trace_fragment()).commit();
                    drawerLayout.closeDrawer(navigationView);
                }else if (position==3) {
                    Log.d("TestTag","groupP:"+position);
                    fragement = getSupportFragmentManager();
                    fragement.beginTransaction().replace(R.id.content_main, new Fuse_Engine_Fragments()).commit();
                    drawerLayout.closeDrawer(navigationView);
                }
                else if (position==4) {
                    Log.d("TestTag","groupP:"+position);
                    fragement = getSupportFragmentManager();
                    fragement.beginTransaction().replace(R.id.content_main, new Vehicle_Fragments()).commit();
                    drawerLayout.closeDrawer(navigationView);
                }
                else if (position==5) {
                    Log.d("TestTag","groupP:"+position);
                    fragement = getSupportFragmentManager();
                    fragement.beginTransaction().replace(R.id.content_main, new OverSpeed_Fragement()).commit();
                    drawerLayout.closeDrawer(navigationView);
                }
                else if (position==6) {
                    Log.d("TestTag","groupP:"+position);
                    fragement = getSupportFragmentManager();
                    fragement.beginTransaction().replace(R.id.content_main, new GeoFence_Fragement()).commit();
                    drawerLayout.closeDrawer(navigationView);
                }
                else if (position==7) {
                    Log.d("TestTag","groupP:"+position);
                    fragement = getSupportFragmentManager();
                    fragement.beginTransaction().replace(R.id.content_main, new RunHistory_Fragement()).commit();
                    drawerLayout.closeDrawer(navigationView);
                }
                else if (position==8) {
                    Log.d("TestTag","groupP:"+position);
                    fragement = getSupportFragmentManager();
                    fragement.beginTransaction().replace(R.id.content_main, new Sos_Fragement()).commit();
                    drawerLayout.closeDrawer(navigationView);
                }
                else {
                    // Reached only for positions above 8: highlights the group row and remembers
                    // its title without changing the screen.
                    expandableListView.setItemChecked(expandableListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(position)),true);
                    parentTitle = expandableListAdapter.getGroup(position).getGrpName();
                }
                // Returning false keeps the default handling, so tapping a group that has children
                // also expands or collapses it while its fragment is shown.
                return false;
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // -1 means no group is open yet; on the first expand collapseGroup(-1) matches no
            // group.
            int previousGroup = -1;
            @Override
            public void onGroupExpand(int groupPosition) {

                // Keeps at most one group open: with group 2 open, expanding group 5 collapses 2
                // and stores 5; expanding the stored group again skips the collapse.
                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Only warns with a dialog when offline; the click goes on to switch the screen
                // anyway.
                isInternetPresent();
                View view1 =  getCurrentFocus();
                if (view1 != null) {
                    hiddenKeyboard(view1);
                }
                // The child's label text; the branches below compare it with equals, so matching
                // is exact and case-sensitive, and a label not listed opens nothing while the
                // drawer still closes.
                selected = expandableListAdapter.getChild(groupPosition,childPosition);
                Log.d(TAG, "onChildClick: "+selected);
                expandableListView.setItemChecked(expandableListView.getFlatListPosition
                        (ExpandableListView.getPackedPositionForGroup(groupPosition)), true);
                parentTitle = expandableListAdapter.getGroup(groupPosition).getGrpName();
                Log.d("TestTag", "groupPosition" + groupPosition);
                fragement = getSupportFragmentManager();
                // Groups 0 to 3 open one screen whichever child was tapped, groups 4 and 5
                // dispatch on the label, and group 6 always opens User_Register_Fragment.
                if (groupPosition == 0) {
                    fragement.beginTransaction().replace(R.id.content_main, new Track_Trace_Fragment()).commit();
                } else if (groupPosition == 1) {
                    fragement.beginTransaction().replace(R.id.content_main, new Track_Fragment()).commit();
                } else if (groupPosition == 2) {
                    fragement.beginTransaction().replace(R.id.content_main, new Trace_fragment()).commit();
                } else if (groupPosition == 3) {
                    fragement.beginTransaction().replace(R.id.content_main, new Fuse_Engine_Fragments()).commit();
                } else if (groupPosition == 4) {
                    if (selected.equals("Group")) {
                        fragement.beginTransaction().replace(R.id.content_main, new Group_Fragments()).commit();
                    } else if (selected.equals("SubGroup")) {
                        fragement.beginTransaction().replace(R.id.content_main, new SubGroup_Fragments()).commit();
                    } else if (selected.equals("Employee")) {
                        fragement.beginTransaction().replace(R.id.content_main, new Employee_Fragments()).commit();
                    } else if (selected.equals("Vehicle")) {
                        fragement.beginTransaction().replace(R.id.content_main, new Vehicle_Fragments()).commit();
                    } else if (selected.equals("Action")) {
                        fragement.beginTransaction().replace(R.id.content_main, new Action_Fragments()).commit();
                    } else if (selected.equals("Device")) {
                        fragement.beginTransaction().replace(R.id.content_main, new Device_Fragments()).commit();
                    }
                } else if (groupPosition == 5) {
                    if (selected.equals("Vehicle Mapping")) {
                        fragement.beginTransaction().replace(R.id.content_main, new Vehicle_Mapping_Fragments()).commit();
                    } else if (selected.equals("Employee Mapping")) {
                        fragement.beginTransaction().replace(R.id.content_main, new EmployeeMapping_Fragments()).commit();
                    } else if (selected.equals("Group Mapping")) {
                        fragement.beginTransaction().replace(R.id.content_main, new GroupMapping_Fragments()).commit();
                    } else if (selected.equals("Action Mapping")) {
                        fragement.beginTransaction().replace(R.id.content_main, new ActionMapping_Fragments()).commit();
                    } else if (selected.equals("SOS Number")) {
                        fragement.beginTransaction().replace(R.id.content_main, new Add_sos_Fragments()).commit();
                    } else if (selected.equals("Engine Monitor")) {
                        Log.d(TAG, "onChildClick: ");
                        fragement.beginTransaction().replace(R.id.content_main, new Engine_Status_Fragments()).commit();
                    }
                }
                else if(groupPosition == (6)){
                    fragement.beginTransaction().replace(R.id.content_main, new User_Register_Fragment()).commit();
                }

                // Same drawer view as the drawerLayout field, looked up again by id.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
                // Returning false leaves the list's own child click handling in place.
                return false;
            }
        });
        // Only on first creation; after a configuration change the restored fragment manager keeps
        // the last shown screen instead of resetting to home.
        if (savedInstanceState == null) {
           getSupportFragmentManager().beginTransaction().replace(R.id.content_main, new Track_Trace_Fragment()).commit();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState sets the icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED; hiddenKeyboard
     * passes 0 and hides it in that case too.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        Track_Trace_Fragment apf = new Track_Trace_Fragment();
        fragement = getSupportFragmentManager();
        // While the drawer is open, back only closes it.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // apf was just created, so it is never the attached fragment and this test always
            // passes; the class-name test below decides between logout and going home.
            if(fragement.findFragmentById(R.id.content_main) != apf) {
                // Fragment's toString begins with the simple class name followed by "{", so
                // "Track_Trace_Fragment{...}" becomes "Track_Trace_Fragment"; with no fragment
                // attached, String.valueOf yields "null" and the else branch shows home.
                String fragmentname = String.valueOf(fragement.findFragmentById(R.id.content_main)).split("\\{")[0];
                // On home, back asks whether to log out; on any other screen, back returns home
                // instead of closing the activity.
                if (fragmentname.equals("Track_Trace_Fragment")) {
                    Log.d("TestTag", "Logout");
                    alertLogOut();
                } else {
                    fragement.beginTransaction().replace(R.id.content_main, apf).commit();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dash_board, menu);
        // "User" in any case, as onCreate reads the role, hides the settings entries here; any
        // other value takes the else branch.
        if (userRole.equalsIgnoreCase("User")) {
            MenuItem item = menu.findItem(R.id.settings);
            item.setVisible(false);
            menu.findItem(R.id.action_settings).setVisible(false);
            menu.findItem(R.id.actionmapping).setVisible(false);
        } else {
            // Retitles whichever item is first in the dash_board menu as "Settings", coloured
            // black by a span that covers all eight characters.
            MenuItem item = menu.getItem(0);
            SpannableString s = new SpannableString("Settings");
            s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
            item.setTitle(s);
            // After this method both action_settings and actionmapping are hidden for every role.
            menu.findItem(R.id.action_settings).setVisible(false);
            menu.findItem(R.id.actionmapping).setVisible(false);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id returns true to consume the event; help and about consume it without
        // doing anything, and unknown ids go to the superclass.
        int id = item.getItemId();
        fragement = getSupportFragmentManager();
        if (id == R.id.action_settings) {
            fragement.beginTransaction().replace(R.id.content_main, new Action_Fragments()).commit();
            return true;
        }
        else if(id == R.id.actionmapping){
            fragement.beginTransaction().replace(R.id.content_main, new ActionMapping_Fragments()).commit();
            return true;
        }
        else if (id == R.id.help) {
            return true;
        }
        else if (id == R.id.logout) {
            alertLogOut();
            return true;
        } else if (id == R.id.chgpwd) {
            changePaswordDialog();
            return true;
        } else if (id == R.id.about) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void changePaswordDialog() {
        // A new dialog is built on each call, and its views are stored in activity fields, so each
        // opening replaces the references that the submit listener reads.
        final Dialog dialog = new Dialog(DashBoard.this);
        // Keeps the keyboard closed when the dialog first appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.changepassword);
        ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.chgpwdcloseButton);
        oldpassword = (TextView) dialog.getWindow().findViewById(R.id.oldPwdTxtView);
        oldPwdET = (EditText) dialog.getWindow().findViewById(R.id.oldPwdEditText);
        newpassword = (TextView) dialog.getWindow().findViewById(R.id.newPwdTxtView);
        newpasswordET = (EditText) dialog.getWindow().findViewById(R.id.newPwdEditText);
        reEnterPwdTxt = (TextView) dialog.getWindow().findViewById(R.id.reEnterPwdTxtView);
        reEnterPwdEditText = (EditText) dialog.getWindow().findViewById(R.id.reEnterPwdEditText);
        btnSubmit = (Button) dialog.getWindow().findViewById(R.id.chgpawdsubmitbtn);
        btnCanel = (Button) dialog.getWindow().findViewById(R.id.chgpawdcancelbtn);
        TextView textView = (TextView) dialog.findViewById(R.id.chgpwdmaster_title);
        textView.setText("Change Pasword");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: old, new and re-entered fields non-empty, then new equals
                // re-entered; the first failure shows its toast and stops, so old "a", new "b",
                // re-entered "c" passes three checks and shows "Password doesnt match".
                if (oldPwdET.getText().length() > 0) {
                    if (newpasswordET.getText().length() > 0) {
                        if (reEnterPwdEditText.getText().length() > 0) {
                            if (reEnterPwdEditText.getText().toString().equals(newpasswordET.getText().toString())) {
                                // The dialog stays open after sending; the server's reply decides
                                // whether the activity finishes.
                                changePwdReq(username, oldPwdET.getText().toString(), newpasswordET.getText().toString());
                                hideKeyboard(view);

                            } else
                                Toast.makeText(DashBoard.this, "Password doesnt match", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(DashBoard.this, "Re-Enter Password is Empty", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(DashBoard.this, "New Password is Empty", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(DashBoard.this, "Old Password is Empty", Toast.LENGTH_LONG).show();
            }
        });
        btnCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The close icon and the Cancel button both just dismiss without sending anything.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends a PUT to the users endpoint whose JSON body carries user_name, password (the new one)
     * and opassword (the old one), authorised by the stored key.
     */
    public void changePwdReq(String username, String oldPassWord, final String newpassword) {
        String url = urls + "/users";
        Map<String, String> map = new HashMap<>();
        map.put("user_name", username);
        map.put("password", newpassword);
        map.put("opassword", oldPassWord);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.PUT, url, new JSONObject(map), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.i("INFO", response.toString());
                try {
                    // getBoolean throws JSONException if "isactive" is missing or not a boolean;
                    // the catch below only logs it, so the user sees no message.
                    boolean status = response.getBoolean("isactive");
                    if (status) {
                        Toast.makeText(DashBoard.this, "Password updated successfuly  -  Logging out application\nPlease re-login to spplication for to avoid auth failure", Toast.LENGTH_LONG).show();
                        // On success the stored key is cleared and the activity finishes, so the
                        // user must sign in again with the new password.
                        AppController.clearAuthKey();
                        finish();
                    } else
                        Toast.makeText(DashBoard.this, "Password update failed", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.d("ERROR", "Exception while parsing ", e);
                }
                // Called on every path; the isShowing guard in hidepDialog makes it harmless when
                // the progress dialog was never shown.
                hidepDialog();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // In Volley NoConnectionError extends NetworkError, so this test must stay ahead
                // of the NetworkError branch for a lost connection to show the timeout text;
                // errors matching no branch, such as a plain VolleyError, show nothing.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(DashBoard.this, "Timeout Please try again", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(DashBoard.this, "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                    AppController.clearAuthKey();
                    finish();
                } else if (error instanceof ServerError) {
                    Toast.makeText(DashBoard.this, "Server Problem Please try again", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(DashBoard.this, "Please check your Network", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(DashBoard.this, " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                }
                hidepDialog();
            }

        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("authorization", AppController.getAuthKey());
                return headers;
            }
        };
        // Volley delivers both callbacks on the main thread, which the toasts and finish() calls
        // in them need.
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }
    /**
     * The dialog cannot be dismissed by tapping outside, so the user must answer; Yes clears the
     * auth key and finishes, No only closes the dialog.
     */
    public void alertLogOut() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashBoard.this);
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage("Do you want to Log Out?");
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        AppController.clearAuthKey();
                        finish();

                    }
                });
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Issues a GET expecting a JSON array and calls finish() once per element after reading its
     * "id", so an empty array finishes nothing; JSON errors and request errors are shown as
     * toasts.
     */
    private void logOutReq() {
        Log.d("TestTag", "groupMasterReq");
        String log_Url="url_log_out";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(log_Url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                Log.d("TestTag", "jjj: " + response);
                try {
                    for (int i = 0; i < response.length(); i++) {
                        MasterBean bean = new MasterBean();
                        JSONObject obj = (JSONObject) response.get(i);
                        obj.getString("id");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);

    }
    /**
     * Refreshes the field from ConnectionDetector and shows an alert when offline; it returns
     * nothing, so callers are not stopped.
     */
    private void isInternetPresent() {
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent == false) {
            // Internet connection is not present
            //Dialog box to show the client no internet connectivity
            showAlertDialog(DashBoard.this, "No Internet Connection",
                    "You don't have internet connection.", false);
        }
    }
    /**
     * The OK listener is empty because an AlertDialog button dismisses the dialog by itself;
     * setCancelable(false) makes that button the only way to close it.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();// Set Dialog Title
        alertDialog.setTitle(title);// Set Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        // Set OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });// Showing Alert Message
        alertDialog.show();
    }
    /**
     * Both guards make repeated show or hide calls no-ops.
     */
    private void showpDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();

        }
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    /**
     * Flag 0 hides the keyboard whether it was shown implicitly or forced.
     */
    private void hiddenKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
}
