/*
 * Shows one vehicle's run history for a single day. A selection dialog lets the user choose a
 * group, a vehicle, a day and a start and end time; a request then fetches trip segments and lists
 * them with duration and distance. onCreateView builds the progress dialog, lists and preferences,
 * then calls groupMasterReq, which seeds the group list and calls openDialog; the floating button
 * repeats that path. In the dialog, choosing a group loads vehicles into the vehicle spinner,
 * whose listener copies the chosen vehicle into fields. Submit checks the date, saves the group
 * names to preferences and calls overSpeedMasterReq, which fills mgrpList and hands it to
 * listView.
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
import android.view.MenuItem;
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
import com.pritevan.vms.adapter.Vehicle_RunHistory_Adapter;
import com.pritevan.vms.adapter.Vehicle_Spinner_Adapter;
import com.pritevan.vms.services.JSONArrayRequest;
import com.pritevan.vms.services.ServiceHandler;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields, so each callback reads what an earlier one wrote; most of
 * these fields hold values only after onCreateView has run.
 */
public class RunHistory_Fragement extends Fragment {


    private static final String TAG = "Vehicle Fragment";

    /**
     * openDialog reassigns these every time it builds a new dialog, so they always point at the
     * latest dialog's views.
     */
    Spinner grpSpinner,spinner2,spinner3;
    TextView selectItem;
    /**
     * Today's date at midnight, parsed in onCreateView; Submit rejects any start date after it.
     */
    Date validate;
    /**
     * The chosen start date as yyyy-MM-dd text, set by the date picker or by Submit's default, and
     * parsed for the future-date check.
     */
    String validate2;
    Button btnEditSubmit;

    SharedPreferences sharedpreferences1;
    /**
     * MyPrefs1 holds only the last submitted group and sub-group names: Submit clears the whole
     * file before writing them, and openDialog reads the group name back to preselect the group
     * spinner.
     */
    public static final String MyPREFERENCES1 = "MyPrefs1";
    public static final String GROUPNAME1="prefGroupName1";
    public static final String SUBGROUDPNAME1="prefsubGroupName1";
    String prefgrpName,prefSubgrp;
    SharedPreferences.Editor edit_1;
    String mobileNo, status, v_No, v_id, dev_id, emp, devicetype, lat, lon, speed;
    String grpid,subgrpName,subgrpId;

    int deletePosition;


    private String url_vehicle,trackDetailsForGroup_url;
    String urls;
    // Progress Dialog
    private ProgressDialog pDialog;
    TextView start_Date, end_date,vcode_txt,vtype_txt,vno_txt,vspeed_txt;
    /**
     * Filled by the vehicle spinner's listener and by a list row's long press; vehNo also serves
     * as the "nothing chosen" marker and as the vehicle part of the history URL.
     */
    String vehType, vehicleId, vehNo, vehCode, vehSpeed, vehId;


    // Calendar
    private int mYear, mMonth, mDay;

    ListView vehList;
    Vehicle_RunHistory_Adapter vehicle_master_adapter;
    Vehicle_Spinner_Adapter vehicle_spinner_adapter;
    Group_Spinner_Adapter group_spinner_adapter;
    SubGroup_Spinner_Adapter subGroup_spinner_adapter;

    /**
     * Source list of the vehicle spinner; each load puts a placeholder entry at index 0, with the
     * fetched vehicles after it.
     */
    ArrayList<MasterBean> vehicle_list;

    /**
     * mgrpList holds the run history rows that listView shows; groupe_List feeds the group spinner
     * and subgroupList feeds the hidden sub-group spinner.
     */
    ArrayList<MasterBean> mgrpList,groupe_List,subgroupList;

    //nifffy dialog
    NiftyDialogBuilder dialogBuilder;

    ConnectionDetector cd ;
    Boolean isInternetPresent = false;
    TextView start_Time, end_Time;
    ScrollView scrollView;
    MasterBean masterBean;

