/*
 * Shows every tracked vehicle on a Google map and filters the markers to running, idle or
 * switched-off vehicles, refreshing them by polling the server's vehicle list every 15 seconds.
 * onStart starts a Timer whose task posts latLongReq to the main thread. Each answer refills
 * arrayList and the three status lists; LoadingGoogleMap then adds, moves or removes one marker
 * per device, and updateVechicleCount writes the counts on the three filter buttons. The chosen
 * filter is kept in shared preferences under RUNNINGSTATUS, and each filter change clears the map
 * and both marker maps, then restarts the timer. Tapping a marker or a row of the list dialog
 * fetches that device's phone features and opens mapTitleDialog, which links to the track and
 * trace screens.
 */
package com.pritevan.vms.dashBoard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pritevan.vms.AppController;
import com.pritevan.vms.ConnectionDetector;
import com.pritevan.vms.R;
import com.pritevan.vms.adapter.LatLongBean;
import com.pritevan.vms.adapter.Track_list_Adapter;
import com.pritevan.vms.masters.MasterBean;
import com.pritevan.vms.services.JSONArrayRequest;
import com.pritevan.vms.services.ServiceHandler;
import com.github.anastr.speedviewlib.SpeedView;
import com.github.anastr.speedviewlib.Speedometer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreateView can hand the map to
 * onMapReady; until then mMap is null.
 */
public class Track_Trace_Fragment extends Fragment implements OnMapReadyCallback {
    View rootView;
    private static final String TAG = "Track_Trace_Fragment: ";
    /**
     * The map given to onMapReady. LoadingGoogleMap also reassigns it from its own argument just
     * before adding a marker.
     */
    private GoogleMap mMap;
    private OnFragmentInteractionListener mListener;
    MapView mapView;
    /**
     * Server base address read from AppController. The vehicle list URL and the per-device URL in
     * getDeviceFeature are both built on it.
     */
    String urls;
    private String allLatLong_URL;
    private String alldeviceId_url;
    String deviceFeatureURL;
    String latvalue, lonvalue;
    /**
     * Adapter of the open or last opened list dialog. It is null until SublistDialog first runs,
     * which is why latLongReq checks it before notifying.
     */
    Track_list_Adapter track_list_adapter;
    /**
     * The last list dialog opened; the track and trace links in the detail dialog close it along
     * with themselves.
     */
    Dialog subdialog;
    String v_code, mobileNo;
    /**
     * Filled from the row last opened in a detail dialog, just before mapTitleDialog is called.
     */
    String v_id,groupName,subGroupName;
    Boolean isInternetPresent=false;
    // connection detector class
    ConnectionDetector cd;
    /**
     * Request code sent with the CALL_PHONE permission request made by the detail dialog's call
     * button.
     */
    static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 125;
    int val;
    private ProgressDialog pDialog;
    ArrayList<MasterBean> groupe_List;
    LatLngBounds.Builder builder;
    /**
     * Border colors of the run, idle and off buttons. updateCountSelection redraws each border in
     * its own color, either thin or thick.
     */
    int runStroke = Color.parseColor("#6b855d");
    int idleStroke = Color.parseColor("#0db3b8");
    int offStroke = Color.parseColor("#ab251e");
    /**
     * The marker most recently added, moved or looked up by LoadingGoogleMap. The filter handlers
     * remove it before they clear the map.
     */
    Marker mk = null;
    private ArrayList<LatLng> listLatLng;
    /**
     * Whole answer of deviceDetailsReq, handed to the list adapter when the list dialog opens; it
     * is null until that request has answered.
     */
    JSONObject deviceDetailsobj;
    ArrayList<MasterBean> vehicle_list;

    String v_No;
    /**
     * Rows of the latest vehicle poll. The list dialog's adapter holds this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    ArrayList<LatLongBean> arrayList = new ArrayList<LatLongBean>();
    /**
     * Rows collected by latLongReq1; they are not drawn on the map.
     */
    ArrayList<LatLongBean> trackList = new ArrayList<LatLongBean>();

