/*
 * Shows a vehicle's over-speed records for one day: a dialog collects a vehicle and a time window,
 * a request fetches the matching records, and tapping a record opens its position on a map.
 * onCreateView prepares the shared state and calls groupMasterReq, which builds a one-entry group
 * list and opens the selection dialog; the floating button reopens that dialog. Choosing a group
 * reloads vehicle_list, the vehicle spinner copies the chosen entry into the veh* fields, and
 * Submit checks them before overSpeedMasterReq fills mgrpList and listView binds it. Selections
 * pass between these callbacks through plain fields, and the last group name is saved to shared
 * preferences so the next dialog can preselect it. The create, edit and delete methods post
 * vehicle bodies with Volley and show the server's result text in a toast.
 */
package com.pritevan.vms.masters;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.pritevan.vms.AppController;
import com.pritevan.vms.ConnectionDetector;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Group_Spinner_Adapter;
import com.pritevan.vms.adapter.SubGroup_Spinner_Adapter;
import com.pritevan.vms.adapter.Vehicle_OverSpeed_Adapter;
import com.pritevan.vms.adapter.Vehicle_Spinner_Adapter;
import com.pritevan.vms.services.JSONArrayRequest;
import com.pritevan.vms.services.ServiceHandler;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields carry state between its dialogs and its network callbacks. Volley delivers
 * responses on the main thread, as it does UI events, so these fields are touched from one thread.
 */
public class OverSpeed_Fragement extends Fragment {
    int deletePosition;
    ListView vehList;
    /**
     * Result of the last isInternetPresent() call, written and read only inside that method.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Builder shared by editDeleteDialog and by the create, edit and delete responses, which
     * cancel it when the server reports success.
     */
    NiftyDialogBuilder dialogBuilder;

    /**
     * Single progress dialog for every request; showpDialog and hidepDialog check isShowing, so
     * repeated calls neither stack it nor dismiss a dialog that is not shown.
     */
    private ProgressDialog pDialog;
    /**
     * Over-speed records of the last query: overSpeedMasterReq refills it, listView binds it, and
     * deleteReq removes an entry by position.
     */
    ArrayList<MasterBean> mgrpList;
    MasterBean masterBean;
    TextView vcode_txt, vtype_txt, vno_txt, vspeed_txt;
    ScrollView scrollView;
    /**
     * vehNo does two jobs: Submit compares it with the placeholder "Select Vehicle", and
     * overSpeedMasterReq puts it into the request path.
     */
    String vehicleId, vehCode, vehType, vehNo, vehSpeed, vehspeedlimit;
    private String TAG = "Vehicle Fragment", create_url, edit_url, delete_url;
    private String url_vehicle, urls;

    private OnFragmentInteractionListener mListener;
    /**
     * vehicle_list is read by position in the vehicle spinner listener, so it must keep the same
     * order as the adapter built over it; after each reload index 0 is a placeholder entry.
     */
    ArrayList<MasterBean> subgroupList, vehicle_list, groupe_List;
    Vehicle_Spinner_Adapter vehicle_spinner_adapter;
    Group_Spinner_Adapter group_spinner_adapter;
    Vehicle_OverSpeed_Adapter vehicle_master_adapter;
    SubGroup_Spinner_Adapter subGroup_spinner_adapter;
    Spinner spinner2, spinner3;
    private String trackDetailsForGroup_url;

