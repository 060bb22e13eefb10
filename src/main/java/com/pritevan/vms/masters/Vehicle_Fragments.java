/*
 * Shows a list of vehicles loaded from a server and lets the user add, edit and delete entries
 * through popup dialogs. onCreateView builds the endpoint URLs from the address AppController
 * supplies and starts vehicleMasterReq, which fills mgrpList from a JSON array and binds it
 * through listView. A long press copies a row into the shared vehCode, vehType, vehNo,
 * vehspeedlimit and vehicleId fields, which editDeleteDialog displays and editReq or deleteReq
 * send; the floating button's form fills the same fields for createReq. All requests go through
 * the AppController queue and share one progress dialog and one NiftyDialogBuilder. Successful
 * creates and edits reload the whole list, while a delete removes the row locally.
 */
package com.pritevan.vms.masters;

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
import com.android.volley.toolbox.JsonObjectRequest;
import com.pritevan.vms.AppController;
import com.pritevan.vms.ConnectionDetector;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Vehicle_Master_Adapter;
import com.pritevan.vms.services.JSONArrayRequest;
import com.pritevan.vms.services.ServiceHandler;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for the vehicle list screen. Its fields carry state between the dialogs, their button
 * handlers and the asynchronous Volley callbacks, so each handler reads whatever the last long
 * press or form submission stored.
 */
public class Vehicle_Fragments extends Fragment {

    private static final String TAG ="Vehicle Fragment";

