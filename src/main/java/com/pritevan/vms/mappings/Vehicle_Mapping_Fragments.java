/*
 * Supplies the device side of the shared vehicle-mapping screen. Its noun "Vehicle" gives calls
 * such as "getVehicleMappingList", and its key "device" names the mapped object in the JSON.
 * Devices are parsed from "getDevicelist", and each device's id and type are copied onto the
 * listed vehicle row.
 */
package com.pritevan.vms.mappings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Device_Spinner_Adapter;
import com.pritevan.vms.adapter.Employee_Mapping_Adapter;
import com.pritevan.vms.masters.MasterBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Maps a device to a vehicle (Mapping_Fragments), listed with Employee_Mapping_Adapter.
 */
public class Vehicle_Mapping_Fragments extends Mapping_Fragments {
    /**
     * Built by listAdapter(), so filter() needs the list to have loaded first.
     */
    private Employee_Mapping_Adapter listAdapter;

    @Override
    String noun() {
        return "Vehicle";
    }

    @Override
    String key() {
        return "device";
    }

    @Override
    String thingsCall() {
        return "getDevicelist";
    }

    @Override
    String[] headers() {
        return new String[]{"Device", "Vehicle"};
    }

    @Override
    MasterBean thing(JSONObject json) throws JSONException {
        MasterBean device = new MasterBean();
        // Kept in deviceId, which thingId() reads for the save body and for preselecting the edit
        // spinner.
        device.setDeviceId(json.getString("id"));
        device.setDeviceType(json.getString("deviceType"));
        device.setSimNumber(json.getString("simno"));
        return device;
    }

    @Override
    MasterBean placeholder() {
        MasterBean device = new MasterBean();
        // Heads the device spinner at position 0 with no id, so saveReq rejects it.
        device.setDeviceType("Select Device");
        return device;
    }

    @Override
    String thingId(MasterBean thing) {
        return thing.getDeviceId();
    }

    @Override
    void show(MasterBean thing, MasterBean row) {
        // Only the id and type reach the row; the SIM number stays on the spinner entry.
        row.setDeviceId(thing.getDeviceId());
        row.setDeviceType(thing.getDeviceType());
    }

    @Override
    ArrayAdapter<MasterBean> thingAdapter(ArrayList<MasterBean> things) {
        return new Device_Spinner_Adapter(getActivity(), R.layout.spinner_txt, things);
    }

    @Override
    ArrayAdapter<MasterBean> listAdapter(ArrayList<MasterBean> rows) {
        listAdapter = new Employee_Mapping_Adapter(getContext(), R.layout.mapping_group_txt, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row view goes through striped() with its position before it is shown.
                return striped(position, super.getView(position, convertView, parent));
            }
        };
        return listAdapter;
    }

    @Override
    protected void filter(String text) {
        listAdapter.filter(text);
    }
}
