/*
 * Shows tracked vehicles with an engine on or off state worked out from each vehicle's status and
 * speed, and lets the user send a start or stop command for one of them. onCreateView builds the
 * base URLs and calls vehenginesReq, which refills mgrpList and has listView bind it to the list.
 * A long press on a row copies that row into the shared vehicle fields and opens editDeleteDialog;
 * the floating button opens openDialog, where a vehicle spinner over mgrpList sets the same
 * fields. Both dialogs end in createReq, which reads the shared vehNo field at call time and
 * reloads the list when the reply accepts the command. One NiftyDialogBuilder and one
 * ProgressDialog are shared by every dialog and request.
 */
package com.pritevan.vms.inmobilizer;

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
import com.pritevan.vms.adapter.Fuse_Engine_Adapter;
import com.pritevan.vms.adapter.Group_Spinner_Adapter;
import com.pritevan.vms.adapter.SubGroup_Spinner_Adapter;
import com.pritevan.vms.adapter.Vehicle_Spinner_Adapter;
import com.pritevan.vms.masters.MasterBean;
import com.pritevan.vms.services.JSONArrayRequest;
import com.pritevan.vms.services.ServiceHandler;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fuse_Engine_Fragments extends Fragment {


    /**
     * Set once in onCreateView and reused by openDialog and editDeleteDialog; each of them swaps
     * in its own custom view and listeners before calling show, so the last one opened decides
     * what the buttons do.
     */
    NiftyDialogBuilder dialogBuilder;
    /**
     * One progress dialog for all requests. It goes through showpDialog and hidepDialog, so when
     * several requests are in flight the first response to finish dismisses it for all of them.
     */
    private ProgressDialog pDialog;
    /**
     * Used by onButtonPressed only when not null; onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Rows shown in the list. vehenginesReq clears it and refills it from the vehicles reply,
     * subgrpReq replaces it with a single row, and openDialog copies it behind a placeholder into
     * vehicleList.
     */
    ArrayList<MasterBean> mgrpList;
    /**
     * Backing list for the vehicle spinners in both dialogs. Each time it is filled, a placeholder
     * row goes in first, so spinner position 0 never stands for a real vehicle.
     */
    ArrayList<MasterBean> vehicleList;
    /**
     * groupe_List feeds the group spinners and, in the shown code, only ever holds the single
     * "Default" entry from groupMasterReq; subgroupList feeds the sub-group spinners and is
     * rebuilt from the sub-group reply.
     */
    ArrayList<MasterBean> groupe_List, subgroupList;


    /**
     * Selection state shared by many callbacks. The long-press handler, the vehicle spinner
     * listeners and the parsing loop in vehenginesReq all write these fields, and createReq reads
     * vehNo when it runs, so whichever of them wrote last decides which vehicle a command targets.
     */
    String vehSpeed;
    String mNo1,mNo2,mNo3,vehNo,vehType;
    String grpName;
    /**
     * enginestatus is the derived state of a list row, "1" for on and "0" for off, which labels
     * the edit dialog; enginestatus1 is the state being requested, set just before createReq and
     * read by editReq.
     */
    String grpid, subgrpName, subgrpId,vehCode,vehId,eId, enginestatus, enginestatus1;
    String sosid;
    String devCode;

    Button btnEditSubmit,engineoffbtn;
    ListView devList;
    Spinner vehspinner1, vehspinner2, vehspinner3;
    Spinner spinner1, spinner2, spinner3;
    Fuse_Engine_Adapter fuse_engine_adapter;
    Vehicle_Spinner_Adapter vehicle_spinner_adapter;
    Group_Spinner_Adapter group_spinner_adapter;
    SubGroup_Spinner_Adapter subGroup_spinner_adapter;
    TextView selectItem,txt,header,simno;
    /**
     * edit_url holds the stop-command prefix to which createReq appends a vehicle number; the
     * create_url field is shadowed by a local variable of the same name inside createReq.
     */
    private String edit_url, delete_url, create_url, url_group, url_subgroup, trackDetailsForGroup_url,vehicleengineurl;
    /**
     * Base address taken from AppController.stringIpAddress; every endpoint in this class is built
     * by appending a path to it as plain text.
     */
    String urls;
    ScrollView scrollView;

    ConnectionDetector cd;
    /**
     * Result of the last connectivity check made by isInternetPresent().
     */
    Boolean isInternetPresent = false;

    /**
     * Builds the screen and starts the first load. The progress dialog and lists must exist before
     * vehenginesReq and groupMasterReq run, because those write to them and show the dialog.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance)
    {
        // Inflate the layout for this fragment
        cd = new ConnectionDetector(getActivity());
        // Not cancelable, so the user cannot dismiss it with back; only hidepDialog removes it
        // once a response or error arrives.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        // The cast needs a host that is an AppCompatActivity with a support action bar, since
        // setTitle is called on the result without a null check.
        ActionBar Actionbar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        Actionbar.setTitle("Fuse Engine");
        // attachToRoot is false because the fragment framework adds the returned view itself.
        final View rootView = getActivity().getLayoutInflater().inflate(R.layout.master_emp_vehicle_action_listview,viewGroup,false);
        devList = (ListView)rootView.findViewById(R.id.listview_with_fab);
        header = (TextView)rootView.findViewById(R.id.emp1);
        simno = (TextView)rootView.findViewById(R.id.emp2);
        txt = (TextView)rootView.findViewById(R.id.emp3);
        // The three header text views of the shared layout are hidden here, leaving only the list
        // and the button.
        txt.setVisibility(View.GONE);
        header.setVisibility(View.GONE);
        simno.setVisibility(View.GONE);

        // Fresh lists on every view creation, so a recreated view starts with no rows and
        // groupMasterReq adds exactly one group entry.
        mgrpList = new ArrayList<>();
        vehicleList =  new ArrayList<>();
        groupe_List = new ArrayList<>();
        subgroupList =  new ArrayList<>();

        urls= AppController.stringIpAddress(getActivity());
        /*** URL *********/
        edit_url = urls+"/stopvehicle/number/";

        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = Calendar.getInstance().getTime();
        String curDate = simpledateformat.format(date);
        String startDate = curDate.concat(" 00:00:00");
        String endDate = curDate.concat(" 23:59:59");

        // Endpoint for the vehicle status array that vehenginesReq parses into list rows.
        vehicleengineurl = urls+ "/track/vehicles";
        // Appended to urls with no separator, so it relies on urls ending in whatever separator
        // the server expects.
        url_group = urls +"getGroupList";

        /*** Method Call *********/
        vehenginesReq();
        // Adds the single "Default" group locally; no network call is made for groups.
        groupMasterReq();
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());

        FloatingActionButton fabButton = (FloatingActionButton)rootView.findViewById(R.id.fab);
        fabButton.setImageResource(R.drawable.search_icon);
        // The search-styled button does not filter; it opens openDialog, passing the clicked view
        // so the dialog can take its context.
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(v);
            }
        });
        return rootView;
    }

    /**
     * Binds mgrpList to the list through a new adapter on each call, so every refill from
     * vehenginesReq or subgrpReq gets a fresh adapter and a fresh long-press listener.
     */
    public void listView(){
        fuse_engine_adapter = new Fuse_Engine_Adapter(getContext(), R.layout.grpdevice_txt, mgrpList){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Rows alternate shades by position: position 0 gets #E6EBFF, position 1 gets
                // #EBEAF2, position 2 gets #E6EBFF again.
                if (position % 2 == 1) {
                    view.setBackgroundColor(Color.parseColor("#EBEAF2"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#E6EBFF"));
                }
                return view;
            }
        };
        fuse_engine_adapter.notifyDataSetChanged();
        devList.setAdapter(fuse_engine_adapter);

        // Long press is the only way to act on a listed vehicle; no plain click listener is set
        // here.
        devList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
                                           long id) {

                // pos is a position in the adapter, so the row is taken from the adapter rather
                // than from mgrpList directly.
                MasterBean row = fuse_engine_adapter.getItem(pos);
                // Copies every field of the pressed row into the shared fields, so createReq later
                // sends this row's vehicle number and editDeleteDialog reads its engine status for
                // the label.
                sosid = row.getSosId();
                vehCode = row.getVehiCode();
                vehId = row.getVehicleId();
                vehNo = row.getVehiNo();
                vehType = row.getVehitype();
                vehSpeed = row.getVehiSpeed();
                mNo1 = row.getMobNo1();
                mNo2 = row.getMobNo2();
                mNo3 = row.getMobNo3();
                enginestatus = row.getEnginstatus();
                // vehId is passed on, but the command buttons reach createReq, which builds its
                // URL from the vehNo field set just above.
                editDeleteDialog(view,pos,vehId);

                // Returns false, reporting the long press as not consumed.
                return false;
            }
        });
    }



    //Create Dialog box
    private void openDialog(View v) {
        // Sets up the vehicle picker opened from the floating button: a visible group spinner, a
        // hidden sub-group spinner and a vehicle spinner filled from the current list rows.
        Effectstype effect= null;
        effect = Effectstype.Fall;

        // The shared builder is reconfigured on every open, and setCustomView replaces whatever
        // view editDeleteDialog put in it.
        dialogBuilder.withTitle(null);
        dialogBuilder .withMessage(null);
        dialogBuilder .isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(effect);
        dialogBuilder.setCustomView(R.layout.master_dialog, v.getContext());

        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;

        TextView title = (TextView) dialogBuilder.findViewById(R.id.master_title);
        title.setText("Fuse Engine");
        // The dialog layout's create and clear buttons are relabelled and reused here as the
        // engine on and engine off commands.
        Button createbtn = (Button) dialogBuilder.getWindow().findViewById(R.id.createbtn);
        Button clearbtn = (Button) dialogBuilder.getWindow().findViewById(R.id.clearbtn);

        EditText empId = (EditText) dialogBuilder.getWindow().findViewById(R.id.emp_dialog1);
        empId.setVisibility(View.GONE);

        createbtn.setText("Engine On");
        clearbtn.setText("Engine Off");

        // spinner1 shows groups and spinner3 shows vehicles; spinner2, the sub-group spinner,
        // stays hidden in this dialog although its listener is still set.
        spinner1 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.sos_dialog1);
        spinner1.setVisibility(View.VISIBLE);
        spinner2 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.sos_dialog2);
        spinner2.setVisibility(View.GONE);
        spinner3 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.sos_dialog3);
        spinner3.setVisibility(View.VISIBLE);

        // Built over groupe_List, which holds only "Default" in the shown code; no selection
        // listener is set on spinner1 here, so choosing a group loads nothing.
        group_spinner_adapter = new Group_Spinner_Adapter(getActivity(),R.layout.grpdevice_txt,groupe_List);
        group_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(group_spinner_adapter);

        subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(),R.layout.grpdevice_txt,subgroupList);
        subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(subGroup_spinner_adapter);

        // The close icon cancels the shared dialog without sending anything.
        ImageButton imageButton = (ImageButton) dialogBuilder.getWindow().findViewById(R.id.imageButton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.cancel();
            }
        });


        // Rebuilds the vehicle choices from the rows already loaded, with a placeholder first. Its
        // text goes into the number field, so picking it sets vehNo to "Select Vehicle", the exact
        // value the buttons below refuse.
        vehicleList.clear();
        MasterBean empty = new MasterBean();
        empty.setVehiNo("Select Vehicle");
        empty.setVehiCode(".");
        vehicleList.add(empty);
        vehicleList.addAll(mgrpList);


        vehicle_spinner_adapter =
                new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
        vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicle_spinner_adapter.notifyDataSetChanged();
        spinner3.setAdapter(vehicle_spinner_adapter);

        // Loads the vehicles of the chosen sub-group into spinner3. The placeholder row resets the
        // vehicle list instead of making a request.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads name and id from the row at the selected position, so subgroupList must
                // match the spinner's adapter.
                subgrpName = subgroupList.get(position).getSubgrpName();
                subgrpId = subgroupList.get(position).getSubgroupId();
                Log.d("TestTag", "groupName" + subgrpName + "subgrpId: " + subgrpId);
                // In this placeholder the "Select Vehicle" text goes into the code field and "."
                // into the number field, the reverse of openDialog's placeholder.
                if (subgrpName.equals("Select Sub-Group")) {
                    vehicleList.clear();
                    MasterBean empty = new MasterBean();
                    empty.setVehiCode("Select Vehicle");
                    empty.setVehiNo(".");
                    vehicleList.add(empty);


                    vehicle_spinner_adapter =
                            new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    vehicle_spinner_adapter.notifyDataSetChanged();
                    spinner3.setAdapter(vehicle_spinner_adapter);

                } else {
                    showpDialog();
                    // Cleared before the request, so until the response arrives the vehicle list
                    // holds no rows at all.
                    vehicleList.clear();

                    // For sub-group id "7" the URL becomes urls +
                    // "getGroupMappingListForGroupId?groupId=7".
                    trackDetailsForGroup_url = urls + "getGroupMappingListForGroupId?groupId=" + subgrpId;

                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, trackDetailsForGroup_url,
                            null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.d("TestTag", "response" + response);
                            // The placeholder is added before parsing, so it stays first even when
                            // the parse fails partway.
                            MasterBean empty = new MasterBean();
                            empty.setVehiCode("Select Vehicle");
                            empty.setVehiNo(".");
                            vehicleList.add(empty);
                            try {
                                // These header values are read with getString, which throws
                                // JSONException when a key is missing; the catch then ends parsing
                                // before any vehicle row is added.
                                String res_grpMapId = response.getString("groupMapId");
                                JSONObject rec_subgrp = response.getJSONObject("subGroup");
                                String res_subgrpId = rec_subgrp.getString("id");
                                String res_subgrpName = rec_subgrp.getString("subGroupName");

                                JSONObject rec_grp = rec_subgrp.getJSONObject("group");
                                String res_grpId = rec_grp.getString("id");
                                String res_grpName = rec_grp.getString("groupName");

                                // Each entry of groupMapDetails holds a vehicle object, and its
                                // id, type, code, number and speed become one spinner row.
                                JSONArray dev_grpMap = response.getJSONArray("groupMapDetails");
                                for (int j = 0; j < dev_grpMap.length(); j++) {
                                    MasterBean gMap = new MasterBean();
                                    JSONObject grpDet = (JSONObject) dev_grpMap.get(j);
                                    String grpDet_id = grpDet.getString("id");
                                    String grpDetMapId = grpDet.getString("groupMapId");

                                    JSONObject grpDet_Veh = grpDet.getJSONObject("vehicle");
                                    String vehicleId = grpDet_Veh.getString("id");
                                    String vehicleType = grpDet_Veh.getString("vehicleType");
                                    // This local vehCode shadows the field of the same name, so
                                    // parsing leaves the shared selection untouched.
                                    String vehCode = grpDet_Veh.getString("vehicleCode");
                                    String vehicleNumber = grpDet_Veh.getString("vehicleNumber");
                                    String vehiSpeed = grpDet_Veh.getString("vehicleSpeed");
                                    Log.d("TestTag", "vehCode:  " + vehCode);
                                    gMap.setVehicleId(vehicleId);
                                    gMap.setVehiCode(vehCode);
                                    gMap.setVehitype(vehicleType);
                                    gMap.setVehiNo(vehicleNumber);
                                    gMap.setVehiSpeed(vehiSpeed);
                                    vehicleList.add(gMap);
                                    // The spinner gets a new adapter after every row, so after the
                                    // last pass it shows the placeholder plus every parsed
                                    // vehicle.
                                    vehicle_spinner_adapter =
                                            new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_adapter.notifyDataSetChanged();
                                    spinner3.setAdapter(vehicle_spinner_adapter);

                                }
                            } catch (JSONException e) {
                                Log.d("TestTag", e.getMessage());
                            }
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                // Volley's NoConnectionError is a subclass of NetworkError, so it
                                // is checked first to get the timeout message. Only ParseError
                                // rebuilds the list with the placeholder; other errors leave it as
                                // cleared before the request.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof ServerError) {

                                    Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();
                                } else if (error instanceof ParseError) {
                                    vehicleList.clear();
                                    MasterBean empty = new MasterBean();
                                    empty.setVehiCode("Select Vehicle");
                                    empty.setVehiNo(".");
                                    vehicleList.add(empty);

                                    vehicle_spinner_adapter =
                                            new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_adapter.notifyDataSetChanged();
                                    spinner3.setAdapter(vehicle_spinner_adapter);
                                }
                            } catch (Exception e) {

                            }
                            hidepDialog();
                        }
                    });
                    // The request goes onto the app-wide Volley queue, and its callbacks run later
                    // on the main thread.
                    AppController.getInstance().addToRequestQueue(request);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });


        // Copies the chosen vehicle into the shared fields read by the command buttons. Selecting
        // the placeholder at position 0 sets vehNo to the placeholder text.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reading past the end of vehicleList, for example while it is cleared and waiting
                // for a response, throws; the catch only logs it.
                try {
                    vehCode = vehicleList.get(position).getVehiCode();
                    vehId = vehicleList.get(position).getVehicleId();
                    vehType = vehicleList.get(position).getVehitype();
                    vehNo = vehicleList.get(position).getVehiNo();
                    vehSpeed = vehicleList.get(position).getVehiSpeed();

                } catch (Exception e) {
                    Log.d("TestTag", "Exception" + e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        createbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check only shows an alert when there is no connection; it returns nothing to
                // this listener, so the code below runs either way.
                isInternetPresent();
                // Blocks the command only when vehNo equals "Select Vehicle"; any other value,
                // including one left by an earlier long press or list load, goes to createReq.
                if (vehNo.equals("Select Vehicle")) {
                    Toast.makeText(getActivity(), "Please Select one vehicle", Toast.LENGTH_LONG).show();

                } else {

                    // "1" asks createReq for the start endpoint; "0" below picks the stop
                    // endpoint.
                    enginestatus1 = "1";
                    createReq(vehNo, enginestatus1);

                }
            }
        });
        clearbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vehNo.equals("Select Vehicle")) {
                    Toast.makeText(getActivity(), "Please Select one vehicle", Toast.LENGTH_LONG).show();
                } else {
                    enginestatus1 = "0";
                    createReq(vehNo, enginestatus1);
                }
            }
        });

        // Shows the builder as it was just reconfigured, effect and custom view included.
        dialogBuilder.show();
    }


    //Edit Dialog
    private void editDeleteDialog(View v,final int pos ,final String vehid) {

        // Sets up the command dialog for the long-pressed row. Its three spinners are hidden, and
        // the on and off buttons act on the row's vehicle as copied into the shared fields.
        Effectstype effect = null;
        effect = Effectstype.Fall;

        dialogBuilder.withTitle(null);
        dialogBuilder .withMessage(null);
        dialogBuilder .isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(effect);
        // Same shared builder as openDialog, now with the edit layout; listeners set earlier on
        // the other layout's views no longer apply.
        dialogBuilder.setCustomView(R.layout.edit_delete_dialog, v.getContext());

        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;


        scrollView  = (ScrollView) dialogBuilder.getWindow().findViewById(R.id.scroll_layout) ;
        btnEditSubmit = (Button) dialogBuilder.getWindow().findViewById(R.id.editbtn);
        btnEditSubmit.setText("Engine On");
        engineoffbtn = (Button)dialogBuilder.getWindow().findViewById(R.id.engineoffbtn);
        engineoffbtn.setText("Enigne Off");
        ImageButton imageButton  = (ImageButton)dialogBuilder.getWindow().findViewById(R.id.editimagebtn);
        // The delete icon of the shared layout is hidden, so this dialog can only switch the
        // engine.
        ImageButton deletebtn = (ImageButton) dialogBuilder.getWindow().findViewById(R.id.deleteimagebtn);
        deletebtn.setVisibility(View.GONE);
        selectItem= (TextView)dialogBuilder.getWindow().findViewById(R.id.edit_selectItem);
        // The label comes from the pressed row's derived status: "1" shows "<vehNo> ON" in green,
        // "0" shows "<vehNo> OFF" in red, and any other value leaves the layout's own text.
        if(enginestatus.equals("1")){
            selectItem.setText(vehNo+" ON");
            selectItem.setTextColor(Color.parseColor("#0db85d"));
        } else if(enginestatus.equals("0")) {
            selectItem.setText(vehNo+" OFF");
            selectItem.setTextColor(Color.parseColor("#ff0000"));
        }



        // All three spinners and the edit icon are hidden; their adapters and listeners below are
        // still attached.
        vehspinner1 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.edit_spinner1);
        vehspinner1.setVisibility(View.GONE);
        vehspinner2 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.edit_spinner2);
        vehspinner2.setVisibility(View.GONE);
        vehspinner3 = (Spinner) dialogBuilder.getWindow().findViewById(R.id.edit_spinner3);
        vehspinner3.setVisibility(View.GONE);
        imageButton.setVisibility(View.GONE);

        // The scroll area and both command buttons are made visible directly, with no extra tap
        // needed.
        scrollView.setVisibility(View.VISIBLE);
        engineoffbtn.setVisibility(View.VISIBLE);
        btnEditSubmit.setVisibility(View.VISIBLE);

        group_spinner_adapter = new Group_Spinner_Adapter(getActivity(),R.layout.grpdevice_txt,groupe_List);
        group_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehspinner1.setAdapter(group_spinner_adapter);

        subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(),R.layout.grpdevice_txt,subgroupList);
        subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehspinner2.setAdapter(subGroup_spinner_adapter);

        // Group selection reloads subgroupList: the "All Group" entry resets it to a placeholder,
        // and any other group requests its sub-groups.
        vehspinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                grpName = groupe_List.get(position).getGroupName();
                grpid = groupe_List.get(position).getGroupId();

                if(grpName.equals("All Group")) {
                    subgroupList.clear();
                    MasterBean empty=new MasterBean();
                    empty.setSubgrpName("Select Sub-Group");
                    subgroupList.add(empty);
                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(),R.layout.spinner_txt,subgroupList);
                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    subGroup_spinner_adapter.notifyDataSetChanged();
                    vehspinner2.setAdapter(subGroup_spinner_adapter);
                } else {

                    showpDialog();
                    subgroupList.clear();
                    // For group id "3" this requests urls + "getSubGroupForGroup?groupId=3".
                    url_subgroup=urls+  "getSubGroupForGroup" + "?groupId=" + grpid;
                    JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url_subgroup, null, new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            // Placeholder first, with id " ", so position 0 never stands for a
                            // real sub-group.
                            MasterBean empty=new MasterBean();
                            empty.setSubgrpName("Select Sub-Group");
                            empty.setSubgroupId(" ");
                            subgroupList.add(empty);
                            try {
                                // The reply is an array of arrays, each holding an id at index 0
                                // and a name at index 1. For [["7","North"],["9","South"]] the
                                // list becomes the placeholder, (7, North), (9, South).
                                for (int i = 0; i < response.length(); i++) {
                                    MasterBean grpObj = new MasterBean();

                                    JSONArray subGrp_Rec = response.getJSONArray(i);
                                    // The inner loop reads the same two indices on every pass, so
                                    // the result is one read per entry; an empty inner array
                                    // leaves the previous entry's values in the shared fields, and
                                    // they are added again.
                                    for (int j = 0; j < subGrp_Rec.length(); j++) {
                                        // These assignments write the shared subgrpId and
                                        // subgrpName fields that the sub-group spinner listener
                                        // also uses.
                                        subgrpId = subGrp_Rec.getString(0);
                                        subgrpName = subGrp_Rec.getString(1);

                                    }
                                    grpObj.setSubgroupId(subgrpId);
                                    grpObj.setSubgrpName(subgrpName);
                                    subgroupList.add(grpObj);
                                    // A new adapter after each entry; after the last pass the
                                    // spinner lists every sub-group.
                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(),R.layout.spinner_txt,subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    vehspinner2.setAdapter(subGroup_spinner_adapter);
                                }

                            } catch (JSONException e) {
                                Log.d("TestTag",e.getMessage());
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

                                    // subgroupList was already cleared before the request, so
                                    // after a parse error it holds only this placeholder.
                                    MasterBean empty = new MasterBean();
                                    empty.setSubgrpName("Select Sub-Group");

                                    subgroupList.add(empty);
                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    vehspinner2.setAdapter(subGroup_spinner_adapter);
                                }
                            } catch (Exception e) {

                            }
                            hidepDialog();
                        }
                    });

                    // Adding request to request queue
                    AppController.getInstance().addToRequestQueue(request);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same sub-group to vehicle loading as in openDialog, but the rows go to vehspinner3 of
        // this dialog.
        vehspinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                subgrpName = subgroupList.get(position).getSubgrpName();
                subgrpId = subgroupList.get(position).getSubgroupId();
                Log.d("TestTag", "groupName" + subgrpName + "subgrpId: " + subgrpId);
                if (subgrpName.equals("Select Sub-Group")) {
                    vehicleList.clear();
                    MasterBean empty = new MasterBean();
                    empty.setVehiCode("Select Vehicle");
                    empty.setVehiNo(".");
                    vehicleList.add(empty);

                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    vehicle_spinner_adapter.notifyDataSetChanged();
                    vehspinner3.setAdapter(vehicle_spinner_adapter);

                } else {
                    showpDialog();
                    vehicleList.clear();

                    // Same mapping endpoint as in openDialog, keyed by the selected sub-group id.
                    trackDetailsForGroup_url = urls + "getGroupMappingListForGroupId?groupId=" + subgrpId;
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, trackDetailsForGroup_url,
                            null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.d("TestTag", "response" + response);
                            MasterBean empty = new MasterBean();
                            empty.setVehiCode("Select Vehicle");
                            empty.setVehiNo(".");
                            // Placeholder added before parsing, so it stays at position 0 even if
                            // a later key is missing.
                            vehicleList.add(empty);
                            try {
                                // Each getString here throws when its key is absent; the catch
                                // below then stops before any vehicle row is added.
                                String res_grpMapId = response.getString("groupMapId");

                                JSONObject rec_subgrp = response.getJSONObject("subGroup");
                                String res_subgrpId = rec_subgrp.getString("id");
                                String res_subgrpName = rec_subgrp.getString("subGroupName");

                                JSONObject rec_grp = rec_subgrp.getJSONObject("group");
                                String res_grpId = rec_grp.getString("id");
                                String res_grpName = rec_grp.getString("groupName");

                                JSONArray dev_grpMap = response.getJSONArray("groupMapDetails");
                                for (int j = 0; j < dev_grpMap.length(); j++) {
                                    MasterBean gMap = new MasterBean();
                                    JSONObject grpDet = (JSONObject) dev_grpMap.get(j);
                                    String grpDet_id = grpDet.getString("id");
                                    String grpDetMapId = grpDet.getString("groupMapId");

                                    JSONObject grpDet_Veh = grpDet.getJSONObject("vehicle");
                                    String vehicleId = grpDet_Veh.getString("id");
                                    String vehicleType = grpDet_Veh.getString("vehicleType");
                                    // Local variable that shadows the field, so the shared vehCode
                                    // keeps its value during parsing.
                                    String vehCode = grpDet_Veh.getString("vehicleCode");
                                    String vehicleNumber = grpDet_Veh.getString("vehicleNumber");
                                    String vehiSpeed = grpDet_Veh.getString("vehicleSpeed");
                                    Log.d("TestTag", "vehCode:  " + vehCode);
                                    gMap.setVehicleId(vehicleId);
                                    gMap.setVehiCode(vehCode);
                                    gMap.setVehitype(vehicleType);
                                    gMap.setVehiNo(vehicleNumber);
                                    gMap.setVehiSpeed(vehiSpeed);
                                    vehicleList.add(gMap);
                                    // Rebuilt per row; the final adapter holds the placeholder and
                                    // every vehicle parsed.
                                    vehicle_spinner_adapter =
                                            new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_adapter.notifyDataSetChanged();
                                    vehspinner3.setAdapter(vehicle_spinner_adapter);

                                }
                            } catch (JSONException e) {
                                Log.d("TestTag", e.getMessage());
                            }
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                // NoConnectionError is checked before NetworkError because it is a
                                // subclass of it.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof AuthFailureError) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof ServerError) {

                                    Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();
                                } else if (error instanceof NetworkError) {
                                    Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();
                                } else if (error instanceof ParseError) {
                                    // Only a parse error rebuilds the list with the placeholder.
                                    vehicleList.clear();
                                    MasterBean empty = new MasterBean();
                                    empty.setVehiCode("Select Vehicle");
                                    empty.setVehiNo(".");
                                    vehicleList.add(empty);

                                    vehicle_spinner_adapter =
                                            new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_adapter.notifyDataSetChanged();
                                    vehspinner3.setAdapter(vehicle_spinner_adapter);
                                }
                            } catch (Exception e) {

                            }
                            hidepDialog();
                        }
                    });
                    AppController.getInstance().addToRequestQueue(request);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });


        // Copies the chosen vehicle into the shared fields, the same way as the spinner in
        // openDialog.
        vehspinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    vehCode = vehicleList.get(position).getVehiCode();
                    vehId = vehicleList.get(position).getVehicleId();
                    vehType = vehicleList.get(position).getVehitype();
                    vehNo = vehicleList.get(position).getVehiNo();
                    vehSpeed = vehicleList.get(position).getVehiSpeed();

                } catch (Exception e) {
                    Log.d("TestTag", "Exception" + e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Sends "on" for the pressed row. vehid is passed, but createReq builds the URL from
        // vehNo, which the long press set to this row's number.
        btnEditSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent();

                enginestatus1 = "1";
                createReq(vehid, enginestatus1);

            }
        });

        // Sends "off" for the same row; no connectivity check runs on this path.
        engineoffbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enginestatus1 = "0";
                createReq(vehid, enginestatus1);

            }
        });

        // Shows the command area again; editDeleteDialog already makes it visible and hides this
        // icon.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.setVisibility(View.VISIBLE);
                engineoffbtn.setVisibility(View.VISIBLE);
                btnEditSubmit.setVisibility(View.VISIBLE);
            }
        });

        // Opens the reconfigured shared dialog; createReq cancels it after an accepted command.
        dialogBuilder.show();
    }


    /**
     * Forwards the URI to the listener only when one is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    /**
     * Only calls the superclass, so mListener is not set on attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Drops the listener so nothing is forwarded after the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu for this
     * fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Adds the search bar, whose text filters the list adapter as the user types.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_bar, menu);

        // Expects the search_bar menu to contain action_search with a support SearchView as its
        // action view; the cast fails otherwise.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard focus; filtering already happened as the text
                // changed.
                searchView.clearFocus();
                return true;
            }


            @Override
            public boolean onQueryTextChange(String query) {
                // fuse_engine_adapter is null until listView has run once, so typing before the
                // first load throws and the empty catch drops it.
                try {
                    fuse_engine_adapter.filter(query);
                } catch (Exception e) {

                }

                // false leaves the default handling of the text change to the SearchView.
                return false;
            }
        });

    }
    /**
     * Stores the connectivity result and shows an alert when offline. It returns nothing, so
     * callers cannot tell the outcome from the call itself.
     */
    private void isInternetPresent() {
        isInternetPresent = cd.isConnectingToInternet();
        // check for Internet status
        if (!isInternetPresent) {
            // Internet Connection is not present
            showAlertDialog(getActivity(), "No Internet Connection",
                    "You don't have internet connection.", false);
            return;
        }
    }
    /**
     * Builds and shows a basic alert with one OK button; the status argument is not read.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);
        // Not cancelable, so back does not dismiss it; OK closes it through the default button
        // behaviour, since its handler is empty.
        alertDialog.setCancelable(false);
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
    // The URL is always built from the selected vehicle number field; the first argument is not used.
    public void createReq(String vehicleNo, final String engineStatus1) {
        // Shows the shared progress dialog; every path through the callbacks below ends in
        // hidepDialog unless the fragment is no longer added.
        showpDialog();
        String create_url=null;
        // Both URLs use vehNo. For vehNo "AB12" an engineStatus1 of "1" gives urls +
        // "/startvehicle/number/AB12", and any other value gives urls +
        // "/stopvehicle/number/AB12".
        String basicURL = edit_url + vehNo;
        if (engineStatus1.equals("1")) {
            create_url = urls + "/startvehicle/number/" + vehNo;
        } else {
            create_url = basicURL;

        }

        // A GET with no body; the requested state is carried only by the path.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, create_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("RESPONSE: ", response.toString());
                // A late answer to a screen that is gone has nowhere to show.
                if (!isAdded()) {
                    return;
                }
                // optString returns "" for a missing key, so a reply without "status" just closes
                // the progress dialog and shows nothing.
                String status = response.optString("status");
                // Only "0" counts as accepted: the dialog closes, a toast names the vehicle and
                // the list reloads to show the new state.
                if (status.equals("0")) {

                    dialogBuilder.cancel();
                    if (engineStatus1.equals("0")) {
                        Toast.makeText(getActivity(), "Stop vehicle request initiated for " + vehNo, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Start vehicle request initiated for " + vehNo, Toast.LENGTH_LONG).show();
                    }
                    // Reloads the list so the derived on or off state of each row is fetched
                    // again.
                    vehenginesReq();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same guard as the success path; getActivity() would be null for the toasts
                // below.
                if (!isAdded()) {
                    return;
                }
                // NoConnectionError is tested before NetworkError because it is a subclass of it;
                // each error type gets its own message.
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
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The auth key from AppController goes in the authorization header with every
                // engine command.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("authorization", AppController.getAuthKey());
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(request);

    }
    /**
     * POSTs the engine state as a JSON body to edit_url and reloads the list when the server
     * reports success.
     */
    public void editReq() {
        showpDialog();

        // Body shape: {"id":"0","engineStatus":enginestatus1,"vehicle":{"id":vehId}}; for vehId
        // "42" switching off it is {"id":"0","engineStatus":"0","vehicle":{"id":"42"}}.
        JSONObject params = new JSONObject();
        try {
            JSONObject jobj = new JSONObject();

            params.put("id", "0");
            // String concatenation turns a null enginestatus1 into the text "null" rather than
            // throwing.
            params.put("engineStatus", ""+enginestatus1);
            jobj.put("id", vehId);


            params.put("vehicle", jobj);


        } catch (Exception e) {


        }
        // Posts to edit_url as it stands, the stop prefix with no vehicle number appended.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, edit_url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success is detected by exact match on the "result" text; any other wording
                // leaves the dialog open.
                String status = response.optString("result");
                if (status.equals("Engine Status changed successfully")) {
                    dialogBuilder.cancel();
                    vehenginesReq();

                }
                // The toast always shows the "result" text, which is empty when the key is
                // missing.
                Toast.makeText(getActivity(), "" + status, Toast.LENGTH_LONG).show();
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
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only Content-Type is sent here; unlike createReq, no authorization header is
                // added.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Loads the vehicle status array from vehicleengineurl, turns each entry into a list row with
     * a derived engine state, then rebinds the list.
     */
    private void vehenginesReq() {
        showpDialog();

        // JSONArrayRequest and ServiceHandler come from this app's services package; onSuccess
        // receives the parsed reply as a plain Object, cast to JSONArray below.
        final JSONArrayRequest request = new JSONArrayRequest(vehicleengineurl, new ServiceHandler() {
            @Override
            public void onSuccess(Object object) {
                // Cleared only on success, so after an error the rows from the previous load stay
                // on screen.
                mgrpList.clear();
                try {
                    // Parsing json array response
                    // loop through each json object
                    JSONArray jsonarray = (JSONArray) object;

                    for (int i = 0; i < jsonarray.length(); i++) {

                        // A non-object entry makes the cast throw, and the catch below ends
                        // parsing with the rows added so far.
                        JSONObject grpObj = (JSONObject) jsonarray.get(i);

                        final MasterBean devObj = new MasterBean();
                        // get() throws when any of these keys is missing, which also ends the loop
                        // through the catch.
                        String vehicleEngine = grpObj.get("status").toString();
                        String res_speed = grpObj.get("speed").toString();
                        // These write the shared vehNo, vehCode and eId fields, so after the loop
                        // they hold the last entry's values until a long press or spinner
                        // selection replaces them.
                        vehNo = grpObj.get("vehicle_number").toString();
                        vehCode = grpObj.get("group_id").toString();
                        eId = grpObj.get("vehicle_id").toString();

                        // Integer.parseInt accepts only whole numbers, so a speed such as "12.5"
                        // or "" throws NumberFormatException. The catch below then ends the loop,
                        // keeping the rows added so far in mgrpList but skipping listView.
                        int res_speed_int = Integer.parseInt(res_speed);
                        // The engine counts as on only when status is "01" and speed is not zero:
                        // ("01", 40) gives "1", ("01", 0) gives "0", and any other status gives
                        // "0" whatever the speed.
                        if (vehicleEngine.equals("01")) {
                            if (res_speed_int == 0) {
                                enginestatus = "0";
                            } else {
                                enginestatus = "1";
                            }
                        } else {
                            enginestatus = "0";
                        }
                        // Each row gets group "Default" and an empty code; the group_id read into
                        // vehCode is not stored on the row.
                        devObj.setGroupName("Default");
                        devObj.setVehiCode("");
                        devObj.setVehiNo(vehNo);
                        devObj.setVehicleId(eId);
                        devObj.setEnginstatus(enginestatus);
                        devObj.setVehiSpeed(res_speed);
                        mgrpList.add(devObj);

                    }
                    // Rebinds the list only after the whole array has parsed without error.
                    listView();
                    hidepDialog();
                } catch (Exception e) {
                    // If parsing throws, the trace is printed and the progress dialog still goes.
                    e.printStackTrace();
                    hidepDialog();
                }

            }

            @Override
            public void onError(Object result) {
                // Only hides the progress dialog; no message is shown and mgrpList keeps its
                // earlier rows.
                hidepDialog();
            }
        }, getActivity());
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Replaces the list with a single row for one vehicle, adding the group and sub-group names
     * fetched for it to the values passed in.
     */
    public void subgrpReq(final String eid,final String  vehCode, final String vehNo, final String  enginestatus) {
        // Cleared before the request, so the list is empty if the request fails, although the
        // screen keeps its current adapter until listView runs.
        mgrpList.clear();
        // For vehicle id "42" this requests urls + "getSubGroup?vehicleId=42".
        String url = urls + "getSubGroup" + "?vehicleId=" + eid;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.d("TestTag", "response" + response);
                    MasterBean gMap = new MasterBean();
                    // Any missing key throws, and the empty catch below drops the row without a
                    // message.
                    String id = response.getString("id");
                    String subGroupName = response.getString("subGroupName");
                    JSONObject subGrpgrp = response.getJSONObject("group");
                    String groupName = subGrpgrp.getString("groupName");
                    gMap.setSubgrpName(subGroupName);
                    gMap.setGroupName(groupName);
                    gMap.setVehiCode(vehCode);
                    gMap.setVehiNo(vehNo);
                    gMap.setVehicleId(eid);
                    gMap.setEnginstatus(enginestatus);
                    mgrpList.add(gMap);
                    // Rebinds the list with the single new row.
                    listView();

                } catch (Exception e) {

                }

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
                        Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }

                // Hides the shared progress dialog even though this method did not show it.
                hidepDialog();

            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Seeds the group list with one local "Default" entry instead of loading groups from the
     * server.
     */
    private void groupMasterReq() {

        MasterBean empty=new MasterBean();
        empty.setGroupName("Default");
        groupe_List.add(empty);
    }

    /**
     * The isShowing check makes repeated calls harmless when several requests start together.
     */
    private void showpDialog(){
        if (!pDialog.isShowing())
            pDialog.show();
    }
    /**
     * Dismisses only if showing, so callbacks from several requests can all call it.
     */
    private void hidepDialog(){
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Callback a host can implement to receive a URI through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {

        public void onFragmentInteraction(Uri uri);
    }
}
