/*
 * Supplies the employee side of the shared vehicle-mapping screen. It names the calls and JSON
 * keys, parses employees into spinner entries, copies an employee's id, name and code onto each
 * listed vehicle row, and builds the list adapter that search filters.
 */
package com.pritevan.vms.mappings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Employee_Spinner_Adapter;
import com.pritevan.vms.adapter.Vehicle_Mapping_Adapter;
import com.pritevan.vms.masters.MasterBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Maps an employee to a vehicle (Mapping_Fragments), listed with Vehicle_Mapping_Adapter.
 */
public class EmployeeMapping_Fragments extends Mapping_Fragments {
    /**
     * Built by listAdapter(), so filter() needs listView() to have run at least once.
     */
    private Vehicle_Mapping_Adapter listAdapter;

    @Override
    String noun() {
        // Becomes part of the title ("Employee Mapping") and of every call name, such as
        // "getEmployeeMappingList" and "insertEmployeeMapping".
        return "Employee";
    }

    @Override
    String key() {
        // Also ends the empty-choice toast: "Please Select one employee".
        return "employee";
    }

    @Override
    String thingsCall() {
        return "getEmployeelist";
    }

    @Override
    String[] headers() {
        return new String[]{"Vehicle", "Employee"};
    }

    @Override
    MasterBean thing(JSONObject json) throws JSONException {
        MasterBean employee = new MasterBean();
        // Kept in the id field, which thingId() reads both for the save body and for preselecting
        // the edit spinner.
        employee.setId(json.getString("id"));
        employee.setEmplName(json.getString("emplName"));
        employee.setEmplCode(json.getString("emplCode"));
        return employee;
    }

    @Override
    MasterBean placeholder() {
        MasterBean employee = new MasterBean();
        // Heads the spinner at position 0 with no id; saveReq refuses to send while it is chosen.
        employee.setEmplName("Select Employee");
        return employee;
    }

    @Override
    String thingId(MasterBean thing) {
        return thing.getId();
    }

    @Override
    void show(MasterBean thing, MasterBean row) {
        // Setting the id on the row lets thingId(row) find this employee when the edit dialog
        // preselects its spinner.
        row.setId(thing.getId());
        row.setEmplName(thing.getEmplName());
        row.setEmplCode(thing.getEmplCode());
    }

    @Override
    ArrayAdapter<MasterBean> thingAdapter(ArrayList<MasterBean> things) {
        return new Employee_Spinner_Adapter(getActivity(), R.layout.spinner_txt, things);
    }

    @Override
    ArrayAdapter<MasterBean> listAdapter(ArrayList<MasterBean> rows) {
        listAdapter = new Vehicle_Mapping_Adapter(getContext(), R.layout.mapping_group_txt, rows) {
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