    /**
     * Rebound to the new dialog's views each time openDialog runs, so pickers and Submit always
     * write into the dialog that is open.
     */
    TextView start_Date, end_date, start_Time, end_Time;
    /**
     * Today's date, captured in openDialog; both date pickers open on it, and mMonth is zero-based
     * as Calendar returns it.
     */
    private int mYear, mMonth, mDay;
    String startDate, endDate;
    /**
     * startDate and validate2 are always given the same yyyy-MM-dd text: startDate goes into the
     * query and validate2 is parsed for the future-date check.
     */
    String starttime, endtime, validate2, grpName, subgrpName, grpid, subgrpId;
    String vehId;
    /**
     * Set by the list's click handler and read later inside mapTitleDialog's map callback, so the
     * click must store them before the map is shown.
     */
    String lat, lng;
    TextView selectItem;
    /**
     * Today at midnight, set once in onCreateView; Submit refuses any start date after it.
     */
    Date validate;
    Spinner grpSpinner;
    /**
     * Preference file and keys that hold the group and sub-group names saved by Submit.
     */
    public static final String MyPREFERENCES1 = "MyPrefs1";
    public static final String GROUPNAME1 = "prefGroupName1";
    public static final String SUBGROUDPNAME1 = "prefsubGroupName1";
    SharedPreferences sharedpreferences1;
    SharedPreferences.Editor edit_1;
    String prefgrpName, prefSubgrp;
    EditText edit1, edit2, edit3, edit4;
    Button btnEditSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used only by isInternetPresent to check connectivity.
        cd = new ConnectionDetector(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the back key cannot close it; every request path has to reach
        // hidepDialog or the screen stays blocked.
        pDialog.setCancelable(false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("OverSpeed");
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.master_emp_vehicle_action_listview, container, false);

        vehList = (ListView) v.findViewById(R.id.listview_with_fab);
        vcode_txt = (TextView) v.findViewById(R.id.emp1);
        vtype_txt = (TextView) v.findViewById(R.id.emp2);
        vno_txt = (TextView) v.findViewById(R.id.emp3);
        vspeed_txt = (TextView) v.findViewById(R.id.emp4);
        // The header cells get their labels here and are all hidden just below, so the list shows
        // no header row.
        vspeed_txt.setVisibility(View.VISIBLE);
        vcode_txt.setText("Vehicle Name");
        vtype_txt.setText("Vehicle Type");
        vno_txt.setText("Vehicle Number");
        vspeed_txt.setText("Vehicle Speed");

        vcode_txt.setVisibility(View.GONE);
        vtype_txt.setVisibility(View.GONE);
        vno_txt.setVisibility(View.GONE);
        vspeed_txt.setVisibility(View.GONE);

        mgrpList = new ArrayList<>();

        // Different url creation - create, edit, delete
        urls = AppController.stringIpAddress(getActivity());
        create_url = urls + "insertVehicle";
        edit_url = urls + "updateVehicle";
        delete_url = urls + "deleteVehicle";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = Calendar.getInstance().getTime();
        String startDate = dateFormat.format(date);
        String start = startDate + " " + "00:00:00";
        String endDate = dateFormat.format(date);
        String end = endDate + " " + "23:59:59";
        // Default query for today's full day; overSpeedMasterReq replaces this URL before any
        // request is sent.
        url_vehicle = urls + "/vehicles/start/" + start + "/end/" + end;

        // length filter
        vtype_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // Kept for the fragment's life; editDeleteDialog reconfigures it each time it is used.
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());

        // add button
        final FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);

        // Private preferences file in which Submit stores the last chosen group and sub-group
        // names.
        sharedpreferences1 = getActivity().getSharedPreferences(MyPREFERENCES1, Context.MODE_PRIVATE);

        // Showing dialog - select group and vehicle
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap rebuilds groupe_List and opens a new dialog with fresh views.
                groupMasterReq();
            }
        });

        groupe_List = new ArrayList<>();
        vehicle_list = new ArrayList<>();
        subgroupList = new ArrayList<>();
        // One editor kept for the fragment's life; Submit clears it and writes the two names again
        // on every accepted press.
        edit_1 = sharedpreferences1.edit();
        Calendar calendar = Calendar.getInstance();
        // The text carries a trailing space, but DateFormat.parse(String) reads only the leading
        // date, so validate becomes today at 00:00:00 with the clock time dropped; a parse failure
        // would leave validate null.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd ");
        String date_n = sdf1.format(calendar.getTime());
        try {
            validate = new SimpleDateFormat("yyyy-MM-dd").parse(date_n);
        } catch (Exception e) {
        }

        // The selection dialog opens as soon as the view is built, before the user taps anything.
        groupMasterReq();
        return v;
    }

//Request for group list
    private void groupMasterReq() {
        // No request is made here: the list is built locally, so the progress dialog is shown and
        // hidden at once.
        showpDialog();
        // Emptied first, so reopening the dialog does not add "Default" again.
        groupe_List.clear();
        // The single "Default" group, id "0", is the only entry the group spinner offers.
        MasterBean masterBean1 = new MasterBean();
        masterBean1.setGroupId("0");
        masterBean1.setGroupName("Default");
        groupe_List.add(masterBean1);
        hidepDialog();
        // openDialog binds groupe_List to the group spinner, so the list must be complete before
        // this call.
        openDialog();
    }

