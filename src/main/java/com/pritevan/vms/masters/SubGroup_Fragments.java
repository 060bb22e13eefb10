/*
 * Fills the shared master screen with sub-groups. It uses one text field for the name plus a group
 * chosen from the spinner, and its rows carry both the sub-group and its parent group.
 */
package com.pritevan.vms.masters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pritevan.vms.R;
import com.pritevan.vms.adapter.SubGroup_Master_Adapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * SubGroup List: the list, search, create, edit and delete of Master_Fragments, with these fields.
 */
public class SubGroup_Fragments extends Master_Fragments {
    private SubGroup_Master_Adapter listAdapter;

    @Override
    String title() {
        return "SubGroup List";
    }

    @Override
    String noun() {
        return "SubGroup";
    }

    @Override
    String listCall() {
        return "getSubGroupList";
    }

    @Override
    String[] hints() {
        return new String[]{"SubGroup Name"};
    }

    @Override
    MasterBean row(JSONObject json) throws JSONException {
        MasterBean row = new MasterBean();
        row.setSubgroupId(json.getString("id"));
        row.setSubgrpName(json.getString("subGroupName"));
        // The parent group comes as a nested "group" object. Its id and name are stored so the
        // edit dialog can preselect the group by name.
        row.setGroupId(json.getJSONObject("group").getString("id"));
        row.setGroupName(json.getJSONObject("group").getString("groupName"));
        return row;
    }

    @Override
    String id(MasterBean row) {
        return row.getSubgroupId();
    }

    @Override
    String[] values(MasterBean row) {
        // One value, matching the one hint; it also titles the edit dialog.
        return new String[]{row.getSubgrpName()};
    }

    @Override
    JSONObject body(String id, String[] values) throws JSONException {
        // grpid and grpName are the ones entered() took from the group spinner just before an
        // insert or update, and they go out nested as the "group" object.
        return new JSONObject().put("id", id).put("subGroupName", values[0])
                .put("group", new JSONObject().put("id", grpid).put("groupName", grpName));
    }

    @Override
    ArrayAdapter<MasterBean> adapter(ArrayList<MasterBean> rows) {
        listAdapter = new SubGroup_Master_Adapter(getContext(), R.layout.master_emp_veh_action_txt, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return striped(position, super.getView(position, convertView, parent));
            }
        };
        return listAdapter;
    }

    @Override
    boolean choosesGroup() {
        // Makes the shared screen load the group list at start and show the group spinner in both
        // dialogs.
        return true;
    }

    @Override
    protected void filter(String text) {
        listAdapter.filter(text);
    }
}
