/*
 * Builds the two dialogs the map screens share. chooseVehicle reuses the mapping dialog layout and
 * hides its unused controls. It fills a spinner from the server's vehicle list and, on the create
 * button, passes the chosen vehicle with the date and times to the caller's Chosen callback. The
 * picker method gives each date or time field its default text, its visibility and its picker.
 * showOnMap opens a map dialog centred on one coordinate, with a marker.
 */
package com.pritevan.vms.dashBoard;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.Response;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pritevan.vms.AppController;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.Vehicle_Spinner_Adapter;
import com.pritevan.vms.masters.MasterBean;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The two dialogs of the Track, Trace, GeoFence and SOS screens: choosing a vehicle (with a day,
 * and the times of that day, where the screen asks for them), and one point on the map.
 */
public class Report_Dialogs {

    /** What the user chose: the date is yyyy-MM-dd, the times HH:mm:ss. */
    public interface Chosen {
        /**
         * Hidden fields still hold their default text, so the callback gets today's date, 00:00:00
         * and 23:59:00 even when the screen did not ask for them.
         */
        void chosen(String vehicleId, String vehicleNo, String date, String start, String end);
    }

    /** Opens the chooser; its vehicles are the server's vehicle list, after a placeholder. */
    public static void chooseVehicle(final Context context, boolean withDate, boolean withTimes, final Chosen chosen) {
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, or Android throws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dashboard_mapping_dialog);
        ((TextView) dialog.findViewById(R.id.master_title)).setText(withDate ? "Select Vehicle and Date" : "Select Vehicle");
        dialog.findViewById(R.id.devicemap_dialog1).setVisibility(View.GONE);
        dialog.findViewById(R.id.devicemap_dialog2).setVisibility(View.GONE);
        dialog.findViewById(R.id.clearbtn).setVisibility(View.GONE);
        final Spinner vehicles = (Spinner) dialog.findViewById(R.id.devicemap_dialog3);
        vehicles.setVisibility(View.VISIBLE);
        // Today's date in the device's time zone, formatted with Locale.US so the digits stay
        // ASCII.
        final TextView date = picker(dialog, R.id.startdate, withDate, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        final TextView start = picker(dialog, R.id.startTime, withTimes, "00:00:00");
        final TextView end = picker(dialog, R.id.endTime, withTimes, "23:59:00");
        ((ImageButton) dialog.findViewById(R.id.imageButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.createbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the "Select Vehicle" placeholder.
                if (vehicles.getSelectedItemPosition() <= 0) {
                    Toast.makeText(context, "Please Select a vehicle", Toast.LENGTH_LONG).show();
                    return;
                }
                MasterBean vehicle = (MasterBean) vehicles.getSelectedItem();
                dialog.dismiss();
                chosen.chosen(vehicle.getVehicleId(), vehicle.getVehiNo(), date.getText().toString(),
                        start.getText().toString(), end.getText().toString());
            }
        });
        // The address here is the url_port string resource plus getVehiclelist, not
        // AppController.stringIpAddress as the trace and track calls use.
        JsonArrayRequest request = new JsonArrayRequest(AppController.getInstance().getString(R.string.url_port) + "getVehiclelist",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ArrayList<MasterBean> list = new ArrayList<>();
                        // The placeholder has no vehicle id and sits at position 0, which the
                        // create check relies on to reject it.
                        MasterBean placeholder = new MasterBean();
                        placeholder.setVehiNo("Select Vehicle");
                        list.add(placeholder);
                        // A malformed row ends the loop but keeps the rows read so far; the
                        // spinner is still filled with those, after the error toast.
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                MasterBean vehicle = new MasterBean();
                                vehicle.setVehicleId(response.getJSONObject(i).getString("id"));
                                vehicle.setVehiNo(response.getJSONObject(i).getString("vehicleNumber"));
                                list.add(vehicle);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        vehicles.setAdapter(new Vehicle_Spinner_Adapter(context, R.layout.spinner_txt, list));
                    }
                }, null);
        AppController.getInstance().addToRequestQueue(request);
        dialog.show();
    }

    /** A date or time field with its default, opening its picker when tapped; hidden when not asked for. */
    private static TextView picker(final Dialog dialog, int id, boolean shown, String value) {
        // The listener is attached even to hidden fields; a hidden field cannot be tapped, so only
        // its default text reaches the callback.
        final TextView field = (TextView) dialog.findViewById(id);
        field.setText(value);
        field.setVisibility(shown ? View.VISIBLE : View.GONE);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                // One listener serves all three fields: the startdate id opens a date picker, any
                // other id a 24-hour time picker.
                if (view.getId() == R.id.startdate) {
                    new DatePickerDialog(dialog.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker picker, int year, int month, int day) {
                            // DatePicker months count from 0, hence month + 1; for example month
                            // 0, day 5 is written as the year followed by -01-05.
                            field.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                } else {
                    new TimePickerDialog(dialog.getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker picker, int hour, int minute) {
                            // Seconds are always written as 00, so choosing 23:59 gives 23:59:00.
                            // The time picker always opens at 00:00.
                            field.setText(String.format(Locale.US, "%02d:%02d:00", hour, minute));
                        }
                    }, 0, 0, true).show();
                }
            }
        });
        return field;
    }

    /** Shows one point on the map, with a marker, as OverSpeed_Fragement's map dialog does. */
    public static void showOnMap(Context context, final double lat, final double lng) {
        final Dialog dlg = new Dialog(context, R.style.DialogTheme);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialogmap);
        MapView mapView = (MapView) dlg.findViewById(R.id.mapView);
        MapsInitializer.initialize(context);
        // MapView needs its lifecycle calls forwarded by hand; only onCreate and onResume are made
        // here, with the dialog's saved state as the bundle.
        mapView.onCreate(dlg.onSaveInstanceState());
        mapView.onResume();
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                LatLng location = new LatLng(lat, lng);
                googleMap.addMarker(new MarkerOptions().position(location));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16));
            }
        });
        dlg.findViewById(R.id.imageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }
}