//ListView of OverSpeed and On click of ListView the Location opens in Map
    public void listView() {
        // A new adapter over mgrpList on every call; the search box then filters whichever adapter
        // was set last.
        vehicle_master_adapter = new Vehicle_OverSpeed_Adapter(getContext(), R.layout.master_emp_veh_action_txt, mgrpList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                // Odd rows get #EBEAF2 and even rows #E6EBFF; the colour is set on every call
                // because recycled row views keep the colour of the position they showed before.
                if (position % 2 == 1) {
                    view.setBackgroundColor(Color.parseColor("#EBEAF2"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#E6EBFF"));
                }
                return view;
            }
        };
        vehList.setAdapter(vehicle_master_adapter);
        vehList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getDistance holds "latitude longitude" as joined in overSpeedMasterReq, so "12.9
                // 77.6" splits into lat "12.9" and lng "77.6"; the text needs a space, or index 1
                // is out of range.
                String latlng = vehicle_master_adapter.getItem(position).getDistance();
                String[] latLong = latlng.split(" ");
                lat = latLong[0];
                // mapTitleDialog reads lat and lng from these fields, so they are stored before it
                // is called.
                lng = latLong[1];
                //Showing Location in a map
                mapTitleDialog();
            }
        });
    }

    // To Show Dialog box
    private void openDialog() {
        // Today's date is kept in mYear, mMonth and mDay so both date pickers open on today.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // A new Dialog and new views on every call, so the fields assigned below always refer to
        // the widgets of the open dialog.
        final Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dashboard_mapping_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;
        final Button button = (Button) dialog.getWindow().findViewById(R.id.createbtn);
        TextView title = (TextView) dialog.findViewById(R.id.master_title);
        title.setText("Select Vehicle and Date");
        grpSpinner = (Spinner) dialog.getWindow().findViewById(R.id.devicemap_dialog1);
        spinner2 = (Spinner) dialog.getWindow().findViewById(R.id.devicemap_dialog2);
        // The sub-group spinner stays hidden; only the group and vehicle spinners are shown.
        spinner2.setVisibility(View.GONE);
        spinner3 = (Spinner) dialog.findViewById(R.id.devicemap_dialog3);
        spinner3.setVisibility(View.VISIBLE);

        start_Date = (TextView) dialog.getWindow().findViewById(R.id.startdate);
        end_date = (TextView) dialog.getWindow().findViewById(R.id.enddate);
        start_Time = (TextView) dialog.getWindow().findViewById(R.id.startTime);
        end_Time = (TextView) dialog.getWindow().findViewById(R.id.endTime);
        start_Date.setVisibility(View.VISIBLE);
        start_Time.setVisibility(View.VISIBLE);
        end_Time.setVisibility(View.VISIBLE);
        String date_n = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Defaults are written only into empty fields, so any text the layout already gives these
        // views is kept.
        if ((start_Date.getText() == null) || (start_Date.getText().length() <= 0)) {

            start_Date.setText(date_n);

        }

        if ((start_Time.getText() == null) || (start_Time.getText().length() <= 0)) {
            start_Time.setText("00:00:00");
        }

        if ((end_Time.getText() == null) || (end_Time.getText().length() <= 0)) {
            end_Time.setText("23:59:00");
        }
        // The query takes what the dialog shows until a picker changes it, and the vehicle
        // placeholder until the vehicle spinner selects an entry.
        startDate = date_n;
        validate2 = date_n;
        starttime = "00:00:00";
        endtime = "23:59:00";
        vehNo = "Select Vehicle";

        button.setText("Submit");
        // Last names saved by Submit; the loop below uses the group name to preselect its entry.
        prefgrpName = sharedpreferences1.getString(GROUPNAME1, "");
        prefSubgrp = sharedpreferences1.getString(SUBGROUDPNAME1, "");

        // Spinner for group and vehicle
        //Spinner adapters
        group_spinner_adapter = new Group_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, groupe_List);
        // Group adapter over groupe_List, which groupMasterReq filled with the single Default
        // entry.
        group_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grpSpinner.setAdapter(group_spinner_adapter);

        subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, subgroupList);
        subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(subGroup_spinner_adapter);

        // Bound to the shared vehicle_list, which may still hold the previous dialog's vehicles
        // until a group selection reloads it.
        vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicle_list);
        vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicle_spinner_adapter.notifyDataSetChanged();
        spinner3.setAdapter(vehicle_spinner_adapter);

        //Retrieve selected item from adapter
        for (int i = 0; i < group_spinner_adapter.getCount(); i++) {
            // Compares the trimmed saved name with each group name and selects the first match;
            // with no match the spinner stays at position 0.
            if (prefgrpName.trim().equals(groupe_List.get(i).getGroupName())) {
                grpSpinner.setSelection(i);
                break;
            }
        }

        //if cancel of the dialog is done
        ImageButton imageButton = (ImageButton) dialog.getWindow().findViewById(R.id.imageButton);
        // Closes the dialog without saving anything or starting a query.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        //Spinners on Item click listeners
        grpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its first selection once it is laid out, so this runs when the
                // dialog opens as well as on each later choice.
                grpName = groupe_List.get(position).getGroupName();
                grpid = groupe_List.get(position).getGroupId();

                showpDialog();
                // Emptied and given the placeholder at index 0 before the request; the vehicle
                // spinner gets a new adapter only when the response arrives.
                vehicle_list.clear();
                MasterBean vehiListDummy = new MasterBean();
                vehiListDummy.setVehiNo("Select Vehicle");
                vehiListDummy.setVehiCode(".");
                vehicle_list.add(vehiListDummy);

                trackDetailsForGroup_url = urls + "/track/vehicles";

                // onSuccess casts its result to a JSONArray; each element supplies the vehicle
                // number, id, speed, device id and status for one spinner entry.
                JSONArrayRequest trackVehiRequest = new JSONArrayRequest(trackDetailsForGroup_url, new ServiceHandler() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONArray jsonArray = (JSONArray) result;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                MasterBean masterBean = new MasterBean();
                                masterBean.setVehiNo(jsonObject.get("vehicle_number").toString());
                                masterBean.setVehicleId(jsonObject.get("vehicle_id").toString());
                                masterBean.setVehiSpeed(jsonObject.get("speed").toString());
                                masterBean.setDeviceId(jsonObject.get("gps_device_id").toString());
                                masterBean.setEnginstatus(jsonObject.get("status").toString());
                                vehicle_list.add(masterBean);

                                // The adapter is rebuilt and set again after every element rather
                                // than once after the loop; setting an adapter on a Spinner moves
                                // its selection back to position 0, the placeholder.
                                vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicle_list);
                                vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicle_spinner_adapter.notifyDataSetChanged();
                                spinner3.setAdapter(vehicle_spinner_adapter);
                            }
                        } catch (JSONException e) {
                            // A malformed element ends the loop, the entries already added stay,
                            // and the hide call after the catch still closes the progress dialog.
                            e.printStackTrace();
                        }
                        hidepDialog();
                    }

                    @Override
                    public void onError(Object result) {
                        // Only the progress dialog is closed; no message is shown, and the list
                        // keeps just its placeholder.
                        hidepDialog();
                    }
                }, getActivity());

                // Queued on the app-wide Volley queue; the response arrives later on the main
                // thread.
                AppController.getInstance().addToRequestQueue(trackVehiRequest);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // An out-of-range position throws here and is swallowed, leaving subgrpName
                    // and subgrpId as they were.
                    subgrpName = subgroupList.get(position).getSubgrpName();
                    subgrpId = subgroupList.get(position).getSubgroupId();
                } catch (Exception e) {
                }

                // The sub-group placeholder resets the vehicle list to a single placeholder entry
                // without any request.
                if (subgrpName.equals("Select Sub-Group")) {

                    vehicle_list.clear();
                    MasterBean vehiListDummy = new MasterBean();
                    vehiListDummy.setVehiCode("Select Vehicle");
                    vehiListDummy.setVehiNo(".");
                    vehicle_list.add(vehiListDummy);
                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicle_list);
                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    vehicle_spinner_adapter.notifyDataSetChanged();
                    spinner3.setAdapter(vehicle_spinner_adapter);

                } else {

                    showpDialog();
                    vehicle_list.clear();
                    String grpId = subgrpId;

                    // Loads the vehicles mapped to the chosen sub-group's id.
                    trackDetailsForGroup_url = urls + "getGroupMappingListForGroupId?groupId=" + grpId;
                    JsonObjectRequest trackgrpreq = new JsonObjectRequest(Request.Method.GET, trackDetailsForGroup_url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // The list was cleared before the request, so its placeholder is added
                            // only once the response arrives.
                            MasterBean vehiListDummy = new MasterBean();
                            vehiListDummy.setVehiCode("Select Vehicle");
                            vehiListDummy.setVehiNo(".");
                            vehicle_list.add(vehiListDummy);

                            try {
                                // getString and getJSONObject throw on a missing key, so each of
                                // these fields must be present for any vehicle below to load.
                                String id = response.getString("groupMapId");
                                JSONObject optJson = response.getJSONObject("subGroup");
                                String subGroupId = optJson.getString("id");
                                String subGroupName = optJson.getString("subGroupName");
                                JSONObject jsonobject = optJson.getJSONObject("group");
                                String groupId = jsonobject.getString("id");
                                String groupName = jsonobject.getString("groupName");

                                // Each groupMapDetails element carries a nested vehicle object
                                // supplying id, type, code, number and speed for one spinner
                                // entry.
                                JSONArray array = response.getJSONArray("groupMapDetails");
                                for (int j = 0; j < array.length(); j++) {
                                    MasterBean masterBean = new MasterBean();
                                    JSONObject json = (JSONObject) array.get(j);
                                    String vehId = json.getString("id");
                                    String vehMapId = json.getString("groupMapId");
                                    JSONObject vehjson = json.getJSONObject("vehicle");
                                    String idvehicle = vehjson.getString("id");
                                    String vehicleType = vehjson.getString("vehicleType");
                                    String vehicleCode = vehjson.getString("vehicleCode");
                                    String vehicleNumber = vehjson.getString("vehicleNumber");
                                    String vehicleSpeed = vehjson.getString("vehicleSpeed");
                                    masterBean.setVehicleId(idvehicle);
                                    masterBean.setVehiCode(vehicleCode);
                                    masterBean.setVehitype(vehicleType);
                                    masterBean.setVehiNo(vehicleNumber);
                                    masterBean.setVehiSpeed(vehicleSpeed);

                                    vehicle_list.add(masterBean);

                                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicle_list);
                                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_adapter.notifyDataSetChanged();
                                    spinner3.setAdapter(vehicle_spinner_adapter);
                                }
                            } catch (JSONException e) {
                                // Logged only; hidepDialog below still runs because it follows the
                                // catch.
                                Log.d("TestTag", e.getMessage());
                            }
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                // NoConnectionError is a subclass of NetworkError, so it has to be
                                // tested before the NetworkError branch to get the timeout
                                // message.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof ServerError) {
                                    Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();
                                } else if (error instanceof ParseError) {
                                    // A ParseError, such as a body that is not a JSON object,
                                    // resets the vehicle list to just the placeholder instead of
                                    // showing a toast.
                                    vehicle_list.clear();
                                    MasterBean vehiListDummy = new MasterBean();
                                    vehiListDummy.setVehiCode("Select Vehicle");
                                    vehiListDummy.setVehiNo(".");
                                    vehicle_list.add(vehiListDummy);
                                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicle_list);
                                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_adapter.notifyDataSetChanged();
                                    spinner3.setAdapter(vehicle_spinner_adapter);
                                }
                            } catch (Exception e) {
                            }
                            hidepDialog();
                        }
                    });
                    // Queued on the app-wide Volley queue; the progress dialog stays up until one
                    // of the two listeners hides it.
                    AppController.getInstance().addToRequestQueue(trackgrpreq);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

