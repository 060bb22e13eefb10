/*
 * Gives Master_Fragments the Action List's title, its list call and its three editable fields. It
 * parses each action row from JSON and turns edited values back into a request body. The order of
 * hints(), values() and body() must stay the same, since index 0 is the name, 1 the mobile number
 * and 2 the email.
 */
package com.pritevan.vms.masters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Action_Master_Adapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Action List: the list, search, create, edit and delete of Master_Fragments, with these fields.
 */
public class Action_Fragments extends Master_Fragments {
    /**
     * Set by adapter(); filter() uses it, so the list must have been built first.
     */
    private Action_Master_Adapter listAdapter;

    @Override
    String title() {
        return "Action List";
    }

    @Override
    String noun() {
        // The noun of the call names and messages for this master.
        return "Action";
    }

    @Override
    String listCall() {
        return "getActionlist";
    }

    @Override
    String[] hints() {
        // One hint per editable field, in the index order that values() and body() use.
        return new String[]{"Action Owner Name", "Mobile Number", "Email Id"};
    }

    @Override
    MasterBean row(JSONObject json) throws JSONException {
        MasterBean row = new MasterBean();
        // The action's id lives in actiId, which id() returns.
        row.setActiId(json.getString("id"));
        row.setActionEmpl(json.getString("name"));
        row.setMbNo(json.getString("mobile"));
        row.setEmail(json.getString("emailId"));
        return row;
    }

    @Override
    String id(MasterBean row) {
        return row.getActiId();
    }

    @Override
    String[] values(MasterBean row) {
        // Same order as hints(): name, mobile, email.
        return new String[]{row.getActionEmpl(), row.getMbNo(), row.getEmail()};
    }

    @Override
    JSONObject body(String id, String[] values) throws JSONException {
        // Writes the same keys that row() reads, so an edited row travels back in the shape the
        // list call returns.
        return new JSONObject().put("id", id).put("name", values[0]).put("mobile", values[1])
                .put("emailId", values[2]);
    }

    @Override
    ArrayAdapter<MasterBean> adapter(ArrayList<MasterBean> rows) {
        listAdapter = new Action_Master_Adapter(getContext(), R.layout.action_mapping_layout, rows) {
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
