/*
 * Shows the saved group mappings (a group, one of its sub-groups, and the vehicles assigned to
 * that pair) in a list, and lets the user create, update or delete them through server requests.
 * onCreateView builds every endpoint from one base address, then loads the mapping list and the
 * group list. The floating button opens the create dialog and a long press opens the edit/delete
 * dialog; both reuse one NiftyDialogBuilder and the same shared lists. In either dialog, picking a
 * group fetches its sub-groups, and picking a sub-group decides Create or Update and loads
 * vehicles into a multi-select spinner. Listeners and request builders pass the current choice
 * through shared fields (grpName, grpid, subgrpName, subgrpId, gmpId, vehicle_List), so each
 * request depends on the selections made before it.
 */
package com.pritevan.vms.mappings;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.pritevan.vms.adapter.Group_Mapping_Adapter;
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

public class GroupMapping_Fragments extends Fragment {
    private OnFragmentInteractionListener mListener;
    /**
     * One dialog instance from NiftyDialogBuilder.getInstance, shared by the create dialog and the
     * edit/delete dialog. Each opening calls setCustomView to swap the content in, and the success
     * handlers call cancel on this same instance.
     */
    NiftyDialogBuilder dialogBuilder ;
    /**
     * Base address from AppController. Every endpoint below is this prefix with a path appended by
     * plain string concatenation, so the stored value must already end with whatever separator the
     * server expects.
     */
    String urls;
    /**
     * Fixed endpoints are built once in onCreateView. url_subgroup and create_mapping_url_vehicle
     * are rebuilt before each request because they carry an id in the query string.
     */
    private String create_url,url_group,edit_url,url_vehicle,delete_url,url_groupmapping,url_subgroup,create_mapping_url_vehicle;
    ListView empList;
    Dialog subdialog;
    Group_Spinner_Adapter group_spinner_adapter;
    Group_Mapping_Adapter group_mapping_adapter;
    /**
     * mgrpList holds the list rows, one per mapping. groupe_List holds the group choices with a
     * "Select Group" placeholder at index 0. subgroupList holds the sub-group choices with a
     * "Select Sub-Group" placeholder at index 0; it is cleared and refilled on each group
     * selection and is shared by both dialogs.
     */
    ArrayList<MasterBean> mgrpList,groupe_List,subgroupList;
    /**
     * Vehicle choices for the multi-select spinner. The request builders walk this list and send
     * only entries whose isSelected flag is set, so the selection the adapter records on these
     * beans is what gets submitted.
     */
    ArrayList<MasterBean> vehicle_List = new ArrayList<>();
    /**
     * Labels of the vehicles already in the chosen mapping, in the form code(number), handed to
     * the multi-select adapter together with vehicle_List. The sub-group listeners replace it with
     * a new list on each real sub-group choice.
     */
    ArrayList<String> vehiclemapping;
    TextView dcode_txt,subgrptxt,vcode_txt;
    Button btnEditSubmit;
    Spinner spinner1,spinner2,spinner3,editSpinner1,editSpinner2,editSpinner3;
    Vehicle_spinner_multipleselect vehicle_spinner_multipleselect;
    SubGroup_Spinner_Adapter subGroup_spinner_adapter;
    FloatingActionButton fab;
    EditText search;
    View dialogView;
    TextView selectItem;
    ArrayAdapter arrayAdapter;
    ScrollView scrollView;
    /**
     * Current selection and the row being edited, shared between listeners and request builders.
     * grpid is the group id (the long-press handler first sets it to the row id). gmpId is "0" in
     * Create mode or an existing mapping id in Update mode. mapId is the long-pressed row's id and
     * is used by delete. subgrpName1 is the long-pressed row's sub-group name, used to preselect
     * it.
     */
    String grpid,subgrpName,gmpId,vehCode,vehiNum,vehSpeed,vehCode1,vehType1,vehNo1,vehId1,vehSpeed1,vehType,vehNo,vehId,grpName,mapId,
            subgrpName1,subgrpId,groupId,groupName,vehiId,vehiType,vehiCode,vehiSpeed;
    ConnectionDetector cd;
    /**
     * Updated only by the isInternetPresent() method of the same name. Its value decides whether
     * an alert is shown; nothing in this class blocks a request when it is false.
     */
    Boolean isInternetPresent=false;
    /**
     * One non-cancelable progress dialog shared by every request. The show/hide helpers check
     * isShowing, so overlapping requests share it and the first response to finish dismisses it.
     */
    private ProgressDialog pDialog;
    public GroupMapping_Fragments() {
        // Required empty public constructor
    }

