package com.pritevan.vms.masters;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import com.pritevan.vms.List_Fragments;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevan.vms.AppController;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Group_Spinner_Adapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The list, search, create dialog and edit/delete dialog that the Group, SubGroup, Employee,
 * Device and Action screens share, kept as Vehicle_Fragments keeps vehicles. Each screen names its
 * calls, its text fields and its list adapter; the sub-group screen also chooses a group.
 */
public abstract class Master_Fragments extends List_Fragments {

    ListView listView;
    ArrayList<MasterBean> mgrpList = new ArrayList<>();
    ArrayList<MasterBean> groupe_List = new ArrayList<>();
    ArrayAdapter<MasterBean> adapter;
    String urls, grpid, grpName;

    /** The title, and the noun of the calls and results: "Group" gives insertGroup and "Group created successfully". */
    abstract String title();

    abstract String noun();

    /** The call that lists the rows. */
    abstract String listCall();

    /** The hints of the text fields, in order. */
    abstract String[] hints();

    /** A row of the list, from the server's JSON. */
    abstract MasterBean row(JSONObject json) throws JSONException;

    /** The row's id, and its text fields in the order of hints(). */
    abstract String id(MasterBean row);

    abstract String[] values(MasterBean row);

    /** The JSON that saves these field values under that id. */
    abstract JSONObject body(String id, String[] values) throws JSONException;

    abstract ArrayAdapter<MasterBean> adapter(ArrayList<MasterBean> rows);

