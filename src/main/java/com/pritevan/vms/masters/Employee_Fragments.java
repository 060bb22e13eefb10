/*
 * Gives Master_Fragments the Employee List's title, the "getEmployeelist" call and three editable
 * fields. It parses each employee from JSON and builds the request body from edited values. The
 * index order is name, code, licence id in hints(), values() and body().
 */
package com.pritevan.vms.masters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Employee_Master_Adapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Employee List: the list, search, create, edit and delete of Master_Fragments, with these fields.
 */
public class Employee_Fragments extends Master_Fragments {
    /**
     * Set by adapter(); filter() relies on it being built.
     */
    private Employee_Master_Adapter listAdapter;

    @Override
    String title() {
        return "Employee List";
    }

    @Override
    String noun() {
        return "Employee";
    }

    @Override
    String listCall() {
        return "getEmployeelist";
    }

    @Override
    String[] hints() {
        // Three fields, in the index order that values() and body() use.
        return new String[]{"Employee Name", "Employee Code", "Licence Id"};
    }

    @Override
    MasterBean row(JSONObject json) throws JSONException {
        MasterBean row = new MasterBean();
        // The employee's id lives in the plain id field, which id() returns.
        row.setId(json.getString("id"));
        row.setEmplName(json.getString("emplName"));
        row.setEmplCode(json.getString("emplCode"));
        // "liceId" is read here only; the mapping screen's employee parsing leaves it out.
        row.setLiceId(json.getString("liceId"));
        return row;
    }

    @Override
    String id(MasterBean row) {
        return row.getId();
    }

    @Override
    String[] values(MasterBean row) {
        return new String[]{row.getEmplName(), row.getEmplCode(), row.getLiceId()};
    }

    @Override
    JSONObject body(String id, String[] values) throws JSONException {
        // Writes back the same keys that row() reads.
        return new JSONObject().put("id", id).put("emplName", values[0]).put("emplCode", values[1])
                .put("liceId", values[2]);
    }

    @Override
    ArrayAdapter<MasterBean> adapter(ArrayList<MasterBean> rows) {
        listAdapter = new Employee_Master_Adapter(getContext(), R.layout.master_emp_veh_action_txt, rows) {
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