    /**
     * Scratch values overwritten for each row parsed by latLongReq and LoadingGoogleMap.
     * Afterwards they hold only the last row's values.
     */
    double lat, lon, lat1, lng1, oldlat, oldlong;
    String devicetype, speed, status, speed1, emp, date, grp_id, running, runningstatus;
    String dev_id;
    int devic_id, speedvalue, speedvalu;
    int trackListcount = 0;
    LatLng latlong, oldPosition;
    LatLongBean latLongBean, latLongBean1;
    /**
     * Maps each marker on the map to the row it shows, so the info window adapter can find a
     * tapped marker's vehicle. Entries are added and removed together with those of newMap.
     */
    HashMap<Marker, LatLongBean> hashMapMarker = new HashMap<Marker, LatLongBean>();
   /**
    * Maps a device id to its marker. Looking devices up here makes a later poll move a device's
    * existing marker instead of adding a second one.
    */
   HashMap<Integer, Marker> newMap = new HashMap<Integer, Marker>();
    TimerTask doAsynchronousTask;
    /**
     * Running totals increased by latLongReq; only deviceDetailsReq sets them back to zero. The
     * button labels come from the status lists, not from these.
     */
    int runcount = 0;
    int offcount = 0;
    int idlecount = 0;
    Button runBtn, offBtn, idleBtn;
    int listCount = 0;
    /**
     * One entry per row of the latest poll in each state. Only their sizes are used, as button
     * labels.
     */
    ArrayList<String> runarray = new ArrayList<>();
    ArrayList<String> offarray = new ArrayList<>();
    ArrayList<String> idlearray = new ArrayList<>();
    /**
     * Polling timer. Every callAsynchronousTask makes a new one, so callers cancel the old one
     * first to keep a single poller running.
     */
    Timer timer;
    private RelativeLayout rlMapLayout;
    /**
     * Holds the chosen filter under RUNNINGSTATUS. The handlers commit to it through the editor in
     * edit.
     */
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Preference key of the current filter. The filter handlers write the same key as a string
     * literal, so the two spellings must stay equal.
     */
    public static final String RUNNINGSTATUS = "runningststaus";
    SharedPreferences.Editor edit;
    BitmapDrawable bitmapdraw;
    /**
     * Whether the last device fetched by getDeviceFeature supports voice calls. The call button
     * dials only when this is true.
     */
    boolean voice = false;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        cd = new ConnectionDetector(getActivity());
        // Non-cancelable progress dialog shown around the device feature request.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        groupe_List = new ArrayList<MasterBean>();
        vehicle_list = new ArrayList<MasterBean>();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Home");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
        // Clears the keep-screen-on flag, so the display may sleep while this screen is shown.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rootView = getActivity().getLayoutInflater().inflate(R.layout.track_trace_fragment, container, false);

        rlMapLayout= (RelativeLayout) rootView.findViewById(R.id.rlMapLayout);
        runBtn = (Button) rootView.findViewById(R.id.runbtn);
        offBtn = (Button) rootView.findViewById(R.id.offbtn);
        idleBtn = (Button) rootView.findViewById(R.id.idlebtn);
        mapView=(MapView) rootView.findViewById(R.id.map1);

        // The map is a SupportMapFragment placed into the map1 container. onDestroyView removes it
        // again, so the next view creation can add a fresh one.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        SupportMapFragment mapFragment = new SupportMapFragment();
        fragmentTransaction.add(R.id.map1, mapFragment);
        fragmentTransaction.commit();
        urls = AppController.stringIpAddress(getActivity());

        // Endpoint polled by both latLongReq and latLongReq1.
        allLatLong_URL = urls + "/track/vehicles";

