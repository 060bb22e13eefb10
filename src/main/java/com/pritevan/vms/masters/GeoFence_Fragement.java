/*
 * Reports where one vehicle went outside its fence. A dialog picks the vehicle, date and times,
 * and reportReq fetches the matching points. Each point becomes a row with its speed, time and
 * distance, and its coordinates go into places under the same row object. The list adapter is
 * rebuilt on each report, and tapping a row looks up that row's coordinates to open the map.
 */
package com.pritevan.vms.masters;

import android.os.Bundle;
import com.pritevan.vms.List_Fragments;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pritevan.vms.AppController;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Vehicle_GeoFence_Adapter;
import com.pritevan.vms.dashBoard.Report_Dialogs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * As OverSpeed_Fragement does for the speed limit: a vehicle, a date and times give that vehicle's
 * points outside its fence, with their distance from the fence's centre; a row opens the map.
 */
public class GeoFence_Fragement extends List_Fragments {
    /**
     * Handed back by reportList() and later given the adapter by listView().
     */
    ListView vehList;
    ArrayList<MasterBean> mgrpList = new ArrayList<>();
    /** Where each listed point stands, for the map. */
    HashMap<MasterBean, double[]> places = new HashMap<>();
    /**
     * Rebuilt by listView(); filter() uses it, so a report must have loaded first.
     */
    Vehicle_GeoFence_Adapter vehicle_master_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.master_emp_vehicle_action_listview, container, false);
        // The Runnable is passed to reportList to open the vehicle and time dialog.
        vehList = reportList(v, "GeoFence", new Runnable() {
            @Override
            public void run() {
                openDialog();
            }
        });
        return v;
    }

    private void openDialog() {
        Report_Dialogs.chooseVehicle(getActivity(), true, true, new Report_Dialogs.Chosen() {
            @Override
            public void chosen(String vehicleId, String vehicleNo, String date, String start, String end) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(vehicleNo);
                // The start and end are the date joined to each time with a space, "<date>
                // <start>" and "<date> <end>".
                geoFenceReq(vehicleNo, date + " " + start, date + " " + end);
            }
        });
    }

    private void geoFenceReq(String vehicleNo, String start, String end) {
        // The vehicle number, start and end go into the path as they are, with no encoding.
        String url = AppController.stringIpAddress(getActivity()) + "/vehiclegeofence/number/" + vehicleNo + "/start/" + start + "/end/" + end;
        reportReq(url, new Rows() {
            @Override
            public void rows(JSONArray data) throws JSONException {
                // A new list on each report; listView() builds a new adapter over it.
                mgrpList = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject point = data.getJSONObject(i);
                    MasterBean masterBean = new MasterBean();
                    masterBean.setVehicleId(point.getString("vehicle_id"));
                    masterBean.setVehiNo(point.getString("vehicle_number"));
                    masterBean.setVehiSpeed(point.getString("speed"));
                    masterBean.setTime(point.getString("recorded_at"));
                    // Metres from the fence's centre, shown in kilometres with one decimal.
                    masterBean.setDistance(String.valueOf(Math.round(point.getDouble("distance") / 100) / 10.0));
                    // The stored order is latitude, then longitude, as showOnMap is called below.
                    places.put(masterBean, new double[]{point.getDouble("latitude"), point.getDouble("longitude")});
                    mgrpList.add(masterBean);
                }
                listView();
            }
        });
    }

    public void listView() {
        // Each row view goes through striped() with its position before it is shown.
        vehicle_master_adapter = new Vehicle_GeoFence_Adapter(getContext(), R.layout.master_emp_veh_action_txt, mgrpList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return striped(position, super.getView(position, convertView, parent));
            }
        };
        vehList.setAdapter(vehicle_master_adapter);
        vehList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is read through the adapter so it names the shown row, including
                // after a search.
                double[] place = places.get(vehicle_master_adapter.getItem(position));
                Report_Dialogs.showOnMap(getActivity(), place[0], place[1]);
            }
        });
    }

    @Override
    protected void filter(String text) {
        // Search goes to the adapter's own filter.
        vehicle_master_adapter.filter(text);
    }
}
