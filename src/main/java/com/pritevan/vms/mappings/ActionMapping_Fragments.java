/*
 * Builds an Android screen that lists action mappings fetched from a server over Volley, where
 * each mapping links a sub-group with vehicles, action owners, alerts and alert types, and lets
 * the user create, update or delete one. onCreateView builds every endpoint URL from the base
 * address that AppController supplies and starts six GET requests: one fills the visible list and
 * five fill the master lists that the dialog spinners show. The floating button opens a create
 * dialog with cascading spinners: picking a group fetches its sub-groups, and picking a sub-group
 * fetches that sub-group's vehicles. A long press copies the row's fields into many shared String
 * fields and opens an edit/delete dialog, and mappingeReq, editReq and deleteReq later read those
 * fields and the beans' selection flags to build their JSON POST bodies. Spinner listeners,
 * response callbacks and request builders all share these fields, so whichever callback ran last
 * decides what a request sends.
 */
package com.pritevan.vms.mappings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pritevan.vms.AppController;
import com.pritevan.vms.ConnectionDetector;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Action_AlertListSpinner_Adapter;
import com.pritevan.vms.adapter.Action_AlertTypeSpinner_Adapter;
import com.pritevan.vms.adapter.Action_Mapping_Adapter;
import com.pritevan.vms.adapter.Action_maping_spinner_Adapter;
import com.pritevan.vms.adapter.Group_Spinner_Adapter;
import com.pritevan.vms.adapter.SubGroup_Spinner_Adapter;
import com.pritevan.vms.adapter.Vehicle_spinner_multipleselect;
import com.pritevan.vms.masters.MasterBean;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment keeps nearly all of its state in instance fields that dialogs, spinner listeners
 * and network callbacks read and overwrite, so the order in which those callbacks fire decides the
 * values that each request carries.
 */
public class ActionMapping_Fragments extends Fragment {


    private OnFragmentInteractionListener mListener;
    /**
     * Adapter for the main list, rebuilt by listView over mgrpList each time that method runs; the
     * search box filters through it and the long-press and delete code read rows through it by
     * position.
     */
    Action_Mapping_Adapter action_mapping_adapter;
    /**
     * The main ListView; listView attaches a fresh adapter to it and registers the long-press
     * handler each time it runs.
     */
    ListView empList;
    /**
     * Assigned in onCreateView by appending an endpoint name to the base address; the sub-group
     * spinner listeners later reassign url_vehicle to a per-sub-group query URL, so
     * vehicleMasterReq only sees the plain vehicle list URL when it runs from onCreateView.
     */
    private String url_group, url_action, url_actionmapping, create_url,
            url_vehicle, edit_url, alertType_url, alertListurl, delete_url;
    /**
     * subgrpurl is rebuilt whenever a group is chosen; deleteMainId holds the long-pressed row's
     * id and becomes both the delete request's actionMapId and mainId when the edit dialog decides
     * on Update; urls is the base prefix for every endpoint.
     */
    String subgrpurl, deleteMainId, urls;
    /**
     * Created in onCreateView; isInternetPresent() asks it whether the device is connecting to a
     * network.
     */
    ConnectionDetector cd;
    /**
     * Written only by isInternetPresent(); no caller reads it afterwards to decide whether to
     * continue.
     */
    Boolean isInternetPresent = false;
    /**
     * Obtained once in onCreateView and reused by both openDialog and editDeleteDialog;
     * setCustomView swaps its content each time, so the widget fields below point at whichever
     * dialog was configured last.
     */
    NiftyDialogBuilder dialogBuilder;
    /**
     * Scratch holders shared across the fragment: the long-press handler, spinner listeners,
     * parsing loops and request builders all write them, and the builders read them at send time.
     * Their values therefore come from whichever of those ran most recently, not from one
     * consistent record.
     */
    String mapMainId, mainId, vehType, vehNo, vehSpeed, vehCode, vehId,
            actionName, emailId, actEmployee, mNo, vehCode1, vehType1, vehNo1,
            vehId1, vehSpeed1, emailId1, mNo1, actEmployee1, actionId, actionId1,
            alertId, actionType1, alertText, value1, alertId1, actmAlrId1,
            actionAletMainId, actionVehMainId,
            grpName, actid, subgrpId, grpid, subgrpName, alertTypeId, msgtype,
            actionemail, actionMapId, actionMobile, actionmapMainId,
            groupId, groupName, actMapMainId, alertactType, alertValue, alertText1, alerttypeId1, actionTypemainId,
            actmAlrTypeId, alertTypename1, grpName1, subgrpName1,
            vehicleId, vehicleType, vehicleCode, vehicleNo, vehicleSpeed, enginstatus, actvehId, devCode;
    /**
     * Holds the edit dialog's scroll container; the edit button makes it visible.
     */
    ScrollView scrollView;
    /**
     * Create-dialog spinners: spinner1 lists groups, spinnersub1 sub-groups, spinner2 vehicles,
     * spinner3 action owners, spinner4 alert types and spinner5 alerts, judging by the adapters
     * openDialog attaches; editspinner4 and editspinner5 play the same roles in the edit dialog.
     */
    Spinner spinner2, spinner1, spinner3, spinner4, spinner5, spinnersub1,
            editspinner4, editspinner5;
    /**
     * Edit-dialog action owner spinner, attached to the same action_list as spinner3.
     */
    Spinner editspinner3;
    Spinner editspinner2;
    /**
     * editspinner1 lists groups and subeditspinner1 sub-groups in the edit dialog; their listeners
     * drive the same fetch cascade as the create dialog.
     */
    Spinner editspinner1, subeditspinner1;
    /**
     * Header labels in the list layout; onCreateView hides both.
     */
    TextView dcode_txt, vcode_txt;
    EditText search;
    Button btncreate, btnEditSubmit;
    /**
     * Vehicle entries of the outgoing body; mappingeReq and editReq replace it with a new array
     * before filling it, so no entries carry over between sends.
     */
    JSONArray jsonArray2;
    /**
     * Recreated each time a dialog opens, over the shared groupe_List.
     */
    Group_Spinner_Adapter group_spinner_adapter;
    SubGroup_Spinner_Adapter subGroup_spinner_adapter;
    TextView selectItem;
    /**
     * Vehicle spinner adapter, rebuilt after each vehicle fetch and given both vehicle_list and
     * the vehiclelist strings.
     */
    Vehicle_spinner_multipleselect vehicle_spinner_multipleselect;
    Action_maping_spinner_Adapter action_maping_spinner_adapter;
    Action_AlertTypeSpinner_Adapter action_AlertType_spinner_adapter;
    Action_AlertListSpinner_Adapter action_AlertList_spinner_adapter;
    /**
     * The row currently being built inside actionMappingReq's parsing loop; a new bean is assigned
     * for every mapping in the reply.
     */
    MasterBean masterBean;
    /**
     * Master lists for the spinners plus mgrpList for the visible rows. The initializer on
     * mgrpList is replaced in onCreateView, which creates all of these lists again. Each loader's
     * reply adds a placeholder bean (such as "Select Group") before the real entries, so position
     * 0 of a filled list is that placeholder.
     */
    ArrayList<MasterBean> groupe_List, vehicle_list, action_list, alert_List, subgroupList,
            mgrpList = new ArrayList<MasterBean>();
    /**
     * Alert type master list, filled by alertTypeReq with a "Select Alert Type" placeholder first.
     */
    ArrayList<MasterBean> alertType_List;
    /**
     * One-shot flag for the edit dialog's group spinner: editDeleteDialog sets it to 0, and it
     * becomes 1 the first time that spinner reports the row's own group.
     */
    int count;
    /**
     * alertType_List1, alert_List1 and actionlist are first assigned in the long-press handler, so
     * until a row has been long-pressed they are null when openDialog hands them to its adapters.
     */
    ArrayList<String> alertType_List1;
    ArrayList<String> alert_List1;
    /**
     * Names of the long-pressed row's action owners, passed to the action spinner adapters.
     */
    ArrayList<String> actionlist;
    /**
     * Vehicle labels of the long-pressed row; created empty in onCreateView, then replaced by the
     * row's own list on each long press.
     */
    ArrayList<String> vehiclelist;
    /**
     * Tag used on log messages.
     */
    static final String TAG = "TestTag";

    public ActionMapping_Fragments() {
        // Required empty public constructor
    }