    /**
     * The order matters here. pDialog must exist before groupMappingReq and groupMasterReq call
     * showpDialog, and urls must be read before the endpoint strings are built from it. The cast
     * requires a host that is an AppCompatActivity with a support action bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cd = new ConnectionDetector(getActivity());
        // Progress dialog
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Group Mapping");
        // Inflates through the activity's inflater rather than the one passed in. attachToRoot is
        // false because the fragment manager attaches the returned view itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.mapping_listview, container, false);
        dcode_txt = (TextView) view.findViewById(R.id.devicemap1);
        vcode_txt = (TextView) view.findViewById(R.id.devicemap2);
        subgrptxt = (TextView) view.findViewById(R.id.devicemap3);
        empList =(ListView)view.findViewById(R.id.listview_device);
        // The three header text views are relabelled as column titles for this screen. The third
        // column is hidden by default in the layout use and is made visible here for the
        // sub-group.
        dcode_txt.setText("Group Name");
        vcode_txt.setText("Vehicle");
        subgrptxt.setVisibility(View.VISIBLE);
        subgrptxt.setText("Sub Group");
        mgrpList = new ArrayList<>();
        groupe_List = new ArrayList<>();
        subgroupList=new ArrayList<>();
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        // Base address for all endpoints; it must be set before the concatenations below.
        urls= AppController.stringIpAddress(getActivity());
        create_url = urls+"insertGroupMapping";
        edit_url = urls+"updateGroupMapping";
        delete_url = urls+"deleteGroupMapping";
        url_groupmapping = urls+"getGroupMappingList";
        url_group = urls+"getGroupList";
        url_vehicle = urls+"getVehiclelistForGM";
        // Both loads run asynchronously and in parallel. The list fills when the mapping response
        // arrives. Both dialogs build their group spinner from whatever groupe_List holds at the
        // moment they open.
        groupMappingReq();
        groupMasterReq();
        fab = (FloatingActionButton) view.findViewById(R.id.fab) ;
        // The floating button opens the create dialog; the button view supplies the context for
        // the dialog's custom view.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(view);

            }

        });

        return view;
    }
    /**
     * Builds a new adapter over the current mgrpList and attaches it, replacing any earlier
     * adapter. groupMappingReq calls this after each parsed row, so the list is rebuilt once per
     * row.
     */
    public void listView()
    {
        group_mapping_adapter = new Group_Mapping_Adapter(getContext(), R.layout.mapping_group_txt, mgrpList)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Alternate row colours by position parity: position 0 gets #E6EBFF, position 1
                // gets #EBEAF2, position 2 gets #E6EBFF again, and so on.
                if (position % 2 == 1) {
                    view.setBackgroundColor(Color.parseColor("#EBEAF2"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#E6EBFF"));
                }
                return view;
            }
        };
        group_mapping_adapter.notifyDataSetChanged();
        empList.setAdapter(group_mapping_adapter);
        // A long press copies the pressed row into the shared fields and then opens the
        // edit/delete dialog, which reads grpName and subgrpName1 from them. The assignments
        // therefore have to come before editDeleteDialog is called.
        empList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view1, int position, long mylng) {
                MasterBean row = group_mapping_adapter.getItem(position);
                grpName = row.getGroupName();
                // mapId and grpid both take the row's mapping id here. grpid is later replaced
                // with the real group id when the edit dialog's group spinner reports a selection.
                mapId = row.getId();
                vehCode=row.getVehiCode();
                grpid=row.getId();
                vehType=row.getVehitype();
                vehNo=row.getVehiNo();
                vehId=row.getVehicleId();

                vehCode=row.getVehiCode();
                vehSpeed=row.getVehiSpeed();
                subgrpName1=row.getSubgrpName();
                subgrpId=row.getSubgroupId();
                Log.d("TestTag","subgrpName; " +subgrpName1);
                editDeleteDialog(view1,position);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }
    /**
     * Fills the shared dialog with the create layout and wires the cascade group → sub-group →
     * vehicles → submit. The spinners are kept in fields so that async callbacks and
     * vehicleMasterReq("create") can reach spinner3 later.
     */
    private void openDialog(View view) {
        Effectstype effectstype= Effectstype.Fall;
        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(effectstype);
        dialogBuilder.setCustomView(R.layout.dashboard_mapping_dialog, view.getContext());
        // Sets the dialog window's animation from a style resource, alongside the Fall effect
        // configured above.
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;
        TextView title = (TextView) dialogBuilder.findViewById(R.id.master_title);
        title.setText("Group Mapping");

        final Button btncreate = (Button)dialogBuilder.findViewById(R.id.createbtn);
        Button clearbtn = (Button)dialogBuilder.getWindow().findViewById(R.id.clearbtn);
        spinner1 = (Spinner)dialogBuilder.findViewById(R.id.devicemap_dialog1);
        spinner2 = (Spinner)dialogBuilder.findViewById(R.id.devicemap_dialog2);
        spinner3 = (Spinner)dialogBuilder.findViewById(R.id.devicemap_dialog3);
        // spinner3 is the vehicle multi-select; it is hidden by default in this layout and shown
        // for group mapping.
        spinner3.setVisibility(View.VISIBLE);
        // The group adapter wraps groupe_List as it stands now. If the group request has not
        // returned yet, the spinner opens with whatever entries the list has so far.
        group_spinner_adapter = new Group_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, groupe_List);
        group_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(group_spinner_adapter);
        final ImageButton cancelbtn = (ImageButton)dialogBuilder.getWindow().findViewById(R.id.imageButton);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.cancel();
            }
        });
        // Group selection. The placeholder resets the sub-group spinner to its placeholder without
        // any request. A real group clears subgroupList and fetches that group's sub-groups.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long l) {
                grpName = groupe_List.get(position).getGroupName();
                grpid=groupe_List.get(position).getGroupId();
                // The match is by display text, so any entry whose name equals "Select Group"
                // takes the placeholder branch.
                if (grpName.equals("Select Group"))
                {
                    // Rebuilding the adapter over a list holding only the placeholder leaves
                    // spinner2 with exactly one item at index 0.
                    subgroupList.clear();
                    MasterBean m1 = new MasterBean();
                    m1.setSubgrpName("Select Sub-Group");
                    m1.setSubgroupId(" ");
                    subgroupList.add(m1);
                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    subGroup_spinner_adapter.notifyDataSetChanged();
                    spinner2.setAdapter(subGroup_spinner_adapter);
                } else {
                    showpDialog();
                    // The list is cleared before the request so that old sub-groups vanish. Both
                    // the success and error callbacks add the placeholder back first.
                    subgroupList.clear();
                    // grpid is appended unencoded as the groupId query value.
                    url_subgroup = urls + "getSubGroupForGroup?groupId="+grpid;
                    JsonArrayRequest jsonArrayRequest1 = new JsonArrayRequest(Request.Method.GET, url_subgroup, null,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    MasterBean m1 = new MasterBean();
                                    m1.setSubgrpName("Select Sub-Group");
                                    m1.setSubgroupId(" ");
                                    subgroupList.add(m1);
                                    try {
                                        for (int i = 0; i < response.length(); i++) {
                                            MasterBean masterBean = new MasterBean();
                                            // Each element of the response is itself an array
                                            // whose index 0 is the sub-group id and index 1 its
                                            // name. The inner loop repeats the same two reads for
                                            // every entry, which gives the same result as reading
                                            // once. If an inner array is empty, the loop body does
                                            // not run and subgrpId/subgrpName keep their earlier
                                            // values.
                                            JSONArray jsonArray=response.getJSONArray(i);

                                            for(int j=0;j<jsonArray.length();j++)
                                            {
                                                // These writes go to the shared subgrpId/subgrpName
                                                // fields. spinner2's listener overwrites them again
                                                // when a selection is reported.
                                                subgrpId = jsonArray.getString(0);
                                                subgrpName = jsonArray.getString(1);
                                            }
                                            masterBean.setSubgroupId(subgrpId);
                                            masterBean.setSubgrpName(subgrpName);
                                            subgroupList.add(masterBean);
                                            // The adapter is rebuilt and set after each element,
                                            // so the final state covers them all. Example: the
                                            // response [[5,"North"],[7,"South"]] gives
                                            // subgroupList = placeholder, North(5), South(7).
                                            subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                            subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            subGroup_spinner_adapter.notifyDataSetChanged();
                                            spinner2.setAdapter(subGroup_spinner_adapter);
                                        }

                                    }
                                    catch (JSONException e) {
                                        // A JSON error is only logged. Rows parsed before it stay
                                        // in the spinner, and hidepDialog below still runs.
                                        Log.d("TestTag",e.getMessage());
                                    }
                                    hidepDialog();
                                }

                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On error the spinner gets just the placeholder. The surrounding
                            // catch swallows any exception from the toasts or adapter calls so
                            // that hidepDialog is still reached.
                            try {
                                MasterBean m1 = new MasterBean();
                                m1.setSubgrpName("Select Sub-Group");
                                m1.setSubgroupId(" ");
                                subgroupList.add(m1);
                                subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                subGroup_spinner_adapter.notifyDataSetChanged();
                                spinner2.setAdapter(subGroup_spinner_adapter);
                            // Checks run from most to least specific. In Volley, NoConnectionError
                            // is a subclass of NetworkError, so it has to be tested before the
                            // NetworkError branch or it would get the network message instead of
                            // the timeout message.
                            if (error instanceof TimeoutError || error instanceof NoConnectionError)
                            {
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
                            }catch(Exception e){}
                            hidepDialog();
                        }
                    });
                    // Volley runs the request off the main thread and delivers the callbacks on
                    // the main thread, so they may safely touch views.
                    AppController.getInstance().addToRequestQueue(jsonArrayRequest1);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes subgroupList, which is the list the current spinner2
                // adapter was built from.
                subgrpName=subgroupList.get(position).getSubgrpName();
                subgrpId=subgroupList.get(position).getSubgroupId();
                if (!subgrpName.equals("Select Sub-Group")) {
                    vehiclemapping=new ArrayList<>();
                    vehiclemapping.clear();
                    boolean flag=false;

                    // Each existing mapping is compared by group name and sub-group name, not by
                    // id. An exact pair switches to Update mode and loads that mapping's vehicles.
                    // A row with the same group but another sub-group switches to Create mode. If
                    // grpName appears in no row, neither branch runs, so the label and gmpId keep
                    // whatever the previous selection left. The loop stops at the first exact
                    // match, as the edit dialog's does.
                    for (MasterBean masterBean1 : mgrpList) {
                        String groupName = masterBean1.getGroupName();
                        String subGroup = masterBean1.getSubgrpName();
                        // Update mode. Mapped vehicles are fetched for this mapping id and
                        // appended to vehicle_List, which is not cleared on this path. Entries
                        // from an earlier load therefore stay in front of them, and vehiclemapping
                        // collects their labels.
                        if (groupName.equals(grpName) && subGroup.equals(subgrpName)) {
                            btncreate.setText("Update");
                            gmpId = masterBean1.getId();
                            // gmpId becomes the matched row's mapping id; editReq later sends it
                            // as groupMapId.
                            create_mapping_url_vehicle =  urls+"getVehiclelistForGroupMapId?id="+gmpId;
                            // This constructor form issues a GET.
                            JsonArrayRequest jsonArrayRequest1 = new JsonArrayRequest(create_mapping_url_vehicle,
                                    new Response.Listener<JSONArray>() {

                                        @Override
                                        public void onResponse(JSONArray response) {
                                            try {
                                                for (int i = 0; i < response.length(); i++) {
                                                    MasterBean masterBean = new MasterBean();
                                                    JSONObject jsonObject = (JSONObject) response.get(i);
                                                    String vehicleId = jsonObject.getString("id");
                                                    String vehicleCode = jsonObject.getString("vehicleCode");
                                                    String vehicleType = jsonObject.getString("vehicleType");
                                                    String vehicleOrginazation = jsonObject.getString("vehicleNumber");
                                                    masterBean.setVehicleId(vehicleId);
                                                    masterBean.setVehiCode(vehicleCode);
                                                    masterBean.setVehitype(vehicleType);
                                                    masterBean.setVehiNo(vehicleOrginazation);
                                                    vehicle_List.add(masterBean);
                                                    // The label uses the same code(number) format that
                                                    // groupMappingReq builds for list rows. Example:
                                                    // code V12 and number KA01 give V12(KA01).
                                                    vehiclemapping.add(vehicleCode+"("+vehicleOrginazation+")");
                                                    // A new adapter over the same two lists is set after
                                                    // each element, so after the loop spinner3 reflects
                                                    // the full response.
                                                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.grpdevice_txt, vehicle_List, vehiclemapping);
                                                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                                                    spinner3.setAdapter(vehicle_spinner_multipleselect);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                            hidepDialog();
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On error spinner3 still gets an adapter over whatever
                                    // vehicle_List and vehiclemapping currently hold; then the
                                    // error is reported by type.
                                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.grpdevice_txt, vehicle_List, vehiclemapping);
                                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                                    spinner3.setAdapter(vehicle_spinner_multipleselect);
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
                                }catch(Exception e){}
                                    hidepDialog();
                                }
                            });
                            AppController.getInstance().addToRequestQueue(jsonArrayRequest1);
                            // Stops at the first exact match. A Create request started by an
                            // earlier row in the same loop is not cancelled. Both responses then
                            // write vehicle_List and spinner3, and the one that arrives last
                            // decides what spinner3 shows.
                            break;
                        } else if ((flag==false) &&(groupName.equals(grpName)&&!subGroup.equals(subgrpName))){
                            btncreate.setText("Create");
                            vehicleMasterReq("create");
                            gmpId="0";
                            flag=true;
                        }
                    }
                } else if (subgrpName.equals("Select Sub-Group")) {
                    btncreate.setText("Create");
                    vehicleMasterReq("create");
                    gmpId = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Copies the focused vehicle's fields into the shared vehicle fields. Submission does not
        // use them; it reads the isSelected flags in vehicle_List instead.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                // Positions line up with vehicle_List because every spinner3 adapter in this class
                // is built over that list.
                vehCode = vehicle_List.get(j).getVehiCode();
                vehType = vehicle_List.get(j).getVehitype();
                vehNo = vehicle_List.get(j).getVehiNo();
                vehId = vehicle_List.get(j).getVehicleId();
                vehCode = vehicle_List.get(j).getVehiCode();
                vehSpeed = vehicle_List.get(j).getVehiSpeed();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Validation runs in a fixed order: group first, then sub-group, then the mode. grpName
        // and subgrpName must already have been set by the spinner listeners before a click.
        btncreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button's label doubles as the mode flag. "Update", set when an existing
                // mapping matched, sends editReq; any other label sends mappingeReq.
                String name = btncreate.getText().toString();

                if (grpName.equals("Select Group")) {
                    Toast.makeText(getActivity(),"Please Select one Group",Toast.LENGTH_LONG).show();
                }
                else if (subgrpName.equals("Select Sub-Group")) {
                    Toast.makeText(getActivity(),"Please Select one Sub-Group",Toast.LENGTH_LONG).show();
                } else if (name.equals("Update")){
                    editReq();
                } else {
                    mappingeReq();
                }
            }
        });


      // Shown only after every view and listener is wired.
      dialogBuilder.show();
    }

    /**
     * Reuses the shared dialog with the edit/delete layout for the row chosen by the long press.
     * It preselects that row's group, and the cascade then preselects its sub-group. The edit icon
     * reveals the edit controls, and the delete icon confirms before calling deleteReq.
     */
    private void editDeleteDialog(View view,final int position) {
        Effectstype slideleft= Effectstype.Fall;
        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(slideleft);
        dialogBuilder.setCustomView(R.layout.edit_delete_dialog, view.getContext());
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;
        scrollView = (ScrollView)dialogBuilder.getWindow().findViewById(R.id.scroll_layout);
        btnEditSubmit = (Button)dialogBuilder.getWindow().findViewById(R.id.editbtn);
        ImageButton imageButton = (ImageButton)dialogBuilder.getWindow().findViewById(R.id.editimagebtn);
        final ImageButton deletebtn = (ImageButton)dialogBuilder.getWindow().findViewById(R.id.deleteimagebtn);
        editSpinner1 = (Spinner)dialogBuilder.getWindow().findViewById(R.id.edit_spinner1);
        editSpinner2 = (Spinner)dialogBuilder.getWindow().findViewById(R.id.edit_spinner2);
        editSpinner3 = (Spinner)dialogBuilder.getWindow().findViewById(R.id.edit_spinner3);
        editSpinner3.setVisibility(View.VISIBLE);
        selectItem = (TextView)dialogBuilder.getWindow().findViewById(R.id.edit_selectItem);
        // Shows the long-pressed row's group name as the dialog's heading text.
        selectItem.setText(grpName );
        group_spinner_adapter = new Group_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, groupe_List);
        group_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editSpinner1.setAdapter(group_spinner_adapter);
        // Finds the row's group in groupe_List by exact name, trimming only the row side. Example:
        // a row named "Fleet A " matches the entry "Fleet A". With no match, the selection stays
        // at index 0, the placeholder.
        for (int i=0;i<group_spinner_adapter.getCount();i++)
        {
            MasterBean m1= groupe_List.get(i);
            String ss=m1.getGroupName();
            if (grpName.trim().equals(ss))
            {
                editSpinner1.setSelection(i);
                break;
            }
        }

        editSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // From here on grpid holds the group's own id instead of the row id set by the
                // long press.
                grpName = groupe_List.get(i).getGroupName();
                grpid=groupe_List.get(i).getGroupId();
                // Same placeholder handling as the create dialog, followed by an attempt to
                // reselect the row's sub-group.
                if (grpName.equals("Select Group"))
                {
                    subgroupList.clear();
                    MasterBean m1 = new MasterBean();
                    m1.setSubgrpName("Select Sub-Group");
                    m1.setSubgroupId(" ");
                    subgroupList.add(m1);
                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    subGroup_spinner_adapter.notifyDataSetChanged();
                    editSpinner2.setAdapter(subGroup_spinner_adapter);
                    for (int ii=0;ii<subGroup_spinner_adapter.getCount();ii++)
                    {
                        MasterBean m2= subgroupList.get(ii);
                        String ss=m2.getSubgrpName();
                        // subgrpName1 must be non-null here; the long-press handler sets it before
                        // this dialog opens.
                        if (subgrpName1.trim().equals(ss))
                        {
                            editSpinner2.setSelection(ii);
                            break;
                        }
                    }
                }
                else
                    {
                        // Fetches the sub-groups of the selected group. After each rebuild it
                        // tries to reselect the row's sub-group, so the selection moves there once
                        // that entry has been added.
                        showpDialog();
                        subgroupList.clear();
                        url_subgroup = urls + "getSubGroupForGroup?groupId=" + grpid;
                        JsonArrayRequest jsonArrayRequest1 = new JsonArrayRequest(Request.Method.GET, url_subgroup, null,
                                new Response.Listener<JSONArray>() {
                                    @Override
                                    public void onResponse(JSONArray response) {
                                        MasterBean m1 = new MasterBean();
                                        m1.setSubgrpName("Select Sub-Group");
                                        m1.setSubgroupId(" ");
                                        subgroupList.add(m1);
                                        try {
                                            for (int i = 0; i < response.length(); i++) {
                                                MasterBean masterBean = new MasterBean();
                                                JSONArray jsonArray=response.getJSONArray(i);

                                                for(int j=0;j<jsonArray.length();j++)
                                                {
                                                    subgrpId = jsonArray.getString(0);
                                                    subgrpName = jsonArray.getString(1);
                                                }
                                                masterBean.setSubgroupId(subgrpId);
                                                masterBean.setSubgrpName(subgrpName);
                                                subgroupList.add(masterBean);
                                                subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                                subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                subGroup_spinner_adapter.notifyDataSetChanged();
                                                editSpinner2.setAdapter(subGroup_spinner_adapter);
                                                Log.d("TestTag","subgrpName====" +subgrpName1);
                                                // Example: with subgroupList = placeholder, North,
                                                // South and subgrpName1 "South", the early rebuilds
                                                // find no match, and the final one calls
                                                // setSelection(2).
                                                for(int ii=0;ii<subGroup_spinner_adapter.getCount();ii++)
                                                {
                                                    MasterBean m2= subgroupList.get(ii);
                                                    String ss=m2.getSubgrpName();
                                                    Log.d("TestTag","subg: "+  subgroupList.get(ii).getSubgrpName()+"="+subgrpName1);
                                                    if (subgrpName1.trim().equals(ss))
                                                    {
                                                        editSpinner2.setSelection(ii);
                                                        break;
                                                    }
                                                }
                                            }

                                        }
                                        catch (JSONException e) {
                                            Log.d("TestTag",e.getMessage());
                                        }
                                        hidepDialog();
                                    }

                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                try {
                                    // Unlike the other placeholders in this class, this one gets
                                    // no sub-group id.
                                    MasterBean m1 = new MasterBean();
                                    m1.setSubgrpName("Select Sub-Group");
                                    subgroupList.add(m1);
                                    subGroup_spinner_adapter = new SubGroup_Spinner_Adapter(getActivity(), R.layout.spinner_txt, subgroupList);
                                    subGroup_spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    subGroup_spinner_adapter.notifyDataSetChanged();
                                    editSpinner2.setAdapter(subGroup_spinner_adapter);
                                    // The error path adds only the placeholder, so this match
                                    // succeeds only when subgrpName1 is the placeholder's text.
                                    for(int ii=0;ii<subGroup_spinner_adapter.getCount();ii++)
                                    {
                                        MasterBean m2= subgroupList.get(ii);
                                        String ss=m2.getSubgrpName();
                                        if (subgrpName1.trim().equals(ss))
                                        {
                                            editSpinner2.setSelection(ii);
                                            break;
                                        }
                                    }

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
                        AppController.getInstance().addToRequestQueue(jsonArrayRequest1);
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Real sub-group: clears vehicle_List and loads the full vehicle list. Only after that
        // does it compare the pair with mgrpList, so Update mode appends the mapped vehicles after
        // the full list. The whole body sits in a try whose catch ignores every exception.
        editSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    subgrpName = subgroupList.get(position).getSubgrpName();
                    subgrpId = subgroupList.get(position).getSubgroupId();
                    if (!subgrpName.equals("Select Sub-Group")) {
                        vehiclemapping = new ArrayList<>();
                        // The spinner adapters below receive this fresh list, and
                        // vehiclemappedreq1 later fills it with the mapped labels.
                        vehiclemapping.clear();
                        showpDialog();
                        vehicle_List.clear();
                        JsonArrayRequest jsonArrayRequest1 = new JsonArrayRequest(url_vehicle,
                                new Response.Listener<JSONArray>() {
                                    @Override
                                    public void onResponse(JSONArray response) {
                                        // The "Select Vehicle" placeholder is inserted at index 0,
                                        // with a blank number, ahead of the real vehicles.
                                        MasterBean masterBean1 = new MasterBean();
                                        masterBean1.setVehiCode("Select Vehicle");
                                        masterBean1.setVehiNo(" ");
                                        vehicle_List.add(0, masterBean1);
                                        try {
                                            for (int i = 0; i < response.length(); i++) {
                                                MasterBean masterBean = new MasterBean();
                                                JSONObject jsonObject = (JSONObject) response.get(i);
                                                String vehicleId = jsonObject.getString("id");
                                                String vehicleCode = jsonObject.getString("vehicleCode");
                                                String vehicleType = jsonObject.getString("vehicleType");
                                                String vehicleOrginazation = jsonObject.getString("vehicleNumber");
                                                masterBean.setVehicleId(vehicleId);
                                                masterBean.setVehiCode(vehicleCode);
                                                masterBean.setVehitype(vehicleType);
                                                masterBean.setVehiNo(vehicleOrginazation);
                                                vehicle_List.add(masterBean);
                                                vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.grpdevice_txt, vehicle_List, vehiclemapping);
                                                vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                vehicle_spinner_multipleselect.notifyDataSetChanged();
                                                editSpinner3.setAdapter(vehicle_spinner_multipleselect);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                        // The progress dialog is hidden before the comparison,
                                        // which may start another request that shows it again.
                                        hidepDialog();
                                        boolean flag = false;
                                        // Same matching rules as the create dialog. An exact group
                                        // and sub-group name pair selects Update and loads that
                                        // mapping's vehicles. The same group with another
                                        // sub-group selects Create once and reloads the full list
                                        // into editSpinner3 with gmpId "0".
                                        for (MasterBean mappingBean : mgrpList) {
                                            String groupName = mappingBean.getGroupName();
                                            String subGroup = mappingBean.getSubgrpName();
                                            if (groupName.equals(grpName) && subGroup.equals(subgrpName)) {
                                                gmpId = mappingBean.getId();
                                                btnEditSubmit.setText("Update");
                                                vehiclemappedreq1(gmpId);
                                                break;
                                            } else if ((flag == false) && groupName.equals(grpName) && !subGroup.equals(subgrpName)) {
                                                btnEditSubmit.setText("Create");
                                                vehicleMasterReq("edit");
                                                gmpId = "0";
                                                flag = true;
                                            }

                                        }
                                    }

                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On error only a toast is shown; editSpinner3 keeps whatever
                                // adapter it had.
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
                        AppController.getInstance().addToRequestQueue(jsonArrayRequest1);

                    }
                    else if (subgrpName.equals("Select Sub-Group")) {
                        btnEditSubmit.setText("Create");
                        vehicleMasterReq("edit");
                        gmpId = "0";
                    }
                }catch(Exception e){}
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        editSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                // The catch ignores any failure here, for example a position with no matching
                // vehicle_List entry.
                try {
                    vehCode = vehicle_List.get(j).getVehiCode();
                    vehType = vehicle_List.get(j).getVehitype();
                    vehNo = vehicle_List.get(j).getVehiNo();
                    vehId = vehicle_List.get(j).getVehicleId();
                    vehSpeed=vehicle_List.get(j).getVehiSpeed();
                } catch (Exception e) {
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        btnEditSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows an alert when there is no connection; the submission below runs
                // either way.
                isInternetPresent();
                String name = btnEditSubmit.getText().toString();
                if (grpName.equals("Select Group")) {
                    Toast.makeText(getActivity(),"Please Select one Group",Toast.LENGTH_LONG).show();
                }
                else if (subgrpName.equals("Select Sub-Group")) {
                    Toast.makeText(getActivity(),"Please Select one Sub-Group",Toast.LENGTH_LONG).show();
                }
                else if (name.equals("Update")) {
                    editReq();
                } else {
                    mappingeReq();
                }

            }
        });

        // The edit icon reveals the edit controls and clears subgroupList. The sub-group spinner
        // then has nothing to show until a group selection refills the list.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.setVisibility(View.VISIBLE);
                editSpinner1.setVisibility(View.VISIBLE);
                editSpinner2.setVisibility(View.VISIBLE);
                editSpinner3.setVisibility(View.VISIBLE);
                btnEditSubmit.setVisibility(View.VISIBLE);
                subgroupList.clear();

            }



        });

        // Delete asks for confirmation in a non-cancelable dialog. "Yes" checks connectivity,
        // which only warns, and then sends deleteReq for the long-pressed position.
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialogBuilder5 = new AlertDialog.Builder(getActivity());
                alertDialogBuilder5.setMessage("Confirm Delete").setCancelable(false)

                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {

                                        isInternetPresent();
                                        deleteReq(position);
                                        dialog.cancel();
                                    }
                                })

                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });


                AlertDialog alert5 = alertDialogBuilder5.create();
                // The title shows grpName as it is when the confirm dialog opens, which may differ
                // from the row's if a group was picked in the edit spinner first.
                alert5.setTitle("Selected: " + grpName);
                alert5.show();

            }
        });
        dialogBuilder.show();
    }
    /**
     * Fetches the vehicles already in mapping val. It appends each one to vehicle_List and its
     * code(number) label to vehiclemapping, then rebuilds editSpinner3's adapter. vehiclemapping
     * must be non-null; the edit sub-group listener creates it before calling this method.
     */
    public void vehiclemappedreq1(String val){
        showpDialog();

        // val is appended unencoded as the id query value.
        create_mapping_url_vehicle = urls + "getVehiclelistForGroupMapId?id=" + val;
        JsonArrayRequest jsonArrayRequest1 = new JsonArrayRequest(create_mapping_url_vehicle,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                MasterBean masterBean = new MasterBean();
                                JSONObject jsonObject = (JSONObject) response.get(i);
                                String vehicleId = jsonObject.getString("id");
                                String vehicleCode = jsonObject.getString("vehicleCode");
                                String vehicleType = jsonObject.getString("vehicleType");
                                String vehicleOrginazation = jsonObject.getString("vehicleNumber");
                                masterBean.setVehicleId(vehicleId);
                                masterBean.setVehiCode(vehicleCode);
                                masterBean.setVehitype(vehicleType);
                                masterBean.setVehiNo(vehicleOrginazation);
                                vehicle_List.add(masterBean);
                                vehiclemapping.add(vehicleCode + "(" + vehicleOrginazation + ")");
                                vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.grpdevice_txt, vehicle_List, vehiclemapping);
                                vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicle_spinner_multipleselect.notifyDataSetChanged();
                                editSpinner3.setAdapter(vehicle_spinner_multipleselect);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // On error editSpinner3 still gets an adapter over the current lists before
                    // the error is reported by type.
                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.grpdevice_txt, vehicle_List, vehiclemapping);
                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                    editSpinner3.setAdapter(vehicle_spinner_multipleselect);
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
        AppController.getInstance().addToRequestQueue(jsonArrayRequest1);
    }
    /**
     * Builds and POSTs a new mapping from the vehicles marked selected in vehicle_List. Example:
     * with grpid 3, subgrpId 8 and vehicles 11 and 14 selected, groupMapDetails holds two entries,
     * {id 3, groupMapId 0, vehicle {id 11}} and {id 3, groupMapId 0, vehicle {id 14}}. subGroup is
     * {id 8, group {id 3}}, with groupMapId gmpId and deleted "0".
     */
    public void mappingeReq(){
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject group = new JSONObject();
        JSONObject subgrp = new JSONObject();
        // Any exception while building or queuing is caught and dropped, so in that case nothing
        // is sent and no message appears.
        try {
            int flags = 0;
            for (MasterBean masterBean1 : vehicle_List) {
                JSONObject jsonObject = new JSONObject();
                // A detail object is built for every vehicle, but only a selected vehicle's detail
                // is added to the array. The placeholder would be sent too if it were marked
                // selected.
                JSONObject groupmapdetails = new JSONObject();

                groupmapdetails.put("id", grpid);
                groupmapdetails.put("groupMapId", 0);
                if (masterBean1.isSelected()) {
                    flags++;
                    vehCode1 = masterBean1.getVehiCode();
                    vehType1 = masterBean1.getVehitype();
                    vehNo1 = masterBean1.getVehiNo();
                    vehId1 = masterBean1.getVehicleId();
                    vehSpeed1 = masterBean1.getVehiSpeed();
                    jsonObject.put("id", vehId1);
                    groupmapdetails.put("vehicle", jsonObject);
                    jsonArray.put(groupmapdetails);
                }
            }
            // With no vehicle selected only a toast is shown. No request is sent and no progress
            // dialog appears.
            if (flags == 0) {
                Toast.makeText(getActivity(), "Please Select Vehicle", Toast.LENGTH_LONG).show();
            } else {
                object.put("groupMapId", gmpId);
                group.put("id", grpid);
                subgrp.put("id", subgrpId);
                subgrp.put("group", group);
                object.put("deleted", "0");
                object.put("subGroup",subgrp);
                object.put("groupMapDetails", jsonArray);
                Log.d("TestTag", "combined create" + object);
                showpDialog();
                // The POST carries the JSON body. optString yields an empty string when "result"
                // is missing, and the comparison to the success text is exact.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, create_url, object, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String  res = response.optString("result");
                        // Only this exact reply closes the dialog and reloads the list; the toast
                        // below shows any reply.
                        if (res.equals("Group Mapped Successfully")) {
                            dialogBuilder.cancel();
                            groupMappingReq();
                        }
                        Toast.makeText(getActivity(), ""+res, Toast.LENGTH_LONG).show();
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
                        Toast.makeText(getActivity(), "Please check your Network Connection", Toast.LENGTH_LONG).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                    }
                     hidepDialog();
                    }
                }) {
                    // Adds a JSON Content-Type header to the request.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        return headers;
                    }
                };
                AppController.getInstance().addToRequestQueue(jsonObjectRequest);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Sends the update payload to edit_url. It has the same overall shape as create, except each
     * detail carries id "0" and groupMapId gmpId. Example: with gmpId 21 and vehicle 11 selected,
     * the detail is {id "0", groupMapId 21, vehicle {id 11}}, and the top level has groupMapId 21.
     */
    public void editReq(){
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject1 = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            int flag = 0;
            for (MasterBean masterBean1 : vehicle_List) {
                JSONObject jsonObject = new JSONObject();
                JSONObject groupmapdetails = new JSONObject();

                groupmapdetails.put("id", "0");
                groupmapdetails.put("groupMapId", gmpId);
                if (masterBean1.isSelected()) {
                    flag++;
                    vehCode1 = masterBean1.getVehiCode();
                    vehType1 = masterBean1.getVehitype();
                    vehNo1 = masterBean1.getVehiNo();
                    vehId1 = masterBean1.getVehicleId();
                    vehSpeed1 = masterBean1.getVehiSpeed();
                    jsonObject.put("id", vehId1);
                    groupmapdetails.put("vehicle", jsonObject);
                    jsonArray.put(groupmapdetails);
                }
            }
            // Same guard as create: no selected vehicle means a toast and no request.
            if (flag == 0) {
                Toast.makeText(getActivity(), "Please Select Vehicle", Toast.LENGTH_LONG).show();
            } else {
                object.put("groupMapId", gmpId);
                jsonObject1.put("id", grpid);
                jsonObject2.put("id", subgrpId);
                jsonObject2.put("group", jsonObject1);
                object.put("deleted", "0");
                object.put("subGroup",jsonObject2);
                object.put("groupMapDetails", jsonArray);
                Log.d("TestTag", "combined" + object);
                showpDialog();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, edit_url, object, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String res = response.optString("result");
                        // Only this exact text closes the dialog and reloads. The toast below
                        // shows the server's result, as create and delete do.
                        if (res.equals("Group Mapping Updated Successfully")) {
                            dialogBuilder.cancel();
                            groupMappingReq();
                        }
                        Toast.makeText(getActivity(), ""+res, Toast.LENGTH_LONG).show();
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
                AppController.getInstance().addToRequestQueue(jsonObjectRequest);
            }

        } catch (Exception e) {
        }
    }
    /**
     * Sends a delete for the long-pressed mapping. The body has groupMapId mapId, deleted "1",
     * subGroup with just the id subgrpId, and one detail per selected vehicle holding grpid and
     * subgrpId. The request is queued even when no vehicle is selected, and even if building threw
     * partway.
     */
    public void deleteReq(final int position){
        // The progress dialog is shown before the payload is built, and only the response
        // callbacks hide it.
        showpDialog();
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {

            JSONObject jsonObject1 = new JSONObject();
            object.put("groupMapId", mapId);
            object.put("deleted", "1");
            jsonObject1.put("id", subgrpId);

            for (MasterBean masterBean1 : vehicle_List) {
                JSONObject jsonObject = new JSONObject();
                JSONObject groupmapdetails = new JSONObject();

                groupmapdetails.put("id", grpid);
                groupmapdetails.put("groupMapId", subgrpId);

                if (masterBean1.isSelected()) {
                    vehCode1 = masterBean1.getVehiCode();
                    vehType1= masterBean1.getVehitype();
                    vehNo1 = masterBean1.getVehiNo();
                    vehId1 = masterBean1.getVehicleId();
                    vehSpeed1 = masterBean1.getVehiSpeed();
                    jsonObject.put("id", vehId1);
                    groupmapdetails.put("vehicle", jsonObject );
                    jsonArray.put(groupmapdetails);
                }
            }
            object.put("groupMapDetails", jsonArray);
            object.put("subGroup",jsonObject1);
        }
        catch (Exception e){}
        // The request is built outside the try, so it goes out with whatever fields were put
        // before any exception.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, delete_url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String res = response.optString("result");
                if (res.equals("Group Mapping Deleted Successfully")) {
                    // Removes the long-pressed row right away, then reloads the whole list from
                    // the server.
                    mgrpList.remove(group_mapping_adapter.getItem(position));
                    group_mapping_adapter.notifyDataSetChanged();
                    dialogBuilder.cancel();
                    groupMappingReq();
                }
                Toast.makeText(getActivity(), ""+res, Toast.LENGTH_LONG).show();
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
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }
    /**
     * Reloads every mapping. Each response element carries groupMapId, subGroup {id, subGroupName,
     * group {id, groupName}} and groupMapDetails, a list of {id, groupMapId, vehicle {id,
     * vehicleType, vehicleCode, vehicleNumber, vehicleSpeed}}. Every vehicle becomes a
     * code(number) label on one row.
     */
    private void groupMappingReq()
    {
        showpDialog();
        // Clears the list the current adapter reads; the response then parses into a new list.
        mgrpList.clear();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url_groupmapping, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                mgrpList =new ArrayList<>();
                Log.d("TestTag", "map: "+response);
                try {
                    for (int i = 0; i < response.length(); i++) {
                        ArrayList<String> arrayList = new ArrayList<>();
                        MasterBean masterBean = new MasterBean();
                        JSONObject jsonObject = response.getJSONObject(i);
                        // The row id starts as the top-level groupMapId. Each detail entry then
                        // overwrites it with its own groupMapId, so the last entry's value is
                        // kept.
                        String groupMapId = jsonObject.getString("groupMapId");

                        JSONObject jsonObject2 = jsonObject.getJSONObject("subGroup");
                        subgrpId = jsonObject2.getString("id");
                        subgrpName = jsonObject2.getString("subGroupName");
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("group");
                        groupId=jsonObject3.getString("id");
                        groupName=jsonObject3.getString("groupName");

                        JSONArray jsonArray=jsonObject.getJSONArray("groupMapDetails");
                        for (int j=0;j<jsonArray.length();j++)
                        {
                            JSONObject jsonObject1=jsonArray.getJSONObject(j);
                            // The value is discarded, but getString throws JSONException when the
                            // key is missing, which aborts the parsing of the remaining rows.
                            jsonObject1.getString("id");
                            groupMapId = jsonObject1.getString("groupMapId");
                            JSONObject jsonObject4 = jsonObject1.getJSONObject("vehicle");
                            vehiId = jsonObject4.getString("id");
                            vehiType = jsonObject4.getString("vehicleType");
                            vehiCode = jsonObject4.getString("vehicleCode");
                            vehiNum = jsonObject4.getString("vehicleNumber");
                            vehiSpeed = jsonObject4.getString("vehicleSpeed");
                            arrayList.add(vehiCode+"("+vehiNum+")");
                        }
                        // The row's single vehicle fields take the last detail entry's values.
                        // Example: details for V1(N1) and V2(N2) give labels [V1(N1), V2(N2)] and
                        // vehiCode V2. With no details, these fields keep the previous row's
                        // values.
                        masterBean.setGrpMappingvehicle(arrayList);
                        masterBean.setSubgroupId(subgrpId);
                        masterBean.setSubgrpName(subgrpName);
                        masterBean.setVehiCode(vehiCode);
                        masterBean.setVehitype(vehiType);
                        masterBean.setVehiNo(vehiNum);
                        masterBean.setVehicleId(vehiId);
                        masterBean.setVehiSpeed(vehiSpeed);
                        masterBean.setId(groupMapId);
                        masterBean.setGroupId(groupId);
                        masterBean.setGroupName(groupName);
                        mgrpList.add(masterBean);
                        // listView() runs after each added row, so the list is rebuilt row by row.
                        // An empty response adds nothing and never calls it.
                        if (mgrpList.size() == 0) {
                            mgrpList.clear();
                            listView();
                        } else {
                            listView();
                        }
                    }

                }
                catch (JSONException e) {
                    // Rows parsed before the error stay in mgrpList and the list; the error is
                    // logged and shown in a toast.
                    e.printStackTrace();
                    Log.d("TestTag","error"+e.getMessage());
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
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
                        Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){}
                hidepDialog();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }
    /**
     * Reloads the group choices. Success adds the "Select Group" placeholder first and then each
     * {id, groupName}. Error adds only the placeholder, so both dialogs' spinners always have an
     * index 0. The placeholder has no group id set.
     */
    private void groupMasterReq() {
        groupe_List.clear();
        showpDialog();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url_group,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        MasterBean masterBean1 = new MasterBean();
                        masterBean1.setGroupName("Select Group");
                        groupe_List.add(masterBean1);
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                MasterBean masterBean = new MasterBean();
                                JSONObject jsonObject = (JSONObject) response.get(i);
                                String groupId = jsonObject.getString("id");
                                String groupName = jsonObject.getString("groupName");
                                // These values are not kept; each call only requires its key to be
                                // present, since a missing key throws and stops the loop.
                                jsonObject.getString("deleted");
                                jsonObject.getString("date");
                                masterBean.setGroupName(groupName);
                                masterBean.setGroupId(groupId);
                                groupe_List.add(masterBean);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("TestTag","e.getMessage()1"+e.getMessage());

                            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        hidepDialog();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MasterBean masterBean1 = new MasterBean();
                masterBean1.setGroupName("Select Group");
                groupe_List.add(masterBean1);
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
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }
    /**
     * Reloads the full vehicle list into one spinner, chosen by val: "create" targets spinner3,
     * "edit" targets editSpinner3, and any other value only refills vehicle_List. The placeholder
     * "Select Vehicle" goes first. vehiclemapping is passed as it stands, so labels from a
     * previous mapping carry over unless a caller replaced the list.
     */
    private void vehicleMasterReq(final String val) {
        showpDialog();
        // vehicle_List is cleared before the request is sent, so until the response arrives the
        // adapters built over it show no vehicles.
        vehicle_List.clear();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url_vehicle,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        MasterBean masterBean1 = new MasterBean();
                        masterBean1.setVehiCode("Select Vehicle");
                        masterBean1.setVehiNo(" ");
                        vehicle_List.add(0, masterBean1);

                        // With an empty response the loop below does nothing, so the adapter is
                        // set here to show just the placeholder.
                        if (response.length() == 0) {
                            if (val.equals("create")) {
                                vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.grpdevice_txt, vehicle_List, vehiclemapping);
                                vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicle_spinner_multipleselect.notifyDataSetChanged();
                                spinner3.setAdapter(vehicle_spinner_multipleselect);
                            } else if (val.equals("edit")) {
                                vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.grpdevice_txt, vehicle_List, vehiclemapping);
                                vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vehicle_spinner_multipleselect.notifyDataSetChanged();
                                editSpinner3.setAdapter(vehicle_spinner_multipleselect);
                            }
                        }
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                MasterBean masterBean = new MasterBean();
                                JSONObject jsonObject = (JSONObject) response.get(i);
                                String vehicleId = jsonObject.getString("id");
                                String vehicleCode = jsonObject.getString("vehicleCode");
                                String vehicleType = jsonObject.getString("vehicleType");
                                String vehicleOrginazation = jsonObject.getString("vehicleNumber");
                                masterBean.setVehicleId(vehicleId);
                                masterBean.setVehiCode(vehicleCode);
                                masterBean.setVehitype(vehicleType);
                                masterBean.setVehiNo(vehicleOrginazation);
                                vehicle_List.add(masterBean);
                                if (val.equals("create")) {
                                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.grpdevice_txt, vehicle_List, vehiclemapping);
                                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                                    spinner3.setAdapter(vehicle_spinner_multipleselect);
                                } else if (val.equals("edit")) {
                                    vehicle_spinner_multipleselect = new Vehicle_spinner_multipleselect(getActivity(), R.layout.grpdevice_txt, vehicle_List, vehiclemapping);
                                    vehicle_spinner_multipleselect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vehicle_spinner_multipleselect.notifyDataSetChanged();
                                    editSpinner3.setAdapter(vehicle_spinner_multipleselect);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only a toast is shown; the target spinner keeps its previous adapter
                // even though vehicle_List was cleared.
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
                hidepDialog();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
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
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu would not be invoked, and the
        // search bar would not appear.
        setHasOptionsMenu(true);
    }
    /**
     * Adds the search menu and sends each change of the query text to the list adapter's filter.
     * Submitting only clears focus; returning true there marks the submit as handled.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_bar, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // group_mapping_adapter is null until listView() first runs, so an early keystroke
                // would throw; the catch ignores that and any other failure.
                try {
                    group_mapping_adapter.filter(newText);
                } catch (Exception e) {
                }

                return false;
            }
        });
    }
    /**
     * Refreshes the connectivity field from ConnectionDetector and shows a blocking alert when it
     * reports no connection. Callers continue with their request either way.
     */
    private void isInternetPresent() {
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            // Internet Connection is not present
            showAlertDialog(getActivity(),"No Internet Connection","You don't have internet connection.",false);
        }
    }
    /**
     * Shows a non-cancelable alert with a single OK button. The button's listener is empty;
     * AlertDialog buttons dismiss the dialog on their own, so OK closes it. The status argument is
     * not read.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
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
    /**
     * The isShowing check means overlapping requests do not show the dialog twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The isShowing check means a late callback finding the dialog already dismissed does nothing.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
