package com.pritevan.vms.userRegister;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pritevan.vms.AppController;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.User_Registration_Adapter;
import com.pritevan.vms.adapter.User_Type_adapter;
import com.pritevan.vms.masters.MasterBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the users and registers a new one with a user type; the new user can then sign in.
 */
public class User_Register_Fragment extends Fragment {
    private static final String[] HINTS = {"First Name", "Last Name", "User Name", "Mobile Number", "Email Id", "Password"};
    private static final String[] KEYS = {"firstName", "lastName", "userName", "mobile", "email", "password"};
    private static final int[] FIELDS = {R.id.emp_dialog1, R.id.emp_dialog2, R.id.emp_dialog3, R.id.emp_dialog4, R.id.emp_dialog5, R.id.emp_dialog6};

    private ProgressDialog pDialog;
    NiftyDialogBuilder dialogBuilder;
    ListView listView;
    User_Registration_Adapter adapter;
    ArrayList<MasterBean> userList = new ArrayList<>();
    ArrayList<MasterBean> userTypeList = new ArrayList<>();
    String urls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("User Registration");
        View view = getActivity().getLayoutInflater().inflate(R.layout.master_emp_vehicle_action_listview, container, false);
        listView = (ListView) view.findViewById(R.id.listview_with_fab);
        view.findViewById(R.id.emp1).setVisibility(View.GONE);
        view.findViewById(R.id.emp2).setVisibility(View.GONE);
        view.findViewById(R.id.emp3).setVisibility(View.GONE);
        urls = AppController.stringIpAddress(getActivity());
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(view);
            }
        });
        userReq();
        userTypeReq();
        return view;
    }

    private void openDialog(View view) {
        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(Effectstype.Fall);
        dialogBuilder.setCustomView(R.layout.master_dialog, view.getContext());
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;
        ((TextView) dialogBuilder.findViewById(R.id.master_title)).setText("User Registration");
        final EditText[] fields = new EditText[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            fields[i] = (EditText) dialogBuilder.findViewById(FIELDS[i]);
            fields[i].setHint(HINTS[i]);
            fields[i].setVisibility(View.VISIBLE);
        }
        fields[3].setInputType(InputType.TYPE_CLASS_PHONE);
        fields[5].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final Spinner userType = (Spinner) dialogBuilder.findViewById(R.id.sos_dialog1);
        userType.setVisibility(View.VISIBLE);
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
                    params.put("role", ((MasterBean) userType.getSelectedItem()).getUserName());
                } catch (JSONException e) {
                    return;
                }
                registerReq(params);
            }
        });
        dialogBuilder.show();
    }

    private void registerReq(JSONObject params) {
        showpDialog();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, urls + "insertUser", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.optString("result");
                        if (result.equals("User created successfully")) {
                            dialogBuilder.cancel();
                            userReq();
                        }
                        Toast.makeText(getActivity(), "" + result, Toast.LENGTH_LONG).show();
                        hidepDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorToast(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    private void userReq() {
        showpDialog();
        JsonArrayRequest request = new JsonArrayRequest(urls + "getUserlist", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                userList = new ArrayList<>();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject json = response.getJSONObject(i);
                        MasterBean user = new MasterBean();
                        user.setFstName(json.getString("firstName"));
                        user.setLstName(json.getString("lastName"));
                        user.setUsrName(json.getString("userName"));
                        user.setMoB(json.getString("mobile"));
                        user.seteMail(json.getString("email"));
                        user.setUsrTypeName(json.getString("role"));
                        userList.add(user);
                    }
                    adapter = new User_Registration_Adapter(getContext(), R.layout.registartion_txt, userList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View row = super.getView(position, convertView, parent);
                            // Odd and even rows get different backgrounds, as on the other lists.
                            row.setBackgroundColor(Color.parseColor(position % 2 == 1 ? "#EBEAF2" : "#E6EBFF"));
                            return row;
                        }
                    };
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                hidepDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorToast(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /** The user types, after a "Select User Type" placeholder; a type's name is kept in userName. */
    private void userTypeReq() {
        JsonArrayRequest request = new JsonArrayRequest(urls + "getUserTypelist", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                userTypeList.clear();
                MasterBean placeholder = new MasterBean();
                placeholder.setUserName("Select User Type");
                userTypeList.add(placeholder);
                try {
                    for (int i = 0; i < response.length(); i++) {
                        MasterBean type = new MasterBean();
                        type.setId(response.getJSONObject(i).getString("id"));
                        type.setUserName(response.getJSONObject(i).getString("name"));
                        userTypeList.add(type);
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorToast(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    private void errorToast(VolleyError error) {
        // NoConnectionError extends NetworkError, so it is tested first.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(getActivity(), "AuthFailure Please try again", Toast.LENGTH_LONG).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(getActivity(), "Server Problem Please try again", Toast.LENGTH_LONG).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(getActivity(), "Please check your Network", Toast.LENGTH_LONG).show();
        } else if (error instanceof ParseError) {
            Toast.makeText(getActivity(), " Parse Problem Please try again", Toast.LENGTH_LONG).show();
        }
        hidepDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_bar, menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter is null until the first load.
                if (adapter != null) {
                    adapter.filter(s);
                }
                return false;
            }
        });
    }

    private void showpDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hidepDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
