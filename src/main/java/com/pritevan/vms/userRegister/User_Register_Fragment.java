/*
 * Lists the registered users and, through the floating button, opens a dialog whose six text
 * fields and user-type spinner are posted together as one new user. The user list and the user
 * types load separately when the view is created. The dialog copies whichever types have loaded so
 * far into its spinner. A successful registration closes the dialog and reloads the list.
 */
package com.pritevan.vms.userRegister;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import com.pritevan.vms.List_Fragments;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pritevan.vms.AppController;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.User_Registration_Adapter;
import com.pritevan.vms.adapter.User_Type_adapter;
import com.pritevan.vms.masters.MasterBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the users and registers a new one with a user type; the new user can then sign in.
 */
public class User_Register_Fragment extends List_Fragments {
    /**
     * HINTS, KEYS and FIELDS run in parallel: index i gives a field's hint, its JSON key and its
     * view id. All three must keep the same order and the same length of six.
     */
    private static final String[] HINTS = {"First Name", "Last Name", "User Name", "Mobile Number", "Email Id", "Password"};
    private static final String[] KEYS = {"firstName", "lastName", "userName", "mobile", "email", "password"};
    private static final int[] FIELDS = {R.id.emp_dialog1, R.id.emp_dialog2, R.id.emp_dialog3, R.id.emp_dialog4, R.id.emp_dialog5, R.id.emp_dialog6};

    ListView listView;
    User_Registration_Adapter adapter;
    ArrayList<MasterBean> userList = new ArrayList<>();
    ArrayList<MasterBean> userTypeList = new ArrayList<>();
    String urls;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("User Registration");
        View view = getActivity().getLayoutInflater().inflate(R.layout.master_emp_vehicle_action_listview, container, false);
        listView = (ListView) view.findViewById(R.id.listview_with_fab);
        // The shared layout has four column headers; three are hidden here and emp4 keeps whatever
        // the layout gives it.
        view.findViewById(R.id.emp1).setVisibility(View.GONE);
        view.findViewById(R.id.emp2).setVisibility(View.GONE);
        view.findViewById(R.id.emp3).setVisibility(View.GONE);
        urls = AppController.stringIpAddress(getActivity());
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(view);
            }
        });
        userReq();
        // The type list loads alongside the users. A dialog opened before it answers gets a
        // spinner with no entries, whose position of -1 fails the type check on create.
        userTypeReq();
        return view;
    }

    private void openDialog(View view) {
        showDialog(R.layout.master_dialog, view);
        ((TextView) dialogBuilder.findViewById(R.id.master_title)).setText("User Registration");
        final EditText[] fields = new EditText[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            fields[i] = (EditText) dialogBuilder.findViewById(FIELDS[i]);
            fields[i].setHint(HINTS[i]);
            fields[i].setVisibility(View.VISIBLE);
        }
        // Index 3 is the mobile number and index 5 the password, so these lines depend on the
        // order of HINTS.
        fields[3].setInputType(InputType.TYPE_CLASS_PHONE);
        // The password variation masks the typed text.
        fields[5].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final Spinner userType = (Spinner) dialogBuilder.findViewById(R.id.sos_dialog1);
        userType.setVisibility(View.VISIBLE);
        // The spinner gets a copy, so a later reload of userTypeList doesn't change the entries of
        // a spinner already open.
        User_Type_adapter typeAdapter = new User_Type_adapter(getActivity(), R.layout.spinner_txt, new ArrayList<>(userTypeList));
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userType.setAdapter(typeAdapter);
        dialogBuilder.findViewById(R.id.imageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.cancel();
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
        dialogBuilder.findViewById(R.id.createbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject params = new JSONObject();
                try {
                    // Fields are checked in order, and the first empty one stops the whole request
                    // with its hint named. For example, an empty User Name shows "Please Enter
                    // User Name" and nothing is sent.
                    for (int i = 0; i < fields.length; i++) {
                        String value = fields[i].getText().toString().trim();
                        if (value.equals("")) {
                            Toast.makeText(getActivity(), "Please Enter " + HINTS[i], Toast.LENGTH_LONG).show();
                            return;
                        }
                        params.put(KEYS[i], value);
                    }
                    // Position 0 is the "Select User Type" placeholder.
                    if (userType.getSelectedItemPosition() <= 0) {
                        Toast.makeText(getActivity(), "Please Select User Type", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The type's name, held in userName, goes out as "role". The list later reads
                    // that key back into usrTypeName.
                    params.put("role", ((MasterBean) userType.getSelectedItem()).getUserName());
                } catch (JSONException e) {
                    // A JSONException drops the request without a message.
                    return;
                }
                registerReq(params);
            }
        });
        dialogBuilder.show();
    }

    private void registerReq(JSONObject params) {
        // On success the runnable closes the dialog and reloads the list so the new user appears.
        postReq(urls + "insertUser", params, "User created successfully", new Runnable() {
            @Override
            public void run() {
                dialogBuilder.cancel();
                userReq();
            }
        });
    }

    private void userReq() {
        showpDialog();
        arrayReq(urls + "getUserlist", new Rows() {
            @Override
            public void rows(JSONArray response) throws JSONException {
                // A new list per answer; the adapter is rebuilt below over it, so the search
                // filter sees the current users.
                userList = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject json = response.getJSONObject(i);
                    MasterBean user = new MasterBean();
                    user.setFstName(json.getString("firstName"));
                    user.setLstName(json.getString("lastName"));
                    user.setUsrName(json.getString("userName"));
                    user.setMoB(json.getString("mobile"));
                    user.seteMail(json.getString("email"));
                    // Each user's "role" becomes usrTypeName, while moB and eMail hold the
                    // "mobile" and "email" values.
                    user.setUsrTypeName(json.getString("role"));
                    userList.add(user);
                }
                adapter = new User_Registration_Adapter(getContext(), R.layout.registartion_txt, userList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        return striped(position, super.getView(position, convertView, parent));
                    }
                };
                listView.setAdapter(adapter);
            }
        });
    }

    /** The user types, after a "Select User Type" placeholder; a type's name is kept in userName. */
    private void userTypeReq() {
        arrayReq(urls + "getUserTypelist", new Rows() {
            @Override
            public void rows(JSONArray response) throws JSONException {
                // Cleared first so a second answer doesn't duplicate entries. The placeholder then
                // goes in at index 0, which the create check treats as no choice.
                userTypeList.clear();
                MasterBean placeholder = new MasterBean();
                placeholder.setUserName("Select User Type");
                userTypeList.add(placeholder);
                for (int i = 0; i < response.length(); i++) {
                    MasterBean type = new MasterBean();
                    type.setId(response.getJSONObject(i).getString("id"));
                    // The type's "name" goes into userName, the field the dialog reads for "role".
                    type.setUserName(response.getJSONObject(i).getString("name"));
                    userTypeList.add(type);
                }
            }
        });
    }

    @Override
    protected void filter(String text) {
        adapter.filter(text);
    }
}
