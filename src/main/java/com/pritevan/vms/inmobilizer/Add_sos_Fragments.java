/*
 * Shows a list of SOS mobile-number records, one per vehicle, and lets the user add, edit and
 * delete them through modal dialogs backed by Volley JSON requests to a server. onCreateView
 * builds every endpoint from one base address, then loads the SOS rows (addsosReq, which calls
 * subgrpReq once per row to attach group and sub-group names) and the group list (groupMasterReq).
 * Both dialogs drive three cascading spinners, group, then sub-group, then vehicle, where each
 * selection fetches the next level's list. The spinner listeners and the list's long press write
 * into shared fields such as grpName, subgrpName, vehCode, vehId, sosid and mNo1 to mNo3.
 * createReq, editReq and deleteReq read those fields, so they only send meaningful data after a
 * dialog or a long press has filled them.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.InputType;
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
import android.widget.LinearLayout;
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
import com.pritevan.vms.adapter.Add_sos_Adapter;
import com.pritevan.vms.adapter.Group_Spinner_Adapter;
import com.pritevan.vms.adapter.SubGroup_Spinner_Adapter;
import com.pritevan.vms.adapter.Vehicle_Spinner_Adapter;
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
 * Fragment that owns the SOS list, the shared selection state and every request the screen sends;
 * all callbacks run on the main thread, so the shared fields are changed and read in one thread.
 */
public class Add_sos_Fragments extends Fragment {

    /**
     * One builder instance serves both the create and the edit/delete dialog; each open replaces
     * its custom view, so only one of the two dialogs exists at a time.
     */
    NiftyDialogBuilder dialogBuilder;
    LinearLayout layout;
    ScrollView scrollView;
    ListView actList;
    /**
     * The first three fields belong to the create dialog and the last three to the edit/delete
     * dialog; each set is looked up again whenever its dialog opens.
     */
    EditText actiondialog_edit1,actiondialog_edit2,actiondialog_edit3,edit1,edit2,edit3;
    Button btnEditSubmit;
    /**
     * Shared selection state: the long press, the spinner listeners and the submit handlers write
     * these, and createReq, editReq and deleteReq read them to build request bodies.
     */
    String grpid,vehCode,vehId,vehType,vehNo,vehSpeed,grpName,subgrpId,subgrpName,mNo1,mNo2,mNo3,sosid,devCode;
    TextView aEmp_txt,aMNo_txt,aemail_txt;
    /**
     * Endpoint addresses, each made by appending a path to the base address; url_subgroup and
     * trackDetailsForGroup_url are rebuilt with an id on every spinner change.
     */
    private String url_group,url_subgroup,create_url,edit_url,delete_url,addSosurl;
    private String trackDetailsForGroup_url;
    /**
     * default_mNo is set from mob1 in each subgrpReq response and pre-fills the locked first
     * number field in both dialogs.
     */
    String default_mNo,itemName;
    ConnectionDetector cd;
    /**
     * Set by isInternetPresent(); it holds the result of the most recent connectivity check.
     */
    Boolean isInternetPresent = false;
    /**
     * Non-cancelable progress dialog shared by every request; showpDialog and hidepDialog guard it
     * so overlapping requests share one instance.
     */
    private ProgressDialog pDialog;
    /**
     * Base server address read from AppController; every endpoint string starts with it.
     */
    String urls;

    Group_Spinner_Adapter group_spinner_adapter;
    SubGroup_Spinner_Adapter subGroup_spinner_adapter;
    Spinner spinner1,spinner2,spinner3,vehspinner1,vehspinner2,vehspinner3;
    TextView selectItem;
    /**
     * groupe_List is filled once by groupMasterReq and starts with an "All Group" placeholder;
     * subgroupList is cleared and refilled by the group spinners and starts with a "Select
     * Sub-Group" placeholder whenever it has entries.
     */
    ArrayList<MasterBean> groupe_List, subgroupList;

    Vehicle_Spinner_Adapter vehicle_spinner_adapter;
    /**
     * Vehicles of the selected sub-group, cleared and refilled by the sub-group spinners, with a
     * "Select Vehicle" placeholder at index 0.
     */
    ArrayList<MasterBean> vehicleList;
    Add_sos_Adapter add_sos_Adapter;
    /**
     * Rows shown in the SOS list; subgrpReq appends one bean per SOS record and deleteReq removes
     * a row on success.
     */
    ArrayList<MasterBean> mgrpList;

    private OnFragmentInteractionListener mListener;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public Add_sos_Fragments() {

    }

    /**
     * Builds the screen, prepares state that the asynchronous callbacks use, and starts the two
     * initial loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cd = new ConnectionDetector(getActivity());
        // Created before any request is queued because addsosReq calls showpDialog immediately.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        // The cast requires the host activity to be an AppCompatActivity with a support action bar
        // set.
        AppCompatActivity appCompatActivity=(AppCompatActivity) getActivity();
        appCompatActivity.getSupportActionBar().setTitle("SOS Number");
        View v = getActivity().getLayoutInflater().inflate(R.layout.master_emp_vehicle_action_listview, container, false);

        actList = v.findViewById(R.id.listview_with_fab);
        aEmp_txt = (TextView) v.findViewById(R.id.emp1);
        aMNo_txt = (TextView) v.findViewById(R.id.emp2);
        aemail_txt = (TextView) v.findViewById(R.id.emp3);

        // The three header text views of the shared layout are hidden on this screen.
        aEmp_txt.setVisibility(View.GONE);
        aMNo_txt.setVisibility(View.GONE);
        aemail_txt.setVisibility(View.GONE);

        // The lists must exist before the requests below are queued, because the response
        // callbacks add to them.
        mgrpList = new ArrayList<>();
        vehicleList = new ArrayList<>();
        groupe_List = new ArrayList<>();
        subgroupList = new ArrayList<>();
        // getInstance takes the activity, and the builder is then reused by openDialog and
        // editDeleteDialog.
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());

        // Every endpoint is the base address plus a path, for example base + "getSoslist" for the
        // list load; these must be set before addsosReq and groupMasterReq run below.
        urls= AppController.stringIpAddress(getActivity());
        create_url=urls+"insertSosNumber";
        edit_url=urls+"updateSosNumber";
        delete_url=urls+"deleteSosNumber";
        addSosurl=urls+"getSoslist";
        url_group = urls + "getGroupList";

        // The floating button opens the create dialog.
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(view);
            }
        });

        // addsosReq shows the progress dialog while groupMasterReq only hides it, so the dialog
        // closes when the first of the two responses is handled.
        addsosReq();
        groupMasterReq();
        return  v;
    }

    /**
     * Rebuilds the list adapter over mgrpList and installs the long-press handler; it runs after
     * every row subgrpReq adds and after a successful delete.
     */
    public void listView(){

        add_sos_Adapter = new Add_sos_Adapter(getContext(),R.layout.master_emp_veh_action_txt,mgrpList){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Both branches set a color, so a recycled row view never keeps the color of its
                // previous position; odd positions get one shade and even positions the other.
                View view =super.getView(position, convertView, parent);
                if(position %2 == 1)
                {
                    // Set a background color for ListView regular row/item
                    view.setBackgroundColor(Color.parseColor("#EBEAF2"));
                }
                else
                {
                    // Set the background color for alternate row/item
                    view.setBackgroundColor(Color.parseColor("#E6EBFF"));
                }

                return view;
            }
        };
        // A new adapter is set on every call, so the list always reflects mgrpList as it is at
        // this point.
        actList.setAdapter(add_sos_Adapter);