    /** True on the sub-group screen, whose dialogs choose a group. */
    boolean choosesGroup() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
        View view = getActivity().getLayoutInflater().inflate(R.layout.master_emp_vehicle_action_listview, container, false);
        listView = (ListView) view.findViewById(R.id.listview_with_fab);
        int[] headers = {R.id.emp1, R.id.emp2, R.id.emp3, R.id.emp4};
        String[] names = hints();
        for (int i = 0; i < headers.length; i++) {
            TextView header = (TextView) view.findViewById(headers[i]);
            header.setText(i < names.length ? names[i] : "");
            header.setVisibility(i < names.length ? View.VISIBLE : View.GONE);
        }
        urls = AppController.stringIpAddress(getActivity());
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(view);
            }
        });
        masterReq();
        if (choosesGroup()) {
            groupMasterReq();
        }
        return view;
    }

    public void listView() {
        adapter = adapter(mgrpList);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row as the adapter shows it, after a search too.
                editDeleteDialog(view, adapter.getItem(position));
                return false;
            }
        });
    }

    private void openDialog(View view) {
        showDialog(R.layout.master_dialog, view);
        ((TextView) dialogBuilder.findViewById(R.id.master_title)).setText("Master " + noun());
        final EditText[] fields = fields(new int[]{R.id.emp_dialog1, R.id.emp_dialog2, R.id.emp_dialog3, R.id.emp_dialog4}, null);
        final Spinner groups = groupSpinner(R.id.sos_dialog1, null);
        ((ImageButton) dialogBuilder.findViewById(R.id.imageButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.cancel();
            }
        });
        dialogBuilder.findViewById(R.id.createbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] values = entered(fields, groups);
                if (values != null) {
                    saveReq("insert", "0", values);
                }
            }
        });
        dialogBuilder.findViewById(R.id.clearbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (EditText field : fields) {
                    field.setText("");
                }
            }
        });
        dialogBuilder.show();
    }

    private void editDeleteDialog(View view, final MasterBean row) {
        showDialog(R.layout.edit_delete_dialog, view);
        final String[] values = values(row);
        ((TextView) dialogBuilder.findViewById(R.id.edit_selectItem)).setText(values[0]);
        final EditText[] fields = fields(new int[]{R.id.edit_dialog1, R.id.edit_dialog2, R.id.edit_dialog3, R.id.edit_dialog4}, values);
        final Spinner groups = groupSpinner(R.id.edit_spinner1, row.getGroupName());
        final Button submit = (Button) dialogBuilder.findViewById(R.id.editbtn);
        dialogBuilder.findViewById(R.id.editimagebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields, filled with the row's values, show only when the edit icon is tapped.
                dialogBuilder.findViewById(R.id.scroll_layout).setVisibility(View.VISIBLE);
                for (EditText field : fields) {
                    field.setVisibility(View.VISIBLE);
                }
                if (groups != null) {
                    groups.setVisibility(View.VISIBLE);
                }
                submit.setVisibility(View.VISIBLE);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] edited = entered(fields, groups);
                if (edited != null) {
                    saveReq("update", id(row), edited);
                }
            }
        });
        dialogBuilder.findViewById(R.id.deleteimagebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(values[0], new Runnable() {
                    @Override
                    public void run() {
                        saveReq("delete", id(row), values);
                    }
                });
            }
        });
        dialogBuilder.show();
    }

    /** The dialog's first text fields, one per hint, with the values when editing. */
    private EditText[] fields(int[] ids, String[] values) {
        EditText[] fields = new EditText[hints().length];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = (EditText) dialogBuilder.findViewById(ids[i]);
            fields[i].setHint(hints()[i]);
            fields[i].setVisibility(values == null ? View.VISIBLE : View.GONE);
            if (values != null) {
                fields[i].setText(values[i]);
            }
        }
        return fields;
    }

    /** On the sub-group screen, the dialog's group spinner with the given group chosen; else null. */
    private Spinner groupSpinner(int id, String chosen) {
        if (!choosesGroup()) {
            return null;
        }
        Spinner spinner = (Spinner) dialogBuilder.findViewById(id);
        spinner.setVisibility(chosen == null ? View.VISIBLE : View.GONE);
        // The adapter keeps a copy of the rows; it gets the groups loaded so far.
        Group_Spinner_Adapter groupAdapter = new Group_Spinner_Adapter(getActivity(), R.layout.grpdevice_txt, new ArrayList<>(groupe_List));
        groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(groupAdapter);
        for (int i = 0; i < groupe_List.size(); i++) {
            if (groupe_List.get(i).getGroupName().equals(chosen)) {
                spinner.setSelection(i);
            }
        }
        return spinner;
    }

    /** The entered values, or null after telling the user which one is missing. */
    private String[] entered(EditText[] fields, Spinner groups) {
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = fields[i].getText().toString().trim();
            if (values[i].equals("")) {
                Toast.makeText(getActivity(), "Please Enter " + hints()[i], Toast.LENGTH_LONG).show();
                return null;
            }
        }
        if (groups != null) {
            // Position 0 is the "Select Group" placeholder.
            if (groups.getSelectedItemPosition() <= 0) {
                Toast.makeText(getActivity(), "Please Select one Group", Toast.LENGTH_LONG).show();
                return null;
            }
            grpid = ((MasterBean) groups.getSelectedItem()).getGroupId();
            grpName = ((MasterBean) groups.getSelectedItem()).getGroupName();
        }
        return values;
    }

    /** insert, update or delete: the result closes the dialog and reloads the list when it says so. */
    private void saveReq(String call, String id, String[] values) {
        final String done = call.equals("insert") ? noun() + " created successfully"
                : call.equals("update") ? noun() + " Details updated successfully" : noun() + " deleted successfully";
        JSONObject params;
        try {
            params = body(id, values).put("deleted", call.equals("delete") ? "1" : "0").put("date", "");
        } catch (JSONException e) {
            return;
        }
        postReq(urls + call + noun(), params, done, new Runnable() {
            @Override
            public void run() {
                dialogBuilder.cancel();
                masterReq();
            }
        });
    }

    private void masterReq() {
        showpDialog();
        arrayReq(urls + listCall(), new Rows() {
            @Override
            public void rows(JSONArray response) throws JSONException {
                mgrpList = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    mgrpList.add(row(response.getJSONObject(i)));
                }
                listView();
            }
        });
    }

    /** The groups for the sub-group dialogs, after a "Select Group" placeholder. */
    private void groupMasterReq() {
        arrayReq(urls + "getGroupList", new Rows() {
            @Override
            public void rows(JSONArray response) throws JSONException {
                groupe_List.clear();
                MasterBean placeholder = new MasterBean();
                placeholder.setGroupName("Select Group");
                groupe_List.add(placeholder);
                for (int i = 0; i < response.length(); i++) {
                    MasterBean group = new MasterBean();
                    group.setGroupId(response.getJSONObject(i).getString("id"));
                    group.setGroupName(response.getJSONObject(i).getString("groupName"));
                    groupe_List.add(group);
                }
            }
        });
    }

}