// Spinner for vehicle
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen entry into the shared fields; after a group selection index 0
                // has vehiNo "Select Vehicle", so choosing it puts Submit back into its refusing
                // state.
                try {
                    vehCode = vehicle_list.get(position).getVehiCode();
                    vehId = vehicle_list.get(position).getVehicleId();
                    vehType = vehicle_list.get(position).getVehitype();
                    vehNo = vehicle_list.get(position).getVehiNo();
                    vehSpeed = vehicle_list.get(position).getVehiSpeed();

                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //start and end date - from calendar
        start_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePicker();
            }
        });

        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDatePicker();
            }
        });

        //start adn end time - from clock
        start_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                // The start picker opens at midnight
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // Neither hour nor minute is zero-padded, so 9 h 5 min gives
                                // "9:5:00", and this text goes into the request path as it stands.
                                starttime = (hourOfDay + ":" + minute + ":" + "00");
                                start_Time.setText(starttime);
                            }
                        }, 0, 0, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });

        end_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Use the current time as the default values for the picker
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                // This picker opens at the current time; its result has the same unpadded form as
                // starttime.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                endtime = (hourOfDay + ":" + minute + ":" + "00");
                                end_Time.setText(endtime);
                            }
                        }, hour, minute, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // vehNo still holds the placeholder text from openDialog until a real vehicle is
                // chosen, so the press stops here with a toast.
                if (vehNo.equals("Select Vehicle")) {
                    Toast.makeText(getActivity(), "Please Select a vehicle", Toast.LENGTH_LONG).show();
                    return;
                }

                // Falls back to today, setting both the query date and the checked date together.
                if (startDate == null) {
                    String date_n = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    startDate = date_n;
                    validate2 = date_n;
                    start_Date.setText(startDate);

                }

                // This is true only if either time is unset, which openDialog's defaults prevent.
                // Both fields then fall back to the full-day defaults and this press sends
                // nothing. With both times set, the press reaches the date check and the request.
                if ((starttime == null) && (endtime == null) || (starttime == null) || (endtime == null)) {
                    starttime = "00:00:00";
                    start_Time.setText(starttime);
                    endtime = "23:59:00";
                    end_Time.setText(endtime);
                } else {

                    try {
                        // validate2 is compared with validate, today at midnight: choosing today
                        // gives an equal date and passes, while any later day is after it and is
                        // refused.
                        Date user_dt = new SimpleDateFormat("yyyy-MM-dd").parse(validate2);
                        if (user_dt.after(validate)) {
                            Toast.makeText(getActivity(), "Please Select Valid Date", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Clearing and committing first removes every key in this preferences file
                        // before the two names are stored again.
                        edit_1.clear();
                        edit_1.commit();
                        edit_1.putString(GROUPNAME1, grpName);
                        edit_1.putString(SUBGROUDPNAME1, subgrpName);
                        edit_1.commit();
                        //title - select group
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("OverSpeed");
                        //subtitle - select vehicle
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(vehNo);
                        // Starts the query before the dialog closes; the request reads vehNo,
                        // startDate, starttime and endtime as they stand at this moment.
                        overSpeedMasterReq();
                        dialog.dismiss();

                    } catch (Exception e) {
                        // Any failure here, such as an unparsable validate2, is only logged and
                        // leaves the dialog open.
                        Log.d("TestTag", "eeeee" + e);
                    }
                }
            }
        });

        // Shown once all listeners are attached.
        dialog.show();

    }

    //to retrive year, month, day from calendar
    public void startDatePicker() {
        // Opens on today's date from openDialog.
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, so 2 becomes "03"; the day is not padded, so the
                // fifth gives "-03-5", which the lenient yyyy-MM-dd parse in Submit still reads.
                String mon = String.valueOf(monthOfYear + 1);
                if (mon.length() == 1) {
                    mon = "0" + mon;
                }
                // Both fields get the same text, keeping the queried date and the checked date in
                // step.
                startDate = year + "-" + mon + "-" + dayOfMonth;
                validate2 = year + "-" + mon + "-" + dayOfMonth;
                start_Date.setText(startDate);

            }
        }, mYear, mMonth, mDay);
        dpd.show();
    }

    public void endDatePicker() {
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                String mon = String.valueOf(monthOfYear + 1);
                if (mon.length() == 1) {
                    mon = "0" + mon;
                }
                // Joined with slashes, unlike the dashes in startDate.
                endDate = year + "/" + mon + "/" + dayOfMonth;
                end_date.setText(endDate);
            }
        }, mYear, mMonth, mDay);
        dpd.show();
    }
