/*
 * Keeps one marker on the map at a vehicle's latest reported point. Once the vehicle number comes
 * from the arguments or the chooser, show starts a Timer. Its task posts trackReq to the main
 * thread at once and every 15 seconds after, and onStop cancels it. Each answer replaces the
 * previous marker and recentres the camera. mMap, marker and vehicleNumber are shared between the
 * repeated requests and the map callback.
 */
package com.pritevan.vms.dashBoard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pritevan.vms.AppController;
import com.pritevan.vms.R;
import com.pritevan.vms.services.JSONArrayRequest;
import com.pritevan.vms.services.ServiceHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One vehicle's live position on the map, refreshed every 15 seconds as the home map is. The
 * details dialog hands over vehID, GroupName, SubGroup and vehicleNumber; from the drawer the user
 * chooses the vehicle first.
 */
public class Track_Fragment extends Fragment implements OnMapReadyCallback {
    private GoogleMap mMap;
    private Marker marker;
    /**
     * Set by show and cancelled in onStop. A cancelled Timer cannot be restarted, so polling stays
     * stopped unless show runs again.
     */
    private Timer timer;
    private String vehicleNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Track");
        MapView mapView = (MapView) getActivity().getLayoutInflater().inflate(R.layout.vehicle_map, container, false);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        Bundle args = getArguments();
        // Only vehicleNumber decides whether the arguments are used; GroupName, when present, is
        // added to the subtitle.
        if (args != null && args.getString("vehicleNumber") != null) {
            show(args.getString("vehicleNumber"), args.getString("GroupName"));
        } else {
            Report_Dialogs.chooseVehicle(getActivity(), false, false, new Report_Dialogs.Chosen() {
                @Override
                public void chosen(String vehicleId, String vehicleNo, String date, String start, String end) {
                    show(vehicleNo, null);
                }
            });
        }
        return mapView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The first view is the user's stored position at zoom 12, until the first tracked point
        // replaces it.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppController.getUserLat(), AppController.getUserLng()), 12));
    }

    private void show(String vehicleNo, String groupName) {
        vehicleNumber = vehicleNo;
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(groupName == null ? vehicleNo : vehicleNo + " (" + groupName + ")");
        // The Handler is bound to the thread that calls show, the main thread here, so trackReq
        // and its map work run there and not on the Timer's own thread.
        final Handler handler = new Handler();
        timer = new Timer();
        // Delay 0 and period 15000 ms: requests go out at 0, 15, 30 seconds and so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        trackReq();
                    }
                });
            }
        }, 0, 15000);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    /** The vehicle's latest point, as a marker whose colour tells running, idle and off apart. */
    private void trackReq() {
        JSONArrayRequest request = new JSONArrayRequest(AppController.stringIpAddress(getActivity()) + "/vehicletrack/number/" + vehicleNumber,
                new ServiceHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            // Only element 0 of the answer is read; any further elements are
                            // ignored.
                            JSONObject point = ((JSONArray) response).getJSONObject(0);
                            LatLng position = new LatLng(point.getDouble("latitude"), point.getDouble("longitude"));
                            // The old marker is removed before the new one is added, so at most
                            // one vehicle marker shows.
                            if (marker != null) {
                                marker.remove();
                            }
                            // Any status other than "01" picks icon_carr. Status "01" picks
                            // icon_cari at speed 0 and icon_car otherwise; for example, status 01
                            // with speed 40 gives icon_car.
                            int icon = !point.getString("status").equals("01") ? R.drawable.icon_carr
                                    : point.getInt("speed") == 0 ? R.drawable.icon_cari : R.drawable.icon_car;
                            // The drawable is scaled to 80 by 50 pixels, without filtering, before
                            // it becomes the marker icon.
                            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(icon)).getBitmap();
                            marker = mMap.addMarker(new MarkerOptions().position(position).title(point.getString("recorded_at"))
                                    .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, 80, 50, false))));
                            // Every refresh recentres at zoom 15, so the user's own panning lasts
                            // only until the next answer.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
                        } catch (Exception e) {
                            // no point yet: the map stays as it is
                        }
                    }

                    // A failed poll is ignored; the next tick simply tries again.
                    @Override
                    public void onError(Object error) {
                    }
                }, getActivity());
        AppController.getInstance().addToRequestQueue(request);
    }
}