    /**
     * Values of the vehicle being worked on. They are set from the form when create or edit is
     * submitted, or from the row on a long press, and then read by createReq, editReq, deleteReq
     * and the edit dialog's prefill.
     */
    String vehCode, vehType, vehNo, vehspeedlimit;
    /**
     * vehicleId is set only by a long press and is the id that editReq and deleteReq send. urls is
     * the server base address, and url_vehicle is the list endpoint built in onCreateView.
     */
    String vehicleId,urls,url_vehicle;
    private OnFragmentInteractionListener mListener;
    /**
     * One progress dialog shared by every request. showpDialog and hidepDialog check isShowing, so
     * repeated calls never stack it.
     */
    private ProgressDialog pDialog;
    TextView vcode_txt, vtype_txt, vno_txt,vspeed_txt, selectItem;
    ListView vehList;
    /**
     * A single builder serves both the create dialog and the edit/delete dialog. Each open
     * replaces its custom view, and the success handlers cancel it.
     */
    NiftyDialogBuilder dialogBuilder;
    /**
     * Rows for the adapter. The list is cleared at the start of every reload and shrunk in place
     * on a successful delete.
     */
    ArrayList<MasterBean> mgrpList;
    /**
     * Stays null until the first successful list load calls listView, which is why the search
     * listener wraps its use in a try block.
     */
    Vehicle_Master_Adapter vehicle_master_adapter;
    MasterBean masterBean;
    int deletePosition;
    ScrollView scrollView;
    Button btnEditSubmit;
    /**
     * Inputs of the edit/delete dialog, looked up again each time editDeleteDialog opens.
     */
    EditText edit1,edit2,edit3,edit4;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Endpoints for insert, update and delete, each formed by appending a path to the base address
     * in onCreateView.
     */
    private String create_url,edit_url,delete_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The detector and the progress dialog are created first because vehicleMasterReq, called
        // at the end of this method, shows pDialog straight away.
        cd = new ConnectionDetector(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle("Vehicle List");
        activity.getSupportActionBar().setSubtitle("");

        View view = getActivity().getLayoutInflater().inflate(R.layout.master_emp_vehicle_action_listview, container, false);
        vehList = (ListView) view.findViewById(R.id.listview_with_fab);
        vcode_txt = (TextView) view.findViewById(R.id.emp1);
        vtype_txt = (TextView) view.findViewById(R.id.emp2);
        vno_txt = (TextView) view.findViewById(R.id.emp3);
        vspeed_txt = (TextView) view.findViewById(R.id.emp4);
        vspeed_txt.setVisibility(View.VISIBLE);
        vcode_txt.setText("Vehicle Name");
        vtype_txt.setText("Vehicle Type");
        vno_txt.setText("Vehicle Number");
        vspeed_txt.setText("Vehicle Speed");
        // The four header labels get captions and are then hidden, so the list appears without a
        // header row.
        vcode_txt.setVisibility(View.GONE);
        vtype_txt.setVisibility(View.GONE);
        vno_txt.setVisibility(View.GONE);
        vspeed_txt.setVisibility(View.GONE);
        // The list must exist before vehicleMasterReq clears and fills it below.
        mgrpList = new ArrayList<MasterBean>();

        urls = AppController.stringIpAddress(getActivity());
        create_url = urls+"insertVehicle";
        edit_url = urls+"updateVehicle";
        delete_url = urls+"deleteVehicle";

        // The list query covers the current calendar day in local time. Start is the yyyy-MM-dd
        // date followed by 00:00:00, and end is the same date followed by 23:59:59, both placed as
        // path segments of url_vehicle.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = df.format(Calendar.getInstance().getTime()).concat(" 00:00:00");
        String endDate = df.format(Calendar.getInstance().getTime()).concat(" 23:59:59");
        url_vehicle = urls + "/vehicles/start/" + startDate + "/end/" + endDate;
        vtype_txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        // getInstance returns the builder tied to this activity, and the same object serves every
        // dialog this fragment opens.
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        FloatingActionButton floatingActionButton = (FloatingActionButton)view.findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(view);
            }
        });

        // The first load starts as soon as the view is built, and the view is returned while that
        // request is still pending.
        vehicleMasterReq();

        return view;
    }
    /**
     * Builds a new adapter over mgrpList and attaches it, and also reinstalls the long-press
     * listener. It runs after every full load and after every delete.
     */
    public void listView(){
        vehicle_master_adapter = new Vehicle_Master_Adapter(getContext(), R.layout.master_emp_veh_action_txt, mgrpList){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Row colours alternate by position: positions 0, 2 and 4 share one shade, and
                // positions 1 and 3 share the other.
                if (position % 2 == 1) {

                    view.setBackgroundColor(Color.parseColor("#EBEAF2"));
                } else {

                    view.setBackgroundColor(Color.parseColor("#E6EBFF"));
                }
                return view;
            }
        };
        vehList.setAdapter(vehicle_master_adapter);
        vehList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the long-pressed row, as the adapter shows it after a search, in fields
                // that editDeleteDialog and deleteReq read later. Returning false leaves the long
                // click unconsumed.
                MasterBean row = vehicle_master_adapter.getItem(position);
                vehCode = row.getVehiCode();
                vehicleId = row.getVehicleId();
                vehType = row.getVehitype();
                vehNo = row.getVehiNo();
                vehspeedlimit = row.getVehiSpeed();
                // The position is passed on so that a confirmed delete can look up the same
                // adapter item.
                editDeleteDialog(view, position);
                return false;
            }
        });
    }
    /**
     * Builds and shows the create form inside the shared dialog builder. The four inputs are
     * stored in the vehdialog fields so the create and clear handlers can read them after this
     * method returns.
     */
    private void openDialog(View view){
        Effectstype effectstype = Effectstype.Fall;
        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(effectstype);
        dialogBuilder.setCustomView(R.layout.master_dialog, view.getContext());
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;
        TextView master_title = (TextView) dialogBuilder.findViewById(R.id.master_title);
        master_title.setText("Master Vehicle");
        final Button btn_create = (Button) dialogBuilder.getWindow().findViewById(R.id.createbtn);
        final Button btn_clear = (Button) dialogBuilder.getWindow().findViewById(R.id.clearbtn);
        vehdialog_edit1 = (EditText) dialogBuilder.getWindow().findViewById(R.id.emp_dialog1);
        vehdialog_edit2 = (EditText) dialogBuilder.getWindow().findViewById(R.id.emp_dialog2);
        vehdialog_edit3 = (EditText) dialogBuilder.getWindow().findViewById(R.id.emp_dialog3);
        vehdialog_edit4 = (EditText) dialogBuilder.getWindow().findViewById(R.id.emp_dialog4);
        // The vehicle number is capped at 16 characters. With the 10-character minimum checked on
        // submit, a valid number is 10 to 16 characters long.
        vehdialog_edit3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        vehdialog_edit2.setVisibility(View.VISIBLE);
        vehdialog_edit3.setVisibility(View.VISIBLE);
        vehdialog_edit4.setVisibility(View.VISIBLE);
        vehdialog_edit1.setHint("Vehicle Name");
        vehdialog_edit2.setHint("Vehicle Type");
        vehdialog_edit3.setHint("Vehicle Number");
        vehdialog_edit4.setHint("Vehicle Speed Limit");
        // TYPE_CLASS_NUMBER gives the speed-limit field a numeric keyboard.
        vehdialog_edit4.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setAllCaps changes only how the text is displayed, and getText still returns what was
        // typed, so the submit handler upper-cases the number itself.
        vehdialog_edit3.setAllCaps(true);


        ImageButton imagebtn = (ImageButton)dialogBuilder.getWindow().findViewById(R.id.imageButton);
        imagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.cancel();
            }
        });
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connectivity check returns nothing and only shows an alert when offline, so
                // validation and the request below run either way.
                isInternetPresent();
                vehCode = vehdialog_edit1.getText().toString().trim();
                vehType = vehdialog_edit2.getText().toString().trim();
                vehNo = vehdialog_edit3.getText().toString().trim();
                // For example, typed ka01ab1234 is sent as KA01AB1234.
                vehNo = vehNo.toUpperCase();
                vehspeedlimit = vehdialog_edit4.getText().toString().trim();
                // Checks run in order and stop at the first failure, each with its own toast: name
                // present, type of at least 2 characters, number of at least 10, number with both
                // a letter and a digit, and speed present. createReq starts only when all pass,
                // and it reads the fields just set.
                if (vehCode.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Vehicle Name", Toast.LENGTH_LONG).show();
                } else if (vehType.equals("") || vehType.length()<2) {
                    Toast.makeText(getActivity(), "Please Enter Vehicle Type with Minimum Two Characters", Toast.LENGTH_LONG).show();
                } else if (vehNo.equals("") || vehNo.length()<10){
                    Toast.makeText(getActivity(), "Please Enter Vehicle Number with Minimum Ten Characters", Toast.LENGTH_LONG).show();
                }else if(! containAlphanumeric(vehNo)){
                    Toast.makeText(getActivity(), "Please Enter vaild Vehicle Number", Toast.LENGTH_LONG).show();
                } else if (vehspeedlimit.equals("")){
                    Toast.makeText(getActivity(), "Please Enter Vehicle Speed Limit", Toast.LENGTH_LONG).show();
                } else {
                    createReq();
                }
            }
        });
        // Clear empties all four inputs but leaves the dialog open and the shared fields
        // unchanged.
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehdialog_edit1.setText("");
                vehdialog_edit2.setText("");
                vehdialog_edit3.setText("");
                vehdialog_edit4.setText("");
            }
        });
        dialogBuilder.show();
    }
    /**
     * Shows the actions dialog for the long-pressed row, with its name as the header. The edit
     * inputs stay empty until the edit icon is tapped, and position is final so the delete
     * confirmation can pass it on.
     */
    private void editDeleteDialog(View view, final int position){
        Effectstype effectstype = Effectstype.Fall;
        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(effectstype);
        dialogBuilder.setCustomView(R.layout.edit_delete_dialog, view.getContext());
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;

        scrollView = (ScrollView)dialogBuilder.getWindow().findViewById(R.id.scroll_layout);
        btnEditSubmit = (Button)dialogBuilder.getWindow().findViewById(R.id.editbtn);
        ImageButton editImagebtn = (ImageButton)dialogBuilder.getWindow().findViewById(R.id.editimagebtn);
        ImageButton deleteImagebtn = (ImageButton)dialogBuilder.getWindow().findViewById(R.id.deleteimagebtn);
        edit1 = (EditText)dialogBuilder.getWindow().findViewById(R.id.edit_dialog1);
        edit2 = (EditText)dialogBuilder.getWindow().findViewById(R.id.edit_dialog2);
        edit3 = (EditText)dialogBuilder.getWindow().findViewById(R.id.edit_dialog3);
        edit4 = (EditText)dialogBuilder.getWindow().findViewById(R.id.edit_dialog4);
        edit1.setHint("Vehicle Name");
        edit2.setHint("Vehicle type");
        edit3.setHint("Vehicle Number");
        edit4.setHint("Vehicle Speed Limit");
        edit3.setAllCaps(true);
        edit3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        selectItem = (TextView)dialogBuilder.getWindow().findViewById(R.id.edit_selectItem);
        selectItem.setText(vehCode);

        // The edit icon reveals the form and prefills it from the shared fields that the long
        // press filled.
        editImagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        deleteImagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete goes through a confirmation that cannot be cancelled by tapping outside.
                // Only Yes calls deleteReq, with the position captured when this dialog was
                // opened.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Confirm Delete")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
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
                alert.setTitle("Selected: " + vehCode);
                alert.show();
            }
        });
        btnEditSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared fields are overwritten with the typed values before validation runs.
                // A rejected submit therefore still changes what a later delete from this dialog
                // would send. The validation chain matches the create form, and on success editReq
                // sends the values with the stored vehicleId.
                isInternetPresent();
                vehCode = edit1.getText().toString().trim();
                vehType = edit2.getText().toString().trim();
                vehNo = edit3.getText().toString().trim();
                vehNo = vehNo.toUpperCase();
                vehspeedlimit = edit4.getText().toString().trim();
                if (vehCode.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Employee Name", Toast.LENGTH_LONG).show();
                } else if (vehType.equals("") || vehType.length()<2) {
                    Toast.makeText(getActivity(), "Please Enter Vehicle Type with Minimum Two Characters", Toast.LENGTH_LONG).show();
                } else if (vehNo.equals("") || vehNo.length()<10){
                    Toast.makeText(getActivity(), "Please Enter Vehicle Number with Minimum Ten Characters", Toast.LENGTH_LONG).show();
                }else if(! containAlphanumeric(vehNo)){
                    Toast.makeText(getActivity(), "Please Enter vaild Vehicle Number", Toast.LENGTH_LONG).show();
                } else if (vehspeedlimit.equals("")){
                    Toast.makeText(getActivity(), "Please Enter Vehicle Speed Limit", Toast.LENGTH_LONG).show();
                } else {
                    editReq();
                }
            }
        });
        dialogBuilder.show();
    }
    /**
     * Forwards uri to mListener only when a listener is set; onDetach clears it.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu makes the system call onCreateOptionsMenu, which installs the search
        // box.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_bar, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        View view = MenuItemCompat.getActionView(searchItem);
        final SearchView searchView = (SearchView) view;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only drops focus from the search view. Returning true marks the
                // submit as handled.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Before the first list load the adapter is null, so any exception from filter is
                // swallowed. Returning false leaves the SearchView's default handling in place.
                try{
                    vehicle_master_adapter.filter(s);
                }catch (Exception e){

                }
                return false;
            }
        });
    }
    /**
     * Stores the connectivity result in isInternetPresent. When offline it shows an alert that
     * cannot be cancelled, but the caller carries on after this returns.
     */
    private void isInternetPresent() {
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
        } else {
            showAlertDialog(getActivity(), "No Internet Connection",
                    "You don't have internet connection.", false);
        }
    }
    /**
     * Builds an alert that cannot be cancelled and has a single OK button. The empty listener is
     * enough, because tapping an AlertDialog button dismisses it.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }
    /** When we create the Vehicle */
    public void createReq() {

        // The spinner goes up before the request is queued and is hidden in both the response
        // listener and the error listener.
        showpDialog();
        Map<String, String> params = new HashMap<String, String>();
        // A new vehicle is sent with id "0" and deleted "0", and date as an empty string. The
        // other values come from the fields the create handler has just validated.
        params.put("id", "0");
        params.put("vehicleType", vehType);
        params.put("vehicleCode", vehCode);
        params.put("vehicleNumber", vehNo);
        params.put("vehicleSpeed", vehspeedlimit);
        params.put("deleted", "0");
        params.put("date", "");

        JsonObjectRequest createRequest = new JsonObjectRequest(Request.Method.POST, create_url, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // optString returns an empty string when result is absent, so a missing
                        // key simply fails the comparison below and shows an empty toast.
                        String result = response.optString("result");
                            // Only this exact text counts as success: the dialog closes and the
                            // whole list reloads. Any other result leaves the dialog open and is
                            // shown as a toast.
                            if (result.equals("Vehicle created successfully")) {
                                dialogBuilder.cancel();
                                vehicleMasterReq();
                            }
                        Toast.makeText(getActivity(),""+result,Toast.LENGTH_LONG).show();
                        // vehicleMasterReq found pDialog already showing, so this dismissal also
                        // hides the spinner for the reload that was just started.
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch to get the timeout message. Error types not
                // listed here show no toast but still hide the spinner.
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(createRequest);
    }

    /** When we update the Vehicle */
    public void editReq() {

        // Sends the edited values under the vehicleId stored by the last long press. The payload
        // matches createReq except for the real id and the update endpoint.
        showpDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", vehicleId);
        params.put("vehicleCode", vehCode);
        params.put("vehicleType", vehType);
        params.put("vehicleNumber", vehNo);
        params.put("vehicleSpeed", vehspeedlimit);
        params.put("deleted", "0");
        params.put("date", "");

        JsonObjectRequest editRequest = new JsonObjectRequest(Request.Method.POST, edit_url, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.optString("result");
                            // Success is matched on this exact server text. The dialog then closes
                            // and the list reloads from the server.
                            if (result.equals("Vehicle Details updated successfully")) {
                                dialogBuilder.cancel();
                                vehicleMasterReq();
                            }
                        Toast.makeText(getActivity(),""+result,Toast.LENGTH_LONG).show();
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling matches createReq: timeouts and missing connections are reported
                // before general network errors, and the spinner is always hidden.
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(editRequest);
    }
    /** When we delete the Vehicle */
    public void deleteReq(final int pos) {

        // The delete is sent as a full record with deleted set to "1". It carries whatever the
        // shared fields hold, which is the long-pressed row unless an edit submission has since
        // replaced them.
        showpDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", vehicleId);
        params.put("vehicleCode", vehCode);
        params.put("vehicleType", vehType);
        params.put("vehicleNumber", vehNo);
        params.put("vehicleSpeed", vehspeedlimit);
        params.put("deleted", "1");
        params.put("date", "");

        JsonObjectRequest deleteRequest = new JsonObjectRequest(Request.Method.POST, delete_url, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.optString("result");
                            // On success the row shown at the position captured when the dialog
                            // was opened is removed locally, instead of reloading from the server.
                            // The list is then rebound through listView().
                            if (result.equals("Vehicle deleted successfully")) {
                                mgrpList.remove(vehicle_master_adapter.getItem(pos));
                                vehicle_master_adapter.notifyDataSetChanged();
                                dialogBuilder.cancel();
                                listView();
                            }
                        Toast.makeText(getActivity(),""+result,Toast.LENGTH_LONG).show();
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Error handling matches the other requests, and no local row is removed on
                // failure.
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(deleteRequest);
    }

    /**
     * Reloads all vehicles. It clears mgrpList first; then, on success, it parses each array
     * element into a MasterBean, appends it and rebinds through listView. The endpoint covers the
     * day window fixed when the view was created.
     */
    private void vehicleMasterReq(){
        showpDialog();
        mgrpList.clear();
        JSONArrayRequest req = new JSONArrayRequest(url_vehicle, new ServiceHandler() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONArray jsonArray = (JSONArray) object;
                    for (int i=0; i<jsonArray.length();i++){
                        MasterBean masterBean = new MasterBean();
                        JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                        // getString throws when a key is missing, which sends the whole loop to
                        // the outer catch. Rows parsed before that point stay in mgrpList, but
                        // listView is not called.
                        String vehicleId = jsonObject.getString("vehicle_id");
                        // The name column is filled from group_id in the response.
                        String vehicleCode = jsonObject.getString("group_id");
                        String vehicleType = jsonObject.getString("vehicle_type");
                        String vehicleNo = jsonObject.getString("vehicle_number");
                        String hours = jsonObject.getString("hours");
                        String distance = jsonObject.getString("distance");

                        masterBean.setVehicleId(vehicleId);
                        masterBean.setVehiCode(vehicleCode);
                        masterBean.setVehitype(vehicleType);
                        masterBean.setVehiNo(vehicleNo);
                        // Every row gets speed "0", since none of the response fields read here is
                        // a speed. The edit form therefore prefills 0.
                        masterBean.setVehiSpeed("0");

                        // "hours" holds seconds; show them as hours and minutes
                        try{
                            // For example, 3725 gives time_h = 1, remainingTime = 125 and time_m =
                            // 2, shown as "1 hr(s) 2 min"; 7200 gives "2 hr(s) " with no minutes
                            // part. A positive value under 60 leaves both parts at 0 and stores an
                            // empty string. Zero, negative or non-integer text is stored as
                            // received.
                            int mHours = Integer.parseInt(hours);
                            if(mHours > 0){
                                int time_h, remainingTime, time_m;
                                time_h = mHours / 3600;
                                remainingTime = mHours - (3600 * time_h);
                                time_m = remainingTime / 60;

                                String time_summary = "";

                                if(time_h > 0){
                                    time_summary = time_summary +time_h+" hr(s) ";
                                }

                                if(time_m > 0){
                                    time_summary = time_summary +time_m+" min";
                                }
                                masterBean.setTime(time_summary);
                            }else {
                                masterBean.setTime(hours);
                            }
                        }catch (Exception e){
                            masterBean.setTime(hours);
                        }

                        // distance comes in metres; show kilometres
                        try{
                            // For example, 12345 becomes 12.345 and is rounded to one place as
                            // 12.3. Zero, negative or unparseable text is kept as received.
                            Double doubleDistance = Double.parseDouble(distance);
                            if(doubleDistance > 0){
                                double distanceConvert = doubleDistance/1000;
                                masterBean.setDistance(String.valueOf(round(distanceConvert,1)));
                            }else {
                                masterBean.setDistance(distance);
                            }
                        }catch (Exception e){
                            masterBean.setDistance(distance);
                        }
                        mgrpList.add(masterBean);
                    }
                    listView();
                    hidepDialog();
                    }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Error: "+e.getMessage(),Toast.LENGTH_LONG).show();
                    hidepDialog();
                }
            }
            @Override
            public void onError(Object object) {
                // On error only the spinner is hidden, and mgrpList stays as cleared at the start
                // of this method.
                hidepDialog();
            }
        },getActivity());
        AppController.getInstance().addToRequestQueue(req);
    }
    /**
     * Rounds to the given number of decimal places with HALF_UP via BigDecimal, and rejects a
     * negative count. new BigDecimal(double) takes the exact binary value, so 0.15, which is
     * stored just below 0.15, rounds to 0.1 rather than 0.2.
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
    /**
     * Inputs of the create dialog, reassigned each time openDialog runs and read by its create and
     * clear handlers.
     */
    EditText vehdialog_edit1, vehdialog_edit2, vehdialog_edit3,vehdialog_edit4;
    /**
     * Single-method callback that onButtonPressed invokes with a Uri.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /** True when the text contains at least one digit and at least one letter. */
    public boolean containAlphanumeric(String str) {
        // found counts the two kinds of character seen, and the loop ends once both a digit and a
        // letter have appeared. num and letter flip to false when their kind is found. For
        // example, KA01AB1234 finds K as a letter and 0 as a digit and stops after index 2.
        // 1234567890 never finds a letter and returns false.
        byte found = 0; boolean letter=true, num=true;
        for (int i = 0; i < str.length() && found < 2; i++) {
            if(num==true) {
                // Character.isDigit accepts any Unicode digit, while the letter test below accepts
                // only ASCII letters.
                if (Character.isDigit(str.charAt(i))) {
                    found++;
                    num = false;
                }
            }
            String strOld = String.valueOf(str.charAt(i));
            if(letter==true){
                // strOld always holds exactly one character, so this pattern matches only when
                // that character is an ASCII letter from A to Z in either case.
                if(strOld.matches("[a-zA-Z]*")){
                    found++;
                    letter = false;
                }
            }
        }
        // True only when both flags were cleared, meaning at least one digit and one letter
        // occurred.
        if(num == false && letter == false){
            return true;
        }else{
            return false;
        }
    }
    private void showpDialog() {
        // Guarded so that nested requests, such as a reload started from a response handler, do
        // not show the dialog twice.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hidepDialog() {
        // Guarded so that a dismiss after the dialog is already gone does nothing.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
