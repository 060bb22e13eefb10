/*
 * Holds process-wide state for the app: one Volley request queue built on first use, plus a static
 * auth key and user coordinates that any screen can read or set. onCreate stores the running
 * Application as the instance, so getInstance returns null until the platform has created it.
 * Requests are queued with a tag so that a group of them can later be cancelled through
 * cancelPendingRequests. clearAuthKey resets the key and both coordinates together.
 */
package com.pritevan.vms;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {
    public static final String TAG = "AppController";

    private RequestQueue mRequestQueue;

    private static AppController mInstance;
    private static String AUTH_KEY;
    private static double USER_LAT;
    private static double USER_LNG;
    public static double getUserLat() { return USER_LAT; }
    /**
     * Null input or text that does not parse leaves the previous latitude in place; for example
     * "12.5" stores 12.5, while "abc" keeps the old value.
     */
    public static void setUserLat(String f) {
        if(f!=null)
        try{
            USER_LAT = Double.parseDouble(f);
        }catch(Exception e)
        {
            // ignore values that are not numbers
        }
    }
    public static double getUserLng() { return USER_LNG; }
    public static void setUserLng(String f) {
        if(f!=null)
        try{
            USER_LNG = Double.parseDouble(f);
        }catch(Exception e)
        {
            // ignore values that are not numbers
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The queue is built from the application context rather than an activity, so it can outlive
     * any one screen.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }


    /**
     * TextUtils.isEmpty also treats null as empty, so a null tag falls back to TAG as well.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }


    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }


    /**
     * Does nothing if no request was ever queued, because the queue only exists after the first
     * getRequestQueue call.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Returns the server base address from the url_port string resource; callers append an
     * endpoint name to it.
     */
    public static String stringIpAddress(Activity activity){
        String url = activity.getResources().getString(R.string.url_port);
        return url;
    }

    public static void setAuthKey(String authKey){
        AUTH_KEY = authKey;
    }

    public static String getAuthKey(){
        return AUTH_KEY;
    }

    /**
     * Resets the coordinates to 0 along with the key, so getUserLat and getUserLng read 0 after
     * this call.
     */
    public static void clearAuthKey(){
        AUTH_KEY = null;
        USER_LAT = USER_LNG = 0;
    }
}
