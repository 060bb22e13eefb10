/*
 * Runs one screen that maps a device or employee to a vehicle, and a subclass fills in which of
 * the two. Opening the view fetches the mappable rows, the vehicles and the current mappings;
 * mappingReq turns each mapping into one vehicle row carrying the mapped item's fields. The FAB
 * dialog and the long-press dialog both draw their spinners from copies of the fetched lists, and
 * saveReq posts insert, update or delete. A successful save closes the dialog and calls mappingReq
 * again, which rebuilds the list.
 */
package com.pritevan.vms.mappings;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import com.pritevan.vms.List_Fragments;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevan.vms.AppController;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Vehicle_Spinner_Adapter;
import com.pritevan.vms.masters.MasterBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the device and employee mapping screens share: the list of mappings of one device or
 * employee to a vehicle, its search, the FAB dialog that maps one and the long-press dialog that
 * edits or deletes one. Each screen names what it maps and the adapters that show it.
 */
public abstract class Mapping_Fragments extends List_Fragments {

    ListView listView;
    /**
     * Replaced by a new list on each load; listView() then wraps the new list in a fresh adapter.
     */
    ArrayList<MasterBean> mgrpList = new ArrayList<>();
    /** Each listed row's mapping id. */
    HashMap<MasterBean, String> mapIds = new HashMap<>();
    /**
     * Position 0 is always the placeholder() entry, followed by the server's rows in order.
     */
    ArrayList<MasterBean> thing_List = new ArrayList<>();
    /**
     * Position 0 is always a "Select Vehicle" placeholder, followed by the server's vehicles.
     */
    ArrayList<MasterBean> vehicle_List = new ArrayList<>();
    /**
     * Rebuilt by listView(); the long-press handler reads rows through it so positions match what
     * is shown.
     */
    ArrayAdapter<MasterBean> adapter;
    /**
     * Call names are appended straight onto this, with nothing between them, for example urls +
     * "getVehiclelist".
     */
    String urls;

    /** "Vehicle" or "Employee": the noun of the calls and of their results. */
    abstract String noun();

    /** "device" or "employee": the key of the mapped row in the JSON. */
    abstract String key();

    /** The call that lists the rows that can be mapped. */
    abstract String thingsCall();

    /** The list's two column headers. */
    abstract String[] headers();

    /** A device or employee from the server's JSON, and the placeholder that heads its spinner. */
    abstract MasterBean thing(JSONObject json) throws JSONException;

    abstract MasterBean placeholder();

    abstract String thingId(MasterBean thing);

    /** Copies what the list shows of the device or employee onto the mapping's row. */
    abstract void show(MasterBean thing, MasterBean row);

    abstract ArrayAdapter<MasterBean> thingAdapter(ArrayList<MasterBean> things);

    abstract ArrayAdapter<MasterBean> listAdapter(ArrayList<MasterBean> rows);

