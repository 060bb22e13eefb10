/*
 * Fetches the vehicle list from the server and shows each vehicle's engine status in a ListView.
 * onCreateView inflates the layout, finds the list view and starts getVehicleLists. That method
 * queues a Volley GET whose answer is a JSON array. Each entry becomes a MasterBean holding id,
 * code, type, number and engine status, collected in vehicleList and handed to a new
 * Engine_List_Adapter. Failures end in a toast or a log line and leave the list as it was.
 */
package com.pritevan.vms.mappings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pritevan.vms.AppController;
import com.pritevan.vms.ConnectionDetector;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Engine_List_Adapter;
import com.pritevan.vms.masters.MasterBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Engine_Status_Fragments extends Fragment {
    ListView listView;
    private ProgressDialog pDialog;
    ArrayList<MasterBean> vehicleList;
    ConnectionDetector cd;
    private static final  String TAG ="Engine_Status_Fragments";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        cd= new ConnectionDetector(getActivity());
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        vehicleList=new ArrayList<>();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.engineStatus);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.engine_status_fragment, container, false);

        String a[] = {"hello","world"};
        String b[] ={"this is ","my description"};


        listView=(ListView)rootView.findViewById(R.id.engine_status_list);



        // A fetch starts each time the view is created, so coming back to this screen loads the
        // list again.
        getVehicleLists();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getVehicleLists() {
        try {
            // The endpoint name is appended to the base address that AppController builds from the
            // activity.
            String url = AppController.stringIpAddress(getActivity()) + "getVehiclelist";

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest( Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.d(TAG, "onResponse: "+response.toString());
                    // A late answer to a screen that is gone has nowhere to show.
                    if (!isAdded()) {
                        return;
                    }
                    // Clearing as each answer arrives keeps repeated fetches from stacking
                    // duplicate vehicles.
                    vehicleList.clear();
                    try {
                        for (int i = 0; i < response.length(); i++)

                        {

                            MasterBean jsonget = new MasterBean();
                            // getString throws if any of the five keys is missing. The catch below
                            // then ends the loop and shows the error text, and no new adapter is
                            // set for that answer.
                            JSONObject jo = (JSONObject) response.get(i);

                            String vId = jo.getString("id");
                            String vCode = jo.getString("vehicleCode");
                            String type = jo.getString("vehicleType");
                            String vno = jo.getString("vehicleNumber");
                            String engineStatus = jo.getString("engineStatus");

                            jsonget.setVehicleId(vId);
                            jsonget.setVehiCode(vCode);
                            jsonget.setVehitype(type);
                            jsonget.setVehiNo(vno);
                            jsonget.setEnginstatus(engineStatus);

                            vehicleList.add(jsonget);

                        }
                        // A new adapter is built over the refilled vehicleList for every answer
                        // and set on the list view.
                        Engine_List_Adapter engineListAdapter = new Engine_List_Adapter(getContext(), R.layout.engine_list_adapter, vehicleList);
                        engineListAdapter.notifyDataSetChanged();
                        listView.setAdapter(engineListAdapter);


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isAdded()) {
                        return;
                    }
                    // Every Volley error, whether timeout, lost connection or server error, shows
                    // the same timeout message.
                    Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
                }
            });
            // The request runs on the app's shared Volley queue, and Volley delivers both
            // callbacks on the main thread by default.
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);

        } catch (Exception e) {

            // Errors while building or queueing the request are only logged, so the user sees no
            // message.
            Log.e(TAG, "getVehicleLists: " + e );

        }
    }
}