    /**
     * Setup order matters: the connection detector and progress dialog are created before the six
     * requests start, because every request method calls showpDialog and dereferences pDialog
     * immediately.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //creating internet connection detector instance
        cd = new ConnectionDetector(getActivity());

        // Progress dialog
        pDialog = new ProgressDialog(getActivity());
        // The same progress dialog and message serve every network call in this fragment.
        pDialog.setMessage("Please wait...");
        // Not cancelable, so only hidepDialog closes it; the back key cannot dismiss it while
        // requests are pending.
        pDialog.setCancelable(false);
        // for setting category name in action bar
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The action bar comes from casting the host to AppCompatActivity, so this fragment must
        // be hosted by one, and getSupportActionBar returns null when the theme provides no action
        // bar.
        ab.setTitle("Action Mapping");

        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.mapping_listview, container, false);
        dcode_txt = (TextView) rootView.findViewById(R.id.devicemap1);
        vcode_txt = (TextView) rootView.findViewById(R.id.devicemap2);
        empList = (ListView) rootView.findViewById(R.id.listview_device);
        // The list layout carries two code headers that this screen hides.
        dcode_txt.setVisibility(View.GONE);
        vcode_txt.setVisibility(View.GONE);

        // All lists are created here, before any request starts, because the response callbacks
        // add to them without null checks.
        mgrpList = new ArrayList<>();
        groupe_List = new ArrayList<MasterBean>();
        vehicle_list = new ArrayList<MasterBean>();
        action_list = new ArrayList<MasterBean>();
        alertType_List = new ArrayList<MasterBean>();
        alert_List = new ArrayList<MasterBean>();
        subgroupList = new ArrayList<MasterBean>();
        vehiclelist = new ArrayList<String>();

        // Both dialogs are configured on this one builder instance.
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        // Every endpoint is this prefix with a name appended and no separator added, so the prefix
        // must already end in whatever separator the server expects; for example, a prefix ending
        // in "/" gives create_url as that prefix followed by insertActionMapping.
        urls = AppController.stringIpAddress(getActivity());
        create_url = urls + "insertActionMapping";
        edit_url = urls + "updateActionMapping";
        delete_url = urls + "deleteActionMapping";
        url_actionmapping = urls + "getActionMappingList";
        url_group = urls + "getGroupList";
        url_action = urls + "getActionlist";
        alertListurl = urls + "getAlertlist";
        alertType_url = urls + "getAlertTypelist";
        url_vehicle = urls + "getVehiclelist";
        // The six requests are queued without waiting for each other, and Volley delivers replies
        // in arrival order rather than call order. Each one calls showpDialog, and the first reply
        // to come back hides the shared dialog even if the others are still pending.
        actionMappingReq();
        groupMasterReq();
        vehicleMasterReq();
        actionMasterReq();
        alertTypeReq();
        alertListReq();

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // The create dialog reads the master lists as they stand when the button is pressed, so
        // spinners show only the replies that have arrived by then.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(view);
            }
        });
        return rootView;
    }

    /**
     * Rebuilds the list adapter over mgrpList, attaches it and registers the long-press handler.
     * actionMappingReq calls it once per parsed row, and editReq and deleteReq call it after a
     * successful change.
     */
    public void listView() {

        // An anonymous subclass so that getView can tint each row after the base adapter has bound
        // its data.
        action_mapping_adapter = new Action_Mapping_Adapter(getContext(), R.layout.mapping_group_txt, mgrpList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Alternating shades by position: with position 0 even it gets "#E6EBFF", position
                // 1 gets "#EBEAF2", and so on. Both branches set a color, so recycled views never
                // keep an old shade.
                if (position % 2 == 1) {
                    view.setBackgroundColor(Color.parseColor("#EBEAF2"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#E6EBFF"));
                }
                return view;
            }
        };
        // Called before setAdapter; the notification matters only to observers already registered,
        // and the list registers when setAdapter runs on the next line.
        action_mapping_adapter.notifyDataSetChanged();
        empList.setAdapter(action_mapping_adapter);
        // A long press copies everything about the row into shared fields and opens the
        // edit/delete dialog; the edit and delete requests depend on those copies rather than on
        // the row itself.
        empList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // New lists are created, cleared, and then replaced at the assignments below by
                // the row's own list objects, so after a long press these fields refer to the
                // row's lists rather than to copies.
                alertType_List1 = new ArrayList<String>();
                alert_List1 = new ArrayList<String>();
                actionlist = new ArrayList<String>();
                vehiclelist = new ArrayList<String>();

                // The row comes from the adapter rather than from mgrpList, so the position is
                // read against whatever the adapter currently shows.
                MasterBean row = action_mapping_adapter.getItem(position);
                // Becomes the delete request's actionMapId, and becomes mainId if the edit dialog
                // settles on Update.
                deleteMainId = row.getId();
                // The ids of the child link entries (action, vehicle, alert and alert type);
                // deleteReq sends them as the "id" of each child wrapper.
                actionmapMainId = row.getActionMapmainId();
                actionVehMainId = row.getActionVehicleMainId();
                actionAletMainId = row.getAlertMainId();
                actionTypemainId = row.getAlertTypeMainId();

                // Alert, alert type, group, sub-group, action owner and vehicle details of the
                // row; the spinner listeners in the edit dialog write to these same fields, so
                // their values may change before a request uses them.
                alertId = row.getAlertId1();
                alertactType = row.getActionType1();
                alertText = row.getAlertText1();
                alertValue = row.getValue1();

                alertTypeId = row.getMsgId();
                msgtype = row.getMsg();

                grpid = row.getGroupId();
                // grpName1 and subgrpName1 keep the row's original names apart from grpName and
                // subgrpName, which the spinners overwrite; the edit dialog compares the two pairs
                // to choose between Update and Create.
                grpName1 = row.getGroupName();

                subgrpId = row.getSubgroupId();
                subgrpName1 = row.getSubgrpName();

                actionId = row.getActiId();
                actEmployee = row.getActionEmpl();
                mNo = row.getMbNo();
                emailId = row.getEmail();

                vehId = row.getVehicleId();
                vehType = row.getVehitype();
                vehCode = row.getVehiCode();
                vehNo = row.getVehiNo();
                vehSpeed = row.getVehiSpeed();

                // These clear the empty lists created just above, not the row's lists, because the
                // row's lists are assigned only after this.
                alertType_List1.clear();
                alert_List1.clear();
                actionlist.clear();
                vehiclelist.clear();

                // The label lists built in actionMappingReq: alert types, alert action types,
                // action owner names and vehicle "code(number)" strings.
                alertType_List1 = row.getAlertArrayType();
                alert_List1 = row.getAlertArrayList();
                actionlist = row.getEmpMappinglist();
                vehiclelist = row.getGrpMappingvehicle();
                // Logs the vehicle labels, despite the tag text.
                Log.d(TAG, "deleteMainId " + vehiclelist);
                editDeleteDialog(view, position);
                // Returning false reports the long click as not consumed, so the list may still
                // handle it further, for example by showing a context menu if one is registered.
                return false;
            }
        });
    }

    /**
     * Configures the shared builder with the create layout, binds its widgets, attaches adapters
     * over the master lists, wires the cascading listeners and shows the dialog. Widget lookups
     * must follow setCustomView, because that call puts the layout in place.
     */
    private void openDialog(View v) {
        Effectstype effectstype = Effectstype.Fall;
        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(effectstype);
        // Replaces the builder's content with the create layout; any widget fields from an earlier
        // dialog no longer belong to the visible dialog.
        dialogBuilder.setCustomView(R.layout.dashboard_mapping_dialog, v.getContext());
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;

        TextView tv = (TextView) dialogBuilder.findViewById(R.id.master_title);
        tv.setText("Action Mapping");
        //adding the custom layout and getting the inflated view
        btncreate = (Button) dialogBuilder.getWindow().findViewById(R.id.createbtn);
        // Looked up through the dialog window rather than the fragment view, because these widgets
        // live in the dialog's layout.
        spinner1 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.devicemap_dialog1);
        spinnersub1 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.subgrpmap_dialog2);
        spinner2 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.devicemap_dialog2);
        spinner3 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.devicemap_dialog3);
        spinner4 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.devicemap_dialog4);
        spinner5 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.devicemap_dialog5);
        // The create layout's spinners are made visible here explicitly.
        spinner3.setVisibility(View.VISIBLE);
        spinner4.setVisibility(View.VISIBLE);
        spinner5.setVisibility(View.VISIBLE);
        spinnersub1.setVisibility(View.VISIBLE);
        // Position 0 is the "Select Group" placeholder once the group reply has arrived; before
        // that the spinner is empty.
        group_spinner_adapter = new Group_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, groupe_List);
        group_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(group_spinner_adapter);
        // The sub-group spinner starts over whatever subgroupList holds, and its contents are
        // replaced once a group is picked.
        subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, subgroupList);
        subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnersub1.setAdapter(subGroup_spinner_adapter);


        // The close icon cancels the shared dialog without sending anything.
        ImageButton buttonCancel = (ImageButton) dialogBuilder.getWindow().findViewById(R.id.imageButton);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel button is clicked
                dialogBuilder.cancel();
            }
        });
        /**
         * Group Details Spinner
         */

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Android reports a selection once after the adapter is laid out, normally position 0,
            // so this runs when the dialog opens and first takes the placeholder branch, resetting
            // the sub-groups to a single placeholder. Later picks fetch the chosen group's
            // sub-groups.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                grpName = groupe_List.get(pos).getGroupName();
                // grpName and grpid feed the create button's check and the request body's group
                // object.
                grpid = groupe_List.get(pos).getGroupId();

                // The placeholder is recognised by its text, so a real group named "Select Group"
                // would also count as no choice.
                if (grpName.equals("Select Group")) {
                    subgroupList.clear();
                    MasterBean matset = new MasterBean();
                    matset.setSubgrpName("Select Sub-Group");
                    subgroupList.add(matset);
                    // The sub-group spinner gets a new adapter over a list holding only the
                    // placeholder; setting a new adapter resets its selection, which in turn
                    // resets the vehicle spinner.
                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    subGroup_spinner_adapter.notifyDataSetChanged();
                    spinnersub1.setAdapter(subGroup_spinner_adapter);
                } else {
                    // Clears the sub-groups before the fetch, so the old entries disappear even if
                    // the request fails.
                    showpDialog();
                    subgroupList.clear();
                    // The group id is appended without encoding; for example, grpid "7" gives the
                    // prefix followed by getSubGroupForGroup?groupId=7.
                    subgrpurl = urls + "getSubGroupForGroup?groupId=" + grpid;
                    JsonArrayRequest req1 = new JsonArrayRequest(Request.Method.GET,
                            subgrpurl, null, new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {

                            // Placeholder with a single-space id; it goes in before parsing, so it
                            // stays first even if parsing fails.
                            MasterBean mbs15 = new MasterBean();
                            mbs15.setSubgrpName("Select Sub-Group");
                            mbs15.setSubgroupId(" ");
                            subgroupList.add(mbs15);
                            try {
                                // Looping through the array elements
                                for (int i = 0; i < response.length(); i++) {
                                    MasterBean mb = new MasterBean();
                                    // Each reply element is itself an array; element 0 is read as
                                    // the sub-group id and element 1 as its name, so a reply of
                                    // [["4","East"]] yields one bean with id "4" and name "East"
                                    // after the placeholder.
                                    JSONArray c1 = (JSONArray) response.getJSONArray(i);
                                    // Every pass reads the same two indexes, so the result equals
                                    // a single read; an empty inner array skips the loop and the
                                    // bean takes whatever subgrpId and subgrpName already held,
                                    // since those are shared fields.
                                    for (int j = 0; j < c1.length(); j++) {
                                        subgrpId = c1.getString(0);
                                        subgrpName = c1.getString(1);
                                    }
                                    // Writing subgrpName above also changes the field that the
                                    // create button checks, until the spinner's next selection
                                    // callback overwrites it.
                                    mb.setSubgroupId(subgrpId);
                                    mb.setSubgrpName(subgrpName);
                                    subgroupList.add(mb);
                                    // The adapter is rebuilt and reattached after every entry, and
                                    // each setAdapter resets the selection; only the adapter from
                                    // the last pass remains.
                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    spinnersub1.setAdapter(subGroup_spinner_adapter);
                                }
                            } catch (JSONException e) {
                                // A malformed element stops parsing; the entries added so far stay
                                // and the dialog is still hidden below.
                                Log.d(TAG, e.getMessage());

                            }
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // NoConnectionError is a subclass of NetworkError in Volley, so it is
                            // tested in the first branch, where it shares the timeout message,
                            // before the NetworkError branch could catch it.
                            try {
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof ServerError) {
                                    Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                                } else if (error instanceof ParseError) {
                                    // A reply that cannot be parsed is treated as a group with no
                                    // sub-groups: subgroupList, cleared before the fetch, gets
                                    // just the placeholder.
                                    MasterBean mbs15 = new MasterBean();
                                    mbs15.setSubgrpName("Select Sub-Group");
                                    subgroupList.add(mbs15);
                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    spinnersub1.setAdapter(subGroup_spinner_adapter);

                                }
                            } catch (Exception e) {

                            }
                            // Runs after the try block whatever the error type, so the progress
                            // dialog closes even if a toast throws, for instance when
                            // getActivity() returns null after the fragment has been detached.
                            hidepDialog();
                        }
                    }
                    );
                    // Queued on the app-wide Volley queue from AppController; the reply comes back
                    // later on the main thread.
                    AppController.getInstance().addToRequestQueue(req1);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        /**
         * Sub Group Details Spinner
         */

        spinnersub1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Mirrors the group listener one level down: the placeholder resets the vehicles to a
            // single placeholder, and a real sub-group fetches its vehicles. It also runs once
            // when the spinner first lays out or gets a new adapter.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                subgrpName = subgroupList.get(pos).getSubgrpName();
                subgrpId = subgroupList.get(pos).getSubgroupId();

                // Recognised by text, as the group placeholder is.
                if (subgrpName.equals("Select Sub-Group")) {
                    vehicle_list.clear();
                    MasterBean matset = new MasterBean();
                    // The vehicle placeholder gets "." as its number, presumably for an adapter
                    // that prints code and number together.
                    matset.setVehiCode("Select Vehicle");
                    matset.setVehiNo(".");
                    vehicle_list.add(matset);
                    // The adapter gets the full vehicle beans and the vehiclelist label strings
                    // from the last long-pressed row (empty if none).
                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.spinner_txt, vehicle_list, vehiclelist);
                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                    spinner2.setAdapter(vehicle_spinner_multipleselect);
                } else {
                    showpDialog();
                    vehicle_list.clear();
                    // Overwrites the shared url_vehicle field; the query parameter is named
                    // groupId but carries the sub-group id, for example subgrpId "12" gives the
                    // prefix followed by getGroupMappingListForGroupId?groupId=12.
                    url_vehicle = urls + "getGroupMappingListForGroupId?groupId=" + subgrpId;
                    JsonObjectRequest req1 = new JsonObjectRequest(Request.Method.GET,
                            url_vehicle, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, "response11" + response);
                            // Placeholder first, before parsing.
                            MasterBean mbs15 = new MasterBean();
                            mbs15.setVehiCode("Select Vehicle");
                            mbs15.setVehiNo(".");
                            vehicle_list.add(mbs15);
                            try {

                                // These reads discard their values and serve only as presence
                                // checks: getString and getJSONObject throw JSONException when a
                                // key is missing. The reply must therefore carry groupMapId and a
                                // subGroup with id, subGroupName and a nested group with id and
                                // groupName, or no vehicles are added beyond the placeholder.
                                response.getString("groupMapId");
                                JSONObject jsonObjectsub1 = response.getJSONObject("subGroup");
                                jsonObjectsub1.getString("id");
                                jsonObjectsub1.getString("subGroupName");
                                JSONObject jsonObjectsub11 = jsonObjectsub1.getJSONObject("group");
                                jsonObjectsub11.getString("id");
                                jsonObjectsub11.getString("groupName");

                                // Each groupMapDetails entry needs id, groupMapId and a vehicle
                                // object with all six keys read below; one missing key stops the
                                // loop and keeps only the vehicles already added.
                                JSONArray jsonArray = response.getJSONArray("groupMapDetails");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MasterBean mbs = new MasterBean();

                                    JSONObject jsonObjectsub = (JSONObject) jsonArray.get(i);
                                    jsonObjectsub.getString("id");
                                    jsonObjectsub.getString("groupMapId");

                                    JSONObject jsonObjectsub2 = jsonObjectsub.getJSONObject("vehicle");
                                    String testId = jsonObjectsub2.getString("id");
                                    String testType = jsonObjectsub2.getString("vehicleType");
                                    String testcode = jsonObjectsub2.getString("vehicleCode");
                                    String testno = jsonObjectsub2.getString("vehicleNumber");
                                    String testspeed = jsonObjectsub2.getString("vehicleSpeed");
                                    String testenginstatus = jsonObjectsub2.getString("engineStatus");

                                    // Engine status is kept on the bean because the create and
                                    // edit bodies send it back as engineStatus.
                                    mbs.setVehicleId(testId);
                                    mbs.setVehiCode(testcode);
                                    mbs.setVehitype(testType);
                                    mbs.setVehiNo(testno);
                                    mbs.setVehiSpeed(testspeed);
                                    mbs.setEnginstatus(testenginstatus);
                                    vehicle_list.add(mbs);
                                    // Rebuilt per entry, as with sub-groups; an empty
                                    // groupMapDetails array never reaches this, and spinner2 keeps
                                    // its previous adapter.
                                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.spinner_txt, vehicle_list, vehiclelist);
                                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                                    spinner2.setAdapter(vehicle_spinner_multipleselect);
                                }
                            } catch (JSONException e) {
                                // Parsing stops at the first missing key; vehicle_list keeps the
                                // placeholder and any vehicles already parsed.
                                Log.d(TAG, e.getMessage());

                            }
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof ServerError) {
                                    Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                                } else if (error instanceof ParseError) {
                                    // A reply that cannot be parsed resets the vehicles to just
                                    // the placeholder and rebinds the spinner.
                                    vehicle_list.clear();
                                    MasterBean matset = new MasterBean();
                                    matset.setVehiCode("Select Vehicle");
                                    matset.setVehiNo(".");
                                    vehicle_list.add(matset);
                                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.spinner_txt, vehicle_list, vehiclelist);
                                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                                    spinner2.setAdapter(vehicle_spinner_multipleselect);

                                }
                            } catch (Exception e) {

                            }
                            // Closes the progress dialog for every error type, after the try
                            // block.
                            hidepDialog();
                        }
                    }
                    );
                    AppController.getInstance().addToRequestQueue(req1);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        /**
         * Vehicle Details Spinner
         */

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Records the chosen vehicle's fields; deleteReq reads these same fields, while the
            // create and edit bodies use the isSelected flags on vehicle_list instead.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                vehCode = vehicle_list.get(pos).getVehiCode();
                vehId = vehicle_list.get(pos).getVehicleId();
                vehType = vehicle_list.get(pos).getVehitype();
                vehNo = vehicle_list.get(pos).getVehiNo();
                vehSpeed = vehicle_list.get(pos).getVehiSpeed();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        /**
         * Action Details Spinner
         */
        action_maping_spinner_adapter = new Action_maping_spinner_Adapter(getActivity(), R.layout.spinner_txt, action_list, actionlist);
        // The action owner spinner works over the shared action_list; actionlist, the row's owner
        // names, is null until the first long press.
        action_maping_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(action_maping_spinner_adapter);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stores actid, which none of the request builders reads; actEmployee, mNo and
                // emailId here are the fields deleteReq sends.
                actid = action_list.get(pos).getActiId();
                actEmployee = action_list.get(pos).getActionEmpl();
                mNo = action_list.get(pos).getMbNo();
                emailId = action_list.get(pos).getEmail();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        /**
         * Alert Type Spinner
         */
        action_AlertType_spinner_adapter = new Action_AlertTypeSpinner_Adapter(getActivity(), R.layout.spinner_txt, alertType_List, alertType_List1);
        // Alert type spinner over alertType_List; alertType_List1 is null until a row has been
        // long-pressed.
        action_AlertType_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner4.setAdapter(action_AlertType_spinner_adapter);
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // alertTypeId and msgtype become the alert type that deleteReq sends.
                alertTypeId = alertType_List.get(pos).getMsgId();
                msgtype = alertType_List.get(pos).getMsg();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        /**
         * Alert Details Spinner
         */
        action_AlertList_spinner_adapter = new Action_AlertListSpinner_Adapter(getActivity(), R.layout.spinner_txt, alert_List, alert_List1);
        // Alert spinner over alert_List, with alert_List1 from the last long-pressed row.
        action_AlertList_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner5.setAdapter(action_AlertList_spinner_adapter);
        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Feeds the alert fields that deleteReq reads.
                alertId = alert_List.get(pos).getAlertId1();
                alertactType = alert_List.get(pos).getActionType1();
                alertText = alert_List.get(pos).getAlertText1();
                alertValue = alert_List.get(pos).getValue1();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });


        // Only the group and sub-group are checked here; the vehicle, owner, alert and alert type
        // checks happen inside mappingeReq after it counts the selected beans.
        btncreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // grpName and subgrpName hold the placeholders until the user picks real entries,
                // because the spinners report position 0 when they first lay out.
                if (grpName.equals("Select Group")) {
                    Toast.makeText(getActivity(), "Please Select one Group", Toast.LENGTH_LONG).show();

                } else if (subgrpName.equals("Select Sub-Group")) {
                    Toast.makeText(getActivity(), "Please Select one Sub-Group", Toast.LENGTH_LONG).show();

                } else {
                    // "0" marks a new mapping: mappingeReq sends it as the top-level actionMapId
                    // and as every child's actionMapId.
                    mappingeReq("0");
                }

            }
        });

        // Shown only after every listener is attached, so the first layout-driven selections reach
        // those listeners.
        dialogBuilder.show();

    }

    /**
     * Builds the edit/delete dialog for the long-pressed row at position. It starts with the group
     * spinner set to the row's group; the edit icon reveals the editing widgets, the submit button
     * sends an update or a new mapping depending on mainId, and the delete icon confirms and calls
     * deleteReq with the same position.
     */
    private void editDeleteDialog(View v, final int position) {
        Effectstype effectstype = Effectstype.Fall;
        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(effectstype);
        // Reconfigures the same builder that openDialog uses, so the create dialog's widget fields
        // no longer refer to a visible dialog.
        dialogBuilder.setCustomView(R.layout.edit_delete_dialog, v.getContext());
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;
        //adding the custom layout and getting the inflated view
        scrollView = (ScrollView) dialogBuilder.getWindow().findViewById(R.id.scroll_layout);
        btnEditSubmit = (Button) dialogBuilder.getWindow().findViewById(R.id.editbtn);
        ImageButton editimagebtn = (ImageButton) dialogBuilder.getWindow().findViewById(R.id.editimagebtn);
        ImageButton deleteimagebtn = (ImageButton) dialogBuilder.getWindow().findViewById(R.id.deleteimagebtn);
        editspinner1 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.edit_spinner1);
        subeditspinner1 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.subedit_spinner2);
        editspinner2 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.edit_spinner2);
        editspinner3 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.edit_spinner3);
        editspinner4 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.edit_spinner4);
        editspinner5 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.edit_spinner5);

        // A header showing the row's original group name.
        selectItem = (TextView) dialogBuilder.getWindow().findViewById(R.id.edit_selectItem);
        selectItem.setText(grpName1);
        subeditspinner1.setVisibility(View.VISIBLE);
        // Fresh group and sub-group adapters over the shared master lists; the sub-group spinner
        // first shows whatever subgroupList holds from earlier fetches.
        group_spinner_adapter = new Group_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, groupe_List);
        group_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editspinner1.setAdapter(group_spinner_adapter);
        subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, subgroupList);
        subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subeditspinner1.setAdapter(subGroup_spinner_adapter);
        // Picks the first group whose name equals the row's group name with surrounding spaces
        // trimmed; only the row side is trimmed. If nothing matches, the selection stays at
        // position 0, the placeholder.
        for (int i = 0; i < group_spinner_adapter.getCount(); i++) {
            if (grpName1.trim().equals(groupe_List.get(i).getGroupName())) {
                editspinner1.setSelection(i);
                break;
            }
        }


        // Reset before the listener is attached, so the first selection callback, fired at the
        // preselected position after layout, decides between Update and Create.
        count = 0;
        /**
         * Group Details Spinner
         */

        editspinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                grpName = groupe_List.get(pos).getGroupName();
                grpid = groupe_List.get(pos).getGroupId();
                // Example trace: the row's group is "North". When the dialog opens, the spinner
                // reports "North" while count is 0, so mainId takes the row id, the button reads
                // "Update" and count becomes 1. If the user then picks "South", count is 1, so
                // mainId becomes "0" and the button reads "Create". Picking "North" again keeps
                // "Create", because count never returns to 0.
                if (count == 0) {

                    if (grpName1.equals(grpName)) {
                        mainId = deleteMainId;
                        Log.d(TAG, "22222222  =" + mainId);
                        btnEditSubmit.setText("Update");
                        count = 1;
                    } else {
                        // The first callback was not the row's group (for example, no name matched
                        // and position 0 was reported). count stays 0, so choosing the row's group
                        // later still switches to Update.
                        mainId = "0";
                        Log.d(TAG, "3333333  =" + mainId);
                        btnEditSubmit.setText("Create");
                    }
                } else {
                    mainId = "0";
                    Log.d(TAG, "3333333  =" + mainId);
                    btnEditSubmit.setText("Create");
                }

                // Placeholder branch: resets the sub-groups to the placeholder and tries to
                // reselect subgrpName; with one entry in the list, only position 0 can match.
                if (grpName.equals("Select Group")) {
                    subgroupList.clear();
                    MasterBean matset = new MasterBean();
                    matset.setSubgrpName("Select Sub-Group");
                    subgroupList.add(matset);
                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    subGroup_spinner_adapter.notifyDataSetChanged();
                    subeditspinner1.setAdapter(subGroup_spinner_adapter);
                    for (int i = 0; i < subGroup_spinner_adapter.getCount(); i++) {
                        if (subgrpName.trim().equals(subgroupList.get(i).getSubgrpName())) {
                            subeditspinner1.setSelection(i);
                            break;
                        }
                    }
                } else {
                    showpDialog();
                    subgroupList.clear();
                    // Same fetch as the create dialog, but each rebuild below also reselects the
                    // row's original sub-group.
                    subgrpurl = urls + "getSubGroupForGroup?groupId=" + grpid;
                    JsonArrayRequest req1 = new JsonArrayRequest(Request.Method.GET,
                            subgrpurl, null, new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {

                            // Placeholder with a single-space id, added before the parsed entries.
                            MasterBean mbs15 = new MasterBean();
                            mbs15.setSubgrpName("Select Sub-Group");
                            mbs15.setSubgroupId(" ");
                            subgroupList.add(mbs15);
                            try {
                                // Looping through the array elements
                                for (int i = 0; i < response.length(); i++) {
                                    MasterBean mb = new MasterBean();
                                    // As in the create dialog: each element is an array holding
                                    // the id at index 0 and the name at index 1, and the inner
                                    // loop repeats the same two reads.
                                    JSONArray c1 = (JSONArray) response.getJSONArray(i);
                                    for (int j = 0; j < c1.length(); j++) {
                                        subgrpId = c1.getString(0);
                                        subgrpName = c1.getString(1);
                                    }
                                    mb.setSubgroupId(subgrpId);
                                    mb.setSubgrpName(subgrpName);
                                    subgroupList.add(mb);
                                    // Rebuilt and reattached per entry, and each rebuild resets
                                    // the selection to 0.
                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    subeditspinner1.setAdapter(subGroup_spinner_adapter);
                                    // After every append the spinner looks for the row's original
                                    // sub-group name; once that entry has been added, each later
                                    // rebuild finds it again, so the final selection is the row's
                                    // sub-group if the reply contains it, otherwise the
                                    // placeholder.
                                    for (int i1 = 0; i1 < subGroup_spinner_adapter.getCount(); i1++) {
                                        if (subgrpName1.trim().equals(subgroupList.get(i1).getSubgrpName())) {
                                            subeditspinner1.setSelection(i1);
                                            break;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Parsing stops at the first malformed element; the entries
                                // already added and the last selection remain.
                                Log.d(TAG, e.getMessage());

                            }
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof ServerError) {
                                    Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                                } else if (error instanceof ParseError) {
                                    // An unparsable reply leaves only the placeholder, and the
                                    // reselect loop then settles on position 0.
                                    MasterBean mbs15 = new MasterBean();
                                    mbs15.setSubgrpName("Select Sub-Group");
                                    subgroupList.add(mbs15);
                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    subeditspinner1.setAdapter(subGroup_spinner_adapter);
                                    for (int i = 0; i < subGroup_spinner_adapter.getCount(); i++) {
                                        if (subgrpName1.trim().equals(subgroupList.get(i).getSubgrpName())) {
                                            subeditspinner1.setSelection(i);
                                            break;
                                        }
                                    }

                                }
                            } catch (Exception e) {

                            }
                            // Closes the progress dialog after any error type, outside the try.
                            hidepDialog();
                        }
                    }
                    );
                    AppController.getInstance().addToRequestQueue(req1);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        /**
         * Sub Group Details Spinner
         */

        subeditspinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // The try guards the list reads against an index outside the list, for example when
            // the list was cleared or replaced before this callback ran; on such an exception
            // subgrpName and subgrpId keep their previous values and the branch below uses them.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                try {
                    subgrpName = subgroupList.get(pos).getSubgrpName();
                    subgrpId = subgroupList.get(pos).getSubgroupId();
                } catch (Exception e) {
                }

                // As in the create dialog, the placeholder resets the vehicles and a real
                // sub-group fetches them, here into editspinner2.
                if (subgrpName.equals("Select Sub-Group")) {
                    vehicle_list.clear();
                    MasterBean matset = new MasterBean();
                    matset.setVehiCode("Select Vehicle");
                    matset.setVehiNo(".");
                    vehicle_list.add(matset);
                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.spinner_txt, vehicle_list, vehiclelist);
                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                    editspinner2.setAdapter(vehicle_spinner_multipleselect);
                } else {
                    showpDialog();
                    vehicle_list.clear();
                    // Overwrites url_vehicle with the per-sub-group query, as the create dialog
                    // does.
                    url_vehicle = urls + "getGroupMappingListForGroupId?groupId=" + subgrpId;
                    JsonObjectRequest req1 = new JsonObjectRequest(Request.Method.GET,
                            url_vehicle, null, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // The placeholder is added first so it stays at position 0.
                            Log.d(TAG, "response" + response);
                            MasterBean mbs15 = new MasterBean();
                            mbs15.setVehiCode("Select Vehicle");
                            mbs15.setVehiNo(".");
                            vehicle_list.add(mbs15);
                            try {
                                // Presence checks only: the results are discarded, and a missing
                                // key throws and skips the vehicle loop.
                                response.getString("groupMapId");
                                JSONObject jsonObjectsub1 = response.getJSONObject("subGroup");
                                jsonObjectsub1.getString("id");
                                jsonObjectsub1.getString("subGroupName");
                                JSONObject jsonObjectsub11 = jsonObjectsub1.getJSONObject("group");
                                jsonObjectsub11.getString("id");
                                jsonObjectsub11.getString("groupName");

                                // Each entry's vehicle object must have all six keys read below,
                                // or parsing stops at that entry.
                                JSONArray jsonArray = response.getJSONArray("groupMapDetails");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MasterBean mbs = new MasterBean();

                                    JSONObject jsonObjectsub = (JSONObject) jsonArray.get(i);
                                    jsonObjectsub.getString("id");
                                    jsonObjectsub.getString("groupMapId");

                                    JSONObject jsonObjectsub2 = jsonObjectsub.getJSONObject("vehicle");
                                    String testId = jsonObjectsub2.getString("id");
                                    String testType = jsonObjectsub2.getString("vehicleType");
                                    String testcode = jsonObjectsub2.getString("vehicleCode");
                                    String testno = jsonObjectsub2.getString("vehicleNumber");
                                    String testspeed = jsonObjectsub2.getString("vehicleSpeed");
                                    String testEngine = jsonObjectsub2.getString("engineStatus");
                                    mbs.setVehicleId(testId);
                                    mbs.setVehiCode(testcode);
                                    mbs.setVehitype(testType);
                                    mbs.setVehiNo(testno);
                                    mbs.setVehiSpeed(testspeed);
                                    mbs.setEnginstatus(testEngine);
                                    vehicle_list.add(mbs);
                                    // Rebuilt per vehicle, so only the adapter from the last pass
                                    // stays on the spinner.
                                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.spinner_txt, vehicle_list, vehiclelist);
                                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                                    editspinner2.setAdapter(vehicle_spinner_multipleselect);
                                }
                            } catch (JSONException e) {
                                // Vehicles parsed before the failure stay in the list.
                                Log.d(TAG, e.getMessage());
                            }
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof ServerError) {
                                    Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                                } else if (error instanceof ParseError) {
                                    // An unparsable reply leaves only the vehicle placeholder.
                                    vehicle_list.clear();
                                    MasterBean matset = new MasterBean();
                                    matset.setVehiCode("Select Vehicle");
                                    matset.setVehiNo(".");
                                    vehicle_list.add(matset);
                                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.spinner_txt, vehicle_list, vehiclelist);
                                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                                    editspinner2.setAdapter(vehicle_spinner_multipleselect);

                                }
                            } catch (Exception e) {

                            }
                            hidepDialog();
                        }
                    }
                    );
                    AppController.getInstance().addToRequestQueue(req1);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        /**
         * Vehicle Details Spinner
         */

        editspinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                try {
                    // Wrapped in try for the same index guard as the sub-group listener; on
                    // failure the vehicle fields keep their earlier values, which deleteReq may
                    // then send.
                    vehCode = vehicle_list.get(pos).getVehiCode();
                    vehId = vehicle_list.get(pos).getVehicleId();
                    vehType = vehicle_list.get(pos).getVehitype();
                    vehNo = vehicle_list.get(pos).getVehiNo();
                    vehSpeed = vehicle_list.get(pos).getVehiSpeed();
                } catch (Exception e) {
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        /**
         * Action Details Spinner
         */
        action_maping_spinner_adapter = new Action_maping_spinner_Adapter(getActivity(), R.layout.spinner_txt, action_list, actionlist);
        // The edit dialog's action, alert type and alert spinners get the row's label lists
        // (actionlist, alertType_List1, alert_List1), set by the long press just before this
        // dialog opened.
        action_maping_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editspinner3.setAdapter(action_maping_spinner_adapter);

        editspinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // These listeners write the same shared fields that the long press set, so a
                // selection callback replaces the row's values with the selected entry's values
                // before deleteReq reads them.
                actid = action_list.get(pos).getActiId();
                actEmployee = action_list.get(pos).getActionEmpl();
                mNo = action_list.get(pos).getMbNo();
                emailId = action_list.get(pos).getEmail();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        /**
         * Alert Type Spinner
         */
        action_AlertType_spinner_adapter = new Action_AlertTypeSpinner_Adapter(getActivity(), R.layout.spinner_txt, alertType_List, alertType_List1);
        action_AlertType_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editspinner4.setAdapter(action_AlertType_spinner_adapter);

        editspinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Overwrites the alert type fields that were copied from the row.
                alertTypeId = alertType_List.get(pos).getMsgId();
                msgtype = alertType_List.get(pos).getMsg();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
        /**
         * Alert Details Spinner
         */
        action_AlertList_spinner_adapter = new Action_AlertListSpinner_Adapter(getActivity(), R.layout.spinner_txt, alert_List, alert_List1);
        action_AlertList_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editspinner5.setAdapter(action_AlertList_spinner_adapter);

        editspinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Overwrites the alert fields that were copied from the row.
                alertId = alert_List.get(pos).getAlertId1();
                alertactType = alert_List.get(pos).getActionType1();
                alertText = alert_List.get(pos).getAlertText1();
                alertValue = alert_List.get(pos).getValue1();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });


        // Decides which request to send from mainId, which the group spinner's first callback set.
        btnEditSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only shows a warning dialog when there is no connection; the checks and the
                // request below still run.
                isInternetPresent();
                // Same group and sub-group checks as the create button; the remaining checks
                // happen inside mappingeReq or editReq.
                if (grpName.equals("Select Group")) {
                    Toast.makeText(getActivity(), "Please Select one Group", Toast.LENGTH_LONG).show();

                } else if (subgrpName.equals("Select Sub-Group")) {
                    Toast.makeText(getActivity(), "Please Select one Sub-Group", Toast.LENGTH_LONG).show();

                } else {
                    Log.d(TAG, "finalll " + mainId);
                    // mainId "0" means the user moved away from the row's group, so a new mapping
                    // is created instead of the row being updated.
                    if (mainId.equals("0")) {
                        mappingeReq(mainId);

                    } else {

                        // Sends the row id, so the update targets the long-pressed mapping.
                        editReq(mainId);
                    }
                }

            }
        });

        // The edit widgets are revealed only when the edit icon is tapped; this code does not set
        // their initial visibility.
        editimagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.setVisibility(View.VISIBLE);
                editspinner1.setVisibility(View.VISIBLE);
                editspinner2.setVisibility(View.VISIBLE);
                editspinner3.setVisibility(View.VISIBLE);
                editspinner4.setVisibility(View.VISIBLE);
                editspinner5.setVisibility(View.VISIBLE);
                btnEditSubmit.setVisibility(View.VISIBLE);
            }
        });

        // Deletion goes through a confirmation dialog; only "Yes" sends the request.
        deleteimagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Confirm Delete")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // The connectivity check only warns; deleteReq runs either way, and it
                            // is given the position captured at the long press.
                            public void onClick(DialogInterface dialog, int id) {
                                isInternetPresent();
                                deleteReq(position);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                // The confirmation title shows the row's original group name.
                alert.setTitle("Selected: " + grpName1);
                alert.show();
            }
        });
        // Shown after every handler is wired, so the group spinner's first layout callback reaches
        // its listener.
        dialogBuilder.show();
    }

    /**
     * Builds the insert body from the beans whose isSelected flag is set in the four master lists,
     * checks that each list has at least one, and posts it to create_url. mapId is sent as the
     * top-level actionMapId and as each child's actionMapId.
     */
    public void mappingeReq(final String mapId) {
        JSONObject object = new JSONObject();
        JSONArray array_action = new JSONArray();
        // Reset here so that vehicles from an earlier send are not included.
        jsonArray2 = new JSONArray();
        JSONArray array_alert = new JSONArray();
        JSONArray array_alert_type = new JSONArray();
        try {
            JSONObject subgroupJson = new JSONObject();
            JSONObject groupJson = new JSONObject();

            // Counts the selected beans per list; the validation below needs each count to be
            // above zero.
            int count_action = 0;
            for (MasterBean mbbean : action_list) {
                // A wrapper and an inner object are built for every bean, but only a selected
                // bean's wrapper is added to the array.
                JSONObject jsonObject_Action99 = new JSONObject();
                JSONObject jsonObject_Action98 = new JSONObject();
                jsonObject_Action99.put("id", "0");
                // Child entries and the top-level actionMapId both carry the mapId argument.
                // Each child's own id is "0".
                jsonObject_Action99.put("actionMapId", mapId);
                // Inclusion depends only on the bean's isSelected flag, not on the spinner's
                // single selection recorded in actid and related fields.
                if (mbbean.isSelected()) {
                    count_action++;
                    // The selected owner's details go into shared fields and then into the inner
                    // action object; the date is empty and deleted is the string "0".
                    actionId1 = mbbean.getActiId();
                    actEmployee1 = mbbean.getActionEmpl();
                    mNo1 = mbbean.getMbNo();
                    emailId1 = mbbean.getEmail();


                    jsonObject_Action98.put("id", actionId1);
                    jsonObject_Action98.put("name", actEmployee1);
                    jsonObject_Action98.put("mobile", mNo1);
                    jsonObject_Action98.put("emailId", emailId1);
                    jsonObject_Action98.put("date", "");
                    jsonObject_Action98.put("deleted", "0");

                    jsonObject_Action99.put("action", jsonObject_Action98);

                    array_action.put(jsonObject_Action99);
                }
            }

            int count_Vehicle = 0;
            // Every selected vehicle becomes a wrapper with id "0" and the given actionMapId,
            // around a vehicle object.
            for (MasterBean mbbean : vehicle_list) {
                JSONObject jsonObject_Vehicle99 = new JSONObject();
                JSONObject jsonObject_Vehicle98 = new JSONObject();
                jsonObject_Vehicle99.put("id", "0");
                jsonObject_Vehicle99.put("actionMapId", mapId);
                if (mbbean.isSelected()) {
                    count_Vehicle++;
                    vehCode1 = mbbean.getVehiCode();
                    vehType1 = mbbean.getVehitype();
                    vehNo1 = mbbean.getVehiNo();
                    vehId1 = mbbean.getVehicleId();
                    vehSpeed1 = mbbean.getVehiSpeed();
                    enginstatus = mbbean.getEnginstatus();


                    // The time fields are sent as empty strings and deleted as "0"; only id, type,
                    // code, number, speed and engine status come from the bean.
                    jsonObject_Vehicle98.put("id", vehId1);
                    jsonObject_Vehicle98.put("vehicleType", vehType1);
                    jsonObject_Vehicle98.put("vehicleCode", vehCode1);
                    jsonObject_Vehicle98.put("vehicleNumber", vehNo1);
                    jsonObject_Vehicle98.put("vehicleSpeed", vehSpeed1);
                    jsonObject_Vehicle98.put("date", "");
                    jsonObject_Vehicle98.put("geoFenceTime", "");
                    jsonObject_Vehicle98.put("vehicleStatusTime", "");
                    jsonObject_Vehicle98.put("speedTime", "");
                    jsonObject_Vehicle98.put("gpsTime", "");
                    jsonObject_Vehicle98.put("fuelLevelTime", "");
                    jsonObject_Vehicle98.put("tempTime", "");
                    jsonObject_Vehicle98.put("sosTime", "");
                    jsonObject_Vehicle98.put("deleted", "0");
                    jsonObject_Vehicle98.put("engineStatus", enginstatus);
                    Log.d(TAG, "vehCode1 : " + vehCode1);
                    Log.d(TAG, "vehicleJson : " + jsonObject_Vehicle98);

                    // Only a selected vehicle's wrapper gets its vehicle object and joins
                    // jsonArray2.
                    jsonObject_Vehicle99.put("vehicle", jsonObject_Vehicle98);

                    jsonArray2.put(jsonObject_Vehicle99);
                }
            }
            int count_action_Alert = 0;
            for (MasterBean mbbean : alert_List) {
                JSONObject jsonObject_Alert99 = new JSONObject();
                JSONObject jsonObject_Alert98 = new JSONObject();

                if (mbbean.isSelected()) {
                    count_action_Alert++;
                    // Besides building the alert JSON, these assignments overwrite the shared
                    // alert fields, so after a send they hold the last selected alert, which is
                    // what deleteReq would read.
                    alertId = mbbean.getAlertId1();
                    alertactType = mbbean.getActionType1();
                    alertText = mbbean.getAlertText1();
                    alertValue = mbbean.getValue1();

                    jsonObject_Alert98.put("id", mbbean.getAlertId1());
                    jsonObject_Alert98.put("actionType", mbbean.getActionType1());
                    jsonObject_Alert98.put("alertText", mbbean.getAlertText1());
                    jsonObject_Alert98.put("value", mbbean.getValue1());
                    // The alert's date goes out as "0", not the empty string used by the other
                    // objects.
                    jsonObject_Alert98.put("date", "0");
                    jsonObject_Alert98.put("deleted", "0");

                    // The wrapper gets id "0" and mapId only for selected alerts; an unselected
                    // bean leaves both objects unused.
                    jsonObject_Alert99.put("id", "0");
                    jsonObject_Alert99.put("actionMapId", mapId);
                    jsonObject_Alert99.put("alert", jsonObject_Alert98);


                    array_alert.put(jsonObject_Alert99);
                }
            }

            int count_Alert_Type = 0;
            for (MasterBean mbbean : alertType_List) {
                JSONObject jsonObject_Alerttype99 = new JSONObject();
                JSONObject jsonObject_Alerttype98 = new JSONObject();

                if (mbbean.isSelected()) {
                    count_Alert_Type++;
                    // Also overwrites the shared alert type fields with the last selected type.
                    alertTypeId = mbbean.getMsgId();
                    msgtype = mbbean.getMsg();

                    jsonObject_Alerttype98.put("id", mbbean.getMsgId());
                    jsonObject_Alerttype98.put("name", mbbean.getMsg());
                    jsonObject_Alerttype98.put("deleted", "0");


                    jsonObject_Alerttype99.put("id", "0");
                    jsonObject_Alerttype99.put("actionMapId", mapId);
                    jsonObject_Alerttype99.put("alertType", jsonObject_Alerttype98);


                    array_alert_type.put(jsonObject_Alerttype99);
                }
            }

            Log.d(TAG, "vehivleArray " + jsonArray2);
            Log.d(TAG, "countv;  " + count_Vehicle);
            // Checked in order (vehicles, owners, alert list, alert type list); the first zero
            // count shows its toast and nothing is sent. For example, 2 vehicles, 1 owner and 0
            // alerts give the third toast and no request.
            if (count_Vehicle == 0) {
                Toast.makeText(getActivity(), "Please Select Vehicle", Toast.LENGTH_LONG).show();

            } else if (count_action == 0) {
                Toast.makeText(getActivity(), "Please Select Action Owner", Toast.LENGTH_LONG).show();

            } else if (count_action_Alert == 0) {
                Toast.makeText(getActivity(), "Please Select Alert Type", Toast.LENGTH_LONG).show();

            } else if (count_Alert_Type == 0) {
                Toast.makeText(getActivity(), "Please Select Alert", Toast.LENGTH_LONG).show();

            } else {
                // The progress dialog is shown only once a request will actually go out.
                showpDialog();
                // The body nests the group inside the sub-group, using the grpid, grpName,
                // subgrpId and subgrpName fields as the spinners last left them.
                object.put("actionMapId", mapId);

                groupJson.put("id", grpid);
                groupJson.put("groupName", grpName);
                groupJson.put("date", "");
                groupJson.put("deleted", "0");

                subgroupJson.put("id", subgrpId);
                subgroupJson.put("group", groupJson);
                subgroupJson.put("subGroupName", subgrpName);
                subgroupJson.put("date", "");
                subgroupJson.put("deleted", "0");
                object.put("subGroup", subgroupJson);


                // The four child arrays go under the keys the server reads, with deleted "0" at
                // the top level.
                object.put("actionMapActions", array_action);
                object.put("actionMapVehicles", jsonArray2);
                object.put("actionMapAlerts", array_alert);
                object.put("actionMapAlertTypes", array_alert_type);
                object.put("deleted", "0");
                Log.d(TAG, "Comcreate: " + object);
                // Creating volley request obj
                JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                        create_url, object, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // optString returns an empty string when "result" is missing, so success
                        // needs that exact text. Only success closes the dialog and reloads the
                        // list; the status is shown as a toast in every case, which is an empty
                        // toast when the key is absent.
                        String status = response.optString("result");
                        if (status.equals("Action Mapped successfully")) {

                            dialogBuilder.cancel();
                            // Reloads the list from the server rather than adding the new mapping
                            // locally.
                            actionMappingReq();
                        }
                        Toast.makeText(getActivity(), "" + status, Toast.LENGTH_LONG).show();
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same error-to-message mapping as the loaders; NoConnectionError is
                        // tested before NetworkError because it is a subclass of it.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getActivity(), "Please check your Network Connection", Toast.LENGTH_LONG).show();

                        } else if (error instanceof ParseError) {
                            Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                        }
                        // Closes the progress dialog on any error type.
                        hidepDialog();
                    }
                }
                ) {

                    /**
                     * Passing some request headers
                     */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Adds a JSON content-type header to the POST.
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        return headers;
                    }
                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(req);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Builds the update body in the same way as mappingeReq, from the selected beans, and posts it
     * to edit_url; a success reply reloads the list.
     */
    public void editReq(final String mapId) {
        JSONObject object = new JSONObject();
        JSONArray array_action = new JSONArray();
        jsonArray2 = new JSONArray();
        JSONArray array_alert = new JSONArray();
        JSONArray array_alert_type = new JSONArray();
        try {
            // on becomes the sub-group object and innerObj its nested group.
            JSONObject on = new JSONObject();
            JSONObject innerObj = new JSONObject();
            int count_Vehicle = 0;
            int count_action_Alert = 0;
            int count_Alert_Type = 0;
            int count_action = 0;
            {
                for (MasterBean mbbean : action_list) {
                    JSONObject jsonObject_Action99 = new JSONObject();
                    JSONObject jsonObject_Action98 = new JSONObject();
                    // Each action wrapper has id "0" and the row's mapId; the action object's
                    // deleted flag goes out as the string "false".
                    jsonObject_Action99.put("id", "0");
                    jsonObject_Action99.put("actionMapId", mapId);
                    if (mbbean.isSelected()) {
                        count_action++;
                        actionId1 = mbbean.getActiId();
                        actEmployee1 = mbbean.getActionEmpl();
                        mNo1 = mbbean.getMbNo();
                        emailId1 = mbbean.getEmail();

                        jsonObject_Action98.put("id", actionId1);
                        jsonObject_Action98.put("name", actEmployee1);
                        jsonObject_Action98.put("mobile", mNo1);
                        jsonObject_Action98.put("emailId", emailId1);
                        jsonObject_Action98.put("date", "");
                        jsonObject_Action98.put("deleted", "false");
                        jsonObject_Action99.put("action", jsonObject_Action98);
                        array_action.put(jsonObject_Action99);

                    }
                }

                for (MasterBean mbbean : vehicle_list) {
                    JSONObject jsonObject_Vehicle99 = new JSONObject();
                    JSONObject jsonObject_Vehicle98 = new JSONObject();
                    // Here the vehicle wrapper's id is the number 0 rather than the string "0"
                    // used by the action wrapper.
                    jsonObject_Vehicle99.put("id", 0);
                    jsonObject_Vehicle99.put("actionMapId", mapId);
                    if (mbbean.isSelected()) {
                        count_Vehicle++;

                        vehCode1 = mbbean.getVehiCode();
                        vehType1 = mbbean.getVehitype();
                        vehNo1 = mbbean.getVehiNo();
                        vehId1 = mbbean.getVehicleId();
                        vehSpeed1 = mbbean.getVehiSpeed();
                        enginstatus = mbbean.getEnginstatus();

                        // Same vehicle fields as the insert body, with empty time strings and
                        // deleted "0".
                        jsonObject_Vehicle98.put("id", vehId1);
                        jsonObject_Vehicle98.put("vehicleType", vehType1);
                        jsonObject_Vehicle98.put("vehicleCode", vehCode1);
                        jsonObject_Vehicle98.put("vehicleNumber", vehNo1);
                        jsonObject_Vehicle98.put("vehicleSpeed", vehSpeed1);
                        jsonObject_Vehicle98.put("date", "");
                        jsonObject_Vehicle98.put("geoFenceTime", "");
                        jsonObject_Vehicle98.put("vehicleStatusTime", "");
                        jsonObject_Vehicle98.put("speedTime", "");
                        jsonObject_Vehicle98.put("gpsTime", "");
                        jsonObject_Vehicle98.put("fuelLevelTime", "");
                        jsonObject_Vehicle98.put("tempTime", "");
                        jsonObject_Vehicle98.put("sosTime", "");
                        jsonObject_Vehicle98.put("deleted", "0");
                        jsonObject_Vehicle98.put("engineStatus", enginstatus);

                        jsonObject_Vehicle99.put("vehicle", jsonObject_Vehicle98);

                        jsonArray2.put(jsonObject_Vehicle99);
                    }

                }

                for (MasterBean mbbean : alert_List) {
                    JSONObject jsonObject_Alert99 = new JSONObject();
                    JSONObject jsonObject_Alert98 = new JSONObject();


                    if (mbbean.isSelected()) {
                        count_action_Alert++;
                        // This runs before the alert type loop starts counting, so
                        // count_Alert_Type ends up counting only the selected alert types.
                        count_Alert_Type = 0;
                        alertId = mbbean.getAlertId1();
                        alertactType = mbbean.getActionType1();
                        alertText = mbbean.getAlertText1();
                        alertValue = mbbean.getValue1();

                        jsonObject_Alert98.put("id", mbbean.getAlertId1());
                        jsonObject_Alert98.put("actionType", mbbean.getActionType1());
                        jsonObject_Alert98.put("alertText", mbbean.getAlertText1());
                        jsonObject_Alert98.put("value", mbbean.getValue1());
                        jsonObject_Alert98.put("date", "0");
                        jsonObject_Alert98.put("deleted", "0");

                        // The alert wrapper also uses the number 0 as its id.
                        jsonObject_Alert99.put("id", 0);
                        jsonObject_Alert99.put("actionMapId", mapId);
                        jsonObject_Alert99.put("alert", jsonObject_Alert98);
                        array_alert.put(jsonObject_Alert99);
                    }
                }


                for (MasterBean mbbean : alertType_List) {
                    JSONObject jsonObject_Alerttype99 = new JSONObject();
                    JSONObject jsonObject_Alerttype98 = new JSONObject();


                    if (mbbean.isSelected()) {
                        count_Alert_Type++;
                        alertTypeId = mbbean.getMsgId();
                        msgtype = mbbean.getMsg();


                        jsonObject_Alerttype98.put("id", mbbean.getMsgId());
                        jsonObject_Alerttype98.put("name", mbbean.getMsg());
                        jsonObject_Alerttype98.put("deleted", "0");


                        // The alert type wrapper keeps the string "0" as its id.
                        jsonObject_Alerttype99.put("id", "0");
                        jsonObject_Alerttype99.put("actionMapId", mapId);
                        jsonObject_Alerttype99.put("alertType", jsonObject_Alerttype98);

                        array_alert_type.put(jsonObject_Alerttype99);
                    }

                }
            }
            Log.d(TAG, "count : v " + count_Vehicle);
            Log.d(TAG, "count : v " + count_Vehicle);
            // Same order and messages as mappingeReq; the first zero count stops the send.
            if (count_Vehicle == 0) {
                Toast.makeText(getActivity(), "Please Select Vehicle", Toast.LENGTH_LONG).show();

            } else if (count_action == 0) {
                Toast.makeText(getActivity(), "Please Select Action Owner", Toast.LENGTH_LONG).show();

            } else if (count_action_Alert == 0) {
                Toast.makeText(getActivity(), "Please Select Alert Type", Toast.LENGTH_LONG).show();

            } else if (count_Alert_Type == 0) {
                Toast.makeText(getActivity(), "Please Select Alert", Toast.LENGTH_LONG).show();

            } else {
                // Shown only when the request will go out.
                showpDialog();
                object.put("actionMapId", mapId);

                // The group and sub-group come from the current spinner fields, which the edit
                // dialog preselected from the row.
                innerObj.put("id", grpid);
                innerObj.put("groupName", grpName);
                innerObj.put("deleted", "0");
                innerObj.put("date", "");

                on.put("id", subgrpId);
                on.put("group", innerObj);
                on.put("subGroupName", subgrpName);
                on.put("date", "");
                on.put("deleted", "0");
                object.put("subGroup", on);


                object.put("actionMapActions", array_action);
                object.put("actionMapVehicles", jsonArray2);
                object.put("actionMapAlerts", array_alert);
                object.put("actionMapAlertTypes", array_alert_type);
                object.put("deleted", "0");
                Log.d(TAG, "combined" + object);
                // Creating volley request obj
                JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                        edit_url, object, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "response: " + response);
                        String status = response.optString("result");
                        Log.d(TAG, "status" + status);
                        // The success text differs from the create reply; only this exact string
                        // closes the dialog and refreshes.
                        if (status.equals("Action Mapping updated successfully")) {
                            dialogBuilder.cancel();
                            // actionMappingReq clears mgrpList at once and refills it when its
                            // reply arrives, so the listView call just after it binds an empty
                            // list until that reply rebuilds the adapter row by row.
                            actionMappingReq();
                            listView();
                        }
                        Toast.makeText(getActivity(), "" + status, Toast.LENGTH_LONG).show();
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same error mapping and message order as the create request.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                        } else if (error instanceof NetworkError) {
                            Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                        } else if (error instanceof ParseError) {
                            Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                        }
                        // Closes the progress dialog for any error type.
                        hidepDialog();
                    }
                }
                ) {

                    /**
                     * Passing some request headers
                     */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        return headers;
                    }
                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(req);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Sends a single-entry description of the long-pressed row to delete_url, with the top-level
     * deleted set to "1". Every value comes from shared fields that the long press set and the
     * edit dialog's spinner listeners may have overwritten; position is used only to remove the
     * row locally after success.
     */
    public void deleteReq(final int position) {
        // Shown before building, so it appears even if building fails; the request is sent in
        // every case.
        showpDialog();
        JSONObject object = new JSONObject();
        JSONArray array_action = new JSONArray();
        JSONArray array_vehicle = new JSONArray();
        JSONArray array_alert = new JSONArray();
        JSONArray array_alert_type = new JSONArray();
        try {
            JSONObject jsonObject_Action99 = new JSONObject();
            JSONObject jsonObject_Action98 = new JSONObject();

            JSONObject jsonObject_Vehicle99 = new JSONObject();
            JSONObject jsonObject_Vehicle98 = new JSONObject();

            JSONObject jsonObject_Alert99 = new JSONObject();
            JSONObject jsonObject_Alert98 = new JSONObject();

            JSONObject jsonObject_Alerttype99 = new JSONObject();
            JSONObject jsonObject_Alerttype98 = new JSONObject();
            JSONObject on = new JSONObject();
            JSONObject innerObj = new JSONObject();

            // The action object uses the owner fields copied at the long press (actionId,
            // actEmployee, mNo, emailId), and the wrapper uses that row's action link id.
            jsonObject_Action98.put("id", actionId);
            jsonObject_Action98.put("name", actEmployee);
            jsonObject_Action98.put("mobile", mNo);
            jsonObject_Action98.put("emailId", emailId);
            jsonObject_Action98.put("date", "");
            jsonObject_Action98.put("deleted", "0");
            jsonObject_Action99.put("id", actionmapMainId);
            // The children carry mainId, which the edit dialog's group spinner set, while the top
            // level carries deleteMainId; the two are equal only when the dialog settled on
            // Update.
            jsonObject_Action99.put("actionMapId", mainId);
            jsonObject_Action99.put("action", jsonObject_Action98);
            array_action.put(jsonObject_Action99);

            // The vehicle fields come from vehId and related fields, which the edit vehicle
            // spinner also writes, and engineStatus comes from enginstatus, which the parsing
            // loops and builders last wrote.
            jsonObject_Vehicle98.put("id", vehId);
            jsonObject_Vehicle98.put("vehicleType", vehType);
            jsonObject_Vehicle98.put("vehicleCode", vehCode);
            jsonObject_Vehicle98.put("vehicleNumber", vehNo);
            jsonObject_Vehicle98.put("vehicleSpeed", vehSpeed);
            jsonObject_Vehicle98.put("date", "");
            jsonObject_Vehicle98.put("geoFenceTime", "");
            jsonObject_Vehicle98.put("vehicleStatusTime", "");
            jsonObject_Vehicle98.put("speedTime", "");
            jsonObject_Vehicle98.put("gpsTime", "");
            jsonObject_Vehicle98.put("fuelLevelTime", "");
            jsonObject_Vehicle98.put("tempTime", "");
            jsonObject_Vehicle98.put("sosTime", "");
            jsonObject_Vehicle98.put("deleted", "0");
            jsonObject_Vehicle98.put("engineStatus", enginstatus);
            // The vehicle link id is the row's, from the long press.
            jsonObject_Vehicle99.put("id", actionVehMainId);
            jsonObject_Vehicle99.put("actionMapId", mainId);
            jsonObject_Vehicle99.put("vehicle", jsonObject_Vehicle98);
            array_vehicle.put(jsonObject_Vehicle99);

            // Alert fields as they were last written, by the long press, the alert spinner or a
            // builder loop.
            jsonObject_Alert98.put("id", alertId);
            jsonObject_Alert98.put("actionType", alertactType);
            jsonObject_Alert98.put("alertText", alertText);
            jsonObject_Alert98.put("value", alertValue);
            jsonObject_Alert98.put("date", "0");
            jsonObject_Alert98.put("deleted", "0");
            // The row's alert link id, which actionMappingReq set from the last alert entry of
            // that mapping.
            jsonObject_Alert99.put("id", actionAletMainId);
            jsonObject_Alert99.put("actionMapId", mainId);
            jsonObject_Alert99.put("alert", jsonObject_Alert98);
            array_alert.put(jsonObject_Alert99);

            // Alert type id and name from the shared fields, with the row's alert type link id.
            jsonObject_Alerttype98.put("id", alertTypeId);
            jsonObject_Alerttype98.put("name", msgtype);
            jsonObject_Alerttype98.put("deleted", "0");
            jsonObject_Alerttype99.put("id", actionTypemainId);
            jsonObject_Alerttype99.put("actionMapId", mainId);
            jsonObject_Alerttype99.put("alertType", jsonObject_Alerttype98);
            array_alert_type.put(jsonObject_Alerttype99);

            // Identifies the mapping to delete by the row id copied at the long press.
            object.put("actionMapId", deleteMainId);

            // The group and sub-group come from the current spinner fields, not from the row's
            // saved names.
            innerObj.put("id", grpid);
            innerObj.put("groupName", grpName);
            innerObj.put("date", "");
            innerObj.put("deleted", "0");

            on.put("id", subgrpId);
            on.put("group", innerObj);
            on.put("subGroupName", subgrpName);
            on.put("date", "");
            on.put("deleted", "0");

            object.put("subGroup", on);
            object.put("actionMapActions", array_action);
            object.put("actionMapVehicles", array_vehicle);
            object.put("actionMapAlerts", array_alert);
            object.put("actionMapAlertTypes", array_alert_type);
            // The top-level flag is "1" here, against "0" in the create and update bodies.
            object.put("deleted", "1");
        } catch (Exception e) {
        }

        // Creating volley request obj
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                delete_url, object, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // An absent "result" yields an empty string, so the local removal and refresh
                // happen only on the exact success text.
                String status = response.optString("result");
                Log.d(TAG, "status" + status);
                if (status.equals("Action Mapping deleted successfully")) {
                    // Removes the bean that the adapter shows at the captured position from
                    // mgrpList, then notifies the adapter, closes the dialog and reloads the list
                    // from the server.
                    mgrpList.remove(action_mapping_adapter.getItem(position));
                    action_mapping_adapter.notifyDataSetChanged();
                    dialogBuilder.cancel();

                    actionMappingReq();
                    listView();
                }
                // The status toast appears whether or not the delete succeeded.
                Toast.makeText(getActivity(), "" + status, Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error mapping as the other POSTs.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                }
                // Closes the progress dialog for any error type.
                hidepDialog();
            }
        }
        ) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req);

    }

    /**
     * Clears mgrpList and reloads every mapping from the server, turning each into one MasterBean.
     * Child names are collected into lists for display, while each scalar field keeps only the
     * last child of its array. listView is called after every row, so the list grows on screen as
     * rows are parsed.
     */
    private void actionMappingReq() {
        showpDialog();
        // Cleared before the request, so a failed request leaves the list empty.
        mgrpList.clear();
        // Creating volley request obj
        JsonArrayRequest request = new JsonArrayRequest(url_actionmapping,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, "mappping: " + response);
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                // ArrayList object
                                ArrayList<String> vehlist = new ArrayList<String>();
                                // New label lists per mapping, so rows do not share lists.
                                ArrayList<String> alertActionTypes = new ArrayList<String>();
                                ArrayList<String> actionNames = new ArrayList<String>();
                                ArrayList<String> alertTypeNames = new ArrayList<String>();
                                // Holding data
                                masterBean = new MasterBean();
                                // Each element must be an object; a non-object throws
                                // ClassCastException, which the JSONException handler below does
                                // not catch.
                                JSONObject obj = (JSONObject) response.get(i);
                                // actionMapId is only a starting value: each child loop below
                                // overwrites it with its entries' actionMapId, and the row's id is
                                // set from whichever value was read last.
                                actionMapId = obj.getString("actionMapId");
                                obj.getString("deleted");
                                JSONObject jsonObject1M = obj.getJSONObject("subGroup");
                                // subGroup must contain id, subGroupName and a group with id,
                                // groupName, deleted and date; a missing key throws and stops
                                // parsing of this and every later row.
                                subgrpId = jsonObject1M.getString("id");
                                subgrpName = jsonObject1M.getString("subGroupName");
                                JSONObject jsonObject2M = jsonObject1M.getJSONObject("group");
                                groupId = jsonObject2M.getString("id");
                                groupName = jsonObject2M.getString("groupName");
                                jsonObject2M.getString("deleted");
                                jsonObject2M.getString("date");

                                // Every action entry needs id, actionMapId and an action object
                                // with id, name, mobile and emailId; the names go to actionNames,
                                // while the scalar fields keep only the last entry.
                                JSONArray jsonArrayAction = obj.getJSONArray("actionMapActions");
                                for (int a = 0; a < jsonArrayAction.length(); a++) {
                                    JSONObject jsonObjectsubaction = jsonArrayAction.getJSONObject(a);
                                    actMapMainId = jsonObjectsubaction.getString("id");
                                    actionMapId = jsonObjectsubaction.getString("actionMapId");

                                    JSONObject jsonObjectsubactionSub = jsonObjectsubaction.getJSONObject("action");

                                    actionId = jsonObjectsubactionSub.getString("id");
                                    actionName = jsonObjectsubactionSub.getString("name");
                                    actionMobile = jsonObjectsubactionSub.getString("mobile");
                                    actionemail = jsonObjectsubactionSub.getString("emailId");
                                    // These repeat the presence checks on the group object, not on
                                    // the action, and they throw only if the group lacks those
                                    // keys.
                                    jsonObject2M.getString("date");
                                    jsonObject2M.getString("deleted");
                                    actionNames.add(actionName);

                                }

                                JSONArray jsonArrayVehicle = obj.getJSONArray("actionMapVehicles");
                                for (int a = 0; a < jsonArrayVehicle.length(); a++) {
                                    JSONObject jsonObjectsubvehicle = jsonArrayVehicle.getJSONObject(a);
                                    // The vehicle link id and vehicle details also keep only the
                                    // last entry of the array.
                                    actvehId = jsonObjectsubvehicle.getString("id");
                                    actionMapId = jsonObjectsubvehicle.getString("actionMapId");

                                    JSONObject jsonObjectsubvehicleSub = jsonObjectsubvehicle.getJSONObject("vehicle");

                                    vehicleId = jsonObjectsubvehicleSub.getString("id");
                                    vehicleType = jsonObjectsubvehicleSub.getString("vehicleType");
                                    vehicleCode = jsonObjectsubvehicleSub.getString("vehicleCode");
                                    vehicleNo = jsonObjectsubvehicleSub.getString("vehicleNumber");
                                    vehicleSpeed = jsonObjectsubvehicleSub.getString("vehicleSpeed");
                                    enginstatus = jsonObjectsubvehicleSub.getString("engineStatus");
                                    jsonObject2M.getString("date");
                                    jsonObject2M.getString("deleted");
                                    // Each vehicle becomes a label of code followed by number in
                                    // parentheses, for example code "V12" and number "KA01" give
                                    // "V12(KA01)".
                                    vehlist.add(vehicleCode + "(" + vehicleNo + ")");

                                }

                                JSONArray jsonArrayalert = obj.getJSONArray("actionMapAlerts");
                                for (int a = 0; a < jsonArrayalert.length(); a++) {
                                    JSONObject jsonObjectsubalert = jsonArrayalert.getJSONObject(a);
                                    actmAlrId1 = jsonObjectsubalert.getString("id");
                                    actionMapId = jsonObjectsubalert.getString("actionMapId");

                                    // The alert object is read again from the array rather than
                                    // from jsonObjectsubalert; both refer to the same element.
                                    JSONObject jsonObjectsubalertSub = jsonArrayalert.getJSONObject(a).getJSONObject("alert");

                                    alertId1 = jsonObjectsubalertSub.getString("id");
                                    actionType1 = jsonObjectsubalertSub.getString("actionType");
                                    alertText1 = jsonObjectsubalertSub.getString("alertText");
                                    value1 = jsonObjectsubalertSub.getString("value");
                                    jsonObjectsubalertSub.getString("date");
                                    jsonObjectsubalertSub.getString("deleted");
                                    // Set on every pass, so the bean keeps the id of the last
                                    // alert link; this is the id that deleteReq sends.
                                    masterBean.setAlertMainId(actmAlrId1);
                                    // The list collects action types, not alert texts, as the
                                    // row's alert labels.
                                    alertActionTypes.add(actionType1);

                                }

                                JSONArray jsonArrayalertType = obj.getJSONArray("actionMapAlertTypes");
                                for (int a = 0; a < jsonArrayalertType.length(); a++) {
                                    JSONObject jsonObjectsubalertType = jsonArrayalertType.getJSONObject(a);
                                    actmAlrTypeId = jsonObjectsubalertType.getString("id");
                                    actionMapId = jsonObjectsubalertType.getString("actionMapId");

                                    JSONObject jsonObjectsubalertTypeSub = jsonObjectsubalertType.getJSONObject("alertType");

                                    alerttypeId1 = jsonObjectsubalertTypeSub.getString("id");
                                    alertTypename1 = jsonObjectsubalertTypeSub.getString("name");
                                    jsonObjectsubalertTypeSub.getString("deleted");
                                    // Set on every pass, so the bean keeps the last alert type
                                    // link's id.
                                    masterBean.setAlertTypeMainId(actmAlrTypeId);
                                    alertTypeNames.add(alertTypename1);

                                }

                                //Adding data into ArrayList object
                                masterBean.setId(actionMapId);
                                // The scalar setters copy shared fields. When a mapping's child
                                // array is empty, the matching fields keep the values from a
                                // previous mapping in the reply, or from whatever last wrote them.
                                masterBean.setSubgroupId(subgrpId);
                                masterBean.setSubgrpName(subgrpName);
                                masterBean.setGroupId(groupId);
                                masterBean.setGroupName(groupName);
                                masterBean.setActionMapmainId(actMapMainId);
                                masterBean.setActiId(actionId);
                                masterBean.setActionEmpl(actionName);
                                masterBean.setMbNo(actionMobile);
                                masterBean.setEmail(actionemail);
                                masterBean.setActionVehicleMainId(actvehId);
                                masterBean.setVehicleId(vehicleId);
                                masterBean.setVehitype(vehicleType);
                                masterBean.setVehiCode(vehicleCode);
                                masterBean.setVehiNo(vehicleNo);
                                masterBean.setVehiSpeed(vehicleSpeed);
                                masterBean.setEnginstatus(enginstatus);
                                masterBean.setGrpMappingvehicle(vehlist);
                                masterBean.setEmpMappinglist(actionNames);
                                masterBean.setAlertArrayList(alertActionTypes);
                                masterBean.setAlertArrayType(alertTypeNames);
                                // Rows are appended in reply order, and listView rebuilds the
                                // adapter after each one.
                                mgrpList.add(masterBean);
                                listView();


                            }
                        } catch (JSONException e) {
                            // A malformed row stops the loop; the rows parsed before it stay
                            // listed, and a toast shows the message.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        // Hidden whether or not parsing succeeded.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Same error mapping as elsewhere; the try keeps toast failures from skipping
                    // hidepDialog.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                    } else if (error instanceof NetworkError) {
                        Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                    } else if (error instanceof ParseError) {
                        Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
                // Closes the progress dialog for any error type.
                hidepDialog();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches all groups into groupe_List for the group spinners; the placeholder is added when
     * the reply arrives, and the list is not cleared first.
     */
    private void groupMasterReq() {

        showpDialog();
        // Creating volley request obj
        JsonArrayRequest request = new JsonArrayRequest(url_group,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The placeholder has no id, so picking it sets grpid to whatever
                        // MasterBean returns for an unset id.
                        MasterBean matset = new MasterBean();
                        matset.setGroupName("Select Group");
                        groupe_List.add(matset);
                        try {
                            for (int i = 0; i < response.length(); i++) {

                                // Holding data
                                MasterBean mat = new MasterBean();
                                // Each group object must have id, groupName, deleted and date; the
                                // last two are read only as presence checks.
                                JSONObject obj = (JSONObject) response.get(i);
                                String MY_groupId = obj.getString("id");
                                String MY_groupName = obj.getString("groupName");
                                obj.getString("deleted");
                                obj.getString("date");

                                //Adding data into ArrayList object
                                mat.setGroupName(MY_groupName);
                                mat.setGroupId(MY_groupId);

                                groupe_List.add(mat);


                            }
                        } catch (JSONException e) {
                            // Parsing stops at the first malformed group; the groups added so far
                            // stay available.
                            e.printStackTrace();
                            Log.d(TAG, "e.getMessage()1" + e.getMessage());
                        }

                        // The first reply to finish hides the shared dialog, even if other startup
                        // requests are still running.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The try keeps a failing toast, for example after detach, from skipping
                    // hidepDialog.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                    } else if (error instanceof NetworkError) {
                        Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                    } else if (error instanceof ParseError) {
                        Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
                hidepDialog();
            }
        });
        // Queued at once; the spinners only see the groups after this reply arrives.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads sub-groups from whatever subgrpurl holds when it is called, so subgrpurl must be set
     * first. It expects objects with id, subGroupName, deleted and date, while the spinner
     * listeners parse the getSubGroupForGroup reply as arrays.
     */
    private void subgroupMasterReq() {
        showpDialog();
        // Creating volley request obj
        JsonArrayRequest request = new JsonArrayRequest(subgrpurl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // The placeholder is added without clearing subgroupList first.
                        MasterBean matset_subgroupg = new MasterBean();
                        matset_subgroupg.setSubgrpName("Select Sub-Group");
                        subgroupList.add(matset_subgroupg);
                        try {
                            for (int i = 0; i < response.length(); i++) {

                                // Holding data
                                MasterBean mb = new MasterBean();
                                // Each element must be an object with all four keys; the first
                                // missing key stops parsing.
                                JSONObject obj = (JSONObject) response.get(i);
                                String id = obj.getString("id");
                                String subGroupName = obj.getString("subGroupName");
                                obj.getString("deleted");
                                obj.getString("date");

                                //Adding data into ArrayList object
                                mb.setSubgroupId(id);
                                mb.setSubgrpName(subGroupName);

                                subgroupList.add(mb);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, "e.getMessage()1" + e.getMessage());
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        // Hidden after parsing, whether or not it succeeded.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // No try here, so a toast that throws would skip hidepDialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                }
                hidepDialog();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the full vehicle list from url_vehicle, which is still the getVehiclelist URL when
     * onCreateView calls this. Selecting a sub-group later replaces vehicle_list with that
     * sub-group's vehicles.
     */
    private void vehicleMasterReq() {
        showpDialog();
        // Cleared before the request; the placeholder goes in when the reply arrives.
        vehicle_list.clear();
        // Creating volley request obj
        JsonArrayRequest request = new JsonArrayRequest(url_vehicle,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The placeholder gets "." as its vehicle number, as elsewhere.
                        MasterBean matset_vehicle = new MasterBean();
                        matset_vehicle.setVehiCode("Select Vehicle");
                        matset_vehicle.setVehiNo(".");
                        vehicle_list.add(matset_vehicle);
                        try {
                            for (int i = 0; i < response.length(); i++) {

                                // Holding data
                                MasterBean mb = new MasterBean();
                                // Each vehicle needs id, vehicleCode, vehicleType, vehicleNumber
                                // and vehicleSpeed; engine status is not read here, so these beans
                                // carry no engine status until a sub-group fetch replaces them.
                                JSONObject obj = (JSONObject) response.get(i);
                                String id = obj.getString("id");
                                String vehicleCode = obj.getString("vehicleCode");
                                String vehicleType = obj.getString("vehicleType");
                                String vehicleNumber = obj.getString("vehicleNumber");
                                String vehicleSpeed = obj.getString("vehicleSpeed");

                                //Adding data into ArrayList object
                                mb.setVehicleId(id);
                                mb.setVehiCode(vehicleCode);
                                mb.setVehitype(vehicleType);
                                mb.setVehiNo(vehicleNumber);
                                mb.setVehiSpeed(vehicleSpeed);

                                vehicle_list.add(mb);


                            }
                        } catch (JSONException e) {
                            // Vehicles parsed before the failure stay in the list.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The try keeps toast failures from skipping hidepDialog.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                    } else if (error instanceof NetworkError) {
                        Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                    } else if (error instanceof ParseError) {
                        Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
                hidepDialog();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the action owners into action_list, which both action spinners and the request
     * builders read.
     */
    private void actionMasterReq() {
        showpDialog();
        action_list.clear();
        // Creating volley request obj
        JsonArrayRequest request = new JsonArrayRequest(url_action,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The placeholder has only a name, "Select Action Owner".
                        MasterBean matset_action = new MasterBean();
                        matset_action.setActionEmpl("Select Action Owner");
                        action_list.add(matset_action);
                        try {
                            for (int i = 0; i < response.length(); i++) {

                                // Holding data
                                MasterBean mb = new MasterBean();
                                // Each owner needs id, name, mobile and emailId, which map to the
                                // bean's id, employee name, number and email.
                                JSONObject obj = (JSONObject) response.get(i);
                                String id = obj.getString("id");
                                String name = obj.getString("name");
                                String mobile = obj.getString("mobile");
                                String email = obj.getString("emailId");

                                //Adding data into ArrayList object
                                mb.setActiId(id);
                                mb.setActionEmpl(name);
                                mb.setMbNo(mobile);
                                mb.setEmail(email);

                                action_list.add(mb);


                            }
                        } catch (JSONException e) {
                            // Owners parsed before the failure remain.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Same error mapping, inside a try.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                    } else if (error instanceof NetworkError) {
                        Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                    } else if (error instanceof ParseError) {
                        Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
                hidepDialog();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the alert types into alertType_List; its placeholder is the bean's message "Select
     * Alert Type".
     */
    private void alertTypeReq() {
        showpDialog();
        alertType_List.clear();
        // Creating volley request obj
        JsonArrayRequest request = new JsonArrayRequest(alertType_url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        MasterBean matsetApplication = new MasterBean();
                        matsetApplication.setMsg("Select Alert Type");
                        alertType_List.add(matsetApplication);
                        try {
                            for (int i = 0; i < response.length(); i++) {

                                // Holding data
                                MasterBean mb = new MasterBean();
                                // Each alert type needs id, name and deleted; deleted is read only
                                // as a presence check.
                                JSONObject obj = (JSONObject) response.get(i);
                                String id = obj.getString("id");
                                String name = obj.getString("name");
                                obj.getString("deleted");

                                //Adding data into ArrayList object
                                mb.setMsgId(id);
                                // The name is stored as the bean's message, and the id as its
                                // message id.
                                mb.setMsg(name);

                                alertType_List.add(mb);


                            }
                        } catch (JSONException e) {
                            // Types parsed before the failure remain.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Same error mapping, inside a try.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                    } else if (error instanceof NetworkError) {
                        Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                    } else if (error instanceof ParseError) {
                        Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
                hidepDialog();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the alerts into alert_List; the placeholder sets only the action type text "Select
     * Alert".
     */
    private void alertListReq() {
        showpDialog();
        alert_List.clear();
        // Creating volley request obj
        JsonArrayRequest request = new JsonArrayRequest(alertListurl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        MasterBean matsetAlert = new MasterBean();
                        matsetAlert.setActionType1("Select Alert");
                        alert_List.add(matsetAlert);
                        try {
                            for (int i = 0; i < response.length(); i++) {

                                // Holding data
                                MasterBean mb = new MasterBean();
                                // Each alert needs id, actionType, alertText and value, all kept
                                // as strings.
                                JSONObject obj = (JSONObject) response.get(i);
                                String id = obj.getString("id");
                                String actionType = obj.getString("actionType");
                                String alertText = obj.getString("alertText");
                                String value = obj.getString("value");

                                //Adding data into ArrayList object
                                mb.setAlertId1(id);
                                mb.setActionType1(actionType);
                                mb.setAlertText1(alertText);
                                mb.setValue1(value);

                                alert_List.add(mb);


                            }
                        } catch (JSONException e) {
                            // Alerts parsed before the failure remain.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Same error mapping, inside a try.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();

                    } else if (error instanceof NetworkError) {
                        Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();

                    } else if (error instanceof ParseError) {
                        Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
                hidepDialog();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment leaves its activity.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the search menu, whose action view is read as a SearchView.
        inflater.inflate(R.menu.search_bar, menu);
        MenuItem searchViewMenuItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(searchViewMenuItem);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard focus, because filtering already happens on
                // every change; returning true marks the submit as handled.
                mSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The try covers typing before the first list reply, when action_mapping_adapter
                // is still null.
                try {
                    // Filters on every keystroke.
                    action_mapping_adapter.filter(newText);
                } catch (Exception e) {
                }
                // Returning false lets the SearchView carry out its default handling of the
                // change.
                return false;

            }
        });
    }


    /**
     * method to check Internet Connectivity
     */
    private void isInternetPresent() {
        // Updates the field and, when offline, shows a warning dialog; callers continue whatever
        // the result.
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {

            showAlertDialog(getActivity(), "No Internet Connection",
                    "You don't have internet connection.", false);
        }
    }

    /**
     * method to show a non-cancelable alert dialog
     */
    public void showAlertDialog(Context context, String title, String message, Boolean cancelable) {
        // The dialog is built from the given context, so that context must be an activity, as
        // getActivity() is here.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Showing Alert Message
        alertDialog.setCancelable(false);
        // The empty listener still gives the dialog an OK button, and pressing that button
        // dismisses the dialog, so the user can close it even though it is not cancelable.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();
    }

    /**
     * Assigned in onCreateView; every request method calls showpDialog, so none of them may run
     * before that assignment.
     */
    private ProgressDialog pDialog;

    //Show Progress Dialog
    private void showpDialog() {
        // The isShowing check makes repeated calls from overlapping requests harmless: the dialog
        // is shown once.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    //Hide Progress Dialog
    private void hidepDialog() {
        // Dismisses only when showing, so the extra calls from replies arriving after the first
        // one do nothing.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Callback type for the host activity; mListener is declared with this type.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