    /**
     * startDate, starttime and endtime stay null until a picker sets them or Submit fills in
     * defaults, so null means "not chosen yet".
     */
    String grpName,date,startDate,endDate,starttime,endtime;
    private OnFragmentInteractionListener mListener;
    EditText vehdialog_edit1,vehdialog_edit2,vehdialog_edit3,vehdialog_edit4;
    String vehspeedlimit;
    EditText edit1,edit2,edit3,edit4;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The progress dialog is built before any request so that groupMasterReq and every
        // response callback can show and hide it; the user cannot cancel it.
        cd = new ConnectionDetector(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);


        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Run History");

        View rootView = (getActivity()).getLayoutInflater()
                .inflate(R.layout.master_emp_vehicle_action_listview, container, false);

        vehList = (ListView) rootView
                .findViewById(R.id.listview_with_fab);

        vcode_txt = (TextView) rootView.findViewById(R.id.emp1);
        vtype_txt = (TextView) rootView.findViewById(R.id.emp2);
        vno_txt = (TextView) rootView.findViewById(R.id.emp3);
        vspeed_txt = (TextView) rootView.findViewById(R.id.emp4);

        // The header labels get their text and are then hidden, so the list shows without a header
        // row.
        vspeed_txt.setVisibility(View.VISIBLE);
        vcode_txt.setText("Vehicle Name");
        vtype_txt.setText("Vehicle Type");
        vno_txt.setText("Vehicle Number");
        vspeed_txt.setText("Vehicle Speed");

        vcode_txt.setVisibility(View.GONE);
        vtype_txt.setVisibility(View.GONE);
        vno_txt.setVisibility(View.GONE);
        vspeed_txt.setVisibility(View.GONE);


        // Arraylist of data
        mgrpList = new ArrayList<MasterBean>();
        // Base server address; every request URL here is built by appending a path to it.
        urls = AppController.stringIpAddress(getActivity());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startOfToday = simpleDateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
        String endOfToday = simpleDateFormat.format(Calendar.getInstance().getTime()) + " 23:59:59";
        // Covers today from midnight to one second before the next midnight; overSpeedMasterReq
        // replaces this value before sending its request.
        url_vehicle = urls + "/vehicles/start/"+startOfToday+"/end/"+endOfToday;