        // Asks for the map asynchronously; onMapReady stores it in mMap once it is ready.
        mapFragment.getMapAsync(this);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
         edit = sharedpreferences.edit();
        // Each filter button clears every marker and both marker maps. The next poll then redraws
        // only vehicles in the chosen state, using that state's icon, and the camera moves to the
        // first of them.
        runBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mk!=null){
                    mk.remove();
                }
                if(hashMapMarker!=null){
                    hashMapMarker.clear();
                }
                if(newMap!=null){
                    newMap.clear();
                }
                if (mMap!=null){
                    mMap.clear();
                }
                // Acts only once onStart has created a timer. Like runningstatus, it restarts
                // polling, which makes its first request with the new filter at once.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    // Committed before polling restarts, because the immediate first poll reads
                    // this key in LoadingGoogleMap.
                    edit.putString("runningststaus", "RUN");
                    edit.commit();
                    updateCountSelection("run");
                    callAsynchronousTask();
                }
            }
        });
        offBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mk != null) {
                    mk.remove();
                }
                if (hashMapMarker != null) {
                    hashMapMarker.clear();
                }
                if (newMap != null) {
                    newMap.clear();
                }
                if (mMap != null) {
                    mMap.clear();
                }
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    edit.putString("runningststaus", "OFF");
                    edit.commit();
                    updateCountSelection("off");
                    callAsynchronousTask();
                }
            }
        });
        idleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mk != null) {
                    mk.remove();
                }
                if (hashMapMarker != null) {
                    hashMapMarker.clear();
                }
                if (newMap != null) {
                    newMap.clear();
                }
                if (mMap != null) {
                    mMap.clear();
                }

                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    // Here the border is updated before the commit. The commit still lands before
                    // callAsynchronousTask starts the next poll.
                    edit.putString("runningststaus", "IDLE");
                    updateCountSelection("idle");
                    edit.commit();
                    callAsynchronousTask();
                }
            }
        });
        trackList.clear();

        FloatingActionButton listView = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // Opens the searchable list of the latest poll's rows.
        listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SublistDialog();
            }
        });
        // Wipes every key in MyPrefs, not only the filter, and then makes RUN the filter. This
        // happens each time the view is created, so the first poll draws running vehicles.
        edit.clear();
        edit.putString("runningststaus", "RUN");
        edit.commit();
        return rootView;
    }

    /**
     * Marks the chosen filter by border width. All three borders are first reset to width 1, and
     * then the chosen one is set to 5. For example, "off" leaves run and idle at 1 and off at 5,
     * while a type other than "run", "off" or "idle" leaves all three at 1. The button backgrounds
     * must be GradientDrawable shapes, or the casts fail.
     */
    private void updateCountSelection(String type) {
        // Looked up again from rootView with the same ids, so these are the same views as the
        // runBtn, offBtn and idleBtn fields.
        Button idleBtn = (Button) rootView.findViewById(R.id.idlebtn);
        Button offBtn = (Button) rootView.findViewById(R.id.offbtn);
        Button runBtn = (Button) rootView.findViewById(R.id.runbtn);
        GradientDrawable drawable = (GradientDrawable) idleBtn.getBackground();
        drawable.setStroke(1, idleStroke);

        GradientDrawable drawable1 = (GradientDrawable) runBtn.getBackground();
        drawable1.setStroke(1, runStroke);

        GradientDrawable drawable2 = (GradientDrawable) offBtn.getBackground();
        drawable2.setStroke(1, offStroke);

        switch (type){
            case "run":
                drawable1.setStroke(5, runStroke);
                break;

            case "off":
                drawable2.setStroke(5, offStroke);
                break;

            case "idle":
                drawable.setStroke(5, idleStroke);
                break;
        }
    }

    /**
     * Switches the filter to statusType the way the buttons do, but leaves the button borders as
     * they are. LoadingGoogleMap understands only "RUN", "OFF" and "IDLE"; any other value draws
     * no markers. Until onStart has created a timer, nothing changes, not even the stored filter.
     */
    public void runningstatus(String statusType) {
        if (mk != null) {
            mk.remove();
        }
        if (hashMapMarker != null) {
            hashMapMarker.clear();
        }
        if (newMap != null) {
            newMap.clear();
        }
        if (mMap != null) {
            mMap.clear();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            edit.putString("runningststaus", statusType);
            edit.commit();
            callAsynchronousTask();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the map fragment added in onCreateView, so it is not left in the fragment
        // manager once this view is gone. Any failure here is ignored.
        try {
            Fragment fragment = (getFragmentManager()
                    .findFragmentById(R.id.map1));
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            ft.remove(fragment);
            ft.commit();
        } catch (Exception e) {
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Both branches start polling. The first one cancels the earlier timer, so only one poller
        // runs after a restart.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            callAsynchronousTask();
        } else {
            callAsynchronousTask();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling while the fragment is not visible; onStart starts it again.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap){
            mMap = googleMap;

              // Centers on the user's position at zoom 12 only when both coordinates are above
              // zero. In every other case, including any position with a zero or negative
              // coordinate, a fixed fallback position is used.
              if(AppController.getUserLat()>0.0 && AppController.getUserLng()>0.0) {
                  mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AppController.getUserLat(), AppController.getUserLng()),12));
              }else {
                  mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(13.064323, 80.231462), 12));
              }

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
       return;
        }


       }






    /**
     * Starts polling. The TimerTask runs on the Timer's own thread, so it posts latLongReq through
     * a Handler to the thread that called this method. For the fragment's callbacks and click
     * handlers that is the main thread, where views and the map may be touched.
     */
    public void callAsynchronousTask() {
        // Bound to the calling thread's looper, so this method needs a thread that has one, such
        // as the main thread.
        final Handler handler = new Handler();
        doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Exceptions are swallowed here so that one failing request does not reach
                        // the main thread's looper and end the app; the next tick tries again.
                        try {
                            latLongReq();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // A delay of 0 sends the first request at once.
        timer = new Timer();
        // refresh the vehicle positions every 15 seconds
        timer.schedule(doAsynchronousTask, 0, 15000);

    }


    /**
     * Reconciles the map with one poll's rows under the stored filter. Each row that has a
     * latitude and longitude either gets a marker, new or moved, when it is in the chosen state,
     * or loses its marker when it is in another known state. Example with filter IDLE: device 7
     * with status "01" and speed "0" has no entry in newMap, so a scaled icon_cari marker is added
     * and stored. If the next poll reports speed "35" for it, the removal branch deletes that
     * marker from the map and from both maps.
     */
    void LoadingGoogleMap(GoogleMap googleMap, ArrayList<LatLongBean> arrayList) {

        // A null list only shows a toast. An empty list changes nothing, not even the info window
        // adapter.
        if (arrayList != null) {

            if (arrayList.size() > 0) {

                try {
                    LatLongBean latLongBean = new LatLongBean();
                    listLatLng=new ArrayList<>();
                    // position of the first newly added marker, used to center the camera
                    LatLng firstLatLng = null;
                    // A row whose speed or device id is not a whole number throws
                    // NumberFormatException. That ends the loop for the rest of this poll, and
                    // markers already handled stay as they are.
                    for (int i = 0; i < arrayList.size(); i++) {

                        latLongBean = arrayList.get(i);
                        // Rows with an empty latitude or longitude are skipped, so their existing
                        // marker stays where it was.
                        if (!latLongBean.getLatitude().isEmpty()) {
                            if (!latLongBean.getLongitude().isEmpty()) {
                                status = latLongBean.getStatusdetails();
                                speed = latLongBean.getSpeed();
                                speedvalue = Integer.parseInt(speed);
                                devic_id = Integer.parseInt(latLongBean.getDeviceId());
                                lat = Double.parseDouble(latLongBean.getLatitude());
                                lon = Double.parseDouble(latLongBean.getLongitude());
                                latlong = new LatLng(lat, lon);
                                // Read again for each row; an empty or missing value counts as
                                // OFF.
                                runningstatus = sharedpreferences.getString(RUNNINGSTATUS,"");
                                running = "";
                                if (runningstatus.equals("")) {
                                    running = "OFF";
                                } else {
                                    running = runningstatus;
                                }

                         // Status codes follow latLongReq's counting: "01" with a non-zero speed
                         // is running, "01" with speed 0 is idle, and "00" is off. A status
                         // outside these leaves the device's marker untouched under every filter.
                         if (running.equals("RUN")) {
                             if (status.equals("01") && speedvalue != 0) {

                                 // Looking the device up by id first keeps one marker per device
                                 // across polls.
                                 mk = newMap.get(devic_id);
                                 bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_car);
                                 if (mk == null) {

                                     Bitmap b = bitmapdraw.getBitmap();
                                     // Scaled to 80 by 50 pixels, without filtering, before it
                                     // becomes the marker icon.
                                     Bitmap smallMarker = Bitmap.createScaledBitmap(b, 80, 50, false);
                                     mMap = googleMap;
                                     mk = mMap.addMarker(new MarkerOptions().position(latlong).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                                     // Only the first marker created in this call is remembered.
                                     // The camera therefore follows a newly shown vehicle and does
                                     // not jump when existing markers merely move.
                                     if (firstLatLng == null) {
                                         firstLatLng = latlong;
                                     }
                                     newMap.put(devic_id, mk);

                                 } else {
                                     // An existing marker keeps its icon and only moves. Icons are
                                     // chosen only when markers are created, which is why filter
                                     // changes clear the map first.
                                     mk.setPosition(latlong);
                                 }

                                 // Re-pointed at this poll's row so the info window shows fresh
                                 // data.
                                 hashMapMarker.put(mk, latLongBean);

                             } else if ((status.equals("01") && speedvalue == 0) ||
                                             status.equals("00")) {
                                 // Scans for the device's entry and removes its marker from the
                                 // map and from both maps. The break right after changing newMap
                                 // leaves the loop before its iterator is used again, which would
                                 // otherwise throw ConcurrentModificationException. The key is
                                 // unboxed, so the comparison is by value.
                                 for (Map.Entry<Integer, Marker> entryNew : newMap.entrySet()) {
                                     if (entryNew.getKey() == devic_id) {
                                         entryNew.getValue().remove();
                                         newMap.remove(devic_id);
                                         hashMapMarker.remove(entryNew.getValue());
                                         break;
                                     }
                                 }

                             }

                         } else if (running.equals("OFF")) {
                             // OFF shows devices with status "00" using the icon_carr image. Any
                             // "01" row, moving or not, removes that device's marker.
                             if (status.equals("00")) {
                                 mk = newMap.get(devic_id);
                                 bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_carr);
                                 if (mk == null) {

                                     Bitmap b = bitmapdraw.getBitmap();
                                     Bitmap smallMarker = Bitmap.createScaledBitmap(b, 80, 50, false);
                                     mMap = googleMap;
                                     mk = mMap.addMarker(new MarkerOptions().position(latlong).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                                     if (firstLatLng == null) {
                                         firstLatLng = latlong;
                                     }
                                     newMap.put(devic_id, mk);
                                 } else {
                                     mk.setPosition(latlong);
                                 }
                                 hashMapMarker.put(mk, latLongBean);
                             } else if (
                                         (status.equals("01") && speedvalue == 0) ||
                                             (status.equals("01") && speedvalue != 0)) {
                                 for (Map.Entry<Integer, Marker> entryNew : newMap.entrySet()) {
                                     if (entryNew.getKey() == devic_id) {
                                         entryNew.getValue().remove();
                                         newMap.remove(devic_id);
                                         hashMapMarker.remove(entryNew.getValue());
                                         break;
                                     }
                                 }
                             }
                         } else if (running.equals("IDLE")) {
                             if (status.equals("01") && speedvalue == 0)  {    // status =1 and speed = 0 - IDLE
                                 mk = newMap.get(devic_id);
                                 // IDLE uses the icon_cari image.
                                 bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_cari);
                                 if (mk == null) {

                                     Bitmap b = bitmapdraw.getBitmap();
                                     Bitmap smallMarker = Bitmap.createScaledBitmap(b, 80, 50, false);
                                     mMap = googleMap;
                                     mk = mMap.addMarker(new MarkerOptions().position(latlong).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                                     if (firstLatLng == null) {
                                         firstLatLng = latlong;
                                     }
                                     newMap.put(devic_id, mk);
                                 } else {
                                     mk.setPosition(latlong);
                                 }
                                 hashMapMarker.put(mk, latLongBean);
                             } else if (status.equals("00") || status.equals("01") && speedvalue != 0) {
                                 // Reached for status "00", or for "01" with a non-zero speed,
                                 // because && binds tighter than ||.
                                 for (Map.Entry<Integer, Marker> entryNew : newMap.entrySet()) {
                                     if (entryNew.getKey() == devic_id) {
                                         entryNew.getValue().remove();
                                         newMap.remove(devic_id);
                                         hashMapMarker.remove(entryNew.getValue());
                                         break;
                                     }
                                 }
                             }
                         }
                  }

                        }
                    }

                    // Moves the camera at once and then animates it to the same spot at zoom 12.
                    // When this poll created no new marker, the camera is left wherever the user
                    // put it.
                    if (firstLatLng != null) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(firstLatLng, 12));
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(firstLatLng, 12));
                    }
                    if (mk != null) {
                        mk.setVisible(true);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Set again on every non-empty poll, replacing the previous adapter. Returning
                // null from both methods lets the map draw its default info window, while
                // getInfoContents opens the detail dialog as a side effect of the marker being
                // tapped.
                mMap.setInfoWindowAdapter( new GoogleMap.InfoWindowAdapter() {

                    @Override
                    public View getInfoContents(Marker marker) {
                        LatLongBean latLongBean = hashMapMarker.get(marker);
                        // The progress dialog is dismissed straight away, because getDeviceFeature
                        // only queues its request. mobileNo and voice are filled in when the
                        // answer arrives, after this method has returned.
                        showpDialog();
                          getDeviceFeature(latLongBean.getDeviceId());
                        hidepDialog();
                        try {
                            Date date = null;
                            // Parses the row's recorded_at text and builds two strings from it.
                            // The first is a day-month-year date followed by a new line and a
                            // 12-hour time, for display; the second is a year-month-day date that
                            // the trace screen receives. A date that does not match this pattern
                            // throws ParseException, and no dialog opens.
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSS");
                            date = format.parse(latLongBean.getDate().trim());
                            long  millisecond = date.getTime();

                            DateFormat formatter =  new SimpleDateFormat("dd-MM-yyyy'\nTime : 'hh:mm:ss a");
                            DateFormat formatter1 =  new SimpleDateFormat("yyyy-MM-dd");
                            Date date2 = new Date(millisecond);
                            Date date3 = new Date(millisecond);
                            String dateFormatted = formatter.format(date2);
                            String dateFormatted1 = formatter1.format(date3);
                            v_No = latLongBean.getVehicleNo();
                            emp = latLongBean.getEmployee();
                            // Overwrites the empty value just set by getDeviceFeature. The
                            // device's simno replaces it again when the feature request answers.
                            mobileNo = latLongBean.getMobile_no();
                            v_id = latLongBean.getVehicleId();
                           subGroupName=latLongBean.getSubgrp();
                            groupName=latLongBean.getGrpName();

                            mapTitleDialog(v_id,
                                    latLongBean.getDeviceType(),
                                    latLongBean.getSpeed(),
                                    v_No,
                                    emp,
                                    latLongBean.getLatitude(),
                                    latLongBean.getLongitude(),
                                    dateFormatted,
                                    mobileNo,
                                    latLongBean.getStatusdetails(),
                                    groupName,subGroupName,dateFormatted1);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                    @Override
                    public View getInfoWindow(Marker marker) {
                        return null;
                    }

                });

                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                    }
                });

            }
        } else {
            Toast.makeText(getContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Searchable list of the rows from the last poll. The adapter wraps arrayList itself, so each
     * answer to latLongReq refills what the list shows.
     */
    public void SublistDialog() {

        // A new dialog and a new adapter are made each time the list opens. track_list_adapter
        // keeps the latest one, which latLongReq notifies after each poll.
        subdialog = new Dialog(getContext(),R.style.DialogTheme);
        subdialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        subdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subdialog.setContentView(R.layout.track_listview);

        final EditText tvName = (EditText) subdialog.findViewById(R.id.grp_dev_name);
        ListView listview= (ListView) subdialog.findViewById(R.id.listview_with_fab);

        // deviceDetailsobj is null unless deviceDetailsReq has answered.
        track_list_adapter = new Track_list_Adapter(getActivity(), R.layout.trac_list_txt, arrayList, deviceDetailsobj );
        track_list_adapter.notifyDataSetChanged();

        listview.setAdapter(track_list_adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                track_list_adapter.getItem(position).getDate();
                String DeviceType =  track_list_adapter.getItem(position).getDeviceType();
                String Speed =  track_list_adapter.getItem(position).getSpeed();
                String Latitude =  track_list_adapter.getItem(position).getLatitude();
                String Longitude =  track_list_adapter.getItem(position).getLongitude();
                String DDetails = track_list_adapter.getItem(position).getStatusdetails();

                try {
                    LatLongBean latLongBean = track_list_adapter.getItem(position);
                    v_No = latLongBean.getVehicleNo();
                    emp = latLongBean.getEmployee();
                    mobileNo = latLongBean.getMobile_no();
                    v_id = latLongBean.getVehicleId();
                    // Rows opened from the list always carry group "Default" and an empty
                    // subgroup, unlike the info window, which passes the row's own group names.
                    subGroupName="";
                    groupName="Default";

                    DateFormat formatter =  new SimpleDateFormat("dd-MM-yyyy'\nTime : 'hh:mm:ss a");

                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSS");
                    Date date = format.parse(latLongBean.getDate().trim());
                    long  millisecond = date.getTime();
                    DateFormat formatter1 =  new SimpleDateFormat("yyyy-MM-dd");
                    Date date2 = new Date(millisecond);
                    Date date3 = new Date(millisecond);
                    String dateFormatted = formatter.format(date2);
                    String dateFormatted1 = formatter1.format(date3);
                    // As in the info window, the request is only queued between show and hide.
                    // mobileNo, set just above, is cleared again by getDeviceFeature and then
                    // filled from its answer.
                    showpDialog();
                     getDeviceFeature(latLongBean.getDeviceId());
                    hidepDialog();
                    mapTitleDialog(v_id,DeviceType,Speed,v_No,emp,Latitude,Longitude,dateFormatted,mobileNo,DDetails
                            ,groupName,subGroupName,dateFormatted1);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        tvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke hands the whole text to the adapter's filter.
                track_list_adapter.getFilter().filter(s);

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        subdialog.show();

    }

    /**
     * Shows one vehicle's details: a speed gauge, the vehicle, employee, position and date, a call
     * button and two links. Each link replaces the content_main container with the track or trace
     * screen, passing the vehicle and group, and closes this dialog and the list dialog if one was
     * opened. The call button reads the mobileNo and voice fields when it is tapped, so it sees
     * whatever getDeviceFeature's answer has set by then.
     */
    public void mapTitleDialog(final String vehID, String deviceType, String speed, final String vehNo,
                               String employee, String latitude, String longitude, String dateTime,
                               String mobile, String statusDetails, final String groupName, final String subGroupName, final String dateFormat){
        final Dialog dialog1 = new Dialog(getContext(),R.style.DialogTheme);
        dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.maptitles);

        ImageButton imageButton= (ImageButton) dialog1.findViewById(R.id.imageButton);
        SpeedView speedView=(SpeedView) dialog1.findViewById(R.id.speedView);
        Speedometer speedometer1=(Speedometer) dialog1.findViewById(R.id.speedView);
        TextView tvVehicle= (TextView) dialog1.findViewById(R.id.tv_vehicle);
        TextView tvEmployee= (TextView) dialog1.findViewById(R.id.tv_emply);
        TextView tvLatitude= (TextView) dialog1.findViewById(R.id.tv_lat);
        TextView tvLongitude= (TextView) dialog1.findViewById(R.id.tv_long);
        TextView tvDate= (TextView) dialog1.findViewById(R.id.tv_date);
        ImageButton tvmobileNo= (ImageButton) dialog1.findViewById(R.id.callbutton);
        TextView tracktxt=(TextView)dialog1.findViewById(R.id.trackpage);
        TextView tracetxt=(TextView)dialog1.findViewById(R.id.tracepage);
        tracktxt.setVisibility(View.VISIBLE);
        tracetxt.setVisibility(View.VISIBLE);
        tracktxt.setPaintFlags(tracktxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tracetxt.setPaintFlags(tracetxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tracktxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Track_Fragment track_fragment = new Track_Fragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();

                Bundle bundle = new Bundle();
                bundle.putString("vehID",vehID);
                // A null group becomes "Default"; the subgroup is passed as given, even when it is
                // null.
                if (groupName == null) {
                    bundle.putString("GroupName", "Default");
                } else {
                    bundle.putString("GroupName", groupName);
                }
                bundle.putString("SubGroup",subGroupName);
                bundle.putString("vehicleNumber",vehNo);
                track_fragment.setArguments(bundle);
                ft.replace(R.id.content_main,track_fragment);
                ft.commit();
                dialog1.dismiss();
                if (subdialog != null) {
                    subdialog.dismiss();
                }
            }
        });
        tracetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Trace_fragment trace_fragment = new Trace_fragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                if (groupName == null) {
                    bundle.putString("GroupName", "Default");
                } else {
                    bundle.putString("GroupName", groupName);
                }

                bundle.putString("SubGroup",subGroupName);
                // The trace screen also gets the record's year-month-day date.
                bundle.putString("Date", dateFormat);
                bundle.putString("vehID",vehID);
                bundle.putString("vehNo",vehNo);
                trace_fragment.setArguments(bundle);
                ft.replace(R.id.content_main,trace_fragment);
                ft.commit();

                dialog1.dismiss();

                if (subdialog != null) {
                    subdialog.dismiss();
                }
            }
        });
        // A speed that is not a whole number throws NumberFormatException here, before
        // dialog1.show, so the dialog never appears; both callers catch the exception.
        val = Integer.parseInt(speed);
        speedView.speedTo(val);
        speedView.setLowSpeedColor(Color.parseColor("#017EFF"));
        speedView.setMarkColor(Color.parseColor("#5A98FF"));
        speedView.setIndicatorColor(Color.parseColor("#2b38e6"));
        speedView.setSpeedTextColor(Color.parseColor("#00C5BE"));
        speedView.setBackgroundCircleColor(Color.TRANSPARENT);

        tvVehicle.setText("Vehicle No:"+vehNo);
        tvEmployee.setText("Employee:"+employee);
        tvLatitude.setText("Latitude:"+latitude);
        tvLongitude.setText("Longitude:"+longitude);
        tvmobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dials only when the device reported a number and voice support. Without
                // CALL_PHONE granted, this tap only asks for the permission, and the user must tap
                // again once it is granted. In every other case the toast appears, including while
                // the feature request is still pending.
                if(mobileNo !=null && !mobileNo.isEmpty() && voice){

                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNo));
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CALL_PHONE},
                                REQUEST_ID_MULTIPLE_PERMISSIONS);

                    } else {
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(getActivity(),"Voice call not supported in the device ",Toast.LENGTH_LONG).show();
                }
            }
        });
        tvDate.setText("Date:"+dateTime);
        dialog1.show();
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });



    }

    /**
     * Shows a blocking alert when the isInternetPresent flag is false; it does not check the
     * connection itself.
     */
    private void isInternetPresent() {
        if (!isInternetPresent) {
            // Internet Connection is not present
            showAlertDialog(getActivity(), "No Internet Connection",
                    "You don't have internet connection.", false);

        }
    }



    /**
     * Queues a request for one device's features and returns at once. mobileNo and voice are reset
     * first, so a dialog opened before the answer treats the device as having no number and no
     * voice support. The answer then sets mobileNo from simno and voice from the first array
     * entry.
     */
    public void getDeviceFeature(final String device_id) {
        deviceFeatureURL = urls + "/device/id/" + device_id;
        Log.i("deviceFeatureURL", "URL deviceFeatureURL :" + deviceFeatureURL);
        mobileNo = "";
        voice = false;
        JSONArrayRequest jsonArrayRequest = new JSONArrayRequest(deviceFeatureURL, new ServiceHandler() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONArray jsonArray = (JSONArray) response;
                    Log.i("deviceFeatureURL", "URL deviceFeatureURL :" + jsonArray);
                    // Only the first entry is read. An empty array, a missing key or a voice value
                    // that is not a boolean throws. In that case the catch can leave mobileNo set
                    // while voice stays false.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    mobileNo = jsonObject.getString("simno");
                    voice = jsonObject.getBoolean("voice");

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Object error) {
                // Only hides the progress dialog; mobileNo and voice keep their reset values.
                hidepDialog();
            }
        }, getActivity());
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Starts each answer from fresh status lists and an empty arrayList. The button labels are
     * taken from these list sizes, so they show the counts of the latest response only.
     */
    public void latLongReq() {
        JSONArrayRequest jsonArrayRequest = new JSONArrayRequest(allLatLong_URL, new ServiceHandler() {
            @Override
            public void onSuccess(Object response) {
                // Reset as each answer arrives, so two requests under way at once do not both
                // add to the same rows and counts.
                idlearray=new ArrayList<>();
                offarray=new ArrayList<>();
                runarray=new ArrayList<>();
                arrayList.clear();
                try {

                    // Each array entry must carry status, speed, gps_device_id, latitude,
                    // longitude, recorded_at, vehicle_number and vehicle_id. A missing key throws
                    // and the catch below ends the poll. The map, counts and list are then not
                    // updated, while arrayList keeps the rows parsed so far.
                    JSONArray jsonArray = (JSONArray) response;
                       for (int i = 0; i < jsonArray.length(); i++) {
                           latLongBean = new LatLongBean();
                           JSONObject object = (JSONObject) jsonArray.get(i);

                           status = object.get("status").toString();
                           speed = object.get("speed").toString();
                           latLongBean.setDeviceId(object.get("gps_device_id").toString());
                           latLongBean.setLatitude(object.get("latitude").toString());
                           latLongBean.setLongitude(object.get("longitude").toString());
                           latLongBean.setDate(object.get("recorded_at").toString());
                           latLongBean.setSpeed(speed);
                           latLongBean.setStatusdetails(status);
                           latLongBean.setVehicleNo(object.get("vehicle_number").toString());
                           latLongBean.setVehicleId(object.get("vehicle_id").toString());

                           // A speed such as "12.5" throws here, with the same result.
                           speedvalu=Integer.parseInt(speed);

                           // Classifies the row. For example, status "01" with speed "0" is idle,
                           // "01" with speed "40" is running, and "00" is off whatever the speed.
                           // Other statuses stay in arrayList but fall into no count.
                           if ((status.equals("01") && speedvalu == 0)){
                               idlecount++;
                               idlearray.add(status);
                           }
                           if ((status.equals("01") && speedvalu != 0)){
                               runarray.add(status);
                               runcount++;
                           }
                           if ((status.equals("00"))){
                               offcount++;
                               offarray.add(status);
                           }

                           arrayList.add(latLongBean);
                       }
                            // Draws on mMap, the map received by onMapReady.
                            LoadingGoogleMap(mMap, arrayList);
                          updateVechicleCount();
                          // The list dialog's adapter wraps arrayList, which was just refilled.
                          if (track_list_adapter != null) {
                              track_list_adapter.notifyDataSetChanged();
                          }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed poll changes nothing. Markers, counts and the list keep the last good
            // answer until the next tick.
            @Override
            public void onError(Object error) {
            }
        }, getContext());
        // 25 seconds for the first attempt, plus one retry. With a multiplier of 1.0, Volley
        // doubles the timeout for that retry to 50 seconds, longer than the 15-second poll period.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Writes each status list's size as its button's label; for example, 3 running rows show "3"
     * on the run button.
     */
    private void updateVechicleCount() {
        idleBtn.setText("" + idlearray.size());
        runBtn.setText("" + runarray.size());
        offBtn.setText("" + offarray.size());

    }

    /**
     * Fetches the same vehicle list into trackList, without the vehicle number or id and without
     * counting or drawing. trackList is cleared when the request is queued, not when it answers,
     * so two overlapping calls both append to it.
     */
    public void latLongReq1() {
        trackList.clear();
        JSONArrayRequest jsonArrayRequest = new JSONArrayRequest(allLatLong_URL, new ServiceHandler() {
            @Override
            public void onSuccess(Object response) {
                try {

                    JSONArray jsonArray = (JSONArray) response;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        latLongBean1 = new LatLongBean();
                        JSONObject object = (JSONObject) jsonArray.get(i);

                        status = object.get("status").toString();
                        speed = object.get("speed").toString();
                        latLongBean1.setDeviceId(object.get("gps_device_id").toString());
                        latLongBean1.setLatitude(object.get("latitude").toString());
                        latLongBean1.setLongitude(object.get("longitude").toString());
                        latLongBean1.setDate(object.get("recorded_at").toString());
                        latLongBean1.setSpeed(speed);
                        latLongBean1.setStatusdetails(status);
                        speedvalu = Integer.parseInt(speed);


                            trackList.add(latLongBean1);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Object error) {
            }
        }, getContext());
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Requests the device details object from alldeviceId_url and keeps the whole answer in
     * deviceDetailsobj for the list dialog's adapter. The running counters are set back to zero on
     * each answer.
     */
    public void deviceDetailsReq() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, alldeviceId_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                deviceDetailsobj = response;

                try {
                    runcount = 0;
                    offcount = 0;
                    idlecount = 0;
                    response.getJSONArray("5");

                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // NoConnectionError is tested before NetworkError because Volley's
                    // NoConnectionError extends NetworkError; in this order a lost connection gets
                    // the timeout message. Error types not listed show no toast, and any failure
                    // while showing one is ignored.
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
                } catch (Exception e) {

                }
            }
        });
        // Add the request to the RequestQueue.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Builds a dialog that Back cannot dismiss. The OK button closes it through AlertDialog's
     * default handling and does nothing else.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Checks the current state, so repeated calls never show the dialog a second time or dismiss
     * one that is not showing.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host listener so a detached fragment keeps no reference to it.
        mListener = null;
    }

    /**
     * Callback a host can implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
