/*
 * Gives Master_Fragments the Group List's title, the "getGroupList" call and its one editable
 * field, the group name. It parses each group from JSON and builds the request body from the
 * edited name.
 */
package com.pritevan.vms.masters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Group_Master_Adapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Group List: the list, search, create, edit and delete of Master_Fragments, with these fields.
 */
public class Group_Fragments extends Master_Fragments {
    /**
     * Set by adapter(); filter() needs the list built first.
     */
    private Group_Master_Adapter listAdapter;

    @Override
    String title() {
        return "Group List";
    }

    @Override
    String noun() {
        return "Group";
    }

    @Override
    String listCall() {
        // Unlike the other masters, this call name ends in "List" with a capital L.
        return "getGroupList";
    }

    @Override
    String[] hints() {
        // The only field, so values() and body() use index 0 alone.
        return new String[]{"Group Name"};
    }

    @Override
    MasterBean row(JSONObject json) throws JSONException {
        MasterBean row = new MasterBean();
        // The group's id lives in groupId, which id() returns.
        row.setGroupId(json.getString("id"));
        row.setGroupName(json.getString("groupName"));
        return row;
    }

    @Override
    String id(MasterBean row) {
        return row.getGroupId();
    }

    @Override
    String[] values(MasterBean row) {
        return new String[]{row.getGroupName()};
    }

    @Override
    JSONObject body(String id, String[] values) throws JSONException {
        // Writes "groupName", the same key that row() reads.
        return new JSONObject().put("id", id).put("groupName", values[0]);
    }

    @Override
    ArrayAdapter<MasterBean> adapter(ArrayList<MasterBean> rows) {
        listAdapter = new Group_Master_Adapter(getContext(), R.layout.grpdevice_txt, rows) {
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
