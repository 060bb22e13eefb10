/*
 * Asks for a vehicle and a day through the shared report dialog, then loads that vehicle's SOS
 * events for the whole day and lists them. The chosen vehicle number becomes the action bar
 * subtitle and part of the request path. Each answer replaces both the list and its adapter.
 */
package com.pritevan.vms.masters;

import android.os.Bundle;
import com.pritevan.vms.List_Fragments;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pritevan.vms.AppController;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Vehicle_SOS_Adapter;
import com.pritevan.vms.dashBoard.Report_Dialogs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * As OverSpeed_Fragement does for the speed limit: a vehicle and a date give the SOS events that
 * the vehicle's device sent that day, with their type and time.
 */
public class Sos_Fragement extends List_Fragments {
    ListView vehList;
    ArrayList<MasterBean> mgrpList = new ArrayList<>();
    Vehicle_SOS_Adapter vehicle_master_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.master_emp_vehicle_action_listview, container, false);
        // The runnable passed here opens the vehicle and date chooser.
        vehList = reportList(v, "SOS", new Runnable() {
            @Override
            public void run() {
                openDialog();
            }
        });
        return v;
    }

    private void openDialog() {
        Report_Dialogs.chooseVehicle(getActivity(), true, false, new Report_Dialogs.Chosen() {
            @Override
            public void chosen(String vehicleId, String vehicleNo, String date, String start, String end) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(vehicleNo);
                // The day's bounds come from the chosen date alone: date D gives D 00:00:00 to D
                // 23:59:59. The chooser's start and end arguments go unused.
                sosReq(vehicleNo, date + " 00:00:00", date + " 23:59:59");
            }
        });
    }

    private void sosReq(String vehicleNo, String start, String end) {
        String url = AppController.stringIpAddress(getActivity()) + "/vehiclesos/number/" + vehicleNo + "/start/" + start + "/end/" + end;
        reportReq(url, new Rows() {
            @Override
            public void rows(JSONArray data) throws JSONException {
                // A new list per answer, so events of a previous vehicle or day don't remain.
                mgrpList = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject point = data.getJSONObject(i);
                    MasterBean masterBean = new MasterBean();
                    // Each event becomes a MasterBean with four fields; vehitype and time hold the
                    // event's type and recorded time.
                    masterBean.setVehicleId(point.getString("vehicle_id"));
                    masterBean.setVehiNo(point.getString("vehicle_number"));
                    masterBean.setVehitype(point.getString("type"));
                    masterBean.setTime(point.getString("recorded_at"));
                    mgrpList.add(masterBean);
                }
                listView();
            }
        });
    }

    public void listView() {
        // A new adapter is built over the new list each time, so the search filter works on the
        // latest results.
        vehicle_master_adapter = new Vehicle_SOS_Adapter(getContext(), R.layout.master_emp_veh_action_txt, mgrpList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row view passes through striped, as on the other list screens.
                return striped(position, super.getView(position, convertView, parent));
            }
        };
        vehList.setAdapter(vehicle_master_adapter);
    }

    @Override
    protected void filter(String text) {
        vehicle_master_adapter.filter(text);
    }
}
