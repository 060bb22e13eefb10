/*
 * Draws one vehicle's recorded points for a whole day as markers, numbered in the order the answer
 * lists them. onCreateView starts loading the map. At the same time it either requests the trace
 * for the vehicle number and date in the arguments, or asks for them through chooseVehicle. The
 * map callback and the trace callback can arrive in either order, so each stores its result in a
 * field and calls showPoints, which draws only once both are set.
 */
package com.pritevan.vms.dashBoard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pritevan.vms.AppController;
import com.pritevan.vms.R;
import com.pritevan.vms.services.JSONArrayRequest;
import com.pritevan.vms.services.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One vehicle's points over a day, in time order, as numbered markers on the map. The details
 * dialog hands over GroupName, SubGroup, Date (yyyy-MM-dd), vehID and vehNo; from the drawer the
 * user chooses the vehicle and the day first.
 */
public class Trace_fragment extends Fragment implements OnMapReadyCallback {
    private GoogleMap mMap;
    private JSONArray points;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Trace");
        MapView mapView = (MapView) getActivity().getLayoutInflater().inflate(R.layout.vehicle_map, container, false);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        Bundle args = getArguments();
        // The arguments are used only when vehNo is present; otherwise the chooser asks for a
        // vehicle and a date but no times.
        if (args != null && args.getString("vehNo") != null) {
            traceReq(args.getString("vehNo"), args.getString("Date"));
        } else {
            Report_Dialogs.chooseVehicle(getActivity(), true, false, new Report_Dialogs.Chosen() {
                @Override
                public void chosen(String vehicleId, String vehicleNo, String date, String start, String end) {
                    traceReq(vehicleNo, date);
                }
            });
        }
        return mapView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Until points arrive, the camera sits at the user's position stored at sign-in, at zoom
        // 12.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppController.getUserLat(), AppController.getUserLng()), 12));
        showPoints();
    }

    private void traceReq(String vehicleNo, String date) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(vehicleNo + " " + date);
        // The window is the whole day: date D gives .../start/D 00:00:00/end/D 23:59:59, with the
        // spaces placed in the URL as they are.
        JSONArrayRequest request = new JSONArrayRequest(AppController.stringIpAddress(getActivity()) + "/vehicletrace/number/" + vehicleNo
                + "/start/" + date + " 00:00:00/end/" + date + " 23:59:59", new ServiceHandler() {
            @Override
            public void onSuccess(Object response) {
                // An empty array is kept too, so showPoints still clears the map after the toast.
                points = (JSONArray) response;
                if (points.length() == 0) {
                    Toast.makeText(getActivity(), "No points on that day", Toast.LENGTH_LONG).show();
                }
                showPoints();
            }

            @Override
            public void onError(Object error) {
                Toast.makeText(getActivity(), "Timeout Please try again", Toast.LENGTH_LONG).show();
            }
        }, getActivity());
        AppController.getInstance().addToRequestQueue(request);
    }

    /** Once both the map and the points are there, one marker a point, numbered in time order. */
    private void showPoints() {
        if (mMap == null || points == null) {
            return;
        }
        // Clearing first stops a later trace from stacking on an earlier one.
        mMap.clear();
        try {
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                LatLng position = new LatLng(point.getDouble("latitude"), point.getDouble("longitude"));
                mMap.addMarker(new MarkerOptions().position(position).title((i + 1) + ". " + point.getString("recorded_at")));
                // Only the first point moves the camera, at zoom 13, replacing the default view.
                if (i == 0) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13));
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