    /**
     * Sets the title to "Employee Mapping" or "Vehicle Mapping" and the column headers from
     * headers(), then starts the three loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(noun() + " Mapping");
        View view = getActivity().getLayoutInflater().inflate(R.layout.mapping_listview, container, false);
        ((TextView) view.findViewById(R.id.devicemap1)).setText(headers()[0]);
        ((TextView) view.findViewById(R.id.devicemap2)).setText(headers()[1]);
        listView = (ListView) view.findViewById(R.id.listview_device);
        // Must be set before the three requests below, since every URL begins with it.
        urls = AppController.stringIpAddress(getActivity());
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(view);
            }
        });
        // thingsReq and vehiclesReq fill the spinner lists; mappingReq fills the listed rows and
        // builds the adapter.
        thingsReq();
        vehiclesReq();
        mappingReq();
        return view;
    }

    /**
     * Called after each mapping load, so the adapter and the long-press listener always cover the
     * current mgrpList.
     */
    public void listView() {
        adapter = listAdapter(mgrpList);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row as the adapter shows it, after a search too.
                editDeleteDialog(view, adapter.getItem(position));
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Passes no chosen ids, so both spinners start visible on their placeholders; create sends an
     * insert with mapping id "0".
     */
    private void openDialog(View view) {
        showDialog(R.layout.dashboard_mapping_dialog, view);
        ((TextView) dialogBuilder.findViewById(R.id.master_title)).setText(noun() + " Mapping");
        // Each dialog gets its own copy of the list, so whatever the spinner adapter does to its
        // list leaves thing_List untouched.
        final Spinner things = spinner(R.id.devicemap_dialog1, thingAdapter(new ArrayList<>(thing_List)), null);
        final Spinner vehicles = spinner(R.id.devicemap_dialog2, vehicleAdapter(), null);
        // The clear button is not used by the mapping dialog.
        dialogBuilder.findViewById(R.id.clearbtn).setVisibility(View.GONE);
        dialogBuilder.findViewById(R.id.imageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.cancel();
            }
        });
        dialogBuilder.findViewById(R.id.createbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveReq("insert", "0", things, vehicles);
            }
        });
        dialogBuilder.show();
    }

    /**
     * Titled with the row's vehicle number. Both spinners are preselected from the row's ids and
     * start hidden; the edit button reveals them together with submit. Delete sends whatever the
     * spinners hold, so the preselection is what names the device or employee and the vehicle.
     */
    private void editDeleteDialog(View view, final MasterBean row) {
        showDialog(R.layout.edit_delete_dialog, view);
        ((TextView) dialogBuilder.findViewById(R.id.edit_selectItem)).setText(row.getVehiNo());
        final Spinner things = spinner(R.id.edit_spinner1, thingAdapter(new ArrayList<>(thing_List)), thingId(row));
        final Spinner vehicles = spinner(R.id.edit_spinner2, vehicleAdapter(), row.getVehicleId());
        final View submit = dialogBuilder.findViewById(R.id.editbtn);
        dialogBuilder.findViewById(R.id.editimagebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.findViewById(R.id.scroll_layout).setVisibility(View.VISIBLE);
                things.setVisibility(View.VISIBLE);
                vehicles.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mapping id saved by mappingReq for this row; the body also carries the
                // spinners' current choices.
                saveReq("update", mapIds.get(row), things, vehicles);
            }
        });
        dialogBuilder.findViewById(R.id.deleteimagebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // confirmDelete runs the delete request only after the user confirms.
                confirmDelete(row.getVehiNo(), new Runnable() {
                    @Override
                    public void run() {
                        saveReq("delete", mapIds.get(row), things, vehicles);
                    }
                });
            }
        });
        dialogBuilder.show();
    }

    private ArrayAdapter<MasterBean> vehicleAdapter() {
        // A fresh copy of vehicle_List for each dialog, like the copy made for the thing spinner.
        return new Vehicle_Spinner_Adapter(getActivity(), R.layout.spinner_txt, new ArrayList<>(vehicle_List));
    }

    /** A dialog's spinner over the adapter, with the entry of that id chosen when one is given. */
    private Spinner spinner(int id, ArrayAdapter<MasterBean> spinnerAdapter, String chosen) {
        Spinner spinner = (Spinner) dialogBuilder.findViewById(id);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // Hidden when an id is given, which is the edit dialog's case until its edit button is
        // pressed.
        spinner.setVisibility(chosen == null ? View.VISIBLE : View.GONE);
        // Starts at 1 to skip the placeholder. The vehicle spinner compares vehicle ids and the
        // other compares thingId(). For chosen "7" over [placeholder, id 3, id 7] the selection
        // becomes 2. When no entry matches, the spinner stays on the placeholder and saveReq later
        // refuses; when several match, the last one wins.
        for (int i = 1; chosen != null && i < spinnerAdapter.getCount(); i++) {
            MasterBean entry = spinnerAdapter.getItem(i);
            if (chosen.equals(spinner.getId() == R.id.edit_spinner2 ? entry.getVehicleId() : thingId(entry))) {
                spinner.setSelection(i);
            }
        }
        return spinner;
    }

    /** insert, update or delete: the result closes the dialog and reloads the list when it says so. */
    private void saveReq(String call, String id, Spinner things, Spinner vehicles) {
        // Position 0 of each spinner is its placeholder.
        if (things.getSelectedItemPosition() <= 0) {
            // key() gives the noun, for example "Please Select one device".
            Toast.makeText(getActivity(), "Please Select one " + key(), Toast.LENGTH_LONG).show();
            return;
        }
        if (vehicles.getSelectedItemPosition() <= 0) {
            Toast.makeText(getActivity(), "Please Select one vehicle", Toast.LENGTH_LONG).show();
            return;
        }
        // For example, "Vehicle" with "update" gives "Vehicle Mapping Updated Successfully"; any
        // call other than insert or update gets the deleted wording.
        final String done = noun() + (call.equals("insert") ? " Mapped Successfully"
                : call.equals("update") ? " Mapping Updated Successfully" : " Mapping Deleted Successfully");
        JSONObject params = new JSONObject();
        try {
            // The body has the form {"id": mapping id, "deleted": "1" only for delete, key():
            // {"id": thing id}, "vehicle": {"id": vehicle id}}.
            params.put("id", id).put("deleted", call.equals("delete") ? "1" : "0")
                    .put(key(), new JSONObject().put("id", thingId((MasterBean) things.getSelectedItem())))
                    .put("vehicle", new JSONObject().put("id", ((MasterBean) vehicles.getSelectedItem()).getVehicleId()));
        } catch (JSONException e) {
            // If the body can't be built, nothing is sent and no message is shown.
            return;
        }
        // Call name plus noun plus "Mapping", for example urls + "deleteEmployeeMapping".
        postReq(urls + call + noun() + "Mapping", params, done, new Runnable() {
            @Override
            public void run() {
                // The dialog is cancelled first; the reload then rebuilds the list and its
                // adapter.
                dialogBuilder.cancel();
                mappingReq();
            }
        });
    }

    private void mappingReq() {
        showpDialog();
        // Each element must hold "id", a "vehicle" object and an object under key(); a missing one
        // raises JSONException inside rows().
        arrayReq(urls + "get" + noun() + "MappingList", new Rows() {
            @Override
            public void rows(JSONArray response) throws JSONException {
                mgrpList = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject json = response.getJSONObject(i);
                    // The listed row is the vehicle, and show() then copies the mapped item's
                    // fields onto it.
                    MasterBean row = vehicle(json.getJSONObject("vehicle"));
                    mapIds.put(row, json.getString("id"));
                    show(thing(json.getJSONObject(key())), row);
                    mgrpList.add(row);
                }
                listView();
            }
        });
    }

    private void thingsReq() {
        arrayReq(urls + thingsCall(), new Rows() {
            @Override
            public void rows(JSONArray response) throws JSONException {
                // Cleared and refilled in place, so the placeholder stays at position 0 after
                // every load.
                thing_List.clear();
                thing_List.add(placeholder());
                for (int i = 0; i < response.length(); i++) {
                    thing_List.add(thing(response.getJSONObject(i)));
                }
            }
        });
    }

    private void vehiclesReq() {
        arrayReq(urls + "getVehiclelist", new Rows() {
            @Override
            public void rows(JSONArray response) throws JSONException {
                vehicle_List.clear();
                MasterBean placeholder = new MasterBean();
                placeholder.setVehiNo("Select Vehicle");
                vehicle_List.add(placeholder);
                for (int i = 0; i < response.length(); i++) {
                    vehicle_List.add(vehicle(response.getJSONObject(i)));
                }
            }
        });
    }

    /**
     * The vehicle's "id" goes into vehicleId, which the vehicle spinner and the save body both
     * use.
     */
    private static MasterBean vehicle(JSONObject json) throws JSONException {
        MasterBean vehicle = new MasterBean();
        vehicle.setVehicleId(json.getString("id"));
        vehicle.setVehiCode(json.getString("vehicleCode"));
        vehicle.setVehitype(json.getString("vehicleType"));
        vehicle.setVehiNo(json.getString("vehicleNumber"));
        return vehicle;
    }

}