        actList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {

                // Copies the pressed row into the shared fields; editDeleteDialog pre-selects its
                // spinners from them, and editReq and deleteReq send them.
                MasterBean row = add_sos_Adapter.getItem(position);
                grpid=row.getGroupId();
                grpName=row.getGroupName();
                subgrpName=row.getSubgrpName();

                sosid = row.getSosId();
                vehCode = row.getVehiCode();
                vehId = row.getVehicleId();
                vehNo = row.getVehiNo();
                vehType = row.getVehitype();
                vehSpeed = row.getVehiSpeed();

                mNo1=row.getMobNo1();
                mNo2=row.getMobNo2();
                mNo3=row.getMobNo3();

                // The position is passed on so deleteReq can remove this same row from the adapter
                // on success.
                editDeleteDialog(view,position);

            // Returning false leaves the long click unconsumed; no ordinary item click listener is
            // set here.
            return false;
            }
        });
    }

    /**
     * Opens the create dialog: three number fields, the group/sub-group/vehicle spinner cascade,
     * and a submit handler that validates the selection and numbers before createReq.
     */
    private void openDialog(View v) {
        Effectstype effect = Effectstype.Fall;

        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(effect);
        // setCustomView replaces the builder's content, so every findViewById below must come
        // after it.
        dialogBuilder.setCustomView(R.layout.master_dialog, v.getContext());
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;
        TextView title=(TextView)dialogBuilder.findViewById(R.id.master_title);
        title.setText("SOS Number");
        // Until the group spinner selects an entry, as it cannot while the group list is empty,
        // the dialog stands on the group placeholder.
        grpName = "All Group";

        // Create and clear buttons come from the master_dialog layout installed just above.
        Button btnCrt = (Button) dialogBuilder.getWindow().findViewById(R.id.createbtn);
        Button btnClear = (Button) dialogBuilder.getWindow().findViewById(R.id.clearbtn);

        actiondialog_edit1 = dialogBuilder.getWindow().findViewById(R.id.emp_dialog1);
        actiondialog_edit2 = dialogBuilder.getWindow().findViewById(R.id.emp_dialog2);
        actiondialog_edit3 = dialogBuilder.getWindow().findViewById(R.id.emp_dialog3);
        actiondialog_edit3.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        actiondialog_edit2.setVisibility(View.VISIBLE);
        actiondialog_edit3.setVisibility(View.VISIBLE);
        // All three fields take digits only, and the length filters below stop input after ten
        // characters, so the later length checks only catch numbers that are too short.
        actiondialog_edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
        actiondialog_edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
        actiondialog_edit3.setInputType(InputType.TYPE_CLASS_NUMBER);
        actiondialog_edit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        actiondialog_edit2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        actiondialog_edit3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // The first field shows default_mNo and, with its key listener removed, cannot be typed
        // into, so mNo1 on submit is whatever default_mNo held; a null value displays as empty.
        actiondialog_edit1.setText(default_mNo);
        actiondialog_edit1.setKeyListener(null);
        actiondialog_edit2.setHint("Mobile Number2");
        actiondialog_edit3.setHint("Mobile Number3");

        spinner1 = (Spinner)dialogBuilder.getWindow().findViewById(R.id.sos_dialog1);
        spinner1.setVisibility(View.VISIBLE);
        spinner2 = (Spinner)dialogBuilder.getWindow().findViewById(R.id.sos_dialog2);
        spinner2.setVisibility(View.VISIBLE);
        spinner3 = (Spinner)dialogBuilder.getWindow().findViewById(R.id.sos_dialog3);
        spinner3.setVisibility(View.VISIBLE);

        // The group adapter wraps groupe_List as groupMasterReq filled it; until that load
        // finishes the spinner has no entries.
        group_spinner_adapter =new Group_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, groupe_List);
        group_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(group_spinner_adapter);

        // The sub-group adapter wraps subgroupList, which may still hold entries left from an
        // earlier dialog until the group listener refills it.
        subGroup_spinner_adapter =new SubGroup_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, subgroupList);
        subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(subGroup_spinner_adapter);

        ImageButton imgBtn = (ImageButton) dialogBuilder.getWindow().findViewById(R.id.imageButton);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialogBuilder.cancel();
            }
        });

        // Fires for the spinner's first automatic selection and for every change; it records the
        // group, then either resets the sub-group list to its placeholder or fetches the group's
        // sub-groups.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                grpName = groupe_List.get(position).getGroupName();
                grpid = groupe_List.get(position).getGroupId();
                // The "All Group" placeholder has no id, so no fetch is made; spinner2 gets a list
                // holding only "Select Sub-Group", which in turn resets the vehicle list.
                if (grpName.equals("All Group")) {
                    subgroupList.clear();

                    MasterBean groupBean = new MasterBean();
                    groupBean.setSubgrpName("Select Sub-Group");
                    subgroupList.add(groupBean);

                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    subGroup_spinner_adapter.notifyDataSetChanged();
                    spinner2.setAdapter(subGroup_spinner_adapter);
                } else {
                    showpDialog();

                    // The list is cleared before the request, so while it runs, and after any
                    // error other than ParseError, spinner2's adapter has an empty list behind it.
                    subgroupList.clear();
                    url_subgroup = urls + "getSubGroupForGroup?groupId=" + grpid;

                   final JsonArrayRequest groupReq = new JsonArrayRequest(Request.Method.GET, url_subgroup, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // The placeholder goes in first, with id " ", so spinner2 starts on
                            // "Select Sub-Group", which the submit check rejects.
                            MasterBean groupBean = new MasterBean();
                            groupBean.setSubgrpName("Select Sub-Group");
                            groupBean.setSubgroupId(" ");
                            subgroupList.add(groupBean);

                            try {
                                for (int i = 0; i < response.length(); i++) {

                                    MasterBean subgroupBean_next = new MasterBean();
                                    // Each element is itself an array read as [id, name]; for
                                    // example [["5","North"],["6","South"]] yields the
                                    // placeholder, North with id 5, then South with id 6.
                                    JSONArray subgroup = response.getJSONArray(i);

                                    // The inner loop reads the same two entries on every pass, so
                                    // its result equals one read; for an empty inner array it does
                                    // not run and the previous subgrpId and subgrpName carry into
                                    // the bean.
                                    for (int j = 0; j < subgroup.length(); j++) {

                                        // These write the shared fields, so after the loop they
                                        // hold the last sub-group's id and name until spinner2
                                        // reports a selection.
                                        subgrpId = subgroup.getString(0);
                                        subgrpName = subgroup.getString(1);
                                    }

                                    subgroupBean_next.setSubgroupId(subgrpId);
                                    subgroupBean_next.setSubgrpName(subgrpName);
                                    subgroupList.add(subgroupBean_next);

                                    // A fresh adapter is built and set after every appended row,
                                    // so spinner2 shows the list as it grows and starts again from
                                    // its first entry, the placeholder.
                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    spinner2.setAdapter(subGroup_spinner_adapter);
                                }
                            } catch (JSONException e) {
                                Log.d("TestTag", e.getMessage());
                             }
                            // Runs after success and after a JSONException, so the progress dialog
                            // never stays up on a malformed body.
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // In Volley, NoConnectionError is a subclass of NetworkError, so it is
                            // tested before the NetworkError branch and gets the timeout message.
                            try {
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {// Handle timeout error
                                    Toast.makeText(getActivity(), "Timeout Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof AuthFailureError ) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof ServerError ) {
                                    Toast.makeText(getActivity(), "Server Problem Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof NetworkError ) {
                                    Toast.makeText(getActivity(), "Please check your Network",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof ParseError ) {
                                    // Only a parse failure restores the placeholder; the other
                                    // error branches leave subgroupList empty, as it was cleared
                                    // before the request.
                                    MasterBean groupBean = new MasterBean();
                                    groupBean.setSubgrpName("Select Sub-Group");
                                    subgroupList.add(groupBean);

                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    spinner2.setAdapter(subGroup_spinner_adapter);
                                }
                            } catch (Exception e) {

                            }
                            // Runs after every error branch, including one whose toast throws into
                            // the empty catch.
                            hidepDialog();
                        }
                    });
                    AppController.getInstance().addToRequestQueue(groupReq);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Records the chosen sub-group and either resets the vehicle list to its placeholder or
        // fetches the vehicles mapped to the sub-group.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // If position lies past the end of subgroupList, the exception is swallowed and
                // subgrpName and subgrpId keep their previous values.
                try {
                    subgrpName = subgroupList.get(position).getSubgrpName();
                    subgrpId = subgroupList.get(position).getSubgroupId();
                } catch (Exception e) {

                }
                Log.d("TestTag", "groupName" + subgrpName + "subgrpId: " + subgrpId);

                // The placeholder stops the cascade here: the vehicle list becomes one "Select
                // Vehicle" entry with number ".", so no vehicle fetch is made.
                if (subgrpName.equals("Select Sub-Group")) {
                    vehicleList.clear();

                    MasterBean groupBean = new MasterBean();
                    groupBean.setVehiCode("Select Vehicle");
                    groupBean.setVehiNo(".");
                    vehicleList.add(groupBean);

                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    vehicle_spinner_adapter.notifyDataSetChanged();

                    spinner3.setAdapter(vehicle_spinner_adapter);
                } else {
                    showpDialog();
                    vehicleList.clear();
                    // The sub-group id is sent as the groupId query parameter of the mapping
                    // endpoint.
                    trackDetailsForGroup_url = urls + "getGroupMappingListForGroupId?groupId=" + subgrpId;

                    final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, trackDetailsForGroup_url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("TestTag", "response" + response);

                            // The placeholder is added before parsing, so it stays at index 0 even
                            // when the body fails to parse.
                            MasterBean placeholder = new MasterBean();
                            placeholder.setVehiCode("Select Vehicle");
                            placeholder.setVehiNo(".");
                            vehicleList.add(placeholder);

                            try {
                                // Each getString or getJSONObject here throws JSONException when
                                // its key is missing, which skips the vehicle loop and leaves only
                                // the placeholder.
                                String groupMapId = response.getString("groupMapId");

                                JSONObject jsonSubGroup = response.getJSONObject("subGroup");
                                String subGroupId = jsonSubGroup.getString("id");
                                String subGroupName = jsonSubGroup.getString("subGroupName");

                                JSONObject jsonGroup = jsonSubGroup.getJSONObject("group");
                                String groupId = jsonGroup.getString("id");
                                String groupName = jsonGroup.getString("groupName");

                                JSONArray groupMapDetails = response.getJSONArray("groupMapDetails");

                                // Each mapping detail carries a vehicle object whose id, type,
                                // code, number and speed become one bean; two details give a list
                                // of the placeholder plus two vehicles.
                                for (int j = 0; j < groupMapDetails.length(); j++) {
                                    MasterBean trackby_next = new MasterBean();
                                    JSONObject c1 = (JSONObject) groupMapDetails.get(j);
                                    String id = c1.getString("id");
                                    String gMapId = c1.getString("groupMapId");

                                    JSONObject vehObject = c1.getJSONObject("vehicle");
                                    String vehicleId = vehObject.getString("id");
                                    String vehicleType = vehObject.getString("vehicleType");
                                    String vehicleCode = vehObject.getString("vehicleCode");
                                    String vehicleNumber = vehObject.getString("vehicleNumber");
                                    String vehicleSpeed = vehObject.getString("vehicleSpeed");

                                    Log.d("TestTag","vehCode:  "+vehicleCode);

                                    trackby_next.setVehicleId(vehicleId);
                                    trackby_next.setVehiCode(vehicleCode);
                                    trackby_next.setVehitype(vehicleType);
                                    trackby_next.setVehiNo(vehicleNumber);
                                    trackby_next.setVehiSpeed(vehicleSpeed);
                                    vehicleList.add(trackby_next);

                                    // The adapter is rebuilt after every vehicle, so spinner3
                                    // shows the list as it grows and starts from the placeholder.
                                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_adapter.notifyDataSetChanged();

                                    spinner3.setAdapter(vehicle_spinner_adapter);
                                }
                            } catch (JSONException e) {
                                Log.d("TestTag", e.getMessage());
                            }

                            // Runs after success and after a JSONException.
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                // NoConnectionError is tested before its superclass NetworkError,
                                // so a missing connection gets the timeout message.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {// Handle timeout error
                                    Toast.makeText(getActivity(), "Timeout Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof AuthFailureError ) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof ServerError ) {
                                    Toast.makeText(getActivity(), "Server Problem Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof NetworkError ) {
                                    Toast.makeText(getActivity(), "Please check your Network",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof ParseError ) {
                                    // A parse failure restores the single placeholder; other
                                    // errors leave vehicleList empty, as it was cleared before the
                                    // request.
                                    vehicleList.clear();
                                    MasterBean groupBean = new MasterBean();
                                    groupBean.setVehiCode("Select Vehicle");
                                    groupBean.setVehiNo(".");
                                    vehicleList.add(groupBean);

                                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_adapter.notifyDataSetChanged();

                                    spinner3.setAdapter(vehicle_spinner_adapter);
                                }
                            } catch (Exception e) {

                            }
                            hidepDialog();
                        }
                    });
                    AppController.getInstance().addToRequestQueue(jsonObjReq);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Copies the chosen vehicle into the shared vehicle fields that createReq sends; choosing
        // the placeholder sets vehCode to "Select Vehicle", which submit rejects.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An index past the list's end is logged and swallowed, keeping the previous
                // vehicle fields.
                try {
                     vehCode = vehicleList.get(position).getVehiCode();
                    vehId = vehicleList.get(position).getVehicleId();
                    vehType = vehicleList.get(position).getVehitype();
                    vehNo = vehicleList.get(position).getVehiNo();
                    vehSpeed = vehicleList.get(position).getVehiSpeed();
                } catch (Exception e) {
                    Log.d("TestTag","Exception"+e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Validates the dialog in order: group, sub-group and vehicle must not be placeholders,
        // then the filled numbers must pass the rules below before createReq runs.
        btnCrt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When offline this only shows an alert; validation and the request still go
                // ahead.
                isInternetPresent();
                mNo1= actiondialog_edit1.getText().toString().trim();
                mNo2= actiondialog_edit2.getText().toString().trim();
                mNo3= actiondialog_edit3.getText().toString().trim();

                // Lengths are taken after trimming, so a field of spaces counts as empty.
                int value1 = mNo1.length();
                int value2 = mNo2.length();
                int value3 = mNo3.length();

                // openDialog set grpName to "All Group", so this fires until the group spinner
                // reports a real group.
                if (grpName.equals("All Group")) {
                    Toast.makeText(getActivity(), "Please Select one Group", Toast.LENGTH_LONG).show();
                }

                else if (subgrpName.equals("Select Sub-Group")) {
                    Toast.makeText(getActivity(), "Please Select one Sub-Group", Toast.LENGTH_LONG).show();

                }

                else if (vehCode.equals("Select Vehicle")) {
                    Toast.makeText(getActivity(), "Please Select one vehicle", Toast.LENGTH_LONG).show();

                }

                else if (value1!=0 && value2==0 && value3==0)
                {
                    // A number must have exactly 10 characters and start with 9, 8 or 7; for
                    // example "9876543210" passes, "6876543210" gets the valid-number toast and
                    // "98765" gets the 10-digit toast.
                    if(mNo1.length()!=10)
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                    else if(mNo1.startsWith("9") || mNo1.startsWith("8") || mNo1.startsWith("7"))
                    {
                        createReq();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                    }
                }
                else if (value1==0 && value2!=0 && value3==0)
                {
                    if(mNo2.length()!=10)
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                    else if(mNo2.startsWith("9") || mNo2.startsWith("8") || mNo2.startsWith("7"))
                    {
                        createReq();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                    }
                }
                else if(value1==0 && value2==0 && value3!=0)
                {
                    if(mNo3.length()!=10)
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                    else if(mNo3.startsWith("9") || mNo3.startsWith("8") || mNo3.startsWith("7"))
                    {
                        createReq();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                    }
                }

                else if (mNo1.equals("")&& mNo2.equals("") && mNo3.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter atleast one Mobile No", Toast.LENGTH_LONG).show();
                }

                else if (value1!=0 && value2!=0 && value3!=0) {

                        if(mNo1.length()==10 && mNo2.length()==10 && mNo3.length()==10 )
                        {
                            if(mNo1.startsWith("9") || mNo1.startsWith("8") || mNo1.startsWith("7")) {
                                if (mNo2.startsWith("9") || mNo2.startsWith("8") || mNo2.startsWith("7")) {
                                    if (mNo3.startsWith("9") || mNo3.startsWith("8") || mNo3.startsWith("7")) {
                                        if(mNo1.equals(mNo2) || mNo2.equals(mNo3) || mNo3.equals(mNo1))
                                        {
                                            Toast.makeText(getActivity(), "Please Enter Different Mobile No", Toast.LENGTH_LONG).show();
                                        }
                                        else {
                                            createReq();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                        }
                    }

                else if (value1!=0 && value2!=0) {

                    if(mNo1.length()==10 && mNo2.length()==10 )
                    {
                        if(mNo1.startsWith("9") || mNo1.startsWith("8") || mNo1.startsWith("7")) {
                            if (mNo2.startsWith("9") || mNo2.startsWith("8") || mNo2.startsWith("7")) {

                                if(mNo1.equals(mNo2))
                                {
                                    Toast.makeText(getActivity(), "Please Enter Different Mobile No", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    createReq();
                                }
                            } else {
                                    Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                                }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Valid Mobile No",Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                }
                else if (value3!=0 && value2!=0) {

                    if(mNo2.length()==10 && mNo3.length()==10 )
                    {
                        if(mNo2.startsWith("9") || mNo2.startsWith("8") || mNo2.startsWith("7")) {
                            if (mNo3.startsWith("9") || mNo3.startsWith("8") || mNo3.startsWith("7")) {

                                if(mNo3.equals(mNo2))
                                {
                                    Toast.makeText(getActivity(), "Please Enter Different Mobile No", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    createReq();
                                }
                            } else {
                                    Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                                }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Valid Mobile No",Toast.LENGTH_LONG).show();
                                }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                }
                else if (value3!=0 && value1!=0) {

                    if(mNo1.length()==10 && mNo3.length()==10 )
                    {
                        if(mNo1.startsWith("9") || mNo1.startsWith("8") || mNo1.startsWith("7")) {
                            if (mNo3.startsWith("9") || mNo3.startsWith("8") || mNo3.startsWith("7")) {

                                if(mNo3.equals(mNo1))
                                {
                                    Toast.makeText(getActivity(), "Please Enter Different Mobile No", Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    createReq();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                               }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Valid Mobile No",Toast.LENGTH_LONG).show();
                            }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                }

            }

        });

        // Clears only fields two and three; field one is locked and keeps default_mNo.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actiondialog_edit2.setText("");
                actiondialog_edit3.setText("");
            }
        });

        // The dialog is shown only after every view and listener is in place.
        dialogBuilder.show();
    }

    /**
     * Opens the edit/delete dialog for the long-pressed row, whose values are already in the
     * shared fields; the spinners are pre-selected by name as each level loads, and the edit
     * fields stay hidden until the edit button is pressed.
     */
    private void editDeleteDialog(View v, int p) {
            // Kept final so the delete confirmation callback can pass it to deleteReq.
            final int position = p;
        Effectstype effect = Effectstype.Fall;

        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(effect);
        // Replaces the builder's content with the edit/delete layout, so the lookups below must
        // follow it.
        dialogBuilder.setCustomView(R.layout.edit_delete_dialog, v.getContext());
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;

        scrollView = dialogBuilder.getWindow().findViewById(R.id.scroll_layout);
        btnEditSubmit = (Button) dialogBuilder.getWindow().findViewById(R.id.editbtn);
        ImageButton imgBtnEdit = (ImageButton) dialogBuilder.getWindow().findViewById(R.id.editimagebtn);
        ImageButton imgBtnDelete = (ImageButton) dialogBuilder.getWindow().findViewById(R.id.deleteimagebtn);

        edit1 = dialogBuilder.getWindow().findViewById(R.id.edit_dialog1);
        edit2 = dialogBuilder.getWindow().findViewById(R.id.edit_dialog2);
        edit3 = dialogBuilder.getWindow().findViewById(R.id.edit_dialog3);

        // Field one shows default_mNo and has no key listener, so it cannot be typed into; fields
        // two and three are filled only when the edit button is pressed.
        edit1.setText(default_mNo);
        edit1.setKeyListener(null);
        edit2.setHint("Mobile Number2");
        edit3.setHint("Mobile Number3");

        edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        edit3.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        selectItem = (TextView)dialogBuilder.getWindow().findViewById(R.id.edit_selectItem);
        // Shows the row's vehicle code as the dialog's caption.
        selectItem.setText(vehCode);

        vehspinner1 = (Spinner)dialogBuilder.getWindow().findViewById(R.id.edit_spinner1);
        vehspinner1.setVisibility(View.VISIBLE);
        vehspinner2 = (Spinner)dialogBuilder.getWindow().findViewById(R.id.edit_spinner2);
        vehspinner2.setVisibility(View.VISIBLE);
        vehspinner3 = (Spinner)dialogBuilder.getWindow().findViewById(R.id.edit_spinner3);
        vehspinner3.setVisibility(View.VISIBLE);

        // These adapters wrap the same shared lists as the create dialog, so whichever dialog
        // loaded last determines what the sub-group spinner first shows.
        group_spinner_adapter =new Group_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, groupe_List);
        group_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehspinner1.setAdapter(group_spinner_adapter);

        subGroup_spinner_adapter =new SubGroup_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, subgroupList);
        subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehspinner2.setAdapter(subGroup_spinner_adapter);

        // Pre-selects the row's group by name: if grpName is "North" and groupe_List holds "All
        // Group", "East", "North", index 2 is selected, which fires the listener below for that
        // group; with no match the spinner stays at "All Group".
        for(int i=0; i<group_spinner_adapter.getCount(); i++) {
            if (grpName.trim().equals(groupe_List.get(i).getGroupName())) {
                vehspinner1.setSelection(i);
                break;
            }
        }

        // Same as the create dialog's group listener, but after every list rebuild it re-selects
        // the sub-group whose name equals the row's subgrpName.
        vehspinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                grpName = groupe_List.get(position).getGroupName();
                grpid = groupe_List.get(position).getGroupId();
                if (grpName.equals("All Group")) {
                    subgroupList.clear();

                    MasterBean groupBean = new MasterBean();
                    groupBean.setSubgrpName("Select Sub-Group");
                    subgroupList.add(groupBean);

                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    subGroup_spinner_adapter.notifyDataSetChanged();
                    vehspinner2.setAdapter(subGroup_spinner_adapter);

                    //selected item will select
                    for (int i = 0; i < subGroup_spinner_adapter.getCount(); i++) {
                        if (subgrpName.trim().equals(subgroupList.get(i).getSubgrpName())) {
                            vehspinner2.setSelection(i);
                            break;
                        }
                    }
                } else {
                    showpDialog();

                    subgroupList.clear();
                    url_subgroup = urls + "getSubGroupForGroup?groupId=" + grpid;

                    final JsonArrayRequest groupReq = new JsonArrayRequest(Request.Method.GET, url_subgroup, null, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            MasterBean groupBean = new MasterBean();
                            groupBean.setSubgrpName("Select Sub-Group");
                            groupBean.setSubgroupId(" ");
                            subgroupList.add(groupBean);

                            try {
                                for (int i = 0; i < response.length(); i++) {

                                    // Unlike the create dialog, the id and name go straight into
                                    // the bean and not through the shared fields.
                                    MasterBean subgroupBean_next = new MasterBean();
                                    JSONArray subgroup = response.getJSONArray(i);

                                    for (int j = 0; j < subgroup.length(); j++) {

                                        // The row's own sub-group name stays in subgrpName for the reselection below.
                                        subgroupBean_next.setSubgroupId(subgroup.getString(0));
                                        subgroupBean_next.setSubgrpName(subgroup.getString(1));
                                    }

                                    subgroupList.add(subgroupBean_next);

                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    vehspinner2.setAdapter(subGroup_spinner_adapter);

                                    //selected item will select
                                    for (int k = 0; k < subGroup_spinner_adapter.getCount(); k++) {
                                        if (subgrpName.trim().equals(subgroupList.get(k).getSubgrpName())) {
                                            vehspinner2.setSelection(k);
                                            break;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("TestTag", e.getMessage());
                            }
                            // Runs after success and after a JSONException.
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                // NoConnectionError is tested before its superclass NetworkError,
                                // so it gets the timeout message.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {// Handle timeout error
                                    Toast.makeText(getActivity(), "Timeout Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof AuthFailureError ) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof ServerError ) {
                                    Toast.makeText(getActivity(), "Server Problem Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof NetworkError ) {
                                    Toast.makeText(getActivity(), "Please check your Network",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof ParseError ) {
                                    // On a parse failure the placeholder is restored and the same
                                    // name match is tried, which succeeds only if subgrpName is
                                    // the placeholder text.
                                    MasterBean groupBean = new MasterBean();
                                    groupBean.setSubgrpName("Select Sub-Group");
                                    subgroupList.add(groupBean);

                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    vehspinner2.setAdapter(subGroup_spinner_adapter);

                                    //selected item will select
                                    for (int k = 0; k < subGroup_spinner_adapter.getCount(); k++) {
                                        if (subgrpName.trim().equals(subgroupList.get(k).getSubgrpName())) {
                                            vehspinner2.setSelection(k);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                            hidepDialog();
                        }
                    });
                    AppController.getInstance().addToRequestQueue(groupReq);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same as the create dialog's sub-group listener, but after each vehicle list rebuild it
        // re-selects the vehicle whose code equals vehCode.
        vehspinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An index past the list's end is swallowed, keeping the previous subgrpName and
                // subgrpId.
                try {
                    subgrpName = subgroupList.get(position).getSubgrpName();
                    subgrpId = subgroupList.get(position).getSubgroupId();
                } catch (Exception e) {

                }
                Log.d("TestTag","groupName"+subgrpName+"subgrpId: "+subgrpId);

                // A placeholder sub-group resets the vehicle list to its single placeholder
                // without a request.
                if (subgrpName.equals("Select Sub-Group")) {
                    vehicleList.clear();

                    MasterBean groupBean = new MasterBean();
                    groupBean.setVehiCode("Select Vehicle");
                    groupBean.setVehiNo(".");
                    vehicleList.add(groupBean);

                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    vehicle_spinner_adapter.notifyDataSetChanged();
                    vehspinner3.setAdapter(vehicle_spinner_adapter);

                    //selected item will select
                    for (int i = 0; i < vehicle_spinner_adapter.getCount(); i++) {
                        if (vehCode.trim().equals(vehicleList.get(i).getVehiCode())) {
                            vehspinner3.setSelection(i);
                            break;
                        }
                    }
                } else {
                    showpDialog();
                    vehicleList.clear();
                    // The sub-group id is sent as the groupId parameter of the mapping endpoint.
                    trackDetailsForGroup_url = urls+"getGroupMappingListForGroupId?groupId="+subgrpId;

                    final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, trackDetailsForGroup_url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("TestTag", "response" + response);
                            // The placeholder goes in before parsing so it stays at index 0.
                            MasterBean placeholder = new MasterBean();
                            placeholder.setVehiCode("Select Vehicle");
                            placeholder.setVehiNo(".");
                            vehicleList.add(placeholder);

                            try {
                                // A missing key in any of these reads throws JSONException and
                                // skips the vehicle loop.
                                String groupMapId = response.getString("groupMapId");

                                JSONObject jsonSubGroup = response.getJSONObject("subGroup");
                                String subGroupId = jsonSubGroup.getString("id");
                                String subGroupName = jsonSubGroup.getString("subGroupName");

                                JSONObject jsonGroup = jsonSubGroup.getJSONObject("group");
                                String groupId = jsonGroup.getString("id");
                                String groupName = jsonGroup.getString("groupName");

                                JSONArray groupMapDetails = response.getJSONArray("groupMapDetails");

                                for (int j = 0; j < groupMapDetails.length(); j++) {
                                    MasterBean trackby_next = new MasterBean();
                                    JSONObject c1 = (JSONObject) groupMapDetails.get(j);
                                    String id = c1.getString("id");
                                    String gMapId = c1.getString("groupMapId");

                                    JSONObject vehObject = c1.getJSONObject("vehicle");
                                    String vehicleId = vehObject.getString("id");
                                    String vehicleType = vehObject.getString("vehicleType");
                                    String vehicleCode = vehObject.getString("vehicleCode");
                                    String vehicleNumber = vehObject.getString("vehicleNumber");
                                    String vehicleSpeed = vehObject.getString("vehicleSpeed");

                                    Log.d("TestTag","vehCode:  "+vehicleCode);

                                    trackby_next.setVehicleId(vehicleId);
                                    trackby_next.setVehiCode(vehicleCode);
                                    trackby_next.setVehitype(vehicleType);
                                    trackby_next.setVehiNo(vehicleNumber);
                                    trackby_next.setVehiSpeed(vehicleSpeed);
                                    vehicleList.add(trackby_next);

                                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_adapter.notifyDataSetChanged();
                                    vehspinner3.setAdapter(vehicle_spinner_adapter);

                                    //selected item will select
                                    for (int k = 0; k < vehicle_spinner_adapter.getCount(); k++) {
                                        if (vehCode.trim().equals(vehicleList.get(k).getVehiCode())) {
                                            vehspinner3.setSelection(k);
                                            break;
                                        }
                                    }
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
                                // NoConnectionError is tested before its superclass NetworkError,
                                // so it gets the timeout message.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {// Handle timeout error
                                    Toast.makeText(getActivity(), "Timeout Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof AuthFailureError ) {
                                    Toast.makeText(getActivity(), "AuthFailure Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof ServerError ) {
                                    Toast.makeText(getActivity(), "Server Problem Please try again",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof NetworkError ) {
                                    Toast.makeText(getActivity(), "Please check your Network",Toast.LENGTH_LONG).show();
                                }
                                else if(error instanceof ParseError ) {
                                    // A parse failure restores the single placeholder; other
                                    // errors leave vehicleList empty after the earlier clear.
                                    vehicleList.clear();
                                    MasterBean groupBean = new MasterBean();
                                    groupBean.setVehiCode("Select Vehicle");
                                    groupBean.setVehiNo(".");
                                    vehicleList.add(groupBean);

                                    vehicle_spinner_adapter = new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, vehicleList);
                                    vehicle_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_adapter.notifyDataSetChanged();
                                    vehspinner3.setAdapter(vehicle_spinner_adapter);

                                    //selected item will select
                                    for (int i = 0; i < vehicle_spinner_adapter.getCount(); i++) {
                                        if (vehCode.trim().equals(vehicleList.get(i).getVehiCode())) {
                                            vehspinner3.setSelection(i);
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                            hidepDialog();
                        }
                    });
                    AppController.getInstance().addToRequestQueue(jsonObjReq);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Copies the chosen vehicle into the shared fields that editReq and deleteReq send.
        vehspinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An index past the list's end is logged and swallowed, keeping the previous
                // values.
                try {
                    vehCode = vehicleList.get(position).getVehiCode();
                    vehId = vehicleList.get(position).getVehicleId();
                    vehType = vehicleList.get(position).getVehitype();
                    vehNo = vehicleList.get(position).getVehiNo();
                    vehSpeed = vehicleList.get(position).getVehiSpeed();
                } catch (Exception e) {
                    Log.d("TestTag","Exception"+e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Reveals the edit area and refills it; field one takes default_mNo, while fields two and
        // three take mNo2 and mNo3 as the long press or a later submit left them.
        imgBtnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                scrollView.setVisibility(View.VISIBLE);
                edit1.setVisibility(View.VISIBLE);
                edit2.setVisibility(View.VISIBLE);
                edit3.setVisibility(View.VISIBLE);
                edit1.setText(default_mNo);
                edit2.setText(mNo2);
                edit3.setText(mNo3);
                btnEditSubmit.setVisibility(View.VISIBLE);

            }
        });

        // Asks for confirmation, with the row's vehicle code as the title; Yes runs the
        // connectivity check and deleteReq with the position captured at long press.
        imgBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder5 = new AlertDialog.Builder(getActivity());
                builder5.setMessage("Confirm Delete")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // When offline this only shows an alert; deleteReq is
                                        // still called.
                                        isInternetPresent();
                                        deleteReq(position);

                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert5 = builder5.create();
                //Setting the title manually
                alert5.setTitle("Selected: " + vehCode);
                alert5.show();
            }
        });

        // Applies the same rules as the create dialog's submit, in the same order, to the edit
        // fields, and ends in editReq instead of createReq.
        btnEditSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When offline this only shows an alert; validation and the request still go
                // ahead.
                isInternetPresent();
                mNo1= edit1.getText().toString().trim();
                mNo2= edit2.getText().toString().trim();
                mNo3= edit3.getText().toString().trim();

                int value1 = mNo1.length();
                int value2 = mNo2.length();
                int value3 = mNo3.length();

                // grpName here is the row's group, or the one the spinner last reported.
                if (grpName.equals("All Group")) {
                    Toast.makeText(getActivity(), "Please Select one Group", Toast.LENGTH_LONG).show();
                }

                else if (subgrpName.equals("Select Sub-Group")) {
                    Toast.makeText(getActivity(), "Please Select one Sub-Group", Toast.LENGTH_LONG).show();

                }

                else if (vehCode.equals("Select Vehicle")) {
                    Toast.makeText(getActivity(), "Please Select one vehicle", Toast.LENGTH_LONG).show();

                }

                else if (value1!=0 && value2==0 && value3==0)
                {
                    if(mNo1.length()!=10)
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                    else if(mNo1.startsWith("9") || mNo1.startsWith("8") || mNo1.startsWith("7"))
                    {
                        editReq();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                    }
                }
                else if (value1==0 && value2!=0 && value3==0)
                {
                    if(mNo2.length()!=10)
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                    else if(mNo2.startsWith("9") || mNo2.startsWith("8") || mNo2.startsWith("7"))
                    {
                        editReq();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                    }
                }
                else if(value1==0 && value2==0 && value3!=0)
                {
                    if(mNo3.length()!=10)
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                    else if(mNo3.startsWith("9") || mNo3.startsWith("8") || mNo3.startsWith("7"))
                    {
                        editReq();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                    }
                }

                else if (value1!=0 && value2!=0 && value3!=0) {

                    if(mNo1.length()==10 && mNo2.length()==10 && mNo3.length()==10 )
                    {
                        if(mNo1.startsWith("9") || mNo1.startsWith("8") || mNo1.startsWith("7")) {
                            if (mNo2.startsWith("9") || mNo2.startsWith("8") || mNo2.startsWith("7")) {
                                if (mNo3.startsWith("9") || mNo3.startsWith("8") || mNo3.startsWith("7")) {
                                    if(mNo1.equals(mNo2) || mNo2.equals(mNo3) || mNo3.equals(mNo1))
                                    {
                                        Toast.makeText(getActivity(), "Please Enter Different Mobile No", Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        editReq();
                                    }

                                } else {
                                    Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                        }
                            } else {
                                Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                    }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                }

                else if (value1!=0 && value2!=0) {

                    if(mNo1.length()==10 && mNo2.length()==10 )
                    {
                        if(mNo1.startsWith("9") || mNo1.startsWith("8") || mNo1.startsWith("7")) {
                            if (mNo2.startsWith("9") || mNo2.startsWith("8") || mNo2.startsWith("7")) {

                                if(mNo1.equals(mNo2))
                                {
                                    Toast.makeText(getActivity(), "Please Enter Different Mobile No", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    editReq();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Valid Mobile No",Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                }
                else if (value3!=0 && value2!=0) {

                    if(mNo2.length()==10 && mNo3.length()==10 )
                    {
                        if(mNo2.startsWith("9") || mNo2.startsWith("8") || mNo2.startsWith("7")) {
                            if (mNo3.startsWith("9") || mNo3.startsWith("8") || mNo3.startsWith("7")) {

                                if(mNo3.equals(mNo2))
                                {
                                    Toast.makeText(getActivity(), "Please Enter Different Mobile No", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    editReq();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Valid Mobile No",Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                }
                else if (value3!=0 && value1!=0) {

                    if(mNo1.length()==10 && mNo3.length()==10 )
                    {
                        if(mNo1.startsWith("9") || mNo1.startsWith("8") || mNo1.startsWith("7")) {
                            if (mNo3.startsWith("9") || mNo3.startsWith("8") || mNo3.startsWith("7")) {

                                if(mNo3.equals(mNo1))
                                {
                                    Toast.makeText(getActivity(), "Please Enter Different Mobile No", Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    editReq();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please Enter Valid Mobile No", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please Enter Valid Mobile No",Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please Enter 10 digits Mobile Number", Toast.LENGTH_LONG).show();
                    }
                }

            }

        });
         // Shown after every listener is set, so the first automatic spinner selections reach
         // them.
         dialogBuilder.show();
    }

    /**
     * Forwards the uri only when a listener is set.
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
        // The listener reference is dropped when the fragment leaves its activity.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }
    /**
     * Adds a search field whose text changes filter the SOS list through the adapter.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.search_bar, menu);
        final MenuItem searchViewMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchViewMenuItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Submitting only hides the keyboard focus; filtering already happened on each
                // text change.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String str) {
                // Before the first listView call the adapter is null, and the resulting exception
                // is swallowed, so typing early has no effect.
                try {
                    add_sos_Adapter.filter(str);
                } catch (Exception e){

                }
                // Returning false tells the SearchView the listener did not fully handle the
                // change.
                return false;
            }
        });
    }

    /**
     * Refreshes isInternetPresent and shows a blocking alert when there is no connection; callers
     * continue whether or not the alert appears.
     */
    private void isInternetPresent() {
        // Connection detector class
        isInternetPresent = cd.isConnectingToInternet();
        // Check for Internet connection
        if (!isInternetPresent) {
            showAlertDialog(getActivity(), "No Internet Connection",
                    "You don't have internet connection.", false);
        }
    }
    /**
     * Builds a non-cancelable alert whose only way out is the OK button, which dismisses it when
     * pressed.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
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
     * Posts a new SOS record: id "0", the three numbers, deleted "0" and a nested vehicle object
     * built from the shared vehicle fields, with every time field sent as an empty string.
     */
    public void createReq() {
        showpDialog();
        JSONObject params = new JSONObject();
        try {
            JSONObject vehicle = new JSONObject();
            params.put("id", "0");
            params.put("mob1", mNo1);
            params.put("mob2", mNo2);
            params.put("mob3", mNo3);
            params.put("deleted", "0");
            params.put("date", "");
            // With org.json, putting a null value removes the key, so a vehicle field that was
            // never selected is left out of the body.
            vehicle.put("id", vehId);
            vehicle.put("vehicleType", vehType);
            vehicle.put("vehicleCode", vehCode);
            vehicle.put("vehicleNumber", vehNo);
            vehicle.put("vehicleSpeed", vehSpeed);
            vehicle.put("date", "");
            vehicle.put("geoFenceTime", "");
            vehicle.put("vehicleStatusTime", "");
            vehicle.put("speedTime", "");
            vehicle.put("gpsTime", "");
            vehicle.put("fuelLevelTime", "");
            vehicle.put("tempTime", "");
            vehicle.put("sosTime", "");
            vehicle.put("deleted", "0");

            params.put("vehicle", vehicle);

        } catch (Exception ex) {
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, create_url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Logs the raw response before its "result" text is read.
                Log.d("TestTag", "response: " + response);

                // optString gives "" when "result" is missing; only the exact text "SOS number
                // added successfully." closes the dialog and reloads the list, and whatever the
                // text is, it is shown as a toast.
                String success = response.optString("result");
                if (success.equals("SOS number added successfully.")) {
                    dialogBuilder.cancel();
                    addsosReq();
                }

                Toast.makeText(getActivity(),""+success, Toast.LENGTH_LONG).show();

                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is tested before its superclass NetworkError, so a missing
                // connection gets the timeout message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {// Handle timeout error
                    Toast.makeText(getActivity(), "Timeout Please try again",Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(getActivity(), "AuthFailure Please try again",Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError ) {
                    Toast.makeText(getActivity(), "Server Problem Please try again",Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError ) {
                    Toast.makeText(getActivity(), "Please check your Network Connection",Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError ) {
                    Toast.makeText(getActivity()," Parse Problem Please try again",Toast.LENGTH_LONG).show();
                }

                // Hidden after every error branch, so a failed create leaves the dialog open for
                // another try.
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
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * Posts the same body as createReq but with the long-pressed row's sosid as id; success is the
     * exact text "SOS number updated successfully.", which closes the dialog and reloads the list.
     */
    public void editReq() {
        showpDialog();
        JSONObject params = new JSONObject();
        try {
            JSONObject vehicle = new JSONObject();
            params.put("id", sosid);
            params.put("mob1", mNo1);
            params.put("mob2", mNo2);
            params.put("mob3", mNo3);
            params.put("deleted", "0");
            params.put("date", "");
            vehicle.put("id", vehId);
            vehicle.put("vehicleType", vehType);
            vehicle.put("vehicleCode", vehCode);
            vehicle.put("vehicleNumber", vehNo);
            vehicle.put("vehicleSpeed", vehSpeed);
            vehicle.put("date", "");
            vehicle.put("geoFenceTime", "");
            vehicle.put("vehicleStatusTime", "");
            vehicle.put("speedTime", "");
            vehicle.put("gpsTime", "");
            vehicle.put("fuelLevelTime", "");
            vehicle.put("tempTime", "");
            vehicle.put("sosTime", "");
            vehicle.put("deleted", "0");

            params.put("vehicle", vehicle);

        } catch (Exception ex) {
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, edit_url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TestTag", "response: " + response);

                String success = response.optString("result");
                if (success.equals("SOS number updated successfully.")) {
                    dialogBuilder.cancel();
                    addsosReq();
                }

                Toast.makeText(getActivity(),""+success, Toast.LENGTH_LONG).show();

                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is tested before its superclass NetworkError, so it gets the
                // timeout message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {// Handle timeout error
                    Toast.makeText(getActivity(), "Timeout Please try again",Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(getActivity(), "AuthFailure Please try again",Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError ) {
                    Toast.makeText(getActivity(), "Server Problem Please try again",Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError ) {
                    Toast.makeText(getActivity(), "Please check your Network",Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError ) {
                    Toast.makeText(getActivity()," Parse Problem Please try again",Toast.LENGTH_LONG).show();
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
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Posts the long-pressed row's record with deleted "1" at both the record and the vehicle
     * level; on success the row is removed locally, not reloaded.
     */
    public void deleteReq(final int position) {
        showpDialog();
        JSONObject params = new JSONObject();
        try {
            JSONObject vehicle = new JSONObject();
            params.put("id", sosid);
            params.put("mob1", mNo1);
            params.put("mob2", mNo2);
            params.put("mob3", mNo3);
            params.put("deleted", "1");
            params.put("date", "");
            vehicle.put("id", vehId);
            vehicle.put("vehicleType", vehType);
            vehicle.put("vehicleCode", vehCode);
            vehicle.put("vehicleNumber", vehNo);
            vehicle.put("vehicleSpeed", vehSpeed);
            vehicle.put("date", "");
            vehicle.put("geoFenceTime", "");
            vehicle.put("vehicleStatusTime", "");
            vehicle.put("speedTime", "");
            vehicle.put("gpsTime", "");
            vehicle.put("fuelLevelTime", "");
            vehicle.put("tempTime", "");
            vehicle.put("sosTime", "");
            vehicle.put("deleted", "1");

            params.put("vehicle", vehicle);
            Log.d("TestTag","sosid"+sosid+"vehId"+vehId);
        } catch (Exception ex) {
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, delete_url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TestTag", "response: " + response);

                // The success text compared here has no trailing period, unlike the add and update
                // texts, so it must match exactly.
                String success = response.optString("result");
                if(success.equals("SOS number deleted successfully")) {
                    // Removes the row shown at the index captured at long press. listView then
                    // builds a fresh adapter over the shortened list.
                    mgrpList.remove(add_sos_Adapter.getItem(position));
                    add_sos_Adapter.notifyDataSetChanged();
                    dialogBuilder.cancel();
                    listView();                }

                // The result text is toasted whether or not the delete succeeded.
                Toast.makeText(getActivity(),""+success, Toast.LENGTH_LONG).show();

                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is tested before its superclass NetworkError, so it gets the
                // timeout message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {// Handle timeout error
                    Toast.makeText(getActivity(), "Timeout Please try again",Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(getActivity(), "AuthFailure Please try again",Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError ) {
                    Toast.makeText(getActivity(), "Server Problem Please try again",Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError ) {
                    Toast.makeText(getActivity(), "Please check your Network",Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError ) {
                    Toast.makeText(getActivity()," Parse Problem Please try again",Toast.LENGTH_LONG).show();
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
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Loads all SOS records and, for each, reads its id, numbers and vehicle fields, then calls
     * subgrpReq to fetch that vehicle's sub-group and group before the row is shown.
     */
    private void addsosReq() {
        showpDialog();
        Log.d("TestTag", "groupMasterReq");
        JsonArrayRequest groupReq = new JsonArrayRequest(addSosurl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("TestTag", "jjj: " + response);
                // A fresh list replaces mgrpList before the per-row lookups start appending to it.
                mgrpList = new ArrayList<>();
                try {
                    for (int i = 0; i < response.length(); i++) {

                        MasterBean vehicleBean = new MasterBean();
                        // Each element must be an object with id, mob1, mob2, mob3 and a vehicle
                        // object; a missing key throws, ends the loop and shows the error, while
                        // lookups already queued still complete.
                        JSONObject object1 = (JSONObject) response.get(i);
                        String id = object1.getString("id");
                        String mob1 = object1.getString("mob1");
                        String mob2 = object1.getString("mob2");
                        String mob3 = object1.getString("mob3");

                        JSONObject vehicle = object1.getJSONObject("vehicle");
                        String vehicleId = vehicle.getString("id");
                        String vehicleType = vehicle.getString("vehicleType");
                        String vehicleCode = vehicle.getString("vehicleCode");
                        String vehicleNumber= vehicle.getString("vehicleNumber");

                        // No row is added here; subgrpReq adds it when its own response arrives.
                        subgrpReq(id,mob1,mob2,mob3,vehicleId,vehicleType,vehicleCode,vehicleNumber);
                      }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Hides the progress dialog once the list is parsed, before the per-row lookups
                // have answered.
                hidepDialog();
            }
        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // NoConnectionError is tested before its superclass NetworkError, so it
                        // gets the timeout message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {// Handle timeout error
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

        AppController.getInstance().addToRequestQueue(groupReq);
    }

    /**
     * Fetches the sub-group of one vehicle and, on success, appends a full row bean to mgrpList
     * and rebuilds the list.
     */
    public void subgrpReq(final String sosId, final String mob1, final String mob2, final String mob3,final String vehid, final String vehtype, final String vehcode,final String vehno) {
         // addsosReq calls this for every record inside one main-thread callback, and Volley
         // delivers responses on the main thread, so every clear finishes before any row is
         // appended; with three records the list ends with three rows, ordered by response
         // arrival.
         mgrpList.clear();
         Log.d("TestTag", "vehicleID" + vehid);
        // The vehicle id is the only parameter of the sub-group lookup.
        String subgrpReq_url = urls+"getSubGroup?vehicleId="+vehid;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, subgrpReq_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                 Log.d("TestTag", "response" + response);
                try {
                    Log.d("TestTag", "response" + response);
                    MasterBean bean = new MasterBean();
                    // The response is the sub-group object itself, with its group nested under
                    // "group"; a missing key throws and that record is skipped without a message.
                    String subgid = response.getString("id");
                    String subgname = response.getString("subGroupName");

                    JSONObject jsonGroup = response.getJSONObject("group");
                    String grpname = jsonGroup.getString("groupName");

                    bean.setSosId(sosId);
                    bean.setMobNo1(mob1);
                    bean.setMobNo2(mob2);
                    bean.setMobNo3(mob3);
                    bean.setVehicleId(vehid);
                    bean.setVehitype(vehtype);
                    bean.setVehiCode(vehcode);
                    bean.setVehiNo(vehno);
                    bean.setGroupName(grpname);
                    bean.setSubgrpName(subgname);
                    mgrpList.add(bean);
                    // The list adapter is rebuilt after each row, so rows appear one at a time as
                    // responses arrive.
                    listView();
                    // After all responses, default_mNo holds the first number of whichever record
                    // was handled last.
                    default_mNo = mob1;
                } catch (Exception e) {

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // NoConnectionError is tested before its superclass NetworkError, so it gets
                    // the timeout message.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {// Handle timeout error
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

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Loads the group list into groupe_List behind an "All Group" placeholder with no id; entries
     * are appended without clearing, so every call adds another placeholder and another copy of
     * each group.
     */
    private void groupMasterReq() {
        JsonArrayRequest groupReq = new JsonArrayRequest(url_group, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                MasterBean spinnerGroup = new MasterBean();
                spinnerGroup.setGroupName("All Group");
                groupe_List.add(spinnerGroup);

                Log.d("TestTag", "jjj: " + response);
                try {
                    for (int i = 0; i < response.length(); i++) {
                        MasterBean trackBean_next = new MasterBean();
                        JSONObject object1 = (JSONObject) response.get(i);
                        String id = object1.getString("id");
                        String gName = object1.getString("groupName");
                        // deleted and date are read as well, so a group missing either key throws
                        // and ends the loop with an error toast.
                        String isDeleted = object1.getString("deleted");
                        String date = object1.getString("date");

                        trackBean_next.setGroupName(gName);
                        trackBean_next.setGroupId(id);
                        groupe_List.add(trackBean_next);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    Log.d("TestTag", "e.getMessage()1" + e.getMessage());
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Hides the progress dialog even though this request did not show it.
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // NoConnectionError is tested before its superclass NetworkError, so it gets
                    // the timeout message.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {// Handle timeout error
                        Toast.makeText(getActivity(), "Group Timeout Please try again", Toast.LENGTH_LONG).show();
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
        AppController.getInstance().addToRequestQueue(groupReq);
    }

    /**
     * Shows the shared progress dialog only if it is hidden, so overlapping requests do not show
     * it twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only if showing, so several callbacks may call it and the first one to run closes
     * the dialog.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    /**
     * Callback type a host can implement to receive a Uri through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
