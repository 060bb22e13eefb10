/*
 * Gives Master_Fragments the Device List's title, the "getDevicelist" call and two editable
 * fields, device type and SIM number. It parses each device from JSON and builds the request body
 * from edited values. Index 0 is the type and 1 the SIM number in hints(), values() and body()
 * alike.
 */
package com.pritevan.vms.masters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Device_Master_Adapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Device List: the list, search, create, edit and delete of Master_Fragments, with these fields.
 */
public class Device_Fragments extends Master_Fragments {
    /**
     * Set by adapter(); filter() depends on it being built.
     */
    private Device_Master_Adapter listAdapter;

    @Override
    String title() {
        return "Device List";
    }

    @Override
    String noun() {
        return "Device";
    }

    @Override
    String listCall() {
        return "getDevicelist";
    }

    @Override
    String[] hints() {
        // Two fields, in the index order that values() and body() use.
        return new String[]{"Device Type", "SIM Number"};
    }

    @Override
    MasterBean row(JSONObject json) throws JSONException {
        MasterBean row = new MasterBean();
        // The device's id lives in deviceId, which id() returns.
        row.setDeviceId(json.getString("id"));
        row.setDeviceType(json.getString("deviceType"));
        row.setSimNumber(json.getString("simno"));
        return row;
    }

    @Override
    String id(MasterBean row) {
        return row.getDeviceId();
    }

    @Override
    String[] values(MasterBean row) {
        return new String[]{row.getDeviceType(), row.getSimNumber()};
    }

    @Override
    JSONObject body(String id, String[] values) throws JSONException {
        // Writes the same keys that row() reads: "deviceType" and "simno".
        return new JSONObject().put("id", id).put("deviceType", values[0]).put("simno", values[1]);
    }

    @Override
    ArrayAdapter<MasterBean> adapter(ArrayList<MasterBean> rows) {
        listAdapter = new Device_Master_Adapter(getContext(), R.layout.master_emp_veh_action_txt, rows) {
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