//For Editing and Deleting Master List View

    private void editDeleteDialog(final View v, final int position) {
        // Reconfigures the shared builder each call: a custom layout, a falling entry effect
        // lasting 500 ms, and cancel on an outside tap.
        Effectstype effect = Effectstype.Fall;
        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(effect);
        dialogBuilder.setCustomView(R.layout.edit_delete_dialog, v.getContext());
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;

        // Views are looked up in the builder's window, since the custom layout is set there.
        scrollView = (ScrollView) dialogBuilder.getWindow().findViewById(R.id.scroll_layout);
        btnEditSubmit = (Button) dialogBuilder.getWindow().findViewById(R.id.editbtn);
        ImageButton editimagebtn = (ImageButton) dialogBuilder.getWindow().findViewById(R.id.editimagebtn);
        ImageButton deleteimagebtn = (ImageButton) dialogBuilder.getWindow().findViewById(R.id.deleteimagebtn);

        edit1 = (EditText) dialogBuilder.getWindow().findViewById(R.id.edit_dialog1);
        edit2 = (EditText) dialogBuilder.getWindow().findViewById(R.id.edit_dialog2);
        edit3 = (EditText) dialogBuilder.getWindow().findViewById(R.id.edit_dialog3);
        edit4 = (EditText) dialogBuilder.getWindow().findViewById(R.id.edit_dialog4);
        edit1.setHint("Vehicle Name");
        edit2.setHint("Vehicle type");
        edit3.setHint("Vehicle Number");
        edit4.setHint("Vehicle Speed Limit");
        edit3.setAllCaps(true);
        edit3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        selectItem = (TextView) dialogBuilder.getWindow().findViewById(R.id.edit_selectItem);
        // Labels the dialog with the current vehCode, which must already describe the record
        // chosen.
        selectItem.setText(vehCode);

        //edit_all enabled
        editimagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the edit fields and fills them from the current veh* fields, so those
                // must hold the record being edited.
                scrollView.setVisibility(View.VISIBLE);
                edit1.setVisibility(View.VISIBLE);
                edit2.setVisibility(View.VISIBLE);
                edit3.setVisibility(View.VISIBLE);
                edit4.setVisibility(View.VISIBLE);
                edit1.setText(vehCode);
                edit2.setText(vehType);
                edit3.setText(vehNo);
                edit4.setText(vehspeedlimit);
                btnEditSubmit.setVisibility(View.VISIBLE);
            }
        });

        //delete with alert dialog box- for confirmation
        deleteimagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Confirm Delete").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // isInternetPresent only shows an alert when offline; deleteReq is
                                // sent either way.
                                isInternetPresent();
                                deleteReq(position);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Selected: " + vehCode);
                alert.show();
            }
        });

        //print edited values
        btnEditSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent();
                // The fields are overwritten before validation, so a rejected edit still changes
                // vehCode, vehType, vehNo and vehspeedlimit.
                vehCode = edit1.getText().toString().trim();
                vehType = edit2.getText().toString().trim();
                vehNo = edit3.getText().toString().trim();
                // setAllCaps only changes how the field displays text, so the typed case is
                // converted here before it is checked and sent.
                vehNo = vehNo.toUpperCase();
                vehspeedlimit = edit4.getText().toString().trim();

                // Checks run in order and the first failing one shows its toast; "AB12CD3456"
                // passes the number checks, being ten characters with letters and digits, while
                // "1234567890" fails containAlphanumeric.
                if (vehCode.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Employee Name", Toast.LENGTH_LONG).show();
                } else if ((vehType.equals("")) || (vehType.length() < 2)) {
                    Toast.makeText(getActivity(), "Please Enter Vehicle Type with Minimum Two Characters", Toast.LENGTH_LONG).show();
                } else if ((vehNo.equals("")) || (vehNo.length() < 10)) {
                    Toast.makeText(getActivity(), "Please Enter Vehicle Number with Minimum Ten Characters", Toast.LENGTH_LONG).show();
                } else if (!containAlphanumeric(vehNo)) {
                    Toast.makeText(getActivity(), "Please Enter vaild Vehicle Number", Toast.LENGTH_LONG).show();
                } else if (vehspeedlimit.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Vehicle Speed Limit", Toast.LENGTH_LONG).show();
                } else {
                    // Sent only when every check passes; the dialog closes when the server reports
                    // success.
                    editReq();
                }
            }
        });
        // Shows the reconfigured builder; the listeners above stay bound to this call's position.
        dialogBuilder.show();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the uri only when a listener is set; otherwise nothing happens.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment leaves its activity.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called and the search bar does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_bar, menu);
        // The search view is the action view of the action_search item in the inflated menu.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Clearing focus hides the keyboard, and returning true marks the submit as
                // handled.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    // Before the first query no adapter exists; the empty catch absorbs the
                    // resulting exception, so typing then does nothing.
                    vehicle_master_adapter.filter(s);
                } catch (Exception e) {
                }
                // Returning false leaves the search view's default handling of text changes in
                // place.
                return false;
            }
        });
    }

    private void isInternetPresent() {
        // Stores the connectivity result and shows an alert when offline; callers carry on either
        // way.
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            showAlertDialog(getActivity(), "No Internet Connection", "You don't have internet connection.", false);
        }
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        // Not cancelable, so the back key does not close it and only the OK button does.
        alertDialog.setCancelable(false);

        // The listener does nothing; an AlertDialog button dismisses the dialog by itself.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    public void createReq() {
        // Posts a new vehicle with id "0" and deleted "0", taking the remaining values from the
        // veh* fields.
        showpDialog();
        Map<String, String> jsoncreateMap = new HashMap<String, String>();
        jsoncreateMap.put("id", "0");
        jsoncreateMap.put("vehicleType", vehType);
        jsoncreateMap.put("vehicleCode", vehCode);
        jsoncreateMap.put("vehicleNumber", vehNo);
        jsoncreateMap.put("vehicleSpeed", vehspeedlimit);
        jsoncreateMap.put("vehicleSpeed", "0");
        jsoncreateMap.put("deleted", "0");
        jsoncreateMap.put("date", "");

        JsonObjectRequest createReq = new JsonObjectRequest(Request.Method.POST, create_url, new JSONObject(jsoncreateMap), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString gives "" when the key is absent, so a missing result shows an empty
                // toast and keeps the dialog open.
                String createResp = response.optString("result");
                if (createResp.equals("Vehicle created successfully")) {
                    dialogBuilder.cancel();
                }
                Toast.makeText(getActivity(), "" + createResp, Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same subclass-first order as in the sub-group request, so a lost connection
                // reports a timeout.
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
                hidepDialog();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(createReq);
    }

    public void editReq() {
        // Same body shape as createReq, but with vehicleId and the entered speed limit; only the
        // exact success text closes the edit dialog.
        showpDialog();
        Map<String, String> jsonEditMap = new HashMap<String, String>();
        jsonEditMap.put("id", vehicleId);
        jsonEditMap.put("vehicleCode", vehCode);
        jsonEditMap.put("vehicleType", vehType);
        jsonEditMap.put("vehicleNumber", vehNo);
        jsonEditMap.put("vehicleSpeed", vehspeedlimit);
        jsonEditMap.put("deleted", "0");
        jsonEditMap.put("date", "");
        JsonObjectRequest editReq = new JsonObjectRequest(Request.Method.POST, edit_url, new JSONObject(jsonEditMap), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String editResp = response.optString("result");
                if (editResp.equals("Vehicle Details updated successfully")) {
                    dialogBuilder.cancel();
                }
                Toast.makeText(getActivity(), "" + editResp, Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(editReq);
    }

    /**
     * deleted "1" marks the record; position indexes mgrpList and must still point to the same row
     * when the response arrives.
     */
    public void deleteReq(final int position) {
        showpDialog();
        Map<String, String> jsondeleteMap = new HashMap<String, String>();
        jsondeleteMap.put("id", vehicleId);
        jsondeleteMap.put("vehicleCode", vehCode);
        jsondeleteMap.put("vehicleType", vehType);
        jsondeleteMap.put("vehicleNumber", vehNo);
        jsondeleteMap.put("vehicleSpeed", vehspeedlimit);
        jsondeleteMap.put("deleted", "1");
        jsondeleteMap.put("date", "");
        JsonObjectRequest deleteReq = new JsonObjectRequest(Request.Method.POST, delete_url, new JSONObject(jsondeleteMap), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String deleteResp = response.optString("result");
                if (deleteResp.equals("Vehicle deleted successfully")) {
                    // On the success text the row is removed locally, the adapter is told, and
                    // listView then binds a new adapter to the shortened list.
                    mgrpList.remove(position);
                    vehicle_master_adapter.notifyDataSetChanged();
                    dialogBuilder.cancel();
                    listView();
                }
                Toast.makeText(getActivity(), "" + deleteResp, Toast.LENGTH_LONG).show();
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(deleteReq);
    }
//Over Speed - By vehicle number

    private void overSpeedMasterReq() {
        showpDialog();
        // Cleared so records from the previous query are not kept alongside the new ones.
        mgrpList.clear();
        // Both bounds use startDate, so the window never spans more than one day; with date D and
        // the default times the path ends "/start/D 00:00:00/end/D 23:59:00".
        url_vehicle = urls + "/vehiclespeed/number/" + vehNo + "/start/" + startDate + " " + starttime + "/end/" + startDate + " " + endtime;
        Log.i("overSpeedMasterReq", "URL Overspeed :" + url_vehicle);
        JSONArrayRequest vehi_req = new JSONArrayRequest(url_vehicle, new ServiceHandler() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONArray data = (JSONArray) result;
                    for (int i = 0; i < data.length(); i++) {
                        MasterBean masterBean = new MasterBean();
                        JSONObject vehicle = (JSONObject) data.get(i);
                        String vehicle_id = vehicle.getString("vehicle_id");
                        String group_id = vehicle.getString("group_id");
                        String vehicle_number = vehicle.getString("vehicle_number");
                        String latitude = vehicle.getString("latitude");
                        String longitude = vehicle.getString("longitude");
                        String speed = vehicle.getString("speed");
                        String recordated = vehicle.getString("recorded_at");
                        masterBean.setVehicleId(vehicle_id);
                        masterBean.setVehiNo(vehicle_number);
                        masterBean.setVehiSpeed(speed);
                        // Joined with a single space so the list's click handler can split it back
                        // into lat and lng.
                        masterBean.setDistance(latitude + " " + longitude);
                        masterBean.setTime(recordated);
                        mgrpList.add(masterBean);
                    }
                    // The list is rebound only after every element has parsed; a failure part way
                    // through skips this and keeps the previous binding.
                    listView();
                    hidepDialog();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or cast failure shows its message in a toast and closes the
                    // progress dialog.
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    hidepDialog();
                }
            }

            @Override
            public void onError(Object result) {
                // Only hides the progress dialog; no message is shown.
                hidepDialog();
            }
        }, getActivity());

        AppController.getInstance().addToRequestQueue(vehi_req);
    }

    public boolean containAlphanumeric(String string) {
        byte alphameric = 0;
        boolean number = false;
        boolean letter = false;
        // The loop ends early once alphameric reaches 2, meaning a digit and a letter have both
        // been seen.
        for (int i = 0; (i < string.length()) && (alphameric < 2); i++) {
            // Character.isDigit accepts any Unicode digit, and number keeps a second digit from
            // being counted.
            if (!number && Character.isDigit(string.charAt(i))) {
                alphameric++;
                number = true;
            }
            String character = String.valueOf(string.charAt(i));
            // character is one char long, so the pattern matches only a single ASCII letter;
            // digits and symbols fail.
            if (!letter && character.matches("[a-zA-Z]*")) {
                alphameric++;
                letter = true;
            }
        }
        // For "KA01AB1234" the K sets letter and the 0 at index 2 sets number, so the result is
        // true; "1234567890" never sets letter and returns false.
        return number && letter;
    }

    private void showpDialog() {
        // Guarded so a second caller does not show the dialog again while it is already up.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hidepDialog() {
        // Guarded so a late response does not try to dismiss a dialog that another path already
        // closed.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    public void mapTitleDialog() {
        // A new full dialog for each tapped row, styled by DialogTheme.
        final Dialog dlg = new Dialog(getContext(), R.style.DialogTheme);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialogmap);
        ImageButton imageButton = (ImageButton) dlg.findViewById(R.id.imageButton);
        MapView mMapView = (MapView) dlg.findViewById(R.id.mapView);
        // Initializes the maps library before the MapView is used.
        MapsInitializer.initialize(getActivity());
        // A MapView outside an activity's lifecycle needs onCreate and onResume forwarded by hand
        // or it shows no map; the bundle passed comes from the dialog's saved state.
        mMapView.onCreate(dlg.onSaveInstanceState());
        mMapView.onResume();

        // Map with marker for location
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // A minimum zoom of 16 keeps the camera close in, since newLatLng moves the camera
                // without choosing a zoom.
                googleMap.setMinZoomPreference(16.0f);
                googleMap.setIndoorEnabled(true);
                UiSettings uiSettings = googleMap.getUiSettings();
                uiSettings.setIndoorLevelPickerEnabled(true);
                uiSettings.setMyLocationButtonEnabled(true);
                uiSettings.setMapToolbarEnabled(true);
                uiSettings.setCompassEnabled(true);
                uiSettings.setZoomControlsEnabled(true);

                // Runs once the map is ready and parses whatever lat and lng hold then, which the
                // tapped row set just before.
                LatLng location = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                MarkerOptions mrkr = new MarkerOptions();
                mrkr.position(location);
                googleMap.addMarker(mrkr);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));

            }
        });

        dlg.show();
        // The close button dismisses only this map dialog, leaving the list as it was.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }
}
