package com.pritevan.vms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;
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
import com.pritevan.vms.services.JSONArrayRequest;
import com.pritevan.vms.services.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What the list screens written beside the first ones share, as those do it: the search box of
 * search_bar narrowing the list, striped rows, one progress dialog and the error toasts.
 */
public abstract class List_Fragments extends Fragment {
    private ProgressDialog pDialog;
    protected NiftyDialogBuilder dialogBuilder;

    /** Narrows the list to the rows that hold the text. */
    protected abstract void filter(String text);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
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
                // Nothing to narrow until the first load.
                try {
                    filter(s);
                } catch (Exception e) {
                }
                return false;
            }
        });
    }

    /** Shows the layout in the screen's one Nifty dialog, set up as the first screens set theirs. */
    protected void showDialog(int layout, View view) {
        dialogBuilder = NiftyDialogBuilder.getInstance(getActivity());
        dialogBuilder.withTitle(null);
        dialogBuilder.withMessage(null);
        dialogBuilder.isCancelableOnTouchOutside(true);
        dialogBuilder.withDuration(500);
        dialogBuilder.withEffect(Effectstype.Fall);
        dialogBuilder.setCustomView(layout, view.getContext());
        dialogBuilder.getWindow().getAttributes().windowAnimations = R.style.AppTheme_NoActionBar;
    }

    /** Asks "Confirm Delete" about the selected row, and deletes it on Yes. */
    protected void confirmDelete(String selected, final Runnable delete) {
        AlertDialog alert = new AlertDialog.Builder(getActivity()).setMessage("Confirm Delete").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        delete.run();
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create();
        alert.setTitle("Selected: " + selected);
        alert.show();
    }

    /** What a list call does with the rows that the server answered. */
    protected interface Rows {
        void rows(JSONArray response) throws JSONException;
    }

    /** A GET of a JSON array, handed to rows; a bad row shows its error, a failed call the error toast. */
    protected void arrayReq(String url, final Rows rows) {
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A late answer to a screen that is gone has nowhere to show.
                if (!isAdded()) {
                    return;
                }
                try {
                    rows.rows(response);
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

    /** A report's list under its title, without column heads; the chooser opens at once and again from the FAB. */
    protected ListView reportList(View v, String title, final Runnable choose) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        v.findViewById(R.id.emp1).setVisibility(View.GONE);
        v.findViewById(R.id.emp2).setVisibility(View.GONE);
        v.findViewById(R.id.emp3).setVisibility(View.GONE);
        v.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose.run();
            }
        });
        choose.run();
        return (ListView) v.findViewById(R.id.listview_with_fab);
    }

    /** A signed GET of a report's rows; a bad row shows its error, a failed call the timeout toast. */
    protected void reportReq(String url, final Rows rows) {
        AppController.getInstance().addToRequestQueue(new JSONArrayRequest(url, new ServiceHandler() {
            @Override
            public void onSuccess(Object result) {
                try {
                    rows.rows((JSONArray) result);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Object result) {
                Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
            }
        }, getActivity()));
    }

    /** A JSON POST whose answer's result is shown; when it is the done text, then runs. */
    protected void postReq(String url, JSONObject params, final String done, final Runnable then) {
        showpDialog();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                String result = response.optString("result");
                if (result.equals(done)) {
                    then.run();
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

    /** Odd and even rows get different backgrounds, as on the other lists. */
    public static View striped(int position, View row) {
        row.setBackgroundColor(Color.parseColor(position % 2 == 1 ? "#EBEAF2" : "#E6EBFF"));
        return row;
    }

    protected void errorToast(VolleyError error) {
        if (!isAdded()) {
            return;
        }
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

    protected void showpDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
        }
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    protected void hidepDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