        vtype_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        //nifffy dialog
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        final FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);

        sharedpreferences1 = getActivity().getSharedPreferences(MyPREFERENCES1, Context.MODE_PRIVATE);
        // The button reopens the selection dialog with a fresh Default group list, so the user can
        // pick another vehicle or day.
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                groupMasterReq();
            }
        });

        // These lists and the preferences editor must exist before groupMasterReq runs at the end
        // of this method, because openDialog reads all of them.
        groupe_List = new ArrayList<MasterBean>();
        vehicle_list = new ArrayList<MasterBean>();
        subgroupList = new ArrayList<MasterBean>();

        edit_1 = sharedpreferences1.edit();

        Calendar calendar = Calendar.getInstance();
        // The formatted text ends with a space. parse reads only the leading date and ignores the
        // rest, so validate becomes today at 00:00. If parsing failed, validate would stay null
        // and Submit's date comparison would throw, which its catch only logs.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        String strTodayDate = sdf.format(calendar.getTime());
        try {
            validate = new SimpleDateFormat("yyyy-MM-dd").parse(strTodayDate);
        }
        catch (Exception e)
        {

        }

        // Opens the selection dialog at once, so the screen shows the dialog before any history
        // has loaded.
        groupMasterReq();

        return rootView;
    }

    /**
     * Seeds the group spinner with a single Default entry whose id is 0, then opens the selection
     * dialog; no network call is made, so the progress dialog closes right after it opens.
     */
    private void groupMasterReq(){
        showpDialog();

        // Emptied first, so reopening the dialog does not add "Default" again.
        groupe_List.clear();
        masterBean = new MasterBean();
        masterBean.setGroupId("0");
        masterBean.setGroupName("Default");
        groupe_List.add(masterBean);


        hidepDialog();

        openDialog();
    }

    /**
     * Builds a new history adapter over mgrpList on each call, so the list shows whatever
     * overSpeedMasterReq has just collected.
     */
    public void listView() {

        vehicle_master_adapter = new Vehicle_RunHistory_Adapter(getContext(), R.layout.master_emp_veh_action_txt, mgrpList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Row colours alternate by position parity: odd positions get the first shade, and
                // even ones, including the first row, get the second. The colour is set on every
                // call, so recycled views never keep a stale shade.
                int mod = position % 2;

                if (mod == 1)
                    view.setBackgroundColor(Color.parseColor("#EBEAF2"));
                else
                    view.setBackgroundColor(Color.parseColor("#E6EBFF"));


                return view;

            }
        };

        vehList.setAdapter(vehicle_master_adapter);

        // A long press copies the row's fields into the shared vehicle fields. In history rows the
        // type and speed fields hold the segment's start and end times, so vehType and
        // vehspeedlimit receive those times.
        vehList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                MasterBean row = vehicle_master_adapter.getItem(position);
                vehCode = row.getVehiCode();
                vehicleId = row.getVehicleId();
                vehType = row.getVehitype();
                vehNo = row.getVehiNo();
                vehspeedlimit = row.getVehiSpeed();

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Builds and shows a fresh selection dialog on each call. The spinners and pickers it wires
     * write into fragment fields, and only the Submit button moves on to loading history.
     */
    private void openDialog() {

        // The picker start values come from the moment the dialog opens, so both date pickers open
        // on today.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        final Dialog vehdialog = new Dialog(getContext());
        vehdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden while the dialog is on screen.
        vehdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        vehdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        vehdialog.setContentView(R.layout.dashboard_mapping_dialog);
        vehdialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;

        Button createBtn = (Button) vehdialog.getWindow().findViewById(R.id.createbtn);
        TextView vehtitle = (TextView) vehdialog.findViewById(R.id.master_title);
        vehtitle.setText("Select Vehicle and Date");
        grpSpinner = (Spinner) vehdialog.getWindow().findViewById(R.id.devicemap_dialog1);
        spinner2 = (Spinner) vehdialog.getWindow().findViewById(R.id.devicemap_dialog2);
        // The sub-group spinner stays hidden and its list is empty here, so only the group and
        // vehicle spinners take part in a selection.
        spinner2.setVisibility(View.GONE);
        spinner3 = (Spinner) vehdialog.findViewById(R.id.devicemap_dialog3);
        spinner3.setVisibility(View.VISIBLE);
        start_Date = (TextView) vehdialog.getWindow().findViewById(R.id.startdate);
        end_date = (TextView) vehdialog.getWindow().findViewById(R.id.enddate);
        start_Time = (TextView) vehdialog.getWindow().findViewById(R.id.startTime);
        end_Time = (TextView) vehdialog.getWindow().findViewById(R.id.endTime);

        start_Date.setVisibility(View.VISIBLE);
        start_Time.setVisibility(View.VISIBLE);
        end_Time.setVisibility(View.VISIBLE);

        // The dialog views are freshly inflated each time, so these empty checks always pass. The
        // startDate, starttime and endtime fields are unset too, so Submit fills them with the same
        // defaults unless a picker changes them. Until the vehicle spinner selects an entry, as it
        // cannot while the vehicle list is empty, the dialog stands on the vehicle placeholder.
        startDate = null;
        starttime = null;
        endtime = null;
        vehNo = "Select Vehicle";
        String date=null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        date = format.format(new Date());
        if(start_Date.getText()==null || start_Date.getText().length() <= 0)
        {
            start_Date.setText(date);
        }
        if(start_Time.getText()==null || start_Time.getText().length() <=0)
        {
            start_Time.setText("00:00:00");
        }

        if(end_Time.getText()==null || end_Time.getText().length() <=0)
        {
            end_Time.setText("23:59:00");
        }
        createBtn.setText("Submit");
        // The keys are the literal values of GROUPNAME1 and SUBGROUDPNAME1. An empty string comes
        // back when nothing was saved, so no group matches by name and the spinner keeps index 0.
        prefgrpName = sharedpreferences1.getString("prefGroupName1","");
        prefSubgrp =  sharedpreferences1.getString("prefsubGroupName1","");

        group_spinner_adapter = new Group_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, groupe_List);
        group_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grpSpinner.setAdapter(group_spinner_adapter);

        subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, subgroupList);
        subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(subGroup_spinner_adapter);

        vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicle_list);
        vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Until the group listener replaces it, this adapter shows whatever vehicle_list holds
        // from the last load.
        vehicle_spinner_adapter.notifyDataSetChanged();
        spinner3.setAdapter(vehicle_spinner_adapter);

        // Preselects the group whose name equals the saved one; with only Default in the list, a
        // saved "Default" selects index 0, the same result as no match.
        for(int i=0; i<group_spinner_adapter.getCount(); i++){
            if(prefgrpName.trim().equals(groupe_List.get(i).getGroupName())) {
                grpSpinner.setSelection(i);
                break;
            }
        }



        //cancel
        ImageButton cancelBtn = (ImageButton) vehdialog.getWindow().findViewById(R.id.imageButton);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vehdialog.cancel();
            }
        });


        //spinner

        grpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its first selection once it is laid out, so this runs as
                // soon as the dialog opens and loads vehicles for the Default group without a tap.
                grpName = groupe_List.get(position).getGroupName();
                grpid = groupe_List.get(position).getGroupId();
                showpDialog();
                // The list is emptied and given the placeholder before the request, so a slow or
                // failed response leaves only the placeholder to choose.
                vehicle_list.clear();
                masterBean = new MasterBean();
                masterBean.setVehiNo("Select Vehicle");
                masterBean.setVehiCode(".");
                vehicle_list.add(masterBean);
                // The URL holds no group id, so every group requests the same vehicle list.
                trackDetailsForGroup_url =
                        urls+"/track/vehicles";
                JSONArrayRequest request = new JSONArrayRequest(trackDetailsForGroup_url, new ServiceHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        try {

                            JSONArray jsonArray = (JSONArray)response;

                            // Each item must carry vehicle_number, vehicle_id, speed,
                            // gps_device_id and status. A missing key throws JSONException, which
                            // stops the loop but keeps the vehicles added before it.
                            for(int i=0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                MasterBean masterBean = new MasterBean();
                                masterBean.setVehiNo(jsonObject.get("vehicle_number").toString());
                                masterBean.setVehicleId(jsonObject.get("vehicle_id").toString());
                                masterBean.setVehiSpeed(jsonObject.get("speed").toString());
                                masterBean.setDeviceId(jsonObject.get("gps_device_id").toString());
                                masterBean.setEnginstatus(jsonObject.get("status").toString());
                                vehicle_list.add(masterBean);
                                // A new adapter is made and set after each added vehicle, so
                                // spinner3 ends up showing the full list, with its selection back
                                // on the placeholder at index 0.
                                vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicle_list);
                                vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicle_spinner_adapter.notifyDataSetChanged();
                                spinner3.setAdapter(vehicle_spinner_adapter);
                            }

                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The progress dialog is hidden whether parsing succeeded or not.
                        hidepDialog();

                    }

                    @Override
                    public void onError(Object response) {
                        // On failure the vehicle spinner keeps only the placeholder that was added
                        // before the request.
                        hidepDialog();
                    }

                },getActivity());

                AppController.getInstance().addToRequestQueue(request);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // An index missing from subgroupList is swallowed, which leaves subgrpName and
                // subgrpId with their previous values.
                try {
                    subgrpName = subgroupList.get(position).getSubgrpName();
                    subgrpId = subgroupList.get(position).getSubgroupId();
                }
                catch (Exception e)
                {}
                // The sub-group placeholder resets the vehicle list to its own placeholder without
                // a request. In that entry the code field holds "Select Vehicle" and the number
                // field holds ".", the reverse of the group path's placeholder.
                if (subgrpName.equals("Select Sub-Group")) {

                    vehicle_list.clear();
                    masterBean = new MasterBean();
                    masterBean.setVehiCode("Select Vehicle");
                    masterBean.setVehiNo(".");
                    vehicle_list.add(masterBean);
                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicle_list);
                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    vehicle_spinner_adapter.notifyDataSetChanged();
                    spinner3.setAdapter(vehicle_spinner_adapter);
                } else {
                    showpDialog();
                    // The list is cleared here, but the placeholder is added only when a response
                    // arrives, so the spinner keeps its old adapter until then.
                    vehicle_list.clear();
                    trackDetailsForGroup_url = urls + "getGroupMappingListForGroupId?groupId=" + subgrpId;
                    JsonObjectRequest getTrackDetailsForGroup = new JsonObjectRequest(Request.Method.GET, trackDetailsForGroup_url, null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    masterBean = new MasterBean();
                                    masterBean.setVehiCode("Select Vehicle");
                                    masterBean.setVehiNo(".");
                                    vehicle_list.add(masterBean);
                                    try {
                                        // The map id, sub-group and group keys must be present; a
                                        // missing one throws before the detail loop and leaves
                                        // only the placeholder in the list.
                                        String mapId = response.getString("groupMapId");

                                        JSONObject subGroupObj = response.getJSONObject("subGroup");
                                        String subGroupId = subGroupObj.getString("id");
                                        String subGroupName = subGroupObj.getString("subGroupName");

                                        JSONObject groupObject = subGroupObj.getJSONObject("group");
                                        String groupId = groupObject.getString("id");
                                        String groupName = groupObject.getString("groupName");

                                        JSONArray jsonArray = response.getJSONArray("groupMapDetails");

                                        // Each detail's nested vehicle object supplies the id,
                                        // type, code, number and speed. As in the group path, the
                                        // adapter is rebuilt after each vehicle.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            masterBean = new MasterBean();
                                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                            String detailsId = jsonObject.getString("id");
                                            String groupMapId = jsonObject.getString("groupMapId");

                                            JSONObject vehicleObject = jsonObject.getJSONObject("vehicle");
                                            String vhId = vehicleObject.getString("id");
                                            String vhType = vehicleObject.getString("vehicleType");
                                            String vhCode = vehicleObject.getString("vehicleCode");
                                            String vhNumber = vehicleObject.getString("vehicleNumber");
                                            String vhSpeed = vehicleObject.getString("vehicleSpeed");


                                            masterBean.setVehicleId(vhId);
                                            masterBean.setVehiCode(vhCode);
                                            masterBean.setVehitype(vhType);
                                            masterBean.setVehiNo(vhNumber);
                                            masterBean.setVehiSpeed(vhSpeed);

                                            vehicle_list.add(masterBean);
                                            vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicle_list);
                                            vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            vehicle_spinner_adapter.notifyDataSetChanged();
                                            spinner3.setAdapter(vehicle_spinner_adapter);
                                        }
                                    } catch (JSONException e) {
                                        Log.d("TestTag", e.getMessage());
                                    }
                                    hidepDialog();
                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        // In Volley, NoConnectionError is a subclass of
                                        // NetworkError, so it has to be tested before the
                                        // NetworkError branch to get the timeout message. Errors
                                        // of a type not listed here show no message.
                                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                            Toast.makeText(getActivity(),
                                                    "Timeout Please try again", Toast.LENGTH_LONG)
                                                    .show();
                                        } else if (error instanceof AuthFailureError) {
                                            Toast.makeText(getActivity(),
                                                    "AuthFailure Please try again",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (error instanceof ServerError) {
                                            Toast.makeText(getActivity(),
                                                    "Server Problem Please try again",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (error instanceof NetworkError) {
                                            Toast.makeText(getActivity(),
                                                    "Please check your Network",
                                                    Toast.LENGTH_LONG).show();
                                        } else if (error instanceof ParseError) {
                                            // A response that cannot be parsed resets the vehicle
                                            // spinner to the placeholder alone, since the list was
                                            // cleared before the request.
                                            vehicle_list.clear();
                                            masterBean = new MasterBean();
                                            masterBean.setVehiCode("Select Vehicle");
                                            masterBean.setVehiNo(".");
                                            vehicle_list.add(masterBean);
                                            vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicle_list);
                                            vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            vehicle_spinner_adapter.notifyDataSetChanged();
                                            spinner3.setAdapter(vehicle_spinner_adapter);
                                        }

                                    } catch (Exception e) {
                                    }

                                    // Runs after every error type, so a failed request does not
                                    // leave the progress dialog up.
                                    hidepDialog();
                                }
                            }
                    );
                    //Make the request:
                    AppController.getInstance().addToRequestQueue(getTrackDetailsForGroup);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen entry into the shared fields that Submit and
                // overSpeedMasterReq read. Choosing the group path's placeholder sets vehNo back
                // to its marker text, and a bad index is ignored.
                try {
                    vehCode = vehicle_list.get(position).getVehiCode();
                    vehId = vehicle_list.get(position).getVehicleId();
                    vehType = vehicle_list.get(position).getVehitype();
                    vehNo = vehicle_list.get(position).getVehiNo();
                    vehSpeed = vehicle_list.get(position).getVehiSpeed();
                }
                catch (Exception e){}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The date and time views open pickers; each picker writes its result into both the field
        // and the view.
        start_Date.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                startDatePicker();

            }
        });

        end_date.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                endDatePicker();

            }
        });


        start_Time.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);

                // Opens at 00:00 in 24-hour mode.
                TimePickerDialog tpd = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Hours and minutes are not zero-padded, so picking 9:05 gives "9:5:00".
                        starttime = hourOfDay + ":" + minute + ":00";
                        start_Time.setText(starttime);
                    }
                }, 0, 0, true);
                tpd.setTitle("Select Time");
                tpd.show();
            }
        });

        end_Time.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);

                // Opens at the current hour and minute in 24-hour mode; the result has the same
                // unpadded form as the start time.
                TimePickerDialog tpd = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        endtime = hourOfDay + ":" + minute + ":00";
                        end_Time.setText(endtime);
                    }
                }, hour, minute, true);
                tpd.setTitle("Select Time");
                tpd.show();
            }
        });


        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If vehNo still holds the marker, no real vehicle was chosen, so nothing is sent.
                if (vehNo.equals("Select Vehicle")) {
                    Toast.makeText(getActivity(), "Please Select a vehicle", Toast.LENGTH_LONG).show();
                } else {

                    // With no picked date the day defaults to today, and validate2 is set with it
                    // so the check below has a value to parse.
                    if(startDate == null)
                    {   String cal=null;
                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                        cal=sdf.format(new Date());
                        startDate = cal;
                        validate2 = cal;
                        start_Date.setText(startDate);
                    }
                    // The condition is true when either time is missing, and then both times are
                    // reset. For example, picking only a start of 8:00 and submitting sends
                    // 00:00:00 to 23:59:00.
                    if((starttime == null && endtime == null) || (starttime == null || endtime == null))
                    {
                        starttime = "00:00:00";
                        start_Time.setText(starttime);
                        endtime = "23:59:00";
                        end_Time.setText(endtime);
                    }

                    try {
                        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
                        // validate_ and validate are both midnight values, so today passes and
                        // only a day after today fails. Any exception here, such as a null
                        // validate, is logged and the dialog stays open.
                        Date validate_ = dfs.parse(validate2);
                        if (validate_.after(validate)) {
                            Toast.makeText(getActivity(), "Please Select Valid Date", Toast.LENGTH_LONG).show();
                        } else {
                            // Clearing first drops every key in MyPrefs1. The group and sub-group
                            // names are then written with a second commit, which saves
                            // synchronously.
                            edit_1.clear();
                            edit_1.commit();
                            edit_1.putString(GROUPNAME1, grpName);
                            edit_1.putString(SUBGROUDPNAME1, subgrpName);
                            edit_1.commit();
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Run History");
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(vehNo);

                            // This runs before dismiss, so the request's progress dialog is
                            // already showing when the selection dialog closes.
                            overSpeedMasterReq();

                            vehdialog.dismiss();
                        }
                    }
                    catch (Exception e){
                        Log.d("TestTag","eeeee"+e);
                    }
                }
            }
        });

        vehdialog.show();

    }

    /**
     * Opens on the day that openDialog recorded and stores the picked day in both startDate and
     * validate2. The picker's month is zero-based, hence the +1, and is padded to two digits; the
     * day is not padded, so the fifth of month index 2 gives month "03" and day "5".
     */
    public void startDatePicker()
    {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String mnth = String.valueOf(monthOfYear + 1);
                        if ((mnth).length() == 1) {
                            mnth = "0" + mnth;
                        }

                        startDate = year + "-" + mnth + "-" + dayOfMonth;
                        validate2 = year + "-" + mnth + "-" + dayOfMonth;

                        start_Date.setText(startDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    public void endDatePicker()
    {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String mnth = String.valueOf(monthOfYear + 1);
                        if ((mnth).length() == 1) {
                            mnth = "0" + mnth;
                        }

                        // The end date uses slashes and only appears in its view;
                        // overSpeedMasterReq builds both ends of its range from startDate.
                        endDate = year + "/" + mnth + "/" + dayOfMonth;
                        end_date.setText(endDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    /**
     * Passes the uri to the listener when one is set; onDetach clears the listener.
     */
    public void onButtonPressed(Uri uri) {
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
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the system to call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_bar,menu);
        final MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard by clearing focus, since filtering already
                // happens as the text changes.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                try {
                    // vehicle_master_adapter is null until the first history load, so typing
                    // before then throws and the exception is swallowed. Returning false leaves
                    // the default handling to the SearchView.
                    vehicle_master_adapter.filter(newText);
                }catch(Exception e){

                }
                return false;
            }
        });
    }

    private void isInternetPresent(){
        // Refreshes isInternetPresent from the connection detector and warns the user when there
        // is no connection.
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            // Internet Connection is not present
            showAlertDialog(getActivity(), "No Internet Connection",
                    "You don't have internet connection.", false);
        }
    }

    /**
     * The back key and outside touches cannot cancel the alert. The OK button's empty handler
     * still closes it, because alert dialog buttons dismiss the dialog by default.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Rounds half-up with BigDecimal to the given number of decimals: round(1.25, 1) gives 1.3 and
     * round(12.345, 1) gives 12.3. A negative precision throws IllegalArgumentException.
     */
    private static double round (double value, int precision) {
        if (precision < 0) {
            throw new IllegalArgumentException();
        }
        return new BigDecimal(value).setScale(precision, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Loads one vehicle's trip segments for a single day; both ends of the range use startDate,
     * paired with starttime and endtime. The results replace mgrpList, and listView then shows
     * them.
     */
    private void overSpeedMasterReq()  {

        showpDialog();
        mgrpList.clear();
        // With the default times, the path reads /vehicletracedata/number/ then vehNo, then
        // /start/ plus the date and " 00:00:00", then /end/ plus the same date and " 23:59:00",
        // with the spaces inserted as written.
        url_vehicle =
                urls + "/vehicletracedata/number/"+vehNo+"/start/"+startDate+" "+starttime+"/end/"+startDate+" "+endtime;
        Log.i ("overSpeedMasterReq", "URL Overspeed :" + url_vehicle);
        JSONArrayRequest request = new JSONArrayRequest(url_vehicle, new ServiceHandler() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONArray jsonArray = (JSONArray) response;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        MasterBean overspeedbean = new MasterBean();
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String startTime = jsonObject.getString("startTime");
                        String endTime = jsonObject.getString("endTime");

                        String timeinHrs = jsonObject.getString("hours");
                        String distance = jsonObject.getString("distance");

                        // Rows reuse the vehicle fields: the type field carries the segment's
                        // start time and the speed field carries its end time.
                        overspeedbean.setVehicleId(vehId);
                        overspeedbean.setVehiNo(vehNo);
                        overspeedbean.setVehitype(startTime);
                        overspeedbean.setVehiSpeed(endTime);
                        // "hours" holds a duration in seconds
                        try {
                            // For example, 3725 seconds gives hours 1 and minutes (3725 - 3600) /
                            // 60 = 2, shown as "1 hr(s) 2 min". Leftover seconds are dropped, so
                            // anything under 60 seconds gives empty text. Zero, negative or
                            // non-numeric values are shown as received.
                            int secondss = Integer.parseInt(timeinHrs);
                            if (secondss > 0) {
                                int hours = secondss / 3600;
                                int minutes = (secondss - (hours * 3600)) / 60;
                                String time = "";
                                if (hours > 0)
                                    time = hours + " hr(s) ";
                                if (minutes > 0)
                                    time += minutes + " min";
                                overspeedbean.setTime(time);
                            } else
                                overspeedbean.setTime(timeinHrs);

                        } catch (Exception e) {
                          overspeedbean.setTime(timeinHrs);
                        }

                        // distance in meters, shown in km
                        try {
                            // For example, 12345 m becomes round(12.345, 1) = 12.3 km. Zero,
                            // negative or unparsable values are shown as received, without
                            // conversion.
                            Double meters = Double.parseDouble(distance);
                            if (meters > 0) {
                                meters = round((meters / 1000), 1);
                                overspeedbean.setDistance(String.valueOf(meters));
                            } else {
                                overspeedbean.setDistance(distance);
                            }
                        }catch (Exception e)
                        {
                            overspeedbean.setDistance(distance);
                        }

                        mgrpList.add(overspeedbean);
                    }

                    // listView is called only after every item is added, so the list is built once
                    // per response.
                    listView();
                    hidepDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hidepDialog();
                    Toast.makeText(getActivity(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Object response) {
                // Only hides the progress dialog; no message is shown.
                hidepDialog();
            }

        },getActivity());

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Returns true when the text has at least one digit and at least one ASCII letter: "AB12" and
     * "1a" give true, while "1234", "abcd" and the empty string give false. Scanning stops once
     * both kinds have been found.
     */
    public boolean containAlphanumeric(String text) {
        boolean letterflag = false;
        boolean numflag = false;
        byte count = 0;
        for (int i = 0; i < text.length() && count <2; i++) {
            // Character.isDigit also accepts digits from other scripts.
            if (! numflag && Character.isDigit((text.charAt(i)))) {
                count += 1;
                numflag = true;
            }
            String s = String.valueOf(text.charAt(i));
            // The pattern is tested on one character at a time, so only a single letter from A to
            // Z or a to z meets it; a digit or symbol fails.
            if (! letterflag && s.matches("[a-zA-Z]*") ) {
                count += 1;
                letterflag = true;
            }
        }

        if ( (numflag && letterflag) )
            return true;

        return false;
    }

    // Setting dialog
    private void showpDialog() {
        // These checks mean that repeated or nested calls from several callbacks neither show the
        // dialog a second time nor dismiss one that is already closed.
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


}
